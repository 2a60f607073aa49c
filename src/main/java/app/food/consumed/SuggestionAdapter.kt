/*
 * Shows autocomplete suggestions followed by tags in one list. `submitData` turns two string lists
 * into items, plain ones first and then tags coloured by index. It hands the result to
 * `ListAdapter`, which diffs it against the previous list. Row clicks report the item text and the
 * current position to the listener set through `setItemClickListener`.
 */
package app.food.consumed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import keto.droid.zenrovel.com.ketodiettracker.R

class SuggestionAdapter : ListAdapter<SuggestionAdapter.SuggestionItem, RecyclerView.ViewHolder>(
    object : DiffUtil.ItemCallback<SuggestionAdapter.SuggestionItem>() {
        /**
         * Data-class equality, so a `Tag` must match both text and colour. A `Plain` and a `Tag`
         * with the same text are different items.
         */
        override fun areItemsTheSame(oldItem: SuggestionAdapter.SuggestionItem, newItem: SuggestionAdapter.SuggestionItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: SuggestionAdapter.SuggestionItem, newItem: SuggestionAdapter.SuggestionItem): Boolean {
            return oldItem.text == newItem.text
        }
    }
) {

    sealed class SuggestionItem() {
        abstract val text: String

        data class Plain(private val suggestion: String) : SuggestionItem() {
            override val text: String
                get() = suggestion
        }

        /**
         * A colour resource id chosen by position in `submitData`.
         */
        data class Tag(private val tag: String, @ColorRes val color: Int) : SuggestionItem() {
            override val text: String
                get() = tag

        }
    }

    class SuggestionViewHolder(root: TextView) : RecyclerView.ViewHolder(root) {
        private val textView: TextView = root

        fun bind(suggestion: SuggestionItem, itemClickListener: ((String, Int) -> Unit)?) {
            // The position is read when the click happens, so the listener gets the row's current
            // index. Clicks on a row that is being removed are dropped.
            textView.setOnClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    itemClickListener?.invoke(suggestion.text, bindingAdapterPosition)
                }
            }

            textView.text = suggestion.text
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val suggestionView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_suggestion, parent, false)

        // The layout root must be a `TextView`, or this cast throws.
        return SuggestionViewHolder(suggestionView as TextView)
    }

    // Tag and plain rows get different view types, so `RecyclerView` recycles them in separate
    // pools.
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return if (item is SuggestionItem.Tag) {
            R.layout.item_tag
        } else {
            R.layout.item_autocomplete
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of other types are left unbound.
        when (holder) {
            is SuggestionViewHolder -> {
                val item = getItem(position)
                holder.bind(item, itemClickListener)
            }
        }
    }

    fun submitData(suggestion: List<String>, tags: List<String>) {
        val list = arrayListOf<SuggestionItem>()
        list.addAll(suggestion.map { SuggestionItem.Plain(it) })
        // Example: tags a, b, c and d get the main, green, yellow and yellow colours.
        list.addAll(tags.mapIndexed { index, it ->
            val color = when (index) {
                0 -> R.color.appColorMain
                1 -> R.color.appColorGreen
                else -> R.color.appColorYellow
            }
            SuggestionItem.Tag(it, color)
        })
        // Each call builds a new list that fully replaces the previous one.
        submitList(list)
    }

    // Changing the listener does not rebind visible rows; those keep the listener captured at
    // their last `bind`.
    private var itemClickListener: ((String, Int) -> Unit)? = null
    fun setItemClickListener(listener: ((String, Int) -> Unit)?) {
        itemClickListener = listener
    }

}
