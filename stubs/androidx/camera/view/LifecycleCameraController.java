// Stand-in for CameraX's LifecycleCameraController (see CameraController.java).
package androidx.camera.view;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

/** A camera controller that follows a lifecycle; the camera it would open is not here. */
public final class LifecycleCameraController extends CameraController {
    private LifecycleOwner lifecycleOwner;

    public LifecycleCameraController(Context context) {
        super(context);
    }

    public void bindToLifecycle(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }
}
