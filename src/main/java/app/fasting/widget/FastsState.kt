/*
 * One-variant sealed state holding a day and its loaded fasts.
 */
package app.fasting.widget

import com.soywiz.klock.Date as CalendarDay
import fasting.model.Fast

sealed interface FastsState {
    data class LoadedFasts(val date: CalendarDay, val fasts: List<Fast>) : FastsState
}
