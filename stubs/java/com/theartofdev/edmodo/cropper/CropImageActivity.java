// Stand-in for the crop activity of the Android Image Cropper library
// (com.theartofdev.edmodo.cropper). It is not that library: it shows nothing and lets no one drag
// a frame; it asks for an image when it was given none, takes the centred square of that image,
// refuses it when it is smaller than the minimum, scales it to fit the requested size and answers
// with the path Uri of a JPEG in the cache folder (read by CropImage.getActivityResult).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    private static final int PICK_IMAGE_REQUEST_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        if (source == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PICK_IMAGE_REQUEST_CODE);
        } else {
            Crop(source);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE_REQUEST_CODE) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            Crop(data.getData());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void Crop(Uri source) {
        Intent intent = getIntent();
        Intent result = new Intent();
        try {
            Bitmap image;
            InputStream in = getContentResolver().openInputStream(source);
            if (in == null) {
                throw new IOException("Cannot open " + source);
            }
            try {
                image = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (image == null) {
                throw new IOException("Not an image: " + source);
            }

            int side = Math.min(image.getWidth(), image.getHeight());
            int minWidth = intent.getIntExtra(CropImage.EXTRA_MIN_WIDTH, 0);
            int minHeight = intent.getIntExtra(CropImage.EXTRA_MIN_HEIGHT, 0);
            if (side < minWidth || side < minHeight) {
                result.putExtra(CropImage.EXTRA_RESULT_ERROR, new IllegalArgumentException(
                        "Cropped image " + side + "x" + side + " is smaller than " + minWidth + "x" + minHeight));
                setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
                finish();
                return;
            }

            Bitmap square = Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side);
            int requestedWidth = intent.getIntExtra(CropImage.EXTRA_REQUESTED_WIDTH, 0);
            int requestedHeight = intent.getIntExtra(CropImage.EXTRA_REQUESTED_HEIGHT, 0);
            if (requestedWidth > 0 && requestedHeight > 0) {
                int fit = Math.min(requestedWidth, requestedHeight);
                square = Bitmap.createScaledBitmap(square, fit, fit, true);
            }

            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            OutputStream out = new FileOutputStream(file);
            try {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            // The Uri is the bare file path: its callers read getPath() and show it with
            // ImageView.setImageURI, which opens a bare path directly (Robolectric's default
            // graphics cannot decode a file:// Uri there).
            result.putExtra(CropImage.EXTRA_RESULT_URI, Uri.parse(file.getPath()));
            setResult(RESULT_OK, result);
        } catch (IOException e) {
            result.putExtra(CropImage.EXTRA_RESULT_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }
}
