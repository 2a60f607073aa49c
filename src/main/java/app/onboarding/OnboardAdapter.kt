/*
 * Shows onboarding pages in a RecyclerView. Each OnboardItem supplies one image and two string
 * resource ids, which a holder inflated from onboard_item puts into its image and text views. The
 * whole list is swapped in through setItems, and the count and bind calls read whatever list was
 * set last.
 */
package app.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import keto.droid.zenrovel.com.ketodiettracker.R

class OnboardAdapter : RecyclerView.Adapter<OnboardAdapter.ItemViewHolder>() {
    private var items: List<OnboardItem> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ItemViewHolder(inflater.inflate(R.layout.onboard_item, parent, false))
    }

    fun setItems(items: List<OnboardItem>) {
        this.items = items
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        with(holder) { bind(items[position]) }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once when the holder is created, so bind only assigns resources on
         * each reuse.
         */
        private val image = itemView.findViewById<ImageView>(R.id.iv_image)
        private val title = itemView.findViewById<TextView>(R.id.txv_title)
        private val info = itemView.findViewById<TextView>(R.id.txv_info)

        fun bind(item: OnboardItem) {
            image.setImageResource(item.image)
            title.setText(item.title)
            info.setText(item.info)
        }
    }
}
