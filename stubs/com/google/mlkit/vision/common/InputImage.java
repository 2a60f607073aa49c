// Stand-in for ML Kit's InputImage (see ../barcode/BarcodeScanning.java).
package com.google.mlkit.vision.common;

import android.media.Image;

/** A camera frame handed to a scanner, with how far it is rotated. */
public final class InputImage {
    private final Image image;
    private final int rotationDegrees;

    private InputImage(Image image, int rotationDegrees) {
        this.image = image;
        this.rotationDegrees = rotationDegrees;
    }

    /**
     * Any rotation passes here; ML Kit accepts only 0, 90, 180 or 270.
     */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        return new InputImage(image, rotationDegrees);
    }
}
