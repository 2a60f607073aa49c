/*
 * Drives the water card on home in Robolectric, checking both the card's Compose text and the
 * intakes stored for the day. Each test calls waterCard(), which opens home with only the water
 * card and waits until the glasses are shown. It then taps Compose nodes or plain views and polls
 * with waitFor until the card or the repository reaches the expected state. The fragment look-up
 * that waterCard() returns walks every nested fragment manager on each call, so the add-water
 * screen, menu and log sheets are found wherever they attach. tapGlass() lays the Compose hosts
 * out before every glass tap, because taps need node positions.
 */
package app.water

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.home.WidgetsListFragmentTest
import app.nutrition.Category
import app.ui.addwater.AddWaterFragment
import app.water.menu.WaterMenuDialog
import app.water.ui.WaterLogDialog
import keto.droid.zenrovel.com.ketodiettracker.R
import app.water.ComposeTaps.tap
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.waitFor
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The water card on a returning user's home: a tap on the 8 oz glass (the US default unit) stores the intake for the day
 * and the card counts it; its "+" opens the add-water screen.
 */
@RunWith(RobolectricTestRunner::class)
class WaterCardTest {

    /**
     * Flattens the fragment tree depth first, each fragment followed by everything in its child
     * manager, so a sheet hosted inside a nested fragment still appears in the list.
     */
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /** The app started on home with the water card alone, its glasses shown: the card's view and a look-up of the shown fragments. */
    private fun waterCard(): Pair<View, () -> List<Fragment>> {
        freshDatabase()
        // Home holds only the WATER category, so the list's child manager has exactly one card and
        // single() fails if it has any other number.
        val list = WidgetsListFragmentTest.openHome(listOf(Category.WATER))
        val card = list.childFragmentManager.fragments.single().requireView()
        // The "8 oz" glass label is the sign that the card has composed its glasses, and tapGlass
        // needs it before it can tap one.
        waitFor { "8 oz" in TestViews.composeTexts(card) }
        // The lambda reads the activity's fragments each time it is called, so calls made later
        // also see sheets added after this function returns.
        return card to { list.requireActivity().supportFragmentManager.all() }
    }

    /**
     * Collects the clickable semantics nodes in pre-order, each node before its children. The test
     * picks a node from this list by index, so the order matters.
     */
    private fun SemanticsNode.clickables(): List<SemanticsNode> =
        listOfNotNull(takeIf { config.getOrNull(SemanticsActions.OnClick) != null }) + children.flatMap { it.clickables() }
    /**
     * Finds every Compose root under v, depth first and starting with v itself, so hosts nested
     * anywhere in the view tree are reached.
     */
    private fun roots(v: View): List<ViewRootForTest> = listOfNotNull(v as? ViewRootForTest) + ((v as? ViewGroup)?.children?.flatMap { roots(it) }?.toList() ?: emptyList())

    /** Taps the glass [text] on [card]: Robolectric draws no frames, so home's Compose hosts lay out (the glasses get their places) first. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun tapGlass(card: View, text: String) {
        // Every root is measured and laid out, not only the card's own, so the glasses have places
        // before tap looks for "8 oz".
        roots(card.rootView).forEach { it.measureAndLayoutForTest() }
        tap(card, text)
    }

    /**
     * A glass tap stores one intake in millilitres, and the add-water screen adds a second intake
     * without replacing the first.
     */
    @Test
    fun tappedPortionIsStoredAndCountedAndThePlusOpensTheAddWaterScreen() {
        val (card, fragments) = waterCard()
        // A fresh day starts at zero, so the later "8 oz drunk" can only come from the tap.
        waitFor { "0 oz drunk" in TestViews.composeTexts(card) }

        tapGlass(card, "8 oz")

        waitFor { "8 oz drunk" in TestViews.composeTexts(card) }
        val graph = KetoDietTrackerApp.mainComponent
        // Today is the first value of the date flow, the same day the card shows.
        val today = runBlocking { graph.dateRepository.dateFlow.first() }
        // stored() queries the repository again on each call and maps the day's intakes to
        // millilitres, so it can be polled.
        fun stored() = runBlocking { graph.waterRepository.observeWaterAtDate(app.data.repository.DateRepository.dayToDate(today.encoded)).first() }.map { it.ml }
        // One 8 oz glass is stored as a single intake of 8 × WaterUnit.OZ.ml, not as eight intakes
        // of one ounce.
        assertEquals(listOf(8 * WaterUnit.OZ.ml), stored())

        // The "+" beside the amount (the card's clickable after the dots) opens the add-water screen; 12 oz added there are stored.
        roots(card).flatMap { it.semanticsOwner.unmergedRootSemanticsNode.clickables() }[1].config[SemanticsActions.OnClick].action!!.invoke()
        // Waits for both the fragment and its view, since findViewById below needs the view.
        waitFor { fragments().any { it is AddWaterFragment && it.view != null } }
        val water = fragments().filterIsInstance<AddWaterFragment>().single().requireView()
        water.findViewById<EditText>(R.id.et_custom_water_portion).setText("12")
        // Lets pending main-thread work run after the text change, before the save click reads the
        // field.
        TestViews.idle()
        water.findViewById<View>(R.id.fab_water).performClick()
        // The poll waits for the second intake. sorted() follows because the order of stored rows
        // is not asserted.
        waitFor { stored().size == 2 }
        assertEquals(listOf(8, 12).map { it * WaterUnit.OZ.ml }, stored().sorted())
    }

    /** The card's menu: its unit switch turns the card to ml; its "edit log" opens the log sheet with the day's intakes, where a removed intake is deleted on Save. */
    @Test
    fun menuSwitchesUnitAndOpensTheDaysLog() {
        val (card, fragments) = waterCard()
        // Each tap needs its own layout pass, so tapGlass runs twice rather than tap.
        repeat(2) { tapGlass(card, "8 oz") }
        waitFor { "16 oz drunk" in TestViews.composeTexts(card) }

        ComposeTaps.tapMenu(card)
        waitFor { fragments().any { it is WaterMenuDialog && it.view != null } }
        val menu = fragments().filterIsInstance<WaterMenuDialog>().single().requireView()
        val switch = menu.findViewById<View>(R.id.swb_metric)
        // Sends a single ACTION_UP, with no ACTION_DOWN before it, at a sixth of the switch's
        // width and y = 1.
        switch.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, switch.width / 6f, 1f, 0))
        // 16 oz shown in ml reads 473 (16 × 29.57 ≈ 473.2, rounded).
        waitFor { "473 ml drunk" in TestViews.composeTexts(card) }

        menu.findViewById<View>(R.id.tv_edit_water_log).performClick()
        waitFor { fragments().any { it is WaterLogDialog && it.view != null } }
        val log = fragments().filterIsInstance<WaterLogDialog>().single().requireView()
        val rows = log.findViewById<RecyclerView>(R.id.rcv_water_list)
        // Two taps made two intakes, so the log's list shows two rows once it has loaded.
        waitFor { rows.childCount == 2 }

        // Removes the first row. The list drops to one row before Save, and only Save deletes the
        // intake.
        rows.getChildAt(0).findViewById<View>(R.id.iv_remove_water_portion).performClick()
        waitFor { rows.childCount == 1 }
        log.findViewById<View>(R.id.btn_save).performClick()
        // One 8 oz glass is left, shown as 237 ml (8 × 29.57 ≈ 236.6, rounded).
        waitFor { "237 ml drunk" in TestViews.composeTexts(card) }
    }
}
