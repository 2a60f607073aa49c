/*
 * Runs the copy-meal flow end to end in the started app. One food is logged on a neighbouring day,
 * the shown day is set back to today, and Lunch's copy button on the home card opens
 * CopyFoodDialog. The sheet's calendar, food list and save button are driven through views and
 * Compose taps. The diary repository is then read for both days to check that the copy landed on
 * today under Lunch and that the source day kept its entry. The database is reset after each test
 * so diary entries never carry over between tests.
 */
package app.food.copy

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.data.repository.DateRepository
import app.food2.FoodCardTest
import app.foodedit.ComposeConsumedFoodInfoFragment
import app.model.MealBreakdown
import app.water.ComposeTaps
import app.water.ComposeTaps.waitFor
import com.soywiz.klock.Date
import com.soywiz.klock.days
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.server.KetoServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Copying a meal from the food card on home in the started app: a day picked on the sheet's calendar lists its food; the picked
 * entries are logged on the day shown, under the card's meal, and a tap on one opens its edit sheet.
 */
@RunWith(RobolectricTestRunner::class)
class CopyMealTest {
    private val server = KetoServer.ensureStarted()
    /**
     * A getter, so each use reads the current mainComponent rather than one captured when the test
     * instance was made.
     */
    private val graph get() = KetoDietTrackerApp.mainComponent

    /**
     * Changes the app's shown day and blocks until the completable finishes, so whatever is logged
     * next goes to that day and the card shows it.
     */
    private fun show(day: Date) = graph.dateRepository.dateSubscriptions.setDateAsync(DateRepository.dayToDate(day.encoded)).blockingAwait()

    /**
     * Takes the first emission of the day's diary flow on the IO dispatcher: a snapshot of what is
     * stored for that day.
     */
    private fun logged(day: Date) = runBlocking(Dispatchers.IO) { graph.consumedItemRepository.observeConsumedOnDay(day.encoded).first() }

    @After
    fun forgetTheDiary() = ComposeTaps.freshDatabase()

    @Test
    fun anotherDaysFoodIsCopiedToLunchToday() {
        // The edit sheet shows an entry against the day's goals: the plan is started.
        val (app, _) = ComposeTaps.startedHome()
        val today = Date(DateRepository.defaultDay())
        // Another day of the month the calendar opens on: yesterday, or tomorrow on the first.
        val from = if (today.day > 1) (today.dateTimeDayStart - 1.days).date else (today.dateTimeDayStart + 1.days).date
        show(from)
        // The food is logged while from is shown, which is why today is shown again only
        // afterwards.
        ComposeTaps.loggedCreamCheese("chees")
        show(today)

        fun RecyclerView.row(id: Int, text: String) = children.firstOrNull { it.findViewById<TextView?>(id)?.text == text }
        // Home's food card, laid out on each look-up.
        fun card() = FoodCardTest.cardList(app)
        waitFor { card().row(R.id.txv_breakdown_name, "Lunch") != null }
        card().row(R.id.txv_breakdown_name, "Lunch")!!.findViewById<View>(R.id.bttn_main_copy_meals).performClick()
        // Walks the child fragment managers recursively, since the sheet may be added under a
        // nested fragment rather than the activity's own manager.
        fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        var sheet: CopyFoodDialog? = null
        // The assignment inside the poll keeps the latest lookup; the wait ends only once the
        // dialog has a view to search.
        waitFor { sheet = app.get().supportFragmentManager.all().filterIsInstance<CopyFoodDialog>().singleOrNull(); sheet?.view != null }

        val view = sheet!!.requireView()
        // The calendar is Compose, so the day number is looked for among its semantic texts before
        // it is tapped.
        waitFor { from.day.toString() in TestViews.composeTexts(view) }
        ComposeTaps.tap(view, from.day.toString())
        val foods = view.findViewById<RecyclerView>(R.id.rcv_foods_list_in_date)
        waitFor { foods.row(R.id.txv_food_name, "Cream Cheese") != null }
        foods.row(R.id.txv_food_name, "Cream Cheese")!!.findViewById<View>(R.id.ll_root_of_item).performClick()
        // Idles the main looper so the row's selection click is processed before Save is tapped.
        TestViews.idle()
        view.findViewById<View>(R.id.fab_save).performClick()

        waitFor { logged(today).isNotEmpty() }
        assertEquals(listOf("Cream Cheese" to MealBreakdown.LUNCH), logged(today).map { it.consumable.name to it.dailyBreakdown })
        // The source day still holds exactly its one entry: copying adds to today and leaves from
        // unchanged.
        assertEquals(1, logged(from).size)
        // The copied entry shows on the card; a tap on it opens it in the food edit sheet.
        waitFor { card().row(R.id.txv_food_name, "Cream Cheese") != null }
        card().row(R.id.txv_food_name, "Cream Cheese")!!.findViewById<View>(R.id.ll_root_of_item).performClick()
        waitFor { app.get().supportFragmentManager.all().any { it is ComposeConsumedFoodInfoFragment && "Cream Cheese" in TestViews.composeTexts(it.requireView()) } }
        // Destroying the activity and idling lets its fragments and pending work wind down before
        // the @After reset.
        app.destroy()
        TestViews.idle()
    }
}
