// Stand-in for CropImageView of the Android Image Cropper library (com.theartofdev.edmodo.cropper).
// It is not that library and not a view: the app only names its Guidelines option.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    public enum Guidelines {
        ON
    }

    private CropImageView() {
    }
}
