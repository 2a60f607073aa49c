/*
 * Holds three static defaults that take a LayoutAwareModifierNode with either coordinates or a
 * packed Long size, and whose bodies do nothing.
 */
package androidx.compose.ui.node

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.LookaheadLayoutCoordinates

/**
 * Defines the defaults of [LayoutAwareModifierNode].
 */
object b_2 {
    @JvmStatic
    fun b(node: LayoutAwareModifierNode, coordinates: LayoutCoordinates) {}

    @JvmStatic
    fun a(node: LayoutAwareModifierNode, coordinates: LookaheadLayoutCoordinates) {}

    @JvmStatic
    fun c(node: LayoutAwareModifierNode, fullSize: Long) {}
}
