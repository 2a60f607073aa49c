/*
 * Sends a day pick to the calendar view model built by the app component. It then checks that the
 * pick updates the selected day, the shown month and the emitted event.
 */
package app.calendar2

import app.date.monthIndexOf
import com.soywiz.klock.Date
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The home calendar as the app component builds it (calendarStateViewModel): a day picked in the
 * month grid becomes the selected date, its month the shown one, and is handed to the root screen.
 */
@RunWith(RobolectricTestRunner::class)
class CalendarPickTest {
    @Test
    fun aPickedDayIsSelectedAndPassedOn() {
        val viewModel = KetoDietTrackerApp.mainComponent.calendarStateViewModel()
        // Lets the selected-day stream deliver today first, as it does when the calendar opens.
        TestViews.waitFor(500) { false }
        // The encoded date value is what the pager uses as an item index.
        val day = Date(2026, 3, 14).encoded
        viewModel.sendEvent(PagerEvent.ItemSelectEvent(index = day))
        TestViews.waitFor { viewModel.states.value?.dateSelected == day }

        assertEquals(day, viewModel.states.value!!.dateSelected)
        assertEquals(monthIndexOf(day), viewModel.states.value!!.monthSelected)
        // The pick is also emitted as an event carrying the same encoded day.
        assertEquals(day, (viewModel.events.value as Amount.AmountValue).amount)
    }
}
