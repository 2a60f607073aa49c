package ixvilix

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.nutrition.Consumed
import app.nutrition.DiarySource
import app.nutrition.EatableFullId
import app.nutrition.Food
import app.nutrition.FoodKey
import app.nutrition.MealType
import app.nutrition.RegionItem
import app.nutrition.ServingCalculator
import app.time.Timestamp
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The delete-logged-food confirmation, shown as the edit sheet shows it (a child dialog sharing
 * the sheet's view model): the record loaded is handed back once the user confirms.
 */
@RunWith(RobolectricTestRunner::class)
class DeleteConsumedDialogTest {

    @Test
    fun confirmHandsTheLoadedRecordBackAndCloses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val food = Food(
            DiarySource.FoodSource(FoodKey.Custom(1L)), "Almonds", emptyList(), false, false, null,
            EatableFullId(1L, 1L, null, RegionItem.Worldwide), null, null, "generic", null, null,
        )
        val consumed = Consumed(food, ServingCalculator.Serving(30f, 0), 5L, Timestamp.of(0L), 0, MealType.BREAKFAST, false)

        val dialog = IxviLixDialog().also { it.show(host.childFragmentManager, "delete") }
        TestViews.idle()
        val effects = mutableListOf<Effect>()
        dialog.viewModel.events.observeForever { effects += it }
        dialog.viewModel.sendEvent(Event.Load(consumed))
        repeat(50) {
            if (effects.isNotEmpty()) return@repeat
            TestViews.idle(100)
            Thread.sleep(20)
        }
        assertEquals(Effect.Clear, effects.last())
        assertEquals(
            activity.getString(R.string.ixviLixFromMealsTitle),
            dialog.requireView().findViewById<TextView>(R.id.txv_title).text.toString()
        )

        dialog.requireView().findViewById<Button>(R.id.btn_delete).performClick()
        TestViews.idle()
        assertSame(consumed, (effects[effects.size - 2] as Effect.ConsumedEffect).consumed)
        assertNull(host.childFragmentManager.findFragmentByTag("delete"))
    }
}
