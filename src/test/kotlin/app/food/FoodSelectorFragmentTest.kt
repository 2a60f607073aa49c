package app.food

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import app.water.ComposeTaps
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.main.MainContentComposeFragment
import keto.server.KetoServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The food selector on screen: opened from the main screen's add button for a meal, laid out under the screen's header. */
@RunWith(RobolectricTestRunner::class)
class FoodSelectorFragmentTest {
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val screen = MainContentComposeFragment()

    // Robolectric draws no frames, and a frame is when Compose measures the views it hosts
    // (a view added to the hosted frame asks for a layout that only the next frame does).
    private fun frame() = screen.requireView().draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))

    /** The shown view with [id] under [v]. */
    private fun shown(id: Int, v: View = screen.requireView()): View? = if (v.id == id && v.isShown) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shown(id, g.getChildAt(it)) } }

    /** Taps the add button and its Lunch; answers the selector once its pages are laid out. */
    private fun openSelector(): FoodSelectorFragment {
        KetoServer.ensureStarted()
        ComposeTaps.freshDatabase()
        ComposeTaps.startedPlan()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        TestViews.idle(1000)

        // The add button is the screen's one clickable while its menu is closed; a meal there opens the selector.
        val root = screen.requireView()
        fun SemanticsNode.clickables(): List<SemanticsNode> =
            listOfNotNull(takeIf { config.getOrNull(SemanticsActions.OnClick) != null }) + children.flatMap { it.clickables() }
        ((root as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
            .clickables().single().config[SemanticsActions.OnClick].action!!.invoke()
        TestViews.idle(300)
        ComposeTaps.tap(root, "Lunch")
        ComposeTaps.waitFor { frame(); shown(R.id.pager)?.run { height > 0 } == true }
        return screen.childFragmentManager.fragments.first { it is FoodSelectorFragment } as FoodSelectorFragment
    }

    @After
    fun close() {
        controller.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theAddButtonsMealShowsTheSelector() {
        openSelector()
        assertEquals(true, TestViews.viewTexts(screen.requireView()).containsAll(listOf("Search", "Favorites", "Recipes")))
    }

    @Test
    fun theBarcodeButtonOpensTheScanner() {
        shadowOf(controller.get().application).grantPermissions(Manifest.permission.CAMERA)
        val tabs = openSelector().childFragmentManager.fragments.first() as BaseListFragment
        // A submitted query's page carries the search line and its barcode button (which the line,
        // widened while it holds the query, covers; the tap is the button's).
        tabs.processor.processUserEvent(RecipeEvent.TextEntered("chees"))
        val barcode = { screen.requireView().findViewById<View>(R.id.ib_add_meal_with_bar_code) }
        ComposeTaps.waitFor { frame(); barcode() != null }
        barcode().performClick()
        ComposeTaps.waitFor { frame(); shown(R.id.barcode_input_view) != null }
    }
}
