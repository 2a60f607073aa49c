// Stand-in for ML Kit's Barcode (see ../BarcodeScanning.java).
package com.google.mlkit.vision.barcode.common;

import android.graphics.Rect;

/** A barcode found in a frame: its format constants, where it is and what it reads. */
public final class Barcode {
    public static final int FORMAT_CODE_128 = 1;
    public static final int FORMAT_CODE_39 = 2;
    public static final int FORMAT_CODE_93 = 4;
    public static final int FORMAT_CODABAR = 8;
    public static final int FORMAT_EAN_13 = 32;
    public static final int FORMAT_EAN_8 = 64;
    public static final int FORMAT_ITF = 128;
    public static final int FORMAT_UPC_A = 512;
    public static final int FORMAT_UPC_E = 1024;

    private final Rect boundingBox;
    private final String displayValue;

    private Barcode(Rect boundingBox, String displayValue) {
        this.boundingBox = boundingBox;
        this.displayValue = displayValue;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public String getDisplayValue() {
        return displayValue;
    }
}
