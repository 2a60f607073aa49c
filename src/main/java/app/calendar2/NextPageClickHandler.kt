/*
 * Click callback that launches a coroutine in the given scope to animate the pager one page
 * forward.
 */
package app.calendar2

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

class NextPageClickHandler(private val scope: CoroutineScope, private val state: PagerState) :
    Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        scope.launch {
            // The target is the current page plus one, read when the coroutine body runs.
            state.animateScrollToPage(state.currentPage + 1)
        }
    }
}
