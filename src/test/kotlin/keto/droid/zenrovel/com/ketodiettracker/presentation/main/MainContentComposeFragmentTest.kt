/*
 * Drives the started home screen under Robolectric. Water is put on home as a card first, then the
 * add button's menu is opened and its labels are read from the Compose semantics tree. Tapping
 * Activity must then attach a search fragment under the main screen fragment. The after-hook
 * resets the database so the next test starts without the plan.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.main

import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.os.Looper
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.activity3.SearchFragment
import app.nutrition.Category
import app.nutrition.RepresentationKey
import app.water.ComposeTaps
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.tap
import app.water.ComposeTaps.tapMenu
import app.water.ComposeTaps.waitFor
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The main screen of a user with a plan, started from the app's start: its add button opens the four meals, and
 * water and activity only while their cards are not on home (the water card is, the activity card is not); its
 * Activity entry opens the activity search inside the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class MainContentComposeFragmentTest {

    /**
     * Runs after each test, pass or fail, so the plan and widget settings saved here do not reach
     * later tests that share the app's database.
     */
    @After
    fun forgetThePlan() = freshDatabase()

    @Test
    fun addButtonListsItsEntriesAndActivityOpensTheActivitySearch() {
        // This write comes before startedHome so the menu is built while water is a home card and
        // activity is not; blockingAwait makes the write finish first.
        KetoDietTrackerApp.mainComponent.widgetSettings.addWidgets(listOf(RepresentationKey.Widget(Category.WATER))).blockingAwait()
        val (controller, root) = ComposeTaps.startedHome()
        // Walks fragments depth-first, each one followed by everything under its child manager,
        // because the main screen fragment is nested rather than at the activity's top level.
        fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        val screen = controller.get().supportFragmentManager.all().filterIsInstance<MainContentComposeFragment>().single()

        // The add button is the screen's first clickable while its menu is closed.
        tapMenu(root)
        // The screen's own texts: the home cards below the header show theirs in views of their own.
        fun SemanticsNode.texts(): List<String> =
            config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }
        // The root's first child is taken as the Compose host, and its semantics owner supplies
        // the tree read below.
        val owner = ((root as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner
        // Only this exact ordered list passes, which proves water is left out because its card is
        // on home, while activity stays.
        waitFor { owner.unmergedRootSemanticsNode.texts() == listOf("Breakfast", "Lunch", "Dinner", "Snacks", "Activity") }

        tap(root, "Activity")
        // Waits until exactly one SearchFragment is a child of the main screen fragment and has a
        // view, which proves the search opened inside that screen.
        waitFor { screen.childFragmentManager.fragments.filterIsInstance<SearchFragment>().singleOrNull()?.view != null }
        // The search is a Compose-hosted child: its activity goes, so later Compose tests get frames.
        controller.destroy()
        // Drains the main looper so the destroy's callbacks finish before the after-hook runs.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
