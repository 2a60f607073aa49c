/*
 * With a null receiver nothing happens; otherwise invalidate schedules a redraw of the view.
 */
package util

import android.view.View

/** Redraws the view (if any) after something over it, such as a popup, has gone. */
fun View?.refresh() {
    this?.invalidate()
}
