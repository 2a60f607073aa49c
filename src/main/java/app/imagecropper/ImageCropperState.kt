/*
 * Holds the bitmap to crop; it is null until one is set.
 */
package app.imagecropper

import android.graphics.Bitmap

data class ImageCropperState(
    val image: Bitmap? = null
)
