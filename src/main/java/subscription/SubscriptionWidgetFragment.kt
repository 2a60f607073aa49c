/*
 * Shows the subscription widget with a close button and an upgrade button. It shares one
 * SubscriptionWidgetViewModel with its host activity: a close tap is forwarded to that view model
 * as an event. An upgrade tap logs an analytics event and opens a PurchaseDialog as a child of
 * this fragment.
 */
package subscription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.helpers.AnalyticsTracker
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.ui.purchases.PurchaseDialog
import ui.base.BaseFragment

class SubscriptionWidgetFragment : BaseFragment() {
    /**
     * The view model is scoped to the activity, so this fragment and the activity read the same
     * instance.
     */
    private val viewModel: SubscriptionWidgetViewModel by activityViewModels {SubscriptionWidgetFragment.SharedViewModelFactory(this)}
    // Hands out the view model instance held by the host activity
    class SharedViewModelFactory(val fragment: SubscriptionWidgetFragment) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored and the cast is unchecked, so the requested type must match
            // what the host activity returns.
            return fragment.hostActivity().subscriptionViewModel() as T
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_subscription_widget, container, false)
        val closeBtn = view.findViewById<ImageView>(R.id.iv_close_widget)
        val upgradeBtn = view.findViewById<Button>(R.id.txv_upgrade)
        closeBtn.setOnClickListener{onCloseClicked(it)}
        upgradeBtn.setOnClickListener{onUpgradeClicked(it)}
        return view
    }

    private fun onCloseClicked(view: View) {
        // The fragment does not hide itself here; closing is left to the view model's handling.
        viewModel.handleEvent(SubscriptionWidgetEvent.CloseClicked)
    }

    private fun onUpgradeClicked(view: View) {
        val dialog = PurchaseDialog.newInstance()
        // The show event is logged before the dialog is shown, tagged with the widget as its
        // location.
        AnalyticsTracker.trackEvent("Purchase_PurchaseScreen_Show", "Location" to "salewidget")
        // Using childFragmentManager makes this fragment own the dialog, with the class name as
        // its tag.
        dialog.show(childFragmentManager, PurchaseDialog::class.java.name)
    }

    companion object
}
