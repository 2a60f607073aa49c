// Stand-in for ML Kit barcode scanning (com.google.mlkit:barcode-scanning), which no reachable
// registry serves. Its scanner takes the frames the camera gives; as there is no camera here
// (Robolectric has no camera device), it is given none, and a frame handed to it yields no barcode since the
// model that reads codes is not here either.
package com.google.mlkit.vision.barcode;

/** Makes barcode scanner clients. */
public final class BarcodeScanning {
    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner(options);
    }
}
