/*
 * Static defaults for a LayoutModifierNode. Four of the functions pass intrinsic width and height
 * queries to NodeMeasuringIntrinsics, with the node, scope and measurable unchanged. The fifth
 * makes the node's layout node measure again.
 */
package androidx.compose.ui.node

import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope

/**
 * Defines the default of [LayoutModifierNode].
 */
object c {
    /**
     * Width queries receive the available height, and height queries receive the available width;
     * this holds for each of the four forwarders here.
     */
    @JvmStatic
    fun e(
        node: LayoutModifierNode,
        measure: IntrinsicMeasureScope,
        measurable: IntrinsicMeasurable,
        height: Int
    ) = NodeMeasuringIntrinsics.minWidth(node, measure, measurable, height)

    @JvmStatic
    fun b(
        node: LayoutModifierNode,
        measure: IntrinsicMeasureScope,
        measurable: IntrinsicMeasurable,
        width: Int
    ) = NodeMeasuringIntrinsics.maxHeight(node, measure, measurable, width)

    @JvmStatic
    fun d(
        node: LayoutModifierNode,
        measure: IntrinsicMeasureScope,
        measurable: IntrinsicMeasurable,
        width: Int
    ) = NodeMeasuringIntrinsics.minHeight(node, measure, measurable, width)

    @JvmStatic
    fun a(node: LayoutModifierNode) {
        // Looks up the node's LayoutNode through requireLayoutNode, then calls forceRemeasure on
        // it, so the next layout pass measures it again.
        node.requireLayoutNode().forceRemeasure()
    }

    @JvmStatic
    fun c(
        node: LayoutModifierNode,
        measure: IntrinsicMeasureScope,
        measurable: IntrinsicMeasurable,
        height: Int
    ) = NodeMeasuringIntrinsics.maxWidth(node, measure, measurable, height)
}
