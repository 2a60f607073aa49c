package app.feedback

import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.food2.ConsumedWidgetFragment
import app.water.ComposeTaps
import keto.droid.lappir.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import keto.server.KetoServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedbackFragmentTest {
    private val server = KetoServer.ensureStarted()

    @Test
    fun onHomeTheStepthLoggedFoodBringsTheCardItsStarRatesOpensTheStoreAndHidesItForGood() {
        val (app, _) = ComposeTaps.startedHome()
        val preferences = PreferenceManager.getDefaultSharedPreferences(app.get())
        fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        fun card(activity: KetoRootActivity) = activity.supportFragmentManager.all().filterIsInstance<FeedbackFragment>().singleOrNull()?.view
        // The start's remote config stores the step (the stand-in's default: every 20th save); 19 saves are counted.
        ComposeTaps.waitFor { preferences.getInt("sp-key-step-feedback", 3) == 20 }
        preferences.edit().putInt("sp-key-ingestion-count", 19).commit()
        ComposeTaps.loggedCreamCheese("cream")
        ComposeTaps.waitFor { card(app.get()) != null }

        card(app.get())!!.findViewById<View>(R.id.iv_avocato_star).performClick()
        val opened = shadowOf(app.get().application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("market://details?id=${app.get().packageName}"), opened.data)
        ComposeTaps.waitFor { card(app.get()) == null }
        app.pause().stop().destroy()

        // Started again, and the next step's save (the 40th): home's cards are up, the rate card is not.
        preferences.edit().putInt("sp-key-ingestion-count", 39).commit()
        val again = Robolectric.buildActivity(KetoRootActivity::class.java).setup()
        ComposeTaps.loggedCreamCheese("cream")
        ComposeTaps.waitFor { again.get().supportFragmentManager.all().any { it is ConsumedWidgetFragment && it.view != null } }
        TestViews.idle(1000)
        assertTrue(card(again.get()) == null)
        again.destroy()
        TestViews.idle()
    }
}
