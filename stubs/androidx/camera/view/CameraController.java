// Stand-in for CameraX's CameraController (androidx.camera:camera-view), which no reachable
// registry serves. There is no camera on this machine: the controller keeps the analyser it is
// given, but no frame ever reaches it.
package androidx.camera.view;

import android.content.Context;

import androidx.camera.core.ImageAnalysis;

import java.util.concurrent.Executor;

/** Controls the (absent) camera and its analysis. */
public abstract class CameraController {
    private ImageAnalysis.Analyzer analyzer;
    private Executor analyzerExecutor;

    CameraController(Context context) {
    }

    public void setImageAnalysisAnalyzer(Executor executor, ImageAnalysis.Analyzer analyzer) {
        this.analyzerExecutor = executor;
        this.analyzer = analyzer;
    }

    public void clearImageAnalysisAnalyzer() {
        this.analyzerExecutor = null;
        this.analyzer = null;
    }
}
