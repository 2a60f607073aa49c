/*
 * Defines two composable lazy-grid item lambdas that ignore their Int argument and both call
 * invokeCalendarStub with 5dp padding on every side.
 */
package app.calendar2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

object CalendarComposables {

    // Grid item with 5dp padding
    val body: @Composable LazyGridItemScope.(Int) -> Unit = {
        invokeCalendarStub(contentPadding = PaddingValues(5.dp))
    }

    val ok2: @Composable LazyGridItemScope.(Int) -> Unit = { invokeCalendarStub(contentPadding = PaddingValues(5.dp)) }
}
