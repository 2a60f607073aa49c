/*
 * Shared set-up and tear-down for the fasting tests. card() seeds a started plan with the fasting
 * card alone on home, starts the root activity and waits for the card; close() destroys that
 * activity and wipes the database. The controller lives in this object between the two calls.
 * Callers wipe the database and seed their fasts before card().
 */
package app.fasting

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.fasting.widget.FastingWidgetFragment
import app.nutrition.Category
import app.nutrition.RepresentationKey
import app.water.ComposeTaps
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** The fasting tests' start: the app started by a user whose plan is done, with the fasting card alone on home. */
object FastingHome {
    /**
     * The activity started by the last card(), kept so close() can destroy it.
     */
    private var app: ActivityController<KetoRootActivity>? = null

    /** Starts the app on the fasts stored so far (the card loads them once, as it is made); answers the card once it is on home. */
    fun card(): Fragment {
        ComposeTaps.startedPlan()
        KetoDietTrackerApp.mainComponent.widgetSettings.addWidgets(listOf(RepresentationKey.Widget(Category.FASTING))).blockingAwait()
        val started = Robolectric.buildActivity(KetoRootActivity::class.java).setup().also { app = it }
        fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        fun card() = started.get().supportFragmentManager.all().firstOrNull { it is FastingWidgetFragment && it.view != null }
        ComposeTaps.waitFor { card() != null }
        return card()!!
    }

    /**
     * Home is closed and the looper run out, as in HomeHeaderTest: work left on Compose's main-thread dispatcher would
     * hold the next test's screens. The plan is forgotten.
     */
    fun close() {
        app?.destroy()
        // Cleared so that a close() with no card() since then does not destroy the same activity
        // twice.
        app = null
        TestViews.idle()
        ComposeTaps.freshDatabase()
    }
}
