/*
 * Composable content for a box with constraints that lays out a row of calendar tabs in a pager.
 * Each page is drawn by a CalendarTabContent built from the date offset, colour and labels. The
 * page equal to selectedTab is drawn as selected. A click on a tab passes the tapped index,
 * together with the total tab count, to onTabClick.
 */
package app.calendar2

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.ui.badges.Pager
import com.soywiz.klock.Date as DateHelper

public class PagerBoxContent(
    private val state: PagerState,
    private val pageCount: Int,
    private val selectedTab: Int,
    private val tabCount: Int,
    private val onTabClick: Function2<Int, Int, Unit>,
    private val color: Long,
    private val labels: Array<String>,
    private val offset: Int
) {

    @Composable
    public operator fun invoke(scope: BoxWithConstraintsScope) {
        // Each page takes a third of the width; the side padding keeps the current page in the middle.
        val tabWidth = scope.maxWidth / 3

        // User swiping is off, so pages move only when the state is scrolled from code; with a
        // maxWidth of 360.dp, each page and each side padding is 120.dp.
        Pager(
            modifier = Modifier.fillMaxHeight(),
            state = state,
            pageCount = pageCount,
            contentPadding = PaddingValues(horizontal = tabWidth),
            pageSize = PageSize.Fixed(tabWidth),
            userScrollEnabled = false
        ) { page, _ ->
            CalendarTabContent(
                DateHelper(offset),
                { index, _ -> onTabClick(index, tabCount) },
                Color(color), labels, DateHelper(offset).yearYear
            ).drawTab(page, page == selectedTab)
        }
    }
}
