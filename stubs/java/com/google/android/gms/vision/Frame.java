// Stand-in for Frame of the Mobile Vision API (com.google.android.gms.vision, Google Play
// services). It is not that library: a frame here is just the Bitmap it was built from.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

public class Frame {

    private final Bitmap mBitmap;

    private Frame(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public static class Builder {
        private Bitmap mBitmap;

        public Builder setBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            return this;
        }

        public Frame build() {
            return new Frame(mBitmap);
        }
    }
}
