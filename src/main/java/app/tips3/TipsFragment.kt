/*
 * Shows the tips as a horizontal list and renders each TipsWidgetState that the tips view model
 * publishes. Taps in the list turn into actions sent to that view model and into bottom sheets
 * opened on the parent fragment manager. A second view model, built from the activity-side
 * providers, reports purchase results; a restore is passed on as PurchasesUpdated. The display
 * language is saved with the instance state and compared on recreation, so a language change
 * triggers a reload.
 */
package app.tips3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.helpers.ActivityCreationExtrasProvider
import app.helpers.ActivityViewModelStoreProvider
import app.helpers.OwnerViewModelStoreProvider
import app.helpers.OwnerCreationExtrasProvider
import app.helpers.ParentFragmentOwnerProvider
import app.helpers.StoreOwnerProvider2
import app.helpers.showBottomSheetOnce
import app.injection.appComponent
import com.soywiz.klock.DateTime
import com.soywiz.klock.TimeSpan
import app.tipmodel.TipId
import app.tips.TipBottomSheetFragment
import app.tips2.TipLockedBottomSheet
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.purchases.SubscriptionResult as PurchasesState
import keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.purchases.PurchasesViewModel as SubscriptionsViewModel
import ui.base.BaseFragment
import java.util.Locale

class TipsFragment : BaseFragment() {

    companion object {

        /**
         * Bundle key for the display language saved in onSaveInstanceState and read back in
         * onCreate.
         */
        private const val LOCALE_KEY = "curr_locale"

    }

    lateinit var rvItems: RecyclerView

    lateinit var txvError: TextView

    private val parentFragmentOwnerProvider = ParentFragmentOwnerProvider(this)
    /**
     * The store producer and the extras producer share this one lazy, so both resolve the same
     * owner; NONE mode does no locking, so it must only be read from one thread.
     */
    private val ownerLazy = lazy(LazyThreadSafetyMode.NONE, StoreOwnerProvider2(parentFragmentOwnerProvider))

    /**
     * The factory ignores modelClass and hands back the app component's instance; it runs only
     * when the store has no TipsViewModel yet, so later calls reuse the stored one.
     */
    private val tipsViewModelDelegate = createViewModelLazy(
        viewModelClass = TipsViewModel::class,
        storeProducer = OwnerViewModelStoreProvider(ownerLazy),
        extrasProducer = OwnerCreationExtrasProvider(extrasProducer = null, ownerLazy = ownerLazy),
        factoryProducer = {
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return appComponent().tipsViewModel() as T
                }
            }
        }
    )

    private val tipsViewModel by tipsViewModelDelegate

    /**
     * Built from the activity providers instead of ownerLazy, so this view model's scope differs
     * from the tips view model's.
     */
    private val purchasesViewModelDelegate = createViewModelLazy(
        viewModelClass = SubscriptionsViewModel::class,
        storeProducer = ActivityViewModelStoreProvider(this),
        extrasProducer = ActivityCreationExtrasProvider(extrasProducer = null, fragment = this),
        factoryProducer = {
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return appComponent().subscriptionsViewModel() as T
                }
            }
        }
    )

    private val purchasesViewModel by purchasesViewModelDelegate

    /**
     * Made when the fragment is constructed, before any view exists; the callbacks only touch
     * tipsViewModel when they are invoked, which resolves the lazy then.
     */
    private val tipsAdapter = TipsAdapter(object : TipsAdapter.TipsHolder.AdapterCallback() {
        // Every element of tipIdsSequence must be a Long, or the cast below throws
        // ClassCastException.
        override fun onTipTapped(tipId: TipId, tipIdsSequence: List<Any>) {
            tipsViewModel.sendEvent(TipsAction.TipSelected(tipId))
            // Marks the tip as selected before opening the sheet. The sequence (the tips' raw ids)
            // is passed as a long array, the form the sheet reads it in.
            parentFragmentManager.showBottomSheetOnce(
                fragmentClass = TipBottomSheetFragment::class.java,
                bundle = bundleOf(
                    "tip_id" to tipId.value,
                    "tip_ids_sequence" to tipIdsSequence.map { it as Long }.toLongArray()
                )
            )
        }

        // Opens the locked-tip sheet with the timer data instead of the tip sheet.
        override fun onTimerSet(countTimer: Boolean, timeStart: DateTime, timeDuration: TimeSpan) {
            val bundle = Bundle().apply {
                putBoolean("count_timer", countTimer)
                // Both go as millis, the form TipLockedBottomSheet reads them in.
                putDouble("time_start", timeStart.unixMillis)
                putDouble("time_duration", timeDuration.milliseconds)
            }
            parentFragmentManager.showBottomSheetOnce(
                fragmentClass = TipLockedBottomSheet::class.java,
                bundle = bundle
            )
        }

        // Sends TipDismissed, which clears both flags on the matching tip, so it renders as alarm
        // or common content.
        override fun onTipMarked(tipId: TipId) {
            tipsViewModel.sendEvent(
                TipsAction.TipDismissed(tipId)
            )
        }
    })

    /**
     * On first creation the bundle is null and nothing is sent; the view model's own init loads
     * the tips.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reload the tips when the display language changed since the state was saved
        if (savedInstanceState != null) {
            val locale = savedInstanceState.getString(LOCALE_KEY)
            // A missing key gives null, which never equals the current language, so that also
            // sends LocaleChanged; saved "English" with current "Deutsch" sends it too.
            if (locale != Locale.getDefault().displayLanguage) {
                tipsViewModel.sendEvent(TipsAction.LocaleChanged)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_tips, container, false)
        rvItems = rootView.findViewById(R.id.rv_tips_list)
        txvError = rootView.findViewById(R.id.txv_error)
        rvItems.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvItems.adapter = tipsAdapter
        // Observers tied to viewLifecycleOwner are removed when the view is destroyed, so
        // re-creating the view does not stack duplicates; null states are skipped.
        tipsViewModel.states.observe(viewLifecycleOwner) { state ->
            if (state != null) {
                renderState(widgetState = state)
            }
        }
        purchasesViewModel.events.observe(viewLifecycleOwner) { purchaseState ->
            if (purchaseState == PurchasesState.Restored) {
                tipsViewModel.sendEvent(TipsAction.PurchasesUpdated)
            }
        }
        return rootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(LOCALE_KEY, Locale.getDefault().displayLanguage)
    }

    fun renderState(widgetState: TipsWidgetState) {
        // Reading tips runs the lazy mapping from raw tips to TipState on first access.
        tipsAdapter.submitTips(widgetState.tips)
        // The error text shows only with no tips and the error flag set; error true with three
        // tips keeps it hidden.
        txvError.isVisible = widgetState.tips.isEmpty() && widgetState.error
    }

}
