// Stand-in for CameraX's ImageInfo (see ImageProxy.java).
package androidx.camera.core;

/** What is known of a frame: how far it is rotated. */
public interface ImageInfo {
    int getRotationDegrees();
}
