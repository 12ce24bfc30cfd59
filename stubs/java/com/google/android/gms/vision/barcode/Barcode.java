// Stand-in for Barcode of the Mobile Vision API (com.google.android.gms.vision.barcode, Google Play
// services). It is not that library: a barcode found by BarcodeDetector, with its text.
package com.google.android.gms.vision.barcode;

public class Barcode {

    public static final int QR_CODE = 256;

    /** The text encoded in the barcode. */
    public String rawValue;

    /** The text to show; for the QR codes read here the same as rawValue. */
    public String displayValue;

    Barcode(String value) {
        rawValue = value;
        displayValue = value;
    }
}
