/*
 * Resolves a view's size and suspends until the view has been laid out if it has not been yet.
 * awaitSize first tries to measure at once; if either side is still unknown, it registers a
 * pre-draw listener that measures again before each frame, resumes the coroutine with the first
 * complete size and then removes itself. Cancelling the coroutine also removes the listener.
 */
package ui.layout

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

interface ViewSizeSource : Listener {
    val view: View
    val isPaddingIncluded: Boolean

    override suspend fun onResult(): Size = ViewSizeHelper.awaitSize(this)

    object ViewSizeHelper {
        fun resolveSize(source: ViewSizeSource): Size? {
            return measureSize(source)
        }

        fun removePreDrawListenerSafely(
            source: ViewSizeSource,
            observer: ViewTreeObserver,
            listener: ViewTreeObserver.OnPreDrawListener
        ) {
            removePreDrawListener(source, observer, listener)
        }

        private fun toDimension(
            source: ViewSizeSource,
            size: Int,
            measurement: Int,
            padding: Int
        ): Dimension? = when {
            // An explicit layout size wins, then the laid-out size, each minus padding;
            // MATCH_PARENT (-1) falls through to the measurement. For example, MATCH_PARENT width
            // with view.width 300 and padding 20 gives 280, while a view not yet laid out (width
            // 0) gives null, meaning try again later.
            size == ViewGroup.LayoutParams.WRAP_CONTENT -> Dimension.Undefined
            size - padding > 0 -> (size - padding).toDimension()
            measurement - padding > 0 -> (measurement - padding).toDimension()
            else -> null
        }

        // A view with no layout params is treated as MATCH_PARENT, so it is measured from its
        // actual height.
        private fun measureHeight(source: ViewSizeSource): Dimension? = toDimension(
            source = source,
            size = source.view.layoutParams?.height ?: ViewGroup.LayoutParams.MATCH_PARENT,
            measurement = source.view.height,
            padding = if (source.isPaddingIncluded) source.view.paddingTop + source.view.paddingBottom else 0
        )

        private fun measureWidth(source: ViewSizeSource): Dimension? = toDimension(
            source = source,
            size = source.view.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT,
            measurement = source.view.width,
            padding = if (source.isPaddingIncluded) source.view.paddingLeft + source.view.paddingRight else 0
        )

        private fun measureSize(source: ViewSizeSource): Size? {
            val width = measureWidth(source)
            val height = measureHeight(source)
            return when {
                width == null || height == null -> null
                else -> Size(width, height)
            }
        }


        private fun removePreDrawListener(
            source: ViewSizeSource,
            observer: ViewTreeObserver,
            listener: ViewTreeObserver.OnPreDrawListener
        ) {
            // A ViewTreeObserver that is no longer alive throws when it is used, so the view's
            // current observer is used instead.
            if (observer.isAlive) {
                observer.removeOnPreDrawListener(listener)
            } else {
                source.view.viewTreeObserver
                    .removeOnPreDrawListener(listener)
            }
        }

        suspend fun awaitSize(source: ViewSizeSource): Size {
            measureSize(source)?.let { return it }

            return suspendCancellableCoroutine { cont ->
                val observer = source.view.viewTreeObserver
                val listener = object : ViewTreeObserver.OnPreDrawListener {
                    // Guards against resuming the coroutine twice, which would throw, if another
                    // pre-draw arrives before the removal takes effect.
                    private var resumed = false

                    override fun onPreDraw(): Boolean {
                        resolveSize(source)?.let { size ->
                            removePreDrawListenerSafely(source, observer, this)
                            if (!resumed) {
                                resumed = true
                                cont.resume(size)
                            }
                        }
                        // Returning true lets every frame draw, whether or not the size has been
                        // resolved yet.
                        return true
                    }
                }
                observer.addOnPreDrawListener(listener)

                cont.invokeOnCancellation {
                    removePreDrawListenerSafely(source, observer, listener)
                }
            }
        }
    }
}
