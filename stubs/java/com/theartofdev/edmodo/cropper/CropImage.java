// Stand-in for CropImage of the Android Image Cropper library (com.theartofdev.edmodo.cropper).
// It is not that library: written from this app's calls only, it starts CropImageActivity of this
// folder and reads back what that activity returns.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_REQUESTED_WIDTH = "CROP_IMAGE_EXTRA_REQUESTED_WIDTH";
    static final String EXTRA_REQUESTED_HEIGHT = "CROP_IMAGE_EXTRA_REQUESTED_HEIGHT";
    static final String EXTRA_MIN_WIDTH = "CROP_IMAGE_EXTRA_MIN_WIDTH";
    static final String EXTRA_MIN_HEIGHT = "CROP_IMAGE_EXTRA_MIN_HEIGHT";
    static final String EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI";
    static final String EXTRA_RESULT_ERROR = "CROP_IMAGE_EXTRA_RESULT_ERROR";

    private CropImage() {
    }

    /** The crop activity first asks the user for an image. */
    public static ActivityBuilder activity() {
        return new ActivityBuilder(null);
    }

    /** The crop activity crops the image at source. */
    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    /** The crop result carried by the crop activity's answer, or null when it carries none. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI),
                (Exception) data.getSerializableExtra(EXTRA_RESULT_ERROR));
    }

    public static final class ActivityBuilder {
        private final Intent mIntent = new Intent();

        private ActivityBuilder(Uri source) {
            mIntent.putExtra(EXTRA_SOURCE, source);
        }

        /** The cropped square is scaled to fit width x height. */
        public ActivityBuilder setRequestedSize(int width, int height) {
            mIntent.putExtra(EXTRA_REQUESTED_WIDTH, width);
            mIntent.putExtra(EXTRA_REQUESTED_HEIGHT, height);
            return this;
        }

        /** A cropped square smaller than width x height is refused with an error. */
        public ActivityBuilder setMinCropResultSize(int width, int height) {
            mIntent.putExtra(EXTRA_MIN_WIDTH, width);
            mIntent.putExtra(EXTRA_MIN_HEIGHT, height);
            return this;
        }

        /** Accepted for the callers' sake: the stand-in shows no crop frame to draw guidelines on. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public void start(Activity activity) {
            mIntent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(mIntent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri mUri;
        private final Exception mError;

        ActivityResult(Uri uri, Exception error) {
            mUri = uri;
            mError = error;
        }

        /** The path Uri of the cropped JPEG, or null when the crop failed. */
        public Uri getUri() {
            return mUri;
        }

        /** Why the crop failed, or null when it succeeded. */
        public Exception getError() {
            return mError;
        }
    }
}
