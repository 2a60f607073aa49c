/*
 * Shows a bottom-sheet menu whose three views each send a WeightDetailEvent to the activity-scoped
 * ZenroLinViewModel. Edit clicks dismiss the sheet at once, while cancel waits for the view model
 * to answer with a Dismiss single event. State updates set the fat item's visibility from
 * canShowFatMenuItem.
 */
package app.zenrolin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isGone
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.injection.component
import ui.base.BaseBottomSheetDialogFragment
import keto.droid.zenrovel.com.ketodiettracker.R

class ZenroLinFragment : BaseBottomSheetDialogFragment() {

    // Shared with the host activity, created through the fragment's component.
    private val viewModel: ZenroLinViewModel by activityViewModels { ViewModelFactory(this) }

    override fun getLayoutResId(): Int = R.layout.weight_widget_menu_layout

    private var fatText: TextView? = null
    private var startDateText: TextView? = null
    private var cancelButton: Button? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // If the base class returns no view, no listeners or observers are set up.
        view?.run {
            fatText = this.findViewById(R.id.tv_edit_fat)
            startDateText = this.findViewById(R.id.tv_edit_start_date)
            cancelButton = this.findViewById(R.id.btn_cancel)

            fatText?.setOnClickListener { onEditFatClick(it) }
            startDateText?.setOnClickListener { onEditStartDateClick(it) }
            cancelButton?.setOnClickListener { onCancelClick(it) }
            // Bound to the view lifecycle, so both observers stop when the view is destroyed.
            viewModel.states.observe(viewLifecycleOwner) {
                fatText?.isGone = it.canShowFatMenuItem
            }
            viewModel.events.observe(viewLifecycleOwner) {
                when (it) {
                    // Only Dismiss is acted on here; other single events, such as OpenEditFat,
                    // fall to the empty branch.
                    ZenroLinSingleEvent.Dismiss.instance -> dismiss()
                    else -> {}
                }
            }
        }
        return view
    }

    private fun onEditFatClick(view: View) {
        // The view model turns this into OpenEditFat, but the sheet closes without waiting for it.
        viewModel.sendEvent(WeightDetailEvent.EditFatClicked.instance)
        dismiss()
    }

    private fun onEditStartDateClick(view: View) {
        viewModel.sendEvent(WeightDetailEvent.EditStartDateClicked.instance)
        dismiss()
    }

    private fun onCancelClick(view: View) {
        // No dismiss here; closing comes back as ZenroLinSingleEvent.Dismiss.
        viewModel.sendEvent(WeightDetailEvent.CancelClicked.instance)
    }

    /**
     * Ignores modelClass and always returns the component's ZenroLinViewModel, so this factory
     * serves only that type.
     */
    private class ViewModelFactory(private val fragment: ZenroLinFragment) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // activityViewModels keeps the result in the activity's store, so this runs only when
            // no instance is stored yet.
            return fragment.component().zenroLinViewModel() as T
        }
    }
}
