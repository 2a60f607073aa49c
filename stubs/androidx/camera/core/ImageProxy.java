// Stand-in for CameraX's ImageProxy (androidx.camera:camera-core), which no reachable registry
// serves. This machine has no camera, so no frame is ever made (see
// androidx/camera/view/LifecycleCameraController.java); the type is here for the app's analyser.
package androidx.camera.core;

import android.media.Image;

/** One camera frame handed to an analyser. */
public interface ImageProxy extends AutoCloseable {
    Image getImage();

    ImageInfo getImageInfo();

    int getWidth();

    int getHeight();

    @Override
    void close();
}
