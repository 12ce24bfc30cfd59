// Stand-in for BarcodeDetector of the Mobile Vision API (com.google.android.gms.vision.barcode,
// Google Play services). It is not that library: it decodes the QR codes in a frame's Bitmap with
// ZXing (com.google.zxing:core).
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

public class BarcodeDetector extends Detector<Barcode> {

    private final int mFormats;

    private BarcodeDetector(int formats) {
        mFormats = formats;
    }

    /** Only QR codes are read; formats 0 stands for all of them. */
    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> barcodes = new SparseArray<>();
        Bitmap bitmap = frame.getBitmap();
        if (bitmap == null || (mFormats != 0 && (mFormats & Barcode.QR_CODE) == 0)) {
            return barcodes;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            Result[] results = new QRCodeMultiReader().decodeMultiple(image);
            for (int i = 0; i < results.length; i++) {
                barcodes.put(i, new Barcode(results[i].getText()));
            }
        } catch (NotFoundException e) {
            // No QR code in this frame.
        }
        return barcodes;
    }

    public static class Builder {
        private int mFormats;

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            mFormats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(mFormats);
        }
    }
}
