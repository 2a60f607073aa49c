/*
 * Wraps Compose's HorizontalPager so that each page's content also learns whether it is the
 * pager's current page, while passing every layout option straight through.
 */
package app.ui.badges

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun Pager(
    modifier: Modifier = Modifier,
    pageCount: Int,
    state: PagerState = rememberPagerState { pageCount },
    pageKey: ((index: Int) -> Any)? = null,
    pageSpacing: Dp = 0.dp,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    pageSize: PageSize = PageSize.Fill,
    userScrollEnabled: Boolean = true,
    content: @Composable (page: Int, isCurrentPage: Boolean) -> Unit,
) {
    HorizontalPager(
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        pageSize = pageSize,
        pageSpacing = pageSpacing,
        userScrollEnabled = userScrollEnabled,
        key = pageKey
    ) { page ->
        content(page, state.currentPage == page)
    }
}
