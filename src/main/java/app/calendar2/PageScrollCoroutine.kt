/*
 * Suspending action that animates the given pager to the page fixed at construction and returns
 * once that animation ends.
 */
package app.calendar2

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

public class PageScrollCoroutine(
    private val state: PagerState,
    private val page: Int
) {
    public suspend operator fun invoke(scope: CoroutineScope) {
        state.animateScrollToPage(page)
    }
}
