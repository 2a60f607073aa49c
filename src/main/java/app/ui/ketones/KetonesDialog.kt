/*
 * Bottom sheet where the user types a ketone reading under a numeric input filter. Taps, text
 * edits and dismissal go to an activity-scoped KetonesViewModel as BaseIngredient inputs. The
 * dialog redraws itself from each state it observes, and it dismisses itself when the model
 * publishes Close or Save. Dismissing the sheet sends CheckoutErrorLogger, so the model can report
 * the editor session.
 */
package app.ui.ketones

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.helpers.setFloat3Dec3Trail
import app.injection.component
import ui.text.NoteTextWatcher
import keto.droid.zenrovel.com.ketodiettracker.R
import result.Validation
import result.dataOrNull
import ui.DecimalInputFilter
import ui.base.BaseBottomSheetDialogFragment

class KetonesDialog : BaseBottomSheetDialogFragment() {
    /**
     * Scoped to the activity, so the same model instance and its state outlive this dialog; the
     * factory takes the instance from the app component instead of constructing one.
     */
    private val viewModel: KetonesViewModel by activityViewModels(
        factoryProducer = {
            object : ViewModelProvider.Factory {
                @Suppress("unchecked_cast")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return component().ketonesViewModel() as T
                }
            }
        }
    )

    /**
     * Runs on every dismissal, including after Save or Close, so the model reports the session
     * before the dialog goes away.
     */
    override fun onDismiss(dialog: DialogInterface) {
        viewModel.sendEvent(BaseIngredient.CheckoutErrorLogger)
        super.onDismiss(dialog)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_bottom_sheet_edit_ketones

    private lateinit var ketonesEditText: EditText
    private lateinit var saveButton: Button
    private lateinit var closeButton: ImageButton

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val onCreateView = super.onCreateView(inflater, container, savedInstanceState)
        // All setup runs only if the superclass returned a view; otherwise the lateinit fields
        // stay unset and renderState would throw.
        onCreateView?.let { v: View ->
            closeButton = v.findViewById(R.id.ib_close)
            ketonesEditText = v.findViewById(R.id.et_ketones)
            saveButton = v.findViewById(R.id.btn_save)
            val context: Context? = getContext()
            if (context != null) {
                val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (inputMethodManager != null) {
                    // Focuses the field, puts the cursor after any existing text and asks for the
                    // keyboard, so the user can type at once.
                    ketonesEditText.requestFocus()
                    ketonesEditText.setSelection(ketonesEditText.text.length)
                    inputMethodManager.showSoftInput(ketonesEditText, InputMethodManager.SHOW_IMPLICIT)
                }
            }

            saveButton.setOnClickListener {
                viewModel.sendEvent(BaseIngredient.SaveEvent)
            }
            ketonesEditText.setFilters(arrayOf<InputFilter>(DecimalInputFilter(3, 3)))
            closeButton.setOnClickListener {
                viewModel.sendEvent(BaseIngredient.CloseEvent)
            }

            // Observed with the view lifecycle, so callbacks stop when the view is destroyed. Only
            // Close and Save dismiss; other events such as Reset are ignored here.
            viewModel.events.observe(viewLifecycleOwner, Observer {
                when (it) {
                    KetonesEvent.Close,
                    is KetonesEvent.Save ->
                        dismiss()
                }
            })
            viewModel.states.observe(viewLifecycleOwner, Observer {
                renderState(it)
            })
        }

        return onCreateView
    }

    /**
     * Blank text is sent as null, so an empty field and a field of only spaces look the same to
     * the model.
     */
    private val textWatcher = object : NoteTextWatcher() {
        override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
            viewModel.sendEvent(
                BaseIngredient.TextChangedEvent(charSequence?.takeIf { charSequence.isNotBlank() }?.toString())
            )
        }
    }

    fun renderState(state: KetonesDialogState) {
        // Detached while the text is set so the update does not come back as user input
        ketonesEditText.removeTextChangedListener(textWatcher)
        ketonesEditText.setFloat3Dec3Trail(state.displayValue.dataOrNull())
        // When the state has not been changed by typing, as after a reset, the cursor is moved to
        // the end of the newly set text.
        if (state.changed == false) {
            ketonesEditText.setSelection(ketonesEditText.text.length)
        }

        val displayValue = state.displayValue
        // Save is greyed out and disabled for an empty or invalid value and enabled only for a
        // valid one; any other Validation case leaves the button as it was.
        if (displayValue == Validation.Empty || displayValue is Validation.Invalid) {
            saveButton.setBackgroundResource(R.drawable.bg_button_not_select)
            saveButton.isEnabled = false
        } else if (displayValue is Validation.Valid) {
            saveButton.setBackgroundResource(R.drawable.bg_button_select)
            saveButton.isEnabled = true
        }
        // Reattached last, so later keystrokes reach the model again once rendering is done.
        ketonesEditText.addTextChangedListener(textWatcher)
    }
}
