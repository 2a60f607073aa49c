package ui.cropper

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.geometry.Size

/**
 * Create and remember a [TransformState] for the given [contentSize] and [clippingRect].
 * The transform state is backed by [rememberSaveable] to survive configuration changes.
 *
 * @param contentSize The size of the content that is being transformed.
 * @param clippingRect The clipping rect that is used to limit the content that is being transformed.
 */
@Composable
internal fun rememberViewport(clippingRect: ClippingRect, contentSize: Size): TransformState {
    // The saver captures the first clippingRect and contentSize; restored state is then realigned
    // by the effects below.
    val transform = rememberSaveable(saver = TransformState.saver(clippingRect, contentSize)) {
        TransformState(
            size = contentSize,
            clippingRect = clippingRect,
        ).apply { resetToFit() }
    }

    // Restarts on each new contentSize, including the first composition, so restored state is
    // resized to the current content.
    LaunchedEffect(contentSize) {
        transform.size = contentSize
    }
    // Same pattern as the size effect, keyed on clippingRect.
    LaunchedEffect(clippingRect) {
        transform.clippingRect = clippingRect
    }

    return transform
}
