/*
 * Gives each volume unit a fixed pixel width of 100, 200 or 300.
 */
package app.model

fun VolumeUnit.toPixelWidth(): Int = when (this) {
    VolumeUnit.ML -> 100
    VolumeUnit.OZ -> 200
    VolumeUnit.CUPS -> 300
}
