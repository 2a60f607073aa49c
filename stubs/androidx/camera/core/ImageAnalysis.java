// Stand-in for CameraX's ImageAnalysis (see ImageProxy.java); the app implements its Analyzer.
package androidx.camera.core;

/** The analysis use case; holds the analyser interface. */
public final class ImageAnalysis {
    private ImageAnalysis() {
    }

    /** Receives each frame the camera gives. */
    public interface Analyzer {
        void analyze(ImageProxy image);
    }
}
