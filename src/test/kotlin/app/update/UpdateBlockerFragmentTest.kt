/*
 * End-to-end and repository checks of the update blocker, driven by the token status the server
 * reports. serverAnswering loads a temporary KetoServer from a copy of the stub data with its
 * token_status rewritten, points the app at it while a block runs, then points the app back at the
 * shared server and stops the temporary one. The first test starts home inside that window, so the
 * check at start sees code 2, and resumes the app outside it, so the check on resume sees the
 * shared server's code. all and blocker search every nested fragment manager for the blocker.
 */
package app.update

import android.content.Intent
import android.net.Uri
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.nutrition.ApprovalStatus
import app.nutrition.Category
import app.nutrition.RepresentationKey
import app.water.ComposeTaps
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import keto.server.KetoServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateBlockerFragmentTest {

    @Test
    fun homeShowsTheBlockerOnlyWhenTheTokenCheckSaysObsoleteAndItsUpdateOpensTheDownloadPage() {
        val graph = KetoDietTrackerApp.mainComponent.graph
        // blockingAwait stores the food widget before home is started.
        graph.widgetSettings.addWidgets(listOf(RepresentationKey.Widget(Category.FOOD))).blockingAwait()
        fun status() = runBlocking { graph.settingsSharedSource.observeApiTokenStatus().first() }
        // The check on the app's start gets 2 from the server: OBSOLETE is stored and home puts the card up.
        val app = serverAnswering(2) {
            // startedHome's controller is returned out of the block, so the app outlives the
            // temporary server and can be resumed against the shared one.
            ComposeTaps.startedHome().first.also { app ->
                assertTrue(TestViews.waitFor { status() == ApprovalStatus.OBSOLETE && app.blocker() })
                // The card's update button opens the download page.
                app.get().supportFragmentManager.all().single { it is UpdateBlockerFragment }.requireView().findViewById<Button>(R.id.bttn_update).performClick()
                // The intent that the update button's click started, as recorded by Robolectric's
                // shadow of the activity.
                val opened = shadowOf(app.get()).nextStartedActivity
                assertEquals(Intent.ACTION_VIEW to Uri.parse("https://updates.example/Android"), opened.action to opened.data)
            }
        }
        // Back in the app with the server holding this version current (0): the check on resume takes the card away.
        app.pause().resume()
        assertTrue(TestViews.waitFor { status() == ApprovalStatus.APPROVED && !app.blocker() })
    }

    /** The server's codes through the repository: 1 is PENDING_OBSOLETE, 2 OBSOLETE, any other APPROVED. */
    @Test
    fun tokenCodesMapToApprovalStatuses() {
        val repository = KetoDietTrackerApp.mainComponent.graph.searchRepository
        // Each code gets a temporary server of its own, and the fetch runs on an IO thread inside
        // runBlocking.
        val found = listOf(0, 1, 2, 3).associateWith { serverAnswering(it) { runBlocking(Dispatchers.IO) { repository.fetchTokenStatus() } } }
        assertEquals(
            mapOf(0 to ApprovalStatus.APPROVED, 1 to ApprovalStatus.PENDING_OBSOLETE, 2 to ApprovalStatus.OBSOLETE, 3 to ApprovalStatus.APPROVED),
            found,
        )
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private fun ActivityController<KetoRootActivity>.blocker() = get().supportFragmentManager.all().any { it is UpdateBlockerFragment }

    /** Runs [block] with the app's API on a server of its own, loaded from a copy of the data file whose token status is [code]. */
    private fun <T> serverAnswering(code: Int, block: () -> T): T {
        val shared = KetoServer.ensureStarted().baseUrl()
        // Walks up from the working directory through each parent until the stub data file exists;
        // first() throws if no ancestor holds it.
        val data = generateSequence(File("").absoluteFile) { it.parentFile }
            .map { File(it, "stubs/server-data/keto-server.json") }.first { it.exists() }
        val copy = File.createTempFile("keto-server", ".json").apply { deleteOnExit() }
        // Rewrites every token_status number to code, whatever the spacing after its colon; for
        // code 2, "token_status":0 becomes "token_status": 2.
        copy.writeText(data.readText().replace(Regex("\"token_status\":\\s*\\d+"), "\"token_status\": $code"))
        val server = KetoServer.start(0, copy.toPath())
        System.setProperty(KetoServer.URL_PROPERTY, server.baseUrl())
        try {
            return block()
        } finally {
            // Runs even when block throws, so a failed test never leaves the app pointed at the
            // stopped server.
            System.setProperty(KetoServer.URL_PROPERTY, shared)
            server.stop()
        }
    }
}
