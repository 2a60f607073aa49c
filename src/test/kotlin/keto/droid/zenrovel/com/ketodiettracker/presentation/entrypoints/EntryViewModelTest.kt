package keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints

import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import navigation.NavCommand
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The entry flow as the app component builds it: a fresh install is sent to the onboarding. */
@RunWith(RobolectricTestRunner::class)
class EntryViewModelTest {
    @Test
    fun aFreshInstallOpensTheOnboarding() {
        val commands = KetoDietTrackerApp.mainComponent.entryViewModel().getCommands()
        // The user's status is read off the main thread; its commands are posted to the main looper.
        for (i in 0 until 100) {
            if (commands.value != null) break
            Thread.sleep(20)
            TestViews.idle(50)
        }
        assertEquals(listOf(NavCommand.New(EntryDestination.CalculatorDestination)), commands.value)
    }
}
