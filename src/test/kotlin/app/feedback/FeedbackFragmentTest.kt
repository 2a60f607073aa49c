/*
 * Checks the rate card that home shows after a counted number of food saves. Default preferences
 * hold the save count and the step; homeWithTheCard waits for the step to be stored, sets the
 * count one short of it and logs a food so the card appears. The tests then act on the card's star
 * or close button and read back the preferences and the intent the star started. The no-store test
 * mounts the card alone in a bare activity, so it needs neither home nor the server.
 */
package app.feedback

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.preference.PreferenceManager
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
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
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class FeedbackFragmentTest {
    /**
     * Started as the test class is created, before the app starts, so the app's first remote
     * config load reaches it.
     */
    private val server = KetoServer.ensureStarted()

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
    /**
     * singleOrNull gives null both when the card is gone and when two are present, so a duplicate
     * card fails the waits that expect one.
     */
    private fun card(activity: KetoRootActivity) = activity.supportFragmentManager.all().filterIsInstance<FeedbackFragment>().singleOrNull()?.view

    /** Home of the started app, the card brought up by the step-th save; answers the app and its preferences. */
    private fun homeWithTheCard(): Pair<ActivityController<KetoRootActivity>, SharedPreferences> {
        val (app, _) = ComposeTaps.startedHome()
        val preferences = PreferenceManager.getDefaultSharedPreferences(app.get())
        // The start's remote config stores the step (the stand-in's default: every 20th save); 19 saves are counted.
        ComposeTaps.waitFor { preferences.getInt("sp-key-step-feedback", 3) == 20 }
        // commit writes synchronously, so the count is 19 before the food is logged.
        preferences.edit().putInt("sp-key-ingestion-count", 19).commit()
        // This save takes the count to 20, the step.
        ComposeTaps.loggedCreamCheese("cream")
        ComposeTaps.waitFor { card(app.get()) != null }
        return app to preferences
    }

    @Test
    fun onHomeTheStepthLoggedFoodBringsTheCardItsStarRatesOpensTheStoreAndHidesItForGood() {
        val (app, preferences) = homeWithTheCard()

        card(app.get())!!.findViewById<View>(R.id.iv_avocato_star).performClick()
        // Robolectric records started activities; the star's intent is the next one.
        val opened = shadowOf(app.get().application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The store link carries the app's own package name.
        assertEquals(Uri.parse("market://details?id=${app.get().packageName}"), opened.data)
        ComposeTaps.waitFor { card(app.get()) == null }
        // A full teardown so the next activity starts anew against the same preferences.
        app.pause().stop().destroy()

        // Started again, and the next step's save (the 40th): home's cards are up, the rate card is not.
        preferences.edit().putInt("sp-key-ingestion-count", 39).commit()
        val again = Robolectric.buildActivity(KetoRootActivity::class.java).setup()
        ComposeTaps.loggedCreamCheese("cream")
        // A shown ConsumedWidgetFragment means home is up, so the card's absence is not just a
        // slow start.
        ComposeTaps.waitFor { again.get().supportFragmentManager.all().any { it is ConsumedWidgetFragment && it.view != null } }
        // A further second gives a card that would come time to appear.
        TestViews.idle(1000)
        assertTrue(card(again.get()) == null)
        again.destroy()
        TestViews.idle()
    }

    /** On a device with no app for the store's link, the star still rates and the app goes on. */
    @Test
    fun withNoStoreAppTheStarRatesWithoutACrash() {
        // A bare FragmentActivity holding only the card.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val card = FeedbackFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
        // With checkActivities(true), starting an activity that nothing resolves throws, as on a
        // device with no store app.
        shadowOf(activity.application).checkActivities(true)

        card.requireView().findViewById<View>(R.id.iv_avocato_star).performClick()
        TestViews.idle()

        // The star's flag for closing by going to the store is stored even though the start
        // failed.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("sp-key-review-closed-by-goto-store", false))
    }

    @Test
    fun itsCloseHidesTheCardUntilTwiceTheStepOfSavesMore() {
        val (app, preferences) = homeWithTheCard()
        // Later (the card's close): the card goes and the saves are counted again from 0.
        card(app.get())!!.findViewById<View>(R.id.iv_close_widget).performClick()
        ComposeTaps.waitFor { card(app.get()) == null }
        // The default -1 would show a missing key, so reading 0 proves the count was reset.
        assertEquals(0, preferences.getInt("sp-key-ingestion-count", -1))
        // The step is now doubled: the 20th save since brings no card, the 40th brings it back.
        preferences.edit().putInt("sp-key-ingestion-count", 19).commit()
        ComposeTaps.loggedCreamCheese("cream")
        // Waits until this save is counted, so the check below sees home after the 20th save.
        ComposeTaps.waitFor { preferences.getInt("sp-key-ingestion-count", 0) == 20 }
        TestViews.idle(1000)
        assertTrue(card(app.get()) == null)
        // 39 plus the next save makes 40, twice the step of 20.
        preferences.edit().putInt("sp-key-ingestion-count", 39).commit()
        ComposeTaps.loggedCreamCheese("cream")
        ComposeTaps.waitFor { card(app.get()) != null }
        app.destroy()
        TestViews.idle()
    }
}
