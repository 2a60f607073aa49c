package app.food

import android.graphics.Rect
import android.view.View
import android.widget.Button
import androidx.camera.core.ImageProxy
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.selector.barcodes.RectOverlay

/**
 * Runs CameraX analysis frames through ML Kit and reports the first barcode found inside the
 * scanning frame through onDecode.
 */
class BarcodeScannerView(private val itemView: View, val onDecode: (String) -> Unit) {

    private val cameraController =
        LifecycleCameraController(itemView.context)
    private val mainExecutor = ContextCompat.getMainExecutor(itemView.context)

    private val previewView: PreviewView =
        itemView.findViewById<PreviewView>(R.id.barcode_input_view).apply {
            controller = cameraController
        } // PreviewView for CameraX
    val overlay = itemView.findViewById<RectOverlay>(R.id.overlay) // Custom overlay for drawing
    val cancelButton = itemView.findViewById<Button>(R.id.bttn_cancel_scan)


    // Scanner options for barcode formats
    private val scannerOptions = BarcodeScannerOptions.Builder().setBarcodeFormats(
        Barcode.FORMAT_EAN_13,
        Barcode.FORMAT_EAN_8,
        Barcode.FORMAT_CODE_39,
        Barcode.FORMAT_CODE_93,
        Barcode.FORMAT_CODE_128,
        Barcode.FORMAT_CODABAR,
        Barcode.FORMAT_UPC_A,
        Barcode.FORMAT_UPC_E,
        Barcode.FORMAT_ITF
    ).build()

    private var barcodeScanner: BarcodeScanner? = null

    private fun scanImage(scanner: BarcodeScanner, imageProxy: ImageProxy) {
        imageProxy.image?.let { image ->
            val inputImage =
                InputImage.fromMediaImage(image, imageProxy.imageInfo.rotationDegrees)

            // Height and width are swapped, giving the frame size as it appears after rotation.
            val imageRect = Rect(0, 0, imageProxy.height, imageProxy.width)


            overlay.imageRect = imageRect
            scanner.process(inputImage).addOnSuccessListener { barcodes ->
                val barcode = barcodes.filterNotNull().firstOrNull()

                barcode?.let {
                    // Check if the barcode is within the valid scanning area
                    it.boundingBox?.let { boundingbox ->
                        val rawValue = it.displayValue

                        // A barcode with no display value or outside the inner frame is ignored,
                        // and the next frame is analysed.
                        if (rawValue != null && isWithinFrame(boundingbox, imageRect)) {
                            // Process the barcode if valid and mark it on the overlay
                            onDecode(rawValue)

                            overlay.barcodeRect = boundingbox

                            // Close the image and scanner after successful scan
                            imageProxy.close()
                            // Once a code is accepted the scanner is closed, so later frames fail
                            // until startScanning makes a new client.
                            scanner.close()
                        }
                    }


                }
            }.addOnFailureListener { e ->

                e.printStackTrace()
            }.addOnCompleteListener {
                // Runs on success and on failure, so every frame is released and analysis can go
                // on.
                imageProxy.close() // Make sure to close imageProxy
            }
        }
    }

    /**
     * The box must lie at least 50 pixels inside each edge and be wider than 150; in a 480x640
     * frame the allowed area is 50..430 by 50..590.
     */
    private fun isWithinFrame(boundingBox: Rect, imageRect: Rect): Boolean {
        // Define a scanning region within the ImageProxy (e.g., center region with a margin)
        val valueOne = 50
        val valueTwo = 50

        val scanningRegion = Rect(
            imageRect.left + valueOne, // Left margin
            imageRect.top + valueTwo, // Top margin
            imageRect.right - valueOne, // Right margin
            imageRect.bottom - valueTwo  // Bottom margin
        )


        Rect().toString()


        // Check if the barcode bounding box fits within this scanning region
        return scanningRegion.contains(boundingBox) && boundingBox.width() > 150
    }

    /**
     * Starts the barcode scanning using CameraX and ML Kit.
     */
    fun startScanning() {

        // Without a lifecycle owner on the view the camera is not bound, but the analyser is still
        // set.
        previewView.findViewTreeLifecycleOwner()?.also {
            cameraController.bindToLifecycle(it)
        }

        val scanner = BarcodeScanning.getClient(scannerOptions)
        // Frames are analysed on the main thread, so the scan callbacks run there too.
        cameraController.setImageAnalysisAnalyzer(
            mainExecutor
        ) { imageProxy -> scanImage(scanner, imageProxy) }

        barcodeScanner = scanner

    }

    /**
     * Closes the scanner and stops the image analysis.
     */
    fun stopScanning() {
        // Closes the client and removes the analyser; the camera binding stays with the lifecycle.
        barcodeScanner?.close()

        cameraController.clearImageAnalysisAnalyzer()
    }

    companion object {
        /** The frame analyser's entry (BarcodeAnalyzer): one frame through [scanner]. */
        @JvmStatic
        fun analyzeImage(host: BarcodeScannerView, scanner: BarcodeScanner, imageProxy: ImageProxy) =
            host.scanImage(scanner, imageProxy)
    }

}
