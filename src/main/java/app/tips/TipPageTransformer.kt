/*
 * ViewPager2 calls transformPage for every visible page on each scroll step, with position giving
 * the page's offset from the centre in page widths.
 */
package app.tips

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * Turns the tips pager into a cube, as story viewers do: each tip rotates about the edge it
 * shares with its neighbour while the pages are swiped.
 */
class TipPageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // Camera distance scales with page width, so the perspective looks the same at any page
        // size.
        page.cameraDistance = page.width * CAMERA_DISTANCE
        // A page left of the centre turns about its right edge, one to the right about its left.
        page.pivotX = if (position < 0f) page.width.toFloat() else 0f
        page.pivotY = page.height * 0.5f
        // Position is clamped, so pages farther out stay at ±45°, and a position of -0.5 gives
        // -22.5°.
        page.rotationY = MAX_ROTATION * position.coerceIn(-1f, 1f)
    }

    private companion object {
        const val MAX_ROTATION = 45f
        const val CAMERA_DISTANCE = 20f
    }
}
