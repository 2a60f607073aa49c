/*
 * Bundles the corner shapes and triangle outlines that components use for buttons, text fields,
 * cards and sheets. Every field has a default, so LayoutShapes() gives a full set, and callers can
 * replace single entries with named arguments or copy.
 */
package app.design

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

data class LayoutShapes(
    val button: CornerBasedShape = RoundedCornerShape(22.dp),
    val textFieldOutline: CornerBasedShape = RoundedCornerShape(4.dp),
    val card: CornerBasedShape = RoundedCornerShape(4.dp),
    val modalBottomSheet: CornerBasedShape = RoundedCornerShape(0.dp),
    val bottomSheetHeader: CornerBasedShape = RoundedCornerShape(15.dp, 15.dp, 0.dp, 0.dp),
    val triangleShapeUp: GenericShape = GenericShape { size, _ ->
        moveTo(size.width / 2.0f, 0.0f)
        /**
         * Apex at top centre: for a 20×10 box the path runs (10,0) to (20,10) to (0,10), and
         * filling closes the last edge.
         */
        lineTo(size.width, size.height)
        lineTo(0.0f, size.height)
    },
    val triangleShapeDown: GenericShape = GenericShape { size, _ ->
        moveTo(size.width / 2.0f, size.height)
        // Mirror of the up triangle, with the apex at bottom centre and the base along the top.
        lineTo(size.width, 0.0f)
        lineTo(0.0f, 0.0f)
    },
    // Material's small and medium component corners (the photo picker's bar and folder rows).
    val small: CornerBasedShape = RoundedCornerShape(4.dp),
    val medium: CornerBasedShape = RoundedCornerShape(4.dp),
)
