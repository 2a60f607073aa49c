/*
 * Inflates a screen with continue and restart buttons, and each button sends an
 * EntryEvent.ContinueRequested to an EntryViewModel. Continue sends isFromStart false and restart
 * sends true. The view model is looked up in the host activity's store, and the factory hands back
 * the instance KetoRootActivity already exposes, so the fragment and the activity act on the same
 * object.
 */
package app.calc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.helpers.ActivityCreationExtrasProvider
import app.helpers.ActivityViewModelStoreProvider
import app.ui.BackPressFragment
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.EntryEvent
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.EntryViewModel
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity

class UnfinishedCalcFragment : BackPressFragment() {

    override val layoutRes: Int
        get() = R.layout.fragment_calc_unfinished

    // Shares the view model held by the host activity
    val viewModel: EntryViewModel by createViewModelLazy(
        EntryViewModel::class,
        ActivityViewModelStoreProvider(this),
        ActivityCreationExtrasProvider(null, this)
    ) { ActivityViewModelFactory(this) }

    /**
     * Listeners go on the view returned by the superclass; the safe calls leave a button absent
     * from the layout without a listener instead of throwing.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = super.onCreateView(inflater, container, savedInstanceState).apply {
        findViewById<View>(R.id.bttn_continue)?.setOnClickListener {
            viewModel.sendEvent(EntryEvent.ContinueRequested(isFromStart = false))
        }
        findViewById<View>(R.id.bttn_restart)?.setOnClickListener {
            viewModel.sendEvent(EntryEvent.ContinueRequested(isFromStart = true))
        }
    }

    class ActivityViewModelFactory(private val fragment: UnfinishedCalcFragment): ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored and the activity's own EntryViewModel is returned;
            // requireActivity throws if the fragment is detached, and the cast fails if the host
            // is not a KetoRootActivity.
            return (fragment.requireActivity() as KetoRootActivity).entryViewModel() as T
        }
    }
}
