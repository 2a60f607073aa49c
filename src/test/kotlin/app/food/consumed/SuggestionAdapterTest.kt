/*
 * Checks SuggestionAdapter on its own in a RecyclerView. submitData merges plain suggestions and
 * tags into one currentList, each tag carrying a colour picked by its rank, and the click listener
 * receives the row's text with its adapter position. The list is measured and laid out by hand
 * because Robolectric draws no frames, so view holders exist only after that layout.
 */
package app.food.consumed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import keto.droid.zenrovel.com.ketodiettracker.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The search suggestions under the food search box: plain suggestions, then tags by rank. */
@RunWith(RobolectricTestRunner::class)
class SuggestionAdapterTest {

    @Test
    fun tagsFollowSuggestionsColouredByRankAndTapReportsTextAndPosition() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = SuggestionAdapter()
        val taps = mutableListOf<Pair<String, Int>>()
        adapter.setItemClickListener { text, position -> taps += text to position }
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }

        adapter.submitData(listOf("eggs"), listOf("keto", "vegan", "low carb"))
        // Exact 1080 by 1920 specs give the list room for all four rows, so
        // findViewHolderForAdapterPosition(2) below finds a bound holder.
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        list.layout(0, 0, 1080, 1920)

        assertEquals(listOf("eggs", "keto", "vegan", "low carb"), adapter.currentList.map { it.text })
        assertEquals(R.layout.item_autocomplete, adapter.getItemViewType(0))
        // Tags start at index 1 because the one suggestion comes first; the three tags, in
        // submitted order, get main, green, then yellow.
        assertEquals(
            listOf(R.color.appColorMain, R.color.appColorGreen, R.color.appColorYellow),
            adapter.currentList.drop(1).map { (it as SuggestionAdapter.SuggestionItem.Tag).color }
        )
        val row = list.findViewHolderForAdapterPosition(2)!!.itemView as TextView
        assertEquals("vegan", row.text.toString())
        row.performClick()
        // The reported position is the list position, which counts the suggestion before the tags,
        // so "vegan" is 2, not 1.
        assertEquals(listOf("vegan" to 2), taps)
    }
}
