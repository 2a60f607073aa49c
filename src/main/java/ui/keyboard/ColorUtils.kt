/*
 * Blends two colors linearly per channel: t 0 gives a, t 1 gives b; alpha takes the constructor
 * default.
 */
package ui.keyboard

import androidx.compose.ui.graphics.Color

fun lerpColor(a: Color, b: Color, t: Float): Color {
    return Color(
        red = a.red + t * (b.red - a.red),
        green = a.green + t * (b.green - a.green),
        blue = a.blue + t * (b.blue - a.blue)
    )
}
