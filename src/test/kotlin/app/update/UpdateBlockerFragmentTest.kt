package app.update

import android.content.Intent
import android.net.Uri
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import app.home.WidgetsListFragmentTest
import app.nutrition.ApprovalStatus
import app.nutrition.Category
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.server.KetoServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateBlockerFragmentTest {

    @Test
    fun updateButtonOpensTheDownloadPage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, UpdateBlockerFragment())
            .commitNow()
        TestViews.idle()

        activity.findViewById<Button>(R.id.bttn_update).performClick()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("https://updates.example/Android"), opened.data)
    }

    @Test
    fun homeShowsTheBlockerOnlyWhenTheTokenCheckSaysObsolete() {
        KetoServer.ensureStarted()
        val list = WidgetsListFragmentTest.openHome(listOf(Category.FOOD))
        fun blocker() = list.childFragmentManager.fragments.any { it is UpdateBlockerFragment }
        // The server answers a current token on resume: no blocker on the home.
        assertTrue(TestViews.waitFor { list.childFragmentManager.fragments.isNotEmpty() && !blocker() })
        // The check stores an obsolete status (as from the server's answer 2): the card is added.
        KetoDietTrackerApp.mainComponent.graph.userSettings.saveTokenStatus(ApprovalStatus.OBSOLETE)
        assertTrue(TestViews.waitFor { blocker() })
        KetoDietTrackerApp.mainComponent.graph.userSettings.saveTokenStatus(ApprovalStatus.APPROVED)
    }
}
