// Stand-in for CameraSource of the Mobile Vision API (com.google.android.gms.vision, Google Play
// services). It is not that library and drives no camera: it keeps the detector it was built with
// (field detector) and takes no pictures; whatever plays the camera hands frames to
// detector.receiveFrame(Frame).
package com.google.android.gms.vision;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraSource {

    public static final int CAMERA_FACING_BACK = 0;

    private final Detector<?> detector;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    /** There is no camera to open, so no preview is drawn on the holder. */
    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        return this;
    }

    /** There is no camera to close; the detector is kept for a later start. */
    public void stop() {
    }

    /** Stops the camera and releases the detector, which then hands no more detections on. */
    public void release() {
        stop();
        detector.release();
    }

    /** The camera settings are accepted for the callers' sake; there is no camera to apply them to. */
    public static class Builder {
        private final Detector<?> mDetector;

        public Builder(Context context, Detector<?> detector) {
            mDetector = detector;
        }

        public Builder setFacing(int facing) {
            return this;
        }

        public Builder setRequestedFps(float fps) {
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            return this;
        }

        public Builder setAutoFocusEnabled(boolean autoFocusEnabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(mDetector);
        }
    }
}
