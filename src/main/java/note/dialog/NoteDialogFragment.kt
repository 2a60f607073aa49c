/*
 * Shows a bottom sheet for editing one note, backed by a view model scoped to the activity.
 * Typing, save and close clicks, and any dismissal become events sent to the view model. State
 * comes back through renderState, which updates the counter, colours and save button. A Done or
 * SaveNote effect dismisses the sheet. The views are bound in onCreateView before the observers
 * start, and renderState relies on that order.
 */
package note.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import keto.droid.zenrovel.com.ketodiettracker.R
import ui.base.BaseBottomSheetDialogFragment
import ui.text.NoteTextWatcher

class NoteDialogFragment : BaseBottomSheetDialogFragment() {
    companion object {
        /**
         * Past this length the counter and border turn red and saving is disabled.
         */
        private const val MAX_NOTE_CHARACTERS = 400
    }

    /**
     * Because the view model is scoped to the activity, its state outlives this dialog, and the
     * factory runs only when no instance exists yet.
     */
    private val viewModel by activityViewModels<NoteDialogViewModel> { NoteViewModelFactory(this) }

    private lateinit var ibClose: ImageButton
    private lateinit var btnSave: Button
    private lateinit var etNote: EditText
    private lateinit var txvNoteSize: TextView

    override fun getLayoutResId(): Int = R.layout.fragment_bottom_sheet_edit_note

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val behavior = (dialog as? BottomSheetDialog)?.behavior
        // Starts the sheet fully expanded instead of at its peek height.
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        view?.run {
            ibClose = findViewById(R.id.ib_close)
            etNote = findViewById(R.id.et_note)
            btnSave = findViewById(R.id.btn_save)
            txvNoteSize = findViewById(R.id.txv_note_size)
            // Focuses the field, puts the cursor at the end and asks for the soft keyboard, but
            // only while the fragment has a context.
            this@NoteDialogFragment.context?.let {
                val inputMethodManager =
                    it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                with(etNote) {
                    requestFocus()
                    setSelection(text.length)
                    inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
                }
            }

            with(etNote) {
                setOnTouchListener { v, event ->
                    // Keep the parent from intercepting the touch until the finger is lifted
                    disallowParentIntercept(v, event)
                }
                // Every text change is sent as NoteEdited, including text set by renderState; the
                // equality check in renderState stops that from looping.
                addTextChangedListener(object : NoteTextWatcher() {
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        viewModel.sendEvent(NoteDialogEvent.NoteEdited(s.toString()))
                    }
                })
            }
            ibClose.setOnClickListener(::onCloseClick)
            btnSave.setOnClickListener(::onSaveClick)

            // Tying the observers to viewLifecycleOwner stops updates once the view is destroyed.
            viewModel.states.observe(viewLifecycleOwner) {
                renderState(it)
            }
            viewModel.events.observe(viewLifecycleOwner) {
                // Only Done and SaveNote close the sheet; any other effect is ignored here.
                when (it) {
                    NoteDialogEffect.Done,
                    is NoteDialogEffect.SaveNote -> dismiss()
                    else -> {}
                }
            }
        }

        return view
    }

    /**
     * Every dismissal sends this event, whatever closed the sheet, so the view model can log
     * analytics from the final state.
     */
    override fun onDismiss(dialog: DialogInterface) {
        viewModel.sendEvent(NoteDialogEvent.DialogDismissed)
        super.onDismiss(dialog)
    }

    /**
     * Returning false leaves the touch to the EditText itself, so it still scrolls and places the
     * cursor.
     */
    private fun disallowParentIntercept(view: View, event: MotionEvent): Boolean {
        view.parent.requestDisallowInterceptTouchEvent(true)
        // Masking removes the pointer index bits, so only the action type is compared.
        if (event.action.and(MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            view.parent.requestDisallowInterceptTouchEvent(false)
        }
        return false
    }

    private fun onSaveClick(view: View) {
        viewModel.sendEvent(NoteDialogEvent.SaveClicked)
    }

    private fun onCloseClick(view: View) {
        viewModel.sendEvent(NoteDialogEvent.CloseClicked)
    }

    /**
     * This needs the lateinit views, so it must not run before onCreateView has bound them.
     */
    fun renderState(state: NoteDialogState) {
        with (state) {
            // The text is reset only when it differs, since setText moves the cursor and fires the
            // text watcher again.
            if (etNote.text.toString() != editedNote) {
                etNote.run {
                    setText(editedNote)
                    setSelection(editedNote.length)
                }
            }
            // For example, 405 characters shows 405/400 in red, with a red border and a disabled
            // save button.
            txvNoteSize.text = "${editedNote.length}/$MAX_NOTE_CHARACTERS"
            etNote.background =
                if (editedNote.length > MAX_NOTE_CHARACTERS) resources.getDrawable(R.drawable.background_rectangle_rounded_white_stroke_rederror)
                else resources.getDrawable(R.drawable.background_rectangle_rounded_white_stroke_tropical_blue)

            txvNoteSize.setTextColor(
                if (editedNote.length > MAX_NOTE_CHARACTERS) resources.getColor(
                    R.color.appColorRed
                )
                else resources.getColor(R.color.appColorMediumTone)
            )

            // An empty new note or a note over the limit cannot be saved
            val saveButtonDisabled =
                (editedNote.isEmpty() && !isEdit) || editedNote.length > MAX_NOTE_CHARACTERS

            // When an existing note is cleared, isEdit is true, so saving an empty note stays
            // enabled.
            btnSave.setBackgroundResource(
                if (saveButtonDisabled) R.drawable.bg_button_not_select
                else R.drawable.bg_button_select
            )
            btnSave.isEnabled = !saveButtonDisabled
        }
    }
}
