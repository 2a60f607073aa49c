package coil.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import coil.request.ImageRequest
import coil.size.Scale
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

/**
 * Built once and shared. Minimum and maximum width and height are all 0.
 */
private val ZERO_CONSTRAINTS = Constraints.fixed(0, 0)

/** Clamp the [height] to be within [Constraints.minHeight] and [Constraints.maxHeight]. */
fun clampHeight(constraints: Constraints, height: Float): Float {
    // Example: height 150 with min 0 and max 100 gives 100.
    return height.coerceIn(constraints.minHeight.toFloat(), constraints.maxHeight.toFloat())
}

/** Clamp the [width] to be within [Constraints.minWidth] and [Constraints.maxWidth]. */
fun clampWidth(constraints: Constraints, width: Float): Float {
    return width.coerceIn(constraints.minWidth.toFloat(), constraints.maxWidth.toFloat())
}

fun getZeroConstraints() = ZERO_CONSTRAINTS

/** Convert [model] into an [ImageRequest] or return it directly if it already is one. */
@Composable
fun requestOf(model: Any?): ImageRequest {
    // An existing request keeps its own context. Anything else, null included, becomes the data of
    // a request built with LocalContext.
    return when (model) {
        is ImageRequest -> model
        else -> ImageRequest.Builder(LocalContext.current).data(model).build()
    }
}

/**
 * Rounds half up, e.g. 10.5 x 3.4 gives 11 x 3.
 */
fun Size.toIntSize() = IntSize(
    width = width.roundToInt(),
    height = height.roundToInt(),
)
/**
 * Only Fit and Inside map to FIT. Every other scale maps to FILL.
 */
fun ContentScale.toSizeMode() = if (this == ContentScale.Fit || this == ContentScale.Inside) {
    Scale.FIT
} else {
    Scale.FILL
}
