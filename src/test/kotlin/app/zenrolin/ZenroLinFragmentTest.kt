package app.zenrolin

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The weight card's menu sheet: Edit fat % goes to the host, Cancel closes the sheet. */
@RunWith(RobolectricTestRunner::class)
class ZenroLinFragmentTest {

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun showMenu(): ZenroLinFragment = ZenroLinFragment().also {
        it.show(activity.supportFragmentManager, "menu")
        TestViews.idle()
    }

    @Test
    fun editFatIsPublishedToTheHostAndClosesTheMenu() {
        val menu = showMenu()
        // The sheet made the activity's view model; a plain factory only looks it up.
        val viewModel = ViewModelProvider(activity.viewModelStore, object : ViewModelProvider.Factory {})[ZenroLinViewModel::class.java]
        var published: ZenroLinSingleEvent? = null
        viewModel.events.observeForever { published = it }

        menu.requireView().findViewById<TextView>(R.id.tv_edit_fat).performClick()
        TestViews.idle()

        assertSame(ZenroLinSingleEvent.OpenEditFat.instance, published)
        assertNull(activity.supportFragmentManager.findFragmentByTag("menu"))
    }

    @Test
    fun cancelClosesTheMenu() {
        val menu = showMenu()

        menu.requireView().findViewById<Button>(R.id.btn_cancel).performClick()
        TestViews.idle()

        assertNull(activity.supportFragmentManager.findFragmentByTag("menu"))
    }
}
