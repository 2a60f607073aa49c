package app.food

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.drawer2.LegacyRootFragment
import app.water.ComposeTaps
import com.google.android.material.tabs.TabLayout
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import keto.droid.zenrovel.com.ketodiettracker.presentation.main.MainContentComposeFragment
import keto.server.KetoServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A food searched on the server and logged from the add button's selector is posted to the server's eaten-food tracking. */
@RunWith(RobolectricTestRunner::class)
class EatenFoodTrackingTest {
    private val server = KetoServer.ensureStarted()

    @Test
    fun aSearchedFoodLoggedToLunchIsPostedToTheServer() {
        ComposeTaps.freshDatabase()
        ComposeTaps.startedPlan()
        val activity = Robolectric.buildActivity(KetoRootActivity::class.java).setup().get()
        ComposeTaps.waitFor { activity.supportFragmentManager.findFragmentById(R.id.root_container) is LegacyRootFragment }
        val screen = activity.supportFragmentManager.findFragmentById(R.id.root_container)!!
            .childFragmentManager.findFragmentById(R.id.main_content) as MainContentComposeFragment
        val root = screen.requireView()
        // Robolectric draws no frames; the views Compose hosts are laid out on one.
        fun frame() = root.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        fun shown(id: Int, v: View = root): View? = if (v.id == id && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shown(id, g.getChildAt(it)) } }

        // The add button (the screen's one clickable while its menu is closed), then its Lunch.
        fun SemanticsNode.clickables(): List<SemanticsNode> =
            listOfNotNull(takeIf { config.getOrNull(SemanticsActions.OnClick) != null }) + children.flatMap { it.clickables() }
        ((root as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
            .clickables().single().config[SemanticsActions.OnClick].action!!.invoke()
        ComposeTaps.waitFor { "Lunch" in TestViews.composeTexts(root) }
        ComposeTaps.tap(root, "Lunch")
        ComposeTaps.waitFor { frame(); shown(R.id.tabs_layout) != null }
        (shown(R.id.tabs_layout) as TabLayout).getTabAt(0)!!.view.performClick()
        ComposeTaps.waitFor { frame(); shown(R.id.actxv_search_meal) != null }
        val line = shown(R.id.actxv_search_meal) as EditText
        line.setText("chees")
        line.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        fun row(): View? = (shown(R.id.rcv_items) as RecyclerView?)?.children
            ?.firstOrNull { it.findViewById<TextView>(R.id.txv_food_name)?.text == "Cream Cheese" }
        ComposeTaps.waitFor { frame(); row() != null }
        row()!!.findViewById<CheckBox>(R.id.chbox_add_meals).performClick()
        val before = server.eaten().size
        ComposeTaps.waitFor { "Select" in TestViews.composeTexts(root) }
        ComposeTaps.tap(root, "Select")

        // The server's food 17 in its serving 1019, found by the typed search, eaten at lunch.
        ComposeTaps.waitFor { server.eaten().size > before }
        val eaten = server.eaten().drop(before).single()
        assertEquals(
            listOf(17L, 1019L, "US", mapOf("type" to "search", "search_string" to "chees"), "lunch"),
            listOf((eaten["consumed_id"] as Number).toLong(), (eaten["serving_id"] as Number).toLong(), eaten["region"], eaten["track"], eaten["to_breakdown"]),
        )
    }
}
