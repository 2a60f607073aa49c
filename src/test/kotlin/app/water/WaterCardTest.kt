package app.water

import androidx.fragment.app.FragmentActivity
import app.water.ComposeTaps.tap
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.waitFor
import app.water.widget.WaterWidgetComposeFragment
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The water card: a tap on the 8 oz glass (the US default unit) stores the intake for the day and the card counts it. */
@RunWith(RobolectricTestRunner::class)
class WaterCardTest {

    @Test
    fun tappedPortionIsStoredAndCounted() {
        freshDatabase()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val card = WaterWidgetComposeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
        waitFor { TestViews.composeTexts(card.requireView()).containsAll(listOf("0 oz drunk", "8 oz")) }

        tap(card.requireView(), "8 oz")

        waitFor { "8 oz drunk" in TestViews.composeTexts(card.requireView()) }
        val graph = KetoDietTrackerApp.mainComponent
        val today = runBlocking { graph.dateRepository.dateFlow.first() }
        val stored = runBlocking { graph.waterRepository.observeWaterAtDate(app.data.repository.DateRepository.dayToDate(today.encoded)).first() }
        assertEquals(listOf(8 * WaterUnit.OZ.ml), stored.map { it.ml })
    }
}
