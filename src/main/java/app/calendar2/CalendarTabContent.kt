/*
 * Draws one month tab as a clickable, centred caption. drawTab finds the tab's month by moving
 * firstDay by the month span for the tab index, then shows that month's label, with the year
 * appended when it is not currentYear. A click passes the tab index and its selected flag to
 * onTabClick through a remembered TabClickAction.
 */
package app.calendar2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Box
import app.ui.controls.TextLabel as AppText
import dates.CalendarYear
import com.soywiz.klock.Date as DateHelper
import dates.monthSpan
import dates.plusMonths
import androidx.compose.material.ripple as rememberClickRipple
import app.design.LocalThemeTypography

class CalendarTabContent(
    private val firstDay: DateHelper,
    private val onTabClick: ((Int, Boolean) -> Unit)?,
    private val textColor: Color,
    private val labels: Array<String>,
    private val currentYear: CalendarYear,
) {
    @Composable
    fun drawTab(index: Int, selected: Boolean) {
        val monthOffset = monthSpan(index)
        val currentIndex = firstDay.plusMonths(monthOffset)
        // The month index is zero-based, so labels needs an entry at each index from 0 to 11; for
        // example, March reads labels[2].
        val monthIndex = currentIndex.month.index0

        Box(
            modifier = Modifier.fillMaxSize().clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberClickRipple(),
                role = Role.Button,
                onClick = remember(onTabClick, index, selected) {
                    TabClickAction(onTabClick, index, selected)::invoke
                }
            ),
            contentAlignment = Alignment.Center
        ) {
            AppText(
                modifier = Modifier.fillMaxWidth(),
                // Month name, followed by the year when it differs from the current one
                text = buildString {
                    append(labels[monthIndex])
                    // When the years differ, the text becomes the label, a comma, a space and
                    // currentIndex.year.
                    if (currentIndex.yearYear != currentYear) {
                        append(',')
                        append(' ')
                        append(currentIndex.year)
                    }
                },
                color = textColor,
                style = LocalThemeTypography.current.caption.copy(
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Light,
                    textAlign = TextAlign.Center
                ),
                fontWeight = if (selected) FontWeight.SemiBold else null
            )
        }
    }

    class TabClickAction(
        private val onTabClick: ((Int, Boolean) -> Unit)?,
        private val index: Int,
        private val selected: Boolean
    ) {
        /**
         * Does nothing when onTabClick is null.
         */
        operator fun invoke() {
            onTabClick?.invoke(index, selected)
        }
    }
}
