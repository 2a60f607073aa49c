/*
 * Checks the dashboard view model's day details on an empty database. The test observes the
 * LiveData until something arrives and then stops observing. It passes only if no emitted state is
 * a WeightWidgetError.
 */
package app.weight

import androidx.lifecycle.Observer
import app.water.ComposeTaps.freshDatabase
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The weigh-in sheet's day on an install with no goals or weights yet: no goals count as not recommended, not as an error. */
@RunWith(RobolectricTestRunner::class)
class DashboardFreshInstallTest {

    @Test
    fun noStoredGoalsIsNoError() {
        freshDatabase()
        // Every emission is kept, so the assert sees all states that arrived before removal, not
        // only the last one.
        val states = mutableListOf<WeightWidgetStateBase>()
        val observer = Observer<WeightWidgetStateBase> { states += it }
        val details = KetoDietTrackerApp.mainComponent.dashboardViewModel.getDayDetailsLiveData()
        // observeForever needs no lifecycle owner, so the test must remove the observer itself.
        details.observeForever(observer)
        // Waits, with a limit of 3000, for at least one state. An empty list would pass the final
        // check without proving anything.
        TestViews.waitFor(3000) { states.isNotEmpty() }
        details.removeObserver(observer) // its streams stop with the last observer
        // The message is the list of states, so a failure shows which error arrived.
        assertTrue(states.toString(), states.none { it is WeightWidgetError })
    }
}
