/*
 * A CameraX image analyzer that holds a host view and an ML Kit scanner and hands every frame it
 * receives to BarcodeScannerView.analyzeImage.
 */
package app.food;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.mlkit.vision.barcode.BarcodeScanner;

public final class BarcodeAnalyzer implements ImageAnalysis.Analyzer {
    public final BarcodeScannerView host;
    public final BarcodeScanner scanner;

    public BarcodeAnalyzer(@NonNull BarcodeScannerView host,
                    @NonNull BarcodeScanner scanner) {
        this.host = host;
        this.scanner = scanner;
    }

    @Override
    public final void analyze(@NonNull ImageProxy imageProxy) {
        // All work on the frame is done by the static helper, which gets the host, the scanner and
        // the frame.
        BarcodeScannerView.analyzeImage(host, scanner, imageProxy);
    }
}
