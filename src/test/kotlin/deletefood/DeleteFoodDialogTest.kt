package deletefood

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.nutrition.EatableFullId
import app.nutrition.RegionItem
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The delete-food confirmation as the recipe screen drives it: the activity's view model is told
 * which ingredient to delete, the dialog asks, and Delete hands the ingredient's id back.
 */
@RunWith(RobolectricTestRunner::class)
class DeleteFoodDialogTest {

    @Test
    fun deleteHandsTheIdBackAndCloses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = DeleteFoodDialog().also { it.show(activity.supportFragmentManager, "deleteFood") }
        TestViews.idle()
        val effects = mutableListOf<ConsumeEffect>()
        dialog.viewModel.events.observeForever { effects += it }
        val id = EatableFullId(4L, 9L, null, RegionItem.Worldwide)

        dialog.viewModel.sendEvent(DeleteEvent.Delete(id, false))
        repeat(50) {
            if (effects.isNotEmpty()) return@repeat
            TestViews.idle(100)
            Thread.sleep(20)
        }
        val view = dialog.requireView()
        assertEquals(activity.getString(R.string.deleteFoodFromEditMealSubtitle), view.findViewById<TextView>(R.id.txv_info).text.toString())

        view.findViewById<Button>(R.id.btn_delete).performClick()
        TestViews.idle()
        assertEquals(id, effects.filterIsInstance<ConsumeEffect.Consumed>().single().consumableKey)
        assertNull(activity.supportFragmentManager.findFragmentByTag("deleteFood"))
    }
}
