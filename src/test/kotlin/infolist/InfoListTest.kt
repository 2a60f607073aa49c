/*
 * Filters the info list view model and returns the titles of the rows that result. titlesAfter
 * keeps the items value from before the filter and polls the main looper until the LiveData holds
 * a different list. If 100 passes go by first, it returns whatever list is there.
 */
package infolist

import android.os.Looper
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The info screen's article list (the FAQ asset) as the search field narrows it. */
@RunWith(RobolectricTestRunner::class)
class InfoListTest {

    private fun titlesAfter(viewModel: ListViewModel, query: String): List<String> {
        val before = viewModel.items.value
        viewModel.filter(query)
        // The asset is read on the io scheduler and the rows arrive on the main looper.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            // The check is by identity, so a newly emitted list counts even when its titles equal
            // the old ones.
            if (viewModel.items.value !== before) return viewModel.items.value!!.map { it.title }
            Thread.sleep(20)
        }
        return viewModel.items.value!!.map { it.title }
    }

    @Test
    fun typingAQueryKeepsTheArticlesThatContainIt() {
        val viewModel = KetoDietTrackerApp.mainComponent.createViewModel()

        // An empty query keeps all 4 articles.
        assertEquals(4, titlesAfter(viewModel, "").size)
        assertEquals(listOf("What are net carbs?"), titlesAfter(viewModel, "net carbs"))
    }
}
