/*
 * Shows a list of tip states in a RecyclerView, picking one of four layouts by content type, and
 * runs one countdown for the first timer tip. submitTips points the CountdownController at that
 * tip's position, diffs the old list against the new one, stores the new list, dispatches the
 * changes and starts the timer. Each tick posts ChangePayload so that only the countdown text is
 * rebound. When the countdown finishes, the tip is reported as marked. Holders read the callback
 * and items through lambdas, so a tap always resolves against the adapter's latest list.
 */
package app.tips3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.imageview.ShapeableImageView
import keto.droid.zenrovel.com.ketodiettracker.R
import com.soywiz.klock.DateTime as Amount
import com.soywiz.klock.TimeFormat as DateFormats
import com.soywiz.klock.TimeSpan as DayMath
import app.tipmodel.TipId
import ui.timer.CountdownController
import ui.timer.TimerData

class TipsAdapter(val adapterCallback: TipsHolder.AdapterCallback)
    : RecyclerView.Adapter<TipsAdapter.TipsHolder>() {

    override fun onBindViewHolder(holder: TipsHolder, position: Int) {
        holder.bind(items[position])
    }


    override fun onBindViewHolder(
        holder: TipsHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payloads the base class falls back to the two-argument onBindViewHolder, which
        // does a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // A timer tick only refreshes the countdown text of the timer tip
            for (payload in payloads) {
                val tip = items[position]
                // Only ChangePayload on a holder that has a timer view and Timer content changes
                // anything. Other payloads are ignored and do not cause a full rebind.
                if (payload is ChangePayload && holder.timerView != null && tip.content is Timer) {
                    tip.content.timeKeys.unblockAt
                        ?.run {
                            holder.timerView?.text = DateFormats("HH:mm:ss").format(this)
                        }
                }
            }
        }
    }

    /**
     * Returns the index and content of the first Timer tip, or null when there is none. Any later
     * Timer tips get no countdown.
     */
    private fun findTimerTip(list: List<TipState>): Pair<Int, Timer>? {
        val itemPos = list.indexOfFirst { it.content is Timer }
        return if (itemPos >= 0) {
            (list.getOrNull(itemPos)?.content as? Timer)
                ?.run {
                    itemPos to this
                }
        } else  null

    }

    /**
     * The tag is the position that findTimerTip found at the last submitTips. Both callbacks cast
     * to DefaultTimerData, the only kind submitTips assigns, and index items by that tag.
     */
    private val timerController = CountdownController(
        onTickCallback = { timerData: TimerData, remainDate: DayMath ->
            notifyItemChanged((timerData as TimerData.DefaultTimerData).tag, ChangePayload)
        },
        onFinishCallback = { timerData: TimerData ->
            val tip = items[(timerData as TimerData.DefaultTimerData).tag]
            adapterCallback.onTipMarked(tip.tipId)
        }
    )

    /**
     * Marks tick-driven partial updates, so the payload bind can tell them apart from other
     * changes.
     */
    private object ChangePayload

    class TipsHolder(
        itemView: View,
        private val callbackGetter: () -> AdapterCallback?,
        private val itemsGetter: () -> List<TipState>
    ) : RecyclerView.ViewHolder(
        itemView
    ) {
        /**
         * Evaluated on every access, so the holder never keeps a stale callback.
         */
        val callback: AdapterCallback?
            get() = callbackGetter()

        val currentItems: List<TipState>
            get() = itemsGetter()


        private val titleView = itemView.findViewById<TextView>(R.id.tv_title_tips)
        /**
         * Public so the payload bind can write to it. findViewById returns null when the inflated
         * layout has no tv_timer_tips.
         */
        val timerView = itemView.findViewById<TextView>(R.id.tv_timer_tips)
        private val imageView = itemView.findViewById<ShapeableImageView>(R.id.siv_tips)

        /**
         * One listener is reused across binds, and the tapped position is looked up only when the
         * click happens.
         */
        private val clickHandler = { v: View -> onTipClicked() }

        fun bind(tip: TipState) {
            val content = tip.content

            titleView?.text = content.tipCaption
            titleView?.setTextColor(content.tipCaptionColor)
            imageView?.setBackgroundColor(content.tipColor)

            // A blank image string skips loading, so only the tip color is applied.
            if (content.tipImage.isNotBlank() && null != imageView) {
                Glide.with(itemView)
                    .load(content.tipImage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView)
            }

            // The countdown text is set only when unblockAt exists. Otherwise the view keeps its
            // previous text.
            if (content is Timer && null != content.timeKeys.unblockAt) {
                timerView?.run {
                    val format = DateFormats("HH:mm:ss")
                    text = format.format(content.timeKeys.unblockAt!!)
                }
            }
            if (content is ReadableTip) {
                val withIconData = tip.content is Alarm
                // For example, a read Alarm gets border_first_read_tips, while an unread tip that
                // is not an Alarm gets border_unread_tips.
                val backgroundId = when {
                    content.wasRead && withIconData -> R.drawable.border_first_read_tips
                    content.wasRead -> R.drawable.border_read_tips
                    withIconData -> R.drawable.border_first_unread_tips
                    else -> R.drawable.border_unread_tips
                }
                itemView.background = itemView.context.getDrawable(backgroundId)
            }

            itemView.setOnClickListener(clickHandler)
        }

        private fun onTipClicked() {
            // -1 is RecyclerView.NO_POSITION, so taps on a holder that is not bound to a position
            // are dropped.
            if (absoluteAdapterPosition != -1) {
                val position = absoluteAdapterPosition
                val tip = currentItems[position]
                when (tip.content)  {
                    is Lock, is Timer -> {
                        val isTimer = tip.content is Timer

                        // Without a callback the tap does nothing.
                        val tipContent = callback ?: return

                        val timeKeys = when (tip.content) {
                            is Timer -> tip.content.timeKeys
                            is Lock -> tip.content.timeKeys
                            else -> return
                        }

                        // Missing values default to zero, so onTimerSet always receives non-null
                        // arguments.
                        val startValue = timeKeys.timerStartTime ?: Amount(0.0)
                        val spanValue = timeKeys.unblockAfterSpan ?: DayMath(0.0)
                        tipContent.onTimerSet(isTimer, startValue, spanValue)
                    }
                    else -> {
                        // Sends the tapped id along with the values of every current tip id, in
                        // list order.
                        callback?.onTipTapped(
                            tip.tipId,
                            currentItems.map { it.tipId.value })
                    }
                }
            }
        }

        abstract class AdapterCallback {
            abstract fun onTipTapped(tipId: TipId, contentList: List<Any>)

            abstract fun onTimerSet(needSetTime: Boolean, startValue: Amount, spanValue: DayMath)

            abstract fun onTipMarked(tipId: TipId)
        }
    }

    /**
     * Replaced only through submitTips, so the diff and the stored list stay in step.
     */
    var items: List<TipState> = listOf()
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TipsHolder {
        val view = LayoutInflater.from(parent.context)

        // The codes match getItemViewType. Any other value throws.
        return when (viewType) {
            100 -> TipsHolder(
                view.inflate(R.layout.item_tips_unread, parent, false),
                { adapterCallback },
                { items })
            101 -> TipsHolder(
                view.inflate(R.layout.item_tips_timer, parent, false),
                { adapterCallback },
                { items })
            102 -> TipsHolder(
                view.inflate(R.layout.item_tips_lock, parent, false),
                { adapterCallback },
                { items })
            103 -> TipsHolder(
                view.inflate(R.layout.item_tips_first_unread, parent, false),
                { adapterCallback },
                { items })
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    fun submitTips(value: List<TipState>) {
        // The tag is an index into the new list. A missing unblockAt becomes a zero span, and the
        // value is null when the list has no timer tip.
        timerController.timerData = findTimerTip(value)
            ?.run { TimerData.DefaultTimerData(
                first,
                second.timeKeys.unblockAt
                    ?: DayMath(0.0)
            ) }

        val diffResult = DiffUtil.calculateDiff(
            TipsDiffCallback(items, value)
        )
        // The list has to be assigned before the dispatch, because the resulting notifications
        // make RecyclerView bind from items.
        items = value
        diffResult.dispatchUpdatesTo(this)

        timerController.startTimer()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so a new content subtype will not compile until it is given
        // a view type here and in onCreateViewHolder.
        return when (val content = items[position].content) {
            is Alarm -> 103
            is Common -> 100
            is Lock -> 102
            is Timer -> 101
        }
    }


    class TipsDiffCallback(private val old: List<TipState>, private val new: List<TipState>)
        : DiffUtil.Callback()
    {
        override fun getOldListSize(): Int = old.size

        override fun getNewListSize(): Int = new.size

        /**
         * Identity is the tipId. Equal content then decides whether a rebind is skipped.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            old[oldItemPosition].tipId == new[newItemPosition].tipId


        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            old[oldItemPosition].content == new[newItemPosition].content
    }

    companion object {
        const val maxVisibleTips = 8
    }
}
