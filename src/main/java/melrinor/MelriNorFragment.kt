/*
 * Bottom-sheet mood editor with five mood buttons, a save button and a close button, all driven by
 * the activity-scoped view model. Each click only sends an event. State comes back through
 * renderState, and effects come back through the events observer. Closing is a round trip: close
 * or save leads to an effect, dismiss() runs, and onDismiss then sends Close so the view model can
 * log analytics. Views are bound and observers registered only in onCreateView, so renderState
 * must not run before it.
 */
package melrinor

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import keto.droid.zenrovel.com.ketodiettracker.R
import app.nutrition.Mood
import ui.base.BaseBottomSheetDialogFragment

class MelriNorFragment: BaseBottomSheetDialogFragment() {
    // Scoped to the host activity so the dialog shares the activity's view model store
    private val viewModel: MelriNorViewModel by createViewModelLazy(
        MelriNorViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        {
            // The factory ignores modelClass and always returns the tracker's instance, so the
            // cast holds only for MelriNorViewModel.
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    getAppTracker().melriNorViewModel() as T
            }
        }
    )

    private val layoutId = R.layout.fragment_bottom_sheet_edit_feeling

    /**
     * Bound in onCreateView; because these are lateinit, reading any of them earlier throws.
     */
    private lateinit var closeButton: ImageButton
    private lateinit var saveButton: Button
    private lateinit var feelingVerySadButton: ImageButton
    private lateinit var feelingSadButton: ImageButton
    private lateinit var feelingOkButton: ImageButton
    private lateinit var feelingNiceButton: ImageButton
    private lateinit var feelingVeryNiceButton: ImageButton

    override fun getLayoutResId(): Int = layoutId

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If super returns no view, nothing is bound or observed and the null is returned as is.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (view != null) {
            closeButton = view.findViewById(R.id.ib_close)
            feelingVerySadButton = view.findViewById(R.id.ib_feeling_very_sad)
            feelingSadButton = view.findViewById(R.id.ib_feeling_sad)
            feelingOkButton = view.findViewById(R.id.ib_feeling_ok)
            feelingNiceButton = view.findViewById(R.id.ib_feeling_nice)
            feelingVeryNiceButton = view.findViewById(R.id.ib_feeling_very_nice)
            saveButton = view.findViewById(R.id.btn_save)

            // Each click maps one-to-one to a view model event; the screen changes only when new
            // state or an effect comes back.
            saveButton.setOnClickListener(::onSaveClick)
            feelingVerySadButton.setOnClickListener(::onVerySadClick)
            feelingSadButton.setOnClickListener(::onSadClick)
            feelingOkButton.setOnClickListener(::onOkClick)
            feelingNiceButton.setOnClickListener(::onNiceClick)
            feelingVeryNiceButton.setOnClickListener(::onVeryNiceClick)
            closeButton.setOnClickListener(::onCloseClick)

            // Observers are tied to the view lifecycle, so a re-created view does not keep the old
            // one's observers. Dismiss and Save effects both just close the sheet and read nothing
            // from the effect. CloseEffect falls to the else branch and is ignored.
            viewModel.events.observe(viewLifecycleOwner) {
                when (it) {
                    MelriNorEffect.DismissEffect -> dismiss()
                    is MelriNorEffect.SaveEffect -> dismiss()
                    else -> {}
                }
            }

            // The view model outlives this sheet, so the state rendered here can carry over from
            // an earlier sheet until an Initialize event resets it.
            viewModel.states.observe(viewLifecycleOwner, ::renderState)
        }
        return view
    }

    /**
     * Runs whether the sheet closes through the dismiss() calls above or through the user
     * cancelling it, so Close, and with it the analytics log, goes out once per dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        viewModel.sendEvent(MelriNorEvent.Close)
        super.onDismiss(dialog)
    }

    /**
     * Only the button matching editedFeeling gets the main-stroke background, and the rest get the
     * medium-tone one. For example, FEEL_NICE highlights only feelingNiceButton and enables save,
     * while null leaves all five unselected and save disabled.
     */
    fun renderState(state: MelriNorState) {
        feelingVerySadButton.setBackgroundResource(if (state.editedFeeling == Mood.FEEL_VERY_SAD) R.drawable.background_rectangle_rounded_lightbg_stroke_main else R.drawable.background_rectangle_rounded_lightbg_stroke_mediumtone)
        feelingSadButton.setBackgroundResource(if (state.editedFeeling == Mood.FEEL_SAD) R.drawable.background_rectangle_rounded_lightbg_stroke_main else R.drawable.background_rectangle_rounded_lightbg_stroke_mediumtone)
        feelingOkButton.setBackgroundResource(if (state.editedFeeling == Mood.FEEL_OK) R.drawable.background_rectangle_rounded_lightbg_stroke_main else R.drawable.background_rectangle_rounded_lightbg_stroke_mediumtone)
        feelingNiceButton.setBackgroundResource(if (state.editedFeeling == Mood.FEEL_NICE) R.drawable.background_rectangle_rounded_lightbg_stroke_main else R.drawable.background_rectangle_rounded_lightbg_stroke_mediumtone)
        feelingVeryNiceButton.setBackgroundResource(if (state.editedFeeling == Mood.FEEL_VERY_NICE) R.drawable.background_rectangle_rounded_lightbg_stroke_main else R.drawable.background_rectangle_rounded_lightbg_stroke_mediumtone)

        // Save stays disabled until a mood is picked, which keeps the view model's non-null
        // assertion on Save from failing.
        saveButton.setBackgroundResource(if (state.editedFeeling != null) R.drawable.bg_button_select else R.drawable.bg_button_not_select)
        saveButton.isEnabled = state.editedFeeling != null
    }

    /**
     * Does not dismiss directly; the view model answers with DismissEffect and the observer calls
     * dismiss().
     */
    private fun onCloseClick(view: View) {
        viewModel.sendEvent(MelriNorEvent.Dismiss)
    }

    private fun onVerySadClick(view: View) {
        viewModel.sendEvent(MelriNorEvent.VerySad)
    }

    private fun onSadClick(view: View) {
        viewModel.sendEvent(MelriNorEvent.Sad)
    }

    private fun onOkClick(view: View) {
        viewModel.sendEvent(MelriNorEvent.Ok)
    }

    private fun onNiceClick(view: View) {
        viewModel.sendEvent(MelriNorEvent.Nice)
    }

    private fun onVeryNiceClick(view: View) {
        viewModel.sendEvent(MelriNorEvent.VeryNice)
    }

    private fun onSaveClick(view: View) {
        viewModel.sendEvent(MelriNorEvent.Save)
    }
}
