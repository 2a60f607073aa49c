/*
 * Returns the pager's current page on every call, read live from the state.
 */
package app.calendar2

import androidx.compose.foundation.pager.PagerState
import kotlin.jvm.internal.Lambda

class CurrentPageReader(private val state: PagerState) : Lambda<Int>(0), Function0<Int> {
    override fun invoke(): Int {
        return state.currentPage
    }
}
