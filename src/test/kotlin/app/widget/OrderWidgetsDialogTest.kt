package app.widget

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.WidgetsListFragmentTest
import app.nutrition.Category
import app.nutrition.RepresentationKey
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home cards' edit dialog: a card taken out and put back goes to the end, and Save stores that order, which the home list follows. */
@RunWith(RobolectricTestRunner::class)
class OrderWidgetsDialogTest {
    @Test
    fun savingAReorderedListChangesTheStoredOrder() {
        val list = WidgetsListFragmentTest.openHome(listOf(Category.WATER, Category.WEIGHT, Category.ACTIVITY))
        list.requireView().findViewById<View>(R.id.bttn_add_widget).performClick()
        TestViews.idle()
        val dialog = list.childFragmentManager.fragments.filterIsInstance<OrderWidgetsDialog>().single().requireView()
        fun row(list: Int, title: String): View {
            val recycler = dialog.findViewById<RecyclerView>(list)
            fun rows() = (0 until recycler.childCount).map { recycler.getChildAt(it) }
            TestViews.waitFor { rows().any { it.findViewById<TextView>(R.id.txv_widget_name).text == title } }
            return rows().first { it.findViewById<TextView>(R.id.txv_widget_name).text == title }
        }
        row(R.id.rcv_dialog_order_widgets_in_use_list, "Water").findViewById<View>(R.id.bttn_remove).performClick()
        TestViews.idle()
        row(R.id.rcv_dialog_order_widgets_to_add_list, "Water").findViewById<View>(R.id.bttn_add).performClick()
        TestViews.idle()
        dialog.findViewById<View>(R.id.bttn_dialog_order_widgets_save).performClick()

        val saved = listOf(Category.WEIGHT, Category.ACTIVITY, Category.WATER)
        val store = KetoDietTrackerApp.mainComponent.widgetSettings
        TestViews.waitFor { store.widgetsInUse().blockingFirst() == saved.map { RepresentationKey.Widget(it) } }
        assertEquals(saved.map { RepresentationKey.Widget(it) }, store.widgetsInUse().blockingFirst())
        TestViews.waitFor { list.childFragmentManager.fragments.firstOrNull() is app.weight2.WeightTrackerFragment }
        assertEquals(3, list.childFragmentManager.fragments.size)
    }
}
