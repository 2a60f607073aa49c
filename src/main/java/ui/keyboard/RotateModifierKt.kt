/*
 * Rotates content by an angle that is read on each layer update.
 */
package ui.keyboard

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

fun Modifier.rotate(angle: () -> Float): Modifier = graphicsLayer {
    rotationZ = angle()
}
