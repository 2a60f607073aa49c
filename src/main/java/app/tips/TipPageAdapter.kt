/*
 * Shows a pager of tips in a RecyclerView, one item per entry in TipScreenState.tipStates.
 * TipState entries get a full TipViewHolder and Idle entries get an empty holder. submitState
 * diffs the old state against the new one with TipDiffCallback, stores the new state, then
 * dispatches the updates, so every rebind reads the new state. Each bind paints the shared
 * controls first, then the segmented progress bar, then the body for the current page's type. User
 * actions, bind failures and timed auto-advance all leave through the TipActions callback.
 */
package app.tips

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import keto.droid.zenrovel.com.ketodiettracker.R
import app.tips.ClippedDrawable as GravityDrawable
import app.tips.SegmentedProgressDrawable as RoundedBackgroundDrawable
import app.tips.TipPage as TipPageState
import app.tips.TipViewState as TipPage

/**
 * Holds one TipScreenState at a time and rebinds items from it. Holders never keep a reference to
 * the state.
 */
class TipPageAdapter(private val callback: TipActions) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    /**
     * Starts with no tips, so getItemCount returns 0 until submitState is first called.
     */
    private var state: TipScreenState = TipScreenState(listOf(), 0)

    /**
     * Passed into every bind, so a holder can tell whether the tip it shows is the active one and
     * may run a progress animation.
     */
    private val currentTipId get() = state.currentTipId

    /**
     * Rebinds only the item at currentPosition, without diffing, for example after its vote counts
     * or poll data change in place.
     */
    fun refreshCurrentTip() {
        notifyItemChanged(state.currentPosition)
    }

    fun submitState(value: TipScreenState) {
        // The diff must be computed against the old state before it is replaced. The state is then
        // swapped before dispatch, so the binds triggered by dispatchUpdatesTo read the new list.
        val diff = DiffUtil.calculateDiff(TipDiffCallback(this.state, value))
        this.state = value
        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = state.tipStates.size

    override fun getItemViewType(position: Int): Int {
        // Type 1 means a TipState and type 2 an Idle entry. onCreateViewHolder checks only for 1,
        // so any other type gets an EmptyViewHolder.
        return when (state.tipStates[position]) {
            is TipPage.TipState -> 1
            TipPage.Idle -> 2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Empty holders, and positions whose entry is not a TipState, are left unbound.
        if (holder is TipViewHolder) {
            if (state.tipStates[position] is TipPage.TipState) {
                try {
                    holder.bind(
                        currentTipId,
                        state.tipStates[position] as TipPage.TipState
                    )
                } catch (e: Exception) {
                    // Exceptions thrown while binding go to the callback instead of crashing the
                    // layout pass. One example is Color.parseColor rejecting a malformed colour
                    // string.
                    callback.onBindError(position, e)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1)
            TipViewHolder(
                callback,
                LayoutInflater.from(parent.context).inflate(R.layout.item_tip_page, parent, false)
            )
        else
            EmptyViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_empty, parent, false)
            )
    }

    /**
     * Every user action and failure leaves the adapter through these methods. The holders never
     * change the state themselves.
     */
    interface TipActions {
        fun onClose()
        fun onNext(tipId: Long)
        fun onPrevious(tipId: Long)
        fun onVote(tipId: Long, like: Boolean)
        fun onPollAnswer(tipId: Long, questionId: Long, answerIndex: Int)
        fun onLinkOpen(link: String)
        fun onBindError(position: Int, e: Exception)
        fun onRetry()
    }

    /**
     * Caches the item's views and keeps per-holder state across rebinds: the running progress
     * animator, the last poll built and the page index the animator was started for.
     */
    class TipViewHolder(private val callback: TipActions, private val itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        private val tvText: TextView = itemView.findViewById(R.id.tv_text)
        private val tvLink: TextView = itemView.findViewById(R.id.tv_link)
        private val ivDislike: ImageView = itemView.findViewById(R.id.cb_dislike)
        private val ivLike: ImageView = itemView.findViewById(R.id.cb_like)
        private val ivRetry: ImageView = itemView.findViewById(R.id.retry)

        private val llDislike: LinearLayout = itemView.findViewById(R.id.ll_dislike)
        private val llLike: LinearLayout = itemView.findViewById(R.id.ll_like)
        private val txvLike: TextView = itemView.findViewById(R.id.txv_like)
        private val txvDislike: TextView = itemView.findViewById(R.id.txv_dislike)
        private val background: ImageView = itemView.findViewById(R.id.iv_background)

        private val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar_time)
        /**
         * Non-null only between startProgressAnim and cancelProgressAnimation. It is readable from
         * outside so the owner can inspect it.
         */
        var progressAnimator: ValueAnimator? = null
            private set

        private val closeButton: ImageView = itemView.findViewById(R.id.iv_close)
        private val prevButton: View = itemView.findViewById(R.id.btn_prev)
        private val nextButton: View = itemView.findViewById(R.id.btn_next)
        private val ivArLeft: ImageView = itemView.findViewById(R.id.iv_ar_left)
        private val ivArRight: ImageView = itemView.findViewById(R.id.iv_ar_right)

        private val commonLayout = itemView.findViewById<View>(R.id.common_layout)
        private val pollLayout = itemView.findViewById<View>(R.id.poll_layout)

        private val tvPollTitle = itemView.findViewById<TextView>(R.id.tv_poll_title)
        private val llPoll = itemView.findViewById<LinearLayout>(R.id.ll_poll)
        /**
         * A value of -1 means no poll rows have been built yet. lastTipIndex records the page
         * index the current animator belongs to.
         */
        private var lastRenderedPollPageId: Long = -1
        private var lastTipIndex = -1

        /**
         * The close action does not depend on the tip, so its listener is set once rather than on
         * every bind.
         */
        init {
            closeButton.setOnClickListener {
                onCloseClicked(it)
            }
        }

        /**
         * Animates 0 to 490 over viewTime seconds and adds the result to the segment offset. For
         * example, on page 2 of 4 with viewTime 5, progress runs from 1000 to 1490 out of 2000
         * over 5000 ms. That is 10 units short of the segment's end, and then onNext fires.
         */
        private fun startProgressAnim(
            tipViewHolder: TipViewHolder,
            timedTipPage: TipPageState.TimedTipPage,
            tipPageState: TipPage.TipState
        ) {
            val animator = ValueAnimator.ofInt(0, 490)
            animator.duration = timedTipPage.viewTime * 1000L
            animator.addUpdateListener {
                progressBar.progress =
                    tipPageState.currentPageIndex * 500 + it.animatedValue as Int
            }
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {
                }

                // The listener captures the tipPageState of the bind that started the animation,
                // so onNext reports that tip's id.
                override fun onAnimationEnd(animator: Animator) {
                    tipViewHolder.callback.onNext(
                        tipPageState.tipId
                    )
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                }
            })
            animator.interpolator = LinearInterpolator()
            // Recorded so that renderProgress can detect a page change on the next bind and
            // restart the animation.
            lastTipIndex = tipPageState.currentPageIndex
            animator.start()
            progressAnimator = animator
        }

        private fun bindTip(tipPageState: TipPage.TipState) {
            tipPageState.currentPage?.let {
                // Only applied when a current page exists. A bad colour string throws here and
                // ends in onBindError.
                background.setBackgroundColor(Color.parseColor(it.backgroundColor))
            }
            // The left arrow is hidden on the first page and the right arrow on the last. With a
            // pageCount of 1, both are hidden.
            ivArLeft.visibility =
                if (tipPageState.currentPageIndex == 0) View.GONE else View.VISIBLE
            ivArRight.visibility =
                if (tipPageState.currentPageIndex == tipPageState.pageCount - 1) View.GONE else View.VISIBLE
            // Listeners are replaced on every bind so they capture the current tipPageState. The
            // first lambda pauses the animator while its flag is true and resumes it when the flag
            // is false; the second lambda moves to the next page.
            nextButton.setOnTouchListener(HoldClickTouchListener({
                if (it) progressAnimator?.pause() else progressAnimator?.resume()
            }, {
                callback.onNext(tipPageState.tipId)
            }))
            prevButton.setOnTouchListener(HoldClickTouchListener({
                if (it) progressAnimator?.pause() else progressAnimator?.resume()
            }, {
                callback.onPrevious(tipPageState.tipId)
            }))
            // Vote rows are shown, and given listeners further down, only once pagesLoaded is
            // true.
            llDislike.visibility = if (tipPageState.pagesLoaded) View.VISIBLE else View.GONE
            llLike.visibility = if (tipPageState.pagesLoaded) View.VISIBLE else View.GONE
            // error is compared with true, so a null value counts as no error.
            ivRetry.visibility = if (tipPageState.error == true) View.VISIBLE else View.GONE
            if (tipPageState.error == true) {
                ivRetry.setOnClickListener {
                    onRetryClicked(it)
                }
            }
            // ValueAnimator.resume has no effect unless the animator is paused, so this is
            // harmless when the animator is already running.
            progressAnimator?.resume()
            if (tipPageState.pagesLoaded) {
                llLike.setOnClickListener {
                    onLikeClicked(tipPageState, it)
                }
                llDislike.setOnClickListener {
                    onDislikeClicked(tipPageState, it)
                }
            }

            txvLike.text = tipPageState.likeCount.toString()
            txvDislike.text = tipPageState.dislikeCount.toString()
            // Applied only when liked is non-null. true highlights the like icon and count in
            // green; false highlights the dislike side in red.
            tipPageState.liked?.let { liked ->
                ivLike.setImageDrawable(
                    ivLike.context.getDrawable(
                        if (liked) R.drawable.ic_like else R.drawable.ic_like_empty
                    )
                )
                ivDislike.setImageDrawable(
                    ivDislike.context.getDrawable(
                        if (liked) R.drawable.ic_dislike_empty else R.drawable.ic_dislike
                    )
                )
                txvLike.setTextColor(
                    txvLike.context.getColor(
                        if (liked) R.color.appColorGreen else R.color.appColorSubText
                    )
                )
                txvDislike.setTextColor(
                    txvDislike.context.getColor(
                        if (!liked) R.color.appColorRed else R.color.appColorSubText
                    )
                )
            }
        }

        /**
         * The click handlers only forward the tip id and the choice. Vote counts change only when
         * a new state is submitted.
         */
        private fun onLikeClicked(tipState: TipPage.TipState, view: View) {
            callback.onVote(tipState.tipId, true)
        }

        private fun onDislikeClicked(tipState: TipPage.TipState, view: View) {
            callback.onVote(tipState.tipId, false)
        }

        private fun onRetryClicked(view: View) {
            callback.onRetry()
        }

        private fun onCloseClicked(view: View) {
            callback.onClose()
        }

        /**
         * Shows the common layout and hides the poll layout. The Glide image loads into the same
         * view whose background colour bindTip set.
         */
        private fun bindCommonPage(commonPageState: TipPageState.Common) {
            commonLayout.visibility = View.VISIBLE
            pollLayout.visibility = View.GONE
            tvTitle.text = commonPageState.title
            tvTitle.setTextColor(Color.parseColor(commonPageState.titleColor))
            tvText.text = commonPageState.text
            tvText.setTextColor(Color.parseColor(commonPageState.textColor))
            tvLink.text = commonPageState.buttonText
            // buttonColor is optional. When it is null, the link keeps its current text colour.
            commonPageState.buttonColor?.let {
                tvLink.setTextColor(Color.parseColor(it))
            }
            Glide.with(itemView)
                .load(commonPageState.imgUrl)
                .centerCrop()
                .into(background)
            tvLink.setOnClickListener {
                onCommonLinkClicked(commonPageState, it)
            }
        }

        /**
         * A link without a buttonUrl does nothing when clicked.
         */
        private fun onCommonLinkClicked(commonPageState: TipPageState.Common, view: View) {
            commonPageState.buttonUrl?.let {
                callback.onLinkOpen(it)
            }
        }

        /**
         * Used for Stub, Error or missing pages. setImageResource(0) removes any image Glide
         * loaded earlier.
         */
        private fun clearViews() {
            tvText.text = ""
            tvTitle.text = ""
            tvLink.text = ""
            background.setImageResource(0)
        }

        private fun bindPollPage(pollPageState: TipPageState.Poll) {
            commonLayout.visibility = View.GONE
            pollLayout.visibility = View.VISIBLE
            tvPollTitle.text = pollPageState.title
            tvPollTitle.setTextColor(Color.parseColor(pollPageState.titleColor))
            Glide.with(itemView)
                .load(pollPageState.imgUrl)
                .centerCrop()
                .into(background)
            // Answer rows are inflated only when none exist or the poll page changed. Rebinding
            // the same poll, for example after a vote, reuses the rows and only restyles them. For
            // a given pageId, the answer count must not grow, because llPoll[index] below expects
            // one row per answer.
            if (llPoll.childCount == 0 || pollPageState.pageId != lastRenderedPollPageId) {
                llPoll.removeAllViews()
                pollPageState.poll.forEach {
                    val answerView = LayoutInflater.from(itemView.context).inflate(
                        R.layout.item_poll_answer,
                        llPoll,
                        false
                    )
                    llPoll.addView(answerView)
                }
                lastRenderedPollPageId = pollPageState.pageId
            }
            pollPageState.poll.forEachIndexed { index, pollAnswer ->
                val answerView = llPoll[index]
                answerView.setOnClickListener {
                    onPollAnswerClicked(pollPageState, index, it)
                }
                val ivCheck = answerView.findViewById<ImageView>(R.id.iv_check)
                val tvLabel = answerView.findViewById<TextView>(R.id.tv_label)
                val tvPercentage = answerView.findViewById<TextView>(R.id.tv_percentage)
                // While selectedAnswerIndex is null, no row is checked and every percentage is
                // hidden. Once any index is set, all percentages appear and the chosen row gets
                // the solid tint and appColorText.
                val isSelected = pollPageState.selectedAnswerIndex == index
                ivCheck.setImageDrawable(
                    ContextCompat.getDrawable(
                        answerView.context,
                        if (isSelected) R.drawable.ic_check else R.drawable.ic_check_empty
                    )
                )
                answerView.backgroundTintList = ColorStateList.valueOf(
                    answerView.context.getColor(
                        if (isSelected) R.color.appColorClear else R.color.appColorClearTransparent20
                    )
                )
                tvLabel.setTextColor(
                    if (isSelected)
                        answerView.context.getColor(R.color.appColorText)
                    else Color.parseColor(pollPageState.pollTextColor)
                )
                tvLabel.text = pollAnswer.text
                tvPercentage.visibility =
                    if (pollPageState.selectedAnswerIndex != null) View.VISIBLE else View.GONE
                tvPercentage.text = "${pollAnswer.percentage}%"
                tvPercentage.setTextColor(
                    if (isSelected)
                        answerView.context.getColor(R.color.appColorText)
                    else Color.parseColor(pollPageState.pollTextColor)
                )
            }
        }

        private fun onPollAnswerClicked(pollState: TipPageState.Poll, answerIndex: Int, view: View) {
            // Clicks are ignored after the answer has been sent. The page id is passed as the
            // question id.
            if (!pollState.isAnswerSent) {
                callback.onPollAnswer(pollState.tipId, pollState.pageId, answerIndex)
            }
        }

        private fun renderProgress(currentTipId: Long, tipState: TipPage.TipState) {
            val bgDrawable = progressBar.background
            // Both drawables are rebuilt only when the background is not the segmented drawable or
            // its segment count differs from pageCount. For example, moving from a 3-page tip to a
            // 5-page tip rebuilds them.
            if (bgDrawable !is RoundedBackgroundDrawable || bgDrawable.segmentCount != tipState.pageCount) {
                progressBar.background = RoundedBackgroundDrawable(
                    tipState.pageCount,
                    Color.LTGRAY
                ).apply {
                    alpha = 75
                }
                progressBar.progressDrawable = GravityDrawable(
                    RoundedBackgroundDrawable(tipState.pageCount, Color.WHITE),
                    Gravity.START,
                    1
                )
            }
            val timedPage = tipState.currentPage as? TipPageState.TimedTipPage
            // Only timed pages drive the bar. For any other page, the bar keeps its last values.
            if (timedPage != null) {
                // Each page takes 500 progress units
                progressBar.max = tipState.pageCount * 500
                // Progress is restored from the running animator's value, so a rebind does not
                // make the bar jump. With no animator, the added part is 0 and the bar sits at the
                // start of the segment.
                progressBar.progress = tipState.currentPageIndex * 500 + (progressAnimator?.animatedValue ?: 0) as Int
                // The animation is restarted when the holder now shows a different tip, the page
                // index changed, or no animator exists. Only the active tip gets a new animator.
                // For example, a holder bound to tip 7 while tip 9 is current is cancelled and
                // left still.
                if (tipState.tipId != currentTipId || tipState.currentPageIndex != lastTipIndex || progressAnimator == null) {
                    cancelProgressAnimation()
                    if (tipState.tipId == currentTipId)
                        startProgressAnim(this, timedPage, tipState)
                }
            }
        }

        fun cancelProgressAnimation() {
            // Listeners are removed before cancel, because cancel also delivers onAnimationEnd,
            // which would otherwise call onNext.
            progressAnimator?.removeAllListeners()
            progressAnimator?.cancel()
            progressAnimator = null
        }

        /**
         * Order matters: the shared controls first, then the progress bar, then the page body
         * chosen by the current page's type.
         */
        fun bind(currentTipId: Long, tipState: TipPage.TipState) {
            bindTip(tipState)
            renderProgress(currentTipId, tipState)
            when (val page = tipState.currentPage) {
                is TipPageState.Common -> {
                    bindCommonPage(page)
                }
                is TipPageState.Poll -> {
                    bindPollPage(page)
                }
                is TipPageState.Stub,
                is TipPageState.Error, null -> {
                    clearViews()
                }
            }
        }
    }

    /**
     * Used for Idle entries. It is never bound.
     */
    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Compares two TipScreenState snapshots so that DiffUtil can emit fine-grained updates.
     */
    class TipDiffCallback(
        private val old: TipScreenState,
        private val new: TipScreenState
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = old.tipStates.size
        override fun getNewListSize(): Int = new.tipStates.size

        override fun areItemsTheSame(oldPos: Int, newPos: Int): Boolean {
            val o = old.tipStates[oldPos]
            val n = new.tipStates[newPos]
            // Identity is the tipId, and only between TipState entries. Idle entries never match,
            // so they are always removed and inserted rather than moved.
            return o is TipPage.TipState && n is TipPage.TipState && o.tipId == n.tipId
        }

        override fun areContentsTheSame(oldPos: Int, newPos: Int): Boolean {
            // Forces a change whenever newPos equals either state's currentPosition, so the active
            // item always rebinds. For example, if the current position moves from 2 to 3, the
            // items at new positions 2 and 3 report changes even when their data is equal.
            if (new.currentPosition == newPos || old.currentPosition == newPos) return false
            // Otherwise, the entries' equals decides whether the item needs rebinding.
            return old.tipStates[oldPos] == new.tipStates[newPos]
        }
    }
}
