/*
 * Bottom sheet for entering a glucose reading, acting as the view half of an event/state loop with
 * GlucoseDialogViewModel. Typing, save, close and dismissal are sent to the view model as events.
 * States it emits are rendered into the text field and save button, and effects it publishes close
 * the sheet. Because the view model comes from activityViewModels, it is scoped to the host
 * activity and outlives each dialog instance.
 */
package wellness.glucose

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.helpers.setFloat3Dec3Trail
import keto.droid.zenrovel.com.ketodiettracker.R
import result.Validation
import result.dataOrNull
import ui.DecimalInputFilter
import ui.base.BaseBottomSheetDialogFragment
import ui.text.NoteTextWatcher
import wellness.glucose.BaseIngredient.CheckoutErrorLogger
import wellness.glucose.BaseIngredient.CloseEvent
import wellness.glucose.BaseIngredient.SaveEvent
import wellness.glucose.BaseIngredient.TextChangedEvent

class GlucoseDialog : BaseBottomSheetDialogFragment() {

    private lateinit var ibClose: ImageButton
    private lateinit var btnSave: Button
    private lateinit var etGlucose: EditText

    /**
     * Created by ViewModelFactory the first time the activity scope needs it; later dialogs shown
     * in the same activity receive that same instance.
     */
    private val viewModel: GlucoseDialogViewModel by activityViewModels { ViewModelFactory(this) }

    private val textWatcher: NoteTextWatcher = object : NoteTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Empty or whitespace-only text is sent as null, so the reducer treats it as no input
            // rather than parsing it.
            viewModel.sendEvent(TextChangedEvent(s?.takeIf { it.isNotBlank() }?.toString()))
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_bottom_sheet_edit_glucose

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        super.onCreateView(inflater, container, savedInstanceState)?.apply {
            ibClose = findViewById(R.id.ib_close)
            etGlucose = findViewById(R.id.et_glucose)
            btnSave = findViewById(R.id.btn_save)

            // Skipped entirely when the fragment has no context; otherwise the field is focused,
            // the cursor is placed at the end of its text and the keyboard is requested.
            this@GlucoseDialog.context?.let { it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager }?.apply {
                etGlucose.requestFocus()
                etGlucose.setSelection(etGlucose.text.length)
                showSoftInput(etGlucose, InputMethodManager.SHOW_IMPLICIT)
            }

            btnSave.setOnClickListener(::onSaveClick)

            etGlucose.filters = arrayOf(DecimalInputFilter(3, 3))

            ibClose.setOnClickListener(::onCloseClick)

            // A successful save and an explicit close both just dismiss the sheet, and dismissal
            // in turn runs onDismiss below; all other effects are ignored here.
            viewModel.events.observe(viewLifecycleOwner) { effect ->
                when (effect) {
                    ViewEffect.DismissEffect,
                    is ViewEffect.ShowValidationEffect -> dismiss()
                    else -> Unit
                }
            }

            viewModel.states.observe(viewLifecycleOwner, ::renderState)
        }

    override fun onDismiss(dialog: DialogInterface) {
        // Sent on every dismissal, whether it comes from saving, the close button or closing the
        // sheet another way, so the analytics summary is logged each time the sheet closes.
        viewModel.sendEvent(CheckoutErrorLogger)
        super.onDismiss(dialog)
    }

    private fun onSaveClick(v: View) {
        viewModel.sendEvent(SaveEvent)
    }

    private fun onCloseClick(v: View) {
        viewModel.sendEvent(CloseEvent)
    }

    /**
     * Rewrites the field from state on each emission, then enables the save button only for a
     * Valid display value, so Empty and Invalid values cannot be submitted from the button.
     */
    fun renderState(viewState: GlucoseDialogState) {
        // Detached while the text is set here so it is not reported back as user input
        etGlucose.removeTextChangedListener(textWatcher)
        etGlucose.setFloat3Dec3Trail(viewState.displayValue.dataOrNull())
        // The cursor is moved to the end only while changed is false, that is, before the user has
        // edited; after that, the cursor position the user chose is left alone.
        if (!viewState.changed) {
            etGlucose.setSelection(etGlucose.text.length)
        }
        when (viewState.displayValue) {
            Validation.Empty,
            is Validation.Invalid -> {
                btnSave.setBackgroundResource(R.drawable.bg_button_not_select)
                btnSave.isEnabled = false
            }
            is Validation.Valid -> {
                btnSave.setBackgroundResource(R.drawable.bg_button_select)
                btnSave.isEnabled = true
            }
        }
        // Re-attached last, so keystrokes made after rendering reach the view model again.
        etGlucose.addTextChangedListener(textWatcher)
    }

    class ViewModelFactory(private val dialog: GlucoseDialog) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and casts the instance returned by getAppTracker() to T, so this
         * factory must only be used for GlucoseDialogViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T = dialog.getAppTracker().glucoseDialogViewModel() as T
    }
}
