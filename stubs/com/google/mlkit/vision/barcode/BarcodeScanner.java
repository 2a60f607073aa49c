// Stand-in for ML Kit's BarcodeScanner (see BarcodeScanning.java).
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.Collections;
import java.util.List;

/** A scanner client: finds no barcode in a frame, and refuses frames once closed. */
public final class BarcodeScanner {
    private final BarcodeScannerOptions options;
    private boolean closed;

    BarcodeScanner(BarcodeScannerOptions options) {
        this.options = options;
    }

    public Task<List<Barcode>> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("This detector is already closed!"));
        }
        // Every open frame yields an empty list here, unlike ML Kit, which runs its model on the
        // image.
        return Tasks.forResult(Collections.<Barcode>emptyList());
    }

    public void close() {
        closed = true;
    }
}
