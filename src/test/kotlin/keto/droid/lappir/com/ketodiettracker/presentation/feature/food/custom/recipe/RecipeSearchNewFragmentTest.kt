/*
 * Hosts RecipeSearchNewFragment as a child of a bare parent fragment in a plain activity, so
 * ViewModelProvider(host) returns the same FoodSearchViewModel the screen uses. A text event sent
 * to that model makes the screen list foods from KetoServer. Clicking the add box on one row must
 * leave just that food in the model's selected map. Views are found by walking the view tree, and
 * only the ones that are shown are counted.
 */
package keto.droid.lappir.com.ketodiettracker.presentation.feature.food.custom.recipe

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.food.FoodSearchViewModel
import app.food.RecipeEvent
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.server.KetoServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The ingredient search screen (nothing in the app opens it yet), in a parent fragment whose search
 * model it shares: a submitted query lists the server's foods, and a row's add box puts the food in the
 * parent's basket.
 */
@RunWith(RobolectricTestRunner::class)
class RecipeSearchNewFragmentTest {

    /** The parent the screen takes its search model from. */
    class Host : Fragment() {
        /**
         * Gives the child screen a container with a known id to be added into.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context).apply { id = android.R.id.widget_frame }
    }

    @Test
    fun aQueryListsTheServersFoodsAndAPickGoesToTheParentsBasket() {
        KetoServer.ensureStarted()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val host = Host()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val screen = RecipeSearchNewFragment()
        host.childFragmentManager.beginTransaction().add(android.R.id.widget_frame, screen).commitNow()
        // Lets the screen finish setting up and subscribe to the model before the query is sent.
        TestViews.idle(300)

        // The view itself followed by all of its descendants, found depth-first.
        fun shown(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it)) } } ?: emptyList())
        // isShown leaves out name views in rows that are hidden or detached.
        fun rows() = shown(screen.requireView()).filter { it.id == R.id.txv_food_name && it.isShown }.map { it as TextView }
        // The search page opens on its empty most-used page; a submitted query goes to the shared model.
        val basket = ViewModelProvider(host)[FoodSearchViewModel::class.java]
        basket.processUserEvent(RecipeEvent.TextEntered("chees"))
        // waitFor returns whether the condition held before it gave up, so a timeout fails here.
        assertTrue(TestViews.waitFor { rows().size == 3 })
        assertEquals(listOf("Cheddar Cheese", "Cream Cheese", "Mozzarella Cheese"), rows().map { it.text.toString() }.sorted())

        // Climbs from the name's text view through its parents to the first one that holds an add
        // box. That ancestor is the row, so the box clicked belongs to Cream Cheese and not to a
        // neighbouring row.
        val row = generateSequence(rows().first { it.text == "Cream Cheese" } as View) { it.parent as? View }
            .first { r -> shown(r).any { it.id == R.id.chbox_add_meals } }
        (shown(row).first { it.id == R.id.chbox_add_meals } as CheckBox).performClick()
        // The selected map's values are the picked foods; exactly one is expected, and it must be
        // Cream Cheese.
        assertTrue(TestViews.waitFor { basket.states.value!!.selected.values.map { it.name } == listOf("Cream Cheese") })
        controller.destroy()
        // Runs the main-looper work that destroying the activity queued.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
