/*
 * Zero-argument function that reads the pager's current page anew on each call.
 */
package app.calendar2

import androidx.compose.foundation.pager.PagerState
import kotlin.jvm.internal.Lambda

class CurrentPageGetter(private val state: PagerState) : Lambda<Int>(0), Function0<Int> {
    override fun invoke(): Int = state.currentPage
}
