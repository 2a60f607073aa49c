/*
 * Shows a run of tips as a bottom sheet that opens full height, with one ViewPager2 page per tip.
 * Arguments become an Init action, and onViewCreated wires up the sheet behavior, the page
 * callbacks and the observers. Taps on adapter pages go to TipFullscreenViewModel as
 * TipScreenAction values. Its states redraw the adapter, and its one-off events scroll the pager,
 * close the sheet or pass a read tip to the parent fragment's TipsViewModel.
 */
package app.tips

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import app.helpers.getRecyclerView
import app.tips3.TipsAction
import app.tips3.TipsViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import ui.base.BaseBottomSheetDialogFragment
import ui.timer.createErrorDialog

class TipBottomSheetFragment : BaseBottomSheetDialogFragment() {
    private val layoutId = R.layout.fragment_tip_screen

    private val tipViewModel: TipFullscreenViewModel by viewModels { TipViewModelFactory(this) }
    /**
     * Scoped to the parent fragment, so this instance is shared with the parent;
     * requireParentFragment throws if the sheet has no parent fragment.
     */
    private val parentViewModel: TipsViewModel by viewModels(ownerProducer = { requireParentFragment() }) { ParentViewModelFactory(this) }

    private var toast: Toast? = null

    lateinit var pager: ViewPager2

    override fun getLayoutResId(): Int = layoutId

    /**
     * Lazy, so requireContext runs only at the first bind error, while the fragment is attached.
     */
    private val bottomSheetDialog: Dialog by lazy { createErrorDialog(requireContext()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tips = arguments?.getLongArray("tip_ids_sequence")?.toList()
        val tipId = arguments?.getLong("tip_id")

        // tipId is null only when there are no arguments at all, because Bundle.getLong returns 0
        // for a missing key; without the id array, no Init is sent.
        if(tips != null && tipId != null) tipViewModel.sendEvent(TipScreenAction.Init(tipId, tips))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The pager is set up only when the base class returns a view; onViewCreated and
        // updateTips read the lateinit pager and would throw otherwise.
        return super.onCreateView(inflater, container, savedInstanceState)?.also {
            pager = it.findViewById(R.id.viewpager_tips)
            pager.adapter = tipsAdapter
            pager.setPageTransformer(TipPageTransformer())

            pager.getRecyclerView().isNestedScrollingEnabled = false
            pager.getRecyclerView().overScrollMode = View.OVER_SCROLL_NEVER
            pager.getRecyclerView().attach()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireDialog() as BottomSheetDialog).behavior.apply {
            // Skipping the collapsed state means a drag down hides the sheet rather than stopping
            // halfway; each return to expanded refreshes the current tip.
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        tipsAdapter.refreshCurrentTip()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        }

        pager.registerOnPageChangeCallback(pageChangeListener)

        tipViewModel.events.observe(viewLifecycleOwner, Observer {
            when (it) {
                is UiEvent.TipRead -> { parentViewModel.sendEvent(TipsAction.TipRead(it.tipId)) }
                is UiEvent.ScrollToPosition -> { pager.setCurrentItem(it.position , true) }
                is UiEvent.NoOp -> dismiss()
            }
        })

        tipViewModel.states.observe(viewLifecycleOwner, Observer(::updateTips))
    }

    fun updateTips(tipsState: TipScreenState) {
        // Posted to the pager's message queue so the update runs after this observer call; the
        // unanimated jump is skipped when the pager already shows that page.
        pager.post {
            tipsAdapter.submitState(tipsState)
            if (pager.currentItem != tipsState.currentPosition) {
                pager.setCurrentItem(tipsState.currentPosition, false)
            }
        }
    }

    /**
     * Most page actions become TipScreenAction values; closing and bind errors are handled here
     * directly.
     */
    private val tipCallbacks = object : TipPageAdapter.TipActions {
        override fun onVote(tipId: Long, liked: Boolean) {
            tipViewModel.sendEvent(TipScreenAction.TipMarked(tipId, liked))
        }

        override fun onNext(tipId: Long) {
            tipViewModel.sendEvent(TipScreenAction.RequestNextPage(tipId))
        }

        override fun onRetry() {
            tipViewModel.sendEvent(TipScreenAction.Dismiss)
        }

        override fun onPrevious(tipId: Long) {
            tipViewModel.sendEvent(TipScreenAction.RequestPrevPage(tipId))
        }

        // Only a failure on the visible page closes the sheet and shows the error dialog; failures
        // on offscreen pages are ignored.
        override fun onBindError(position: Int, e: Exception) {
            if (position == pager.currentItem) {
                dismiss()
                bottomSheetDialog.show()
            }
        }

        override fun onClose() { dismiss() }

        override fun onPollAnswer(tipId: Long, pageId: Long, answerIndex: Int) {
            tipViewModel.sendEvent(TipScreenAction.SendPollAnswer(tipId, pageId, answerIndex))
        }

        override fun onLinkOpen(url: String) {
            val uri = Uri.parse(url)
            val uriIntent = Intent(Intent.ACTION_VIEW, uri, requireContext(), KetoRootActivity::class.java)
            try {
                startActivity(uriIntent)
            } catch (e: Exception) {
                // A single toast is reused, and calling cancel before show restarts it rather than
                // queueing repeats.
                if (toast == null) {
                    toast = Toast.makeText(context, "Not valid link", Toast.LENGTH_SHORT)
                }
                toast?.apply {
                    cancel()
                    show()
                }
            }
            // The sheet closes for the authority or host matched here, whether or not the activity
            // started.
            if (uri.authority == "widget" || uri.host == "deeplink.example") dismiss()
        }
    }

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            // -> SCROLL_STATE_IDLE means user has finished interacting with ViewPager2 and item has settled.
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                tipsAdapter.refreshCurrentTip()
                pager.setUserInputEnabled(true)
            }
            // -> SCROLL_STATE_SETTLING means the item is moving to its final position; input is blocked meanwhile.
            if (state == ViewPager2.SCROLL_STATE_SETTLING) {
                pager.setUserInputEnabled(false)
            }
        }

        override fun onPageSelected(position: Int) {
            // Every selection, whether from a swipe or from setCurrentItem, is reported; the link
            // toast is hidden.
            tipViewModel.sendEvent(TipScreenAction.TipChanged(position))
            toast?.cancel()
        }
    }

    /**
     * Declared after tipCallbacks because initializers run in declaration order; in the reverse
     * order, the adapter would receive null.
     */
    val tipsAdapter: TipPageAdapter = TipPageAdapter(tipCallbacks)

    companion object
}
