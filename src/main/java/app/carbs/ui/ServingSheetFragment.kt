/*
 * Bottom sheet that forwards each NetCarbsSheet callback as a UiEvent to an activity-scoped
 * ingredient view model and renders its Loaded states. Close, anchor, cancel and dismiss map to
 * Resume, Save, Back and Retry, whose effects the view model decides. Only Dismiss and
 * ShowServable effects are acted on here; any other effect is ignored.
 */
package app.carbs.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import keto.droid.lappir.com.ketodiettracker.R
import keto.droid.lappir.com.ketodiettracker.utils.activityViewModelDelegate
import app.injection.component
import ui.nutrition.NetCarbsSheet
import ui.sheet.EditMode

class ServingSheetFragment : NetCarbsSheet() {

    /**
     * Scoped to the activity, so state outlives the sheet and is shared with anything else
     * obtaining it through the same delegate.
     */
    private val viewModel by activityViewModelDelegate { component().ingredientViewModel() }

    override fun onAnchor(view: View) {
        viewModel.sendEvent(UiEvent.Save)
    }

    override fun onClose() {
        viewModel.sendEvent(UiEvent.Resume)
    }

    override fun onCancel() {
        viewModel.sendEvent(UiEvent.Back)
    }

    override fun onSliderChanged(portion: Float) {
        viewModel.sendEvent(UiEvent.ServingChange(portion))
    }

    override fun onIndexChanged(serving: Int) {
        viewModel.sendEvent(UiEvent.ServingIndexChange(serving))
    }

    override fun onDismiss() {
        viewModel.sendEvent(UiEvent.Retry)
    }

    override fun onToggled(isChecked: Boolean) {
        viewModel.sendEvent(UiEvent.FavoriteToggleChange(isChecked))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without a view from the superclass, no observers are registered.
        val view = super.onCreateView(inflater, container, savedInstanceState) ?: return null
        // The checkbox is hidden even though onToggled still forwards favorite changes.
        getViewHolder()?.header?.favoritesCheckBox?.visibility = View.GONE
        getViewHolder()?.saveButton?.setText(getText(R.string.savebutton))
        viewModel.states.observe(viewLifecycleOwner) {
            if (it is ViewState.Loaded) {
                // Idle states are skipped, leaving whatever was last bound on screen.
                getViewHolder()?.bind(it, it.countNetCarbs, it.goals, EditMode, it.isChanged, it.hasNonZeroValue)
            }
        }
        viewModel.events.observe(
            viewLifecycleOwner,
            { event ->
                when (event) {
                    Effect.Dismiss -> dismiss()
                    is Effect.ShowServable -> showNetCarbsTooltip(view, event.servable)
                }
            }
        )
        return view
    }
}
