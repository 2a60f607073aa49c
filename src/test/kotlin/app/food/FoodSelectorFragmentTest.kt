package app.food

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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The food selector on screen: opened from the main screen's add button for a meal, laid out under the screen's header. */
@RunWith(RobolectricTestRunner::class)
class FoodSelectorFragmentTest {

    @Test
    fun theAddButtonsMealShowsTheSelector() {
        KetoServer.ensureStarted()
        ComposeTaps.freshDatabase()
        ComposeTaps.startedPlan()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val screen = MainContentComposeFragment()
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

        // Robolectric draws no frames, and a frame is when Compose measures the views it hosts
        // (a view added to the hosted frame asks for a layout that only the next frame does).
        fun frame() = root.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        fun pages(): View? = screen.childFragmentManager.fragments.firstOrNull { it is FoodSelectorFragment }?.view?.findViewById(R.id.pager)
        ComposeTaps.waitFor { frame(); pages()?.run { isShown && height > 0 } == true }
        assertEquals(true, TestViews.viewTexts(root).containsAll(listOf("Search", "Favorites", "Recipes")))
        controller.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
