/*
 * Moves a pager back one page with animation: invoking the action launches a coroutine in the
 * given scope, which animates the scroll to currentPage minus one.
 */
package app.calendar2

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PreviousPageClickAction(
    private val scope: CoroutineScope,
    private val state: PagerState
) : Function0<Unit> {
    override operator fun invoke() {
        scope.launch {
            ScrollToPreviousPageRoutine(state)()
        }
    }

    private class ScrollToPreviousPageRoutine(
        private val state: PagerState
    ) {
        suspend operator fun invoke() {
            state.animateScrollToPage(page = state.currentPage - 1)
        }
    }
}
