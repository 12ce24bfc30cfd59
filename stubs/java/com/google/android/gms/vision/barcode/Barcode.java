// Stand-in for Barcode of the Mobile Vision API (com.google.android.gms.vision.barcode, Google Play
// services). It is not that library: a barcode found by BarcodeDetector, with its text.
package com.google.android.gms.vision.barcode;

public class Barcode {

    public static final int QR_CODE = 256;

    /** The text encoded in the barcode, as shown. */
    public String displayValue;

    Barcode(String value) {
        displayValue = value;
    }
}
