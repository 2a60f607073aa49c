/*
 * Supplies a square size whose two sides both equal the larger of the display's width and height
 * in pixels.
 */
package ui.layout

import android.content.Context
import kotlin.math.max

class ScreenSizeProvider(private val context: Context) : Listener {
    override suspend fun onResult(): Size {
        val dm = context.resources.displayMetrics
        // For example, a 1080 × 2400 display gives Size(2400, 2400) in either orientation.
        val size = max(dm.widthPixels, dm.heightPixels).toDimension()
        return Size(size, size)
    }

    override fun equals(other: Any?) = when {
        this === other -> true
        other is ScreenSizeProvider -> context == other.context
        else -> false
    }

    override fun hashCode(): Int {
        return context.hashCode()
    }
}
