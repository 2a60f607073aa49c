/*
 * Shows a wellness widget with feeling, ketones, glucose and a note, and routes events between one
 * wellness view model and four dialog view models. Taps on the widget go to the wellness view
 * model as request events. Its single events are passed on as starting values to the matching
 * dialog view model. Each dialog's events either open the matching bottom sheet or send the saved
 * value back to the wellness view model as a change event. The widget is drawn only from the
 * wellness view model's state stream, and all five view models come from activityViewModelDelegate
 * using appTracker factories.
 */
package app.wellness

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import app.helpers.showBottomSheetOnce
import app.nutrition.toFeelIcon
import keto.droid.lappir.com.ketodiettracker.R
import melrinor.MelriNorEvent as FeelingDialogEvent
import melrinor.MelriNorFragment
import melrinor.MelriNorEffect as FeelingDialogSingleEvent
import melrinor.MelriNorViewModel
import wellness.glucose.GlucoseDialog
import wellness.glucose.BaseIngredient as GlucoseDialogEvent
import wellness.glucose.ViewEffect as GlucoseDialogSingleEvent
import wellness.glucose.GlucoseDialogViewModel
import app.ui.ketones.KetonesDialog
import app.ui.ketones.BaseIngredient as KetonesDialogEvent
import app.ui.ketones.KetonesEvent as KetonesDialogSingleEvent
import app.ui.ketones.KetonesViewModel
import note.dialog.NoteDialogEvent
import note.dialog.NoteDialogFragment
import note.dialog.NoteDialogEffect as NoteDialogSingleEvent
import note.dialog.NoteDialogViewModel
import keto.droid.lappir.com.ketodiettracker.utils.activityViewModelDelegate
import ui.base.BaseFragment

class WellnessWidgetFragment : BaseFragment() {
    /**
     * Each delegate builds its view model lazily from the matching appTracker factory; the widget
     * holds no wellness values of its own and only sends events to and observes these.
     */
    private val wellnessViewModel: WellnessViewModel by activityViewModelDelegate { appTracker.wellnessViewModel() }
    private val feelingViewModel: MelriNorViewModel by activityViewModelDelegate { appTracker.melriNorViewModel() }
    private val noteViewModel: NoteDialogViewModel by activityViewModelDelegate { appTracker.noteDialogViewModel() }
    private val glucoseViewModel: GlucoseDialogViewModel by activityViewModelDelegate { appTracker.glucoseDialogViewModel() }
    private val ketonesViewModel: KetonesViewModel by activityViewModelDelegate { appTracker.ketonesViewModel() }

    companion object

    /**
     * These are assigned in onCreateView, and the render and click methods use them, so none of
     * those methods may run before the layout is inflated.
     */
    private lateinit var ibFeeling: ImageButton
    private lateinit var ibKetones: ImageButton
    private lateinit var ibGlucose: ImageButton
    private lateinit var btnAddNote: Button

    private lateinit var ivFeelingStateMarker: ImageView
    private lateinit var ivKetonesStateMarker: ImageView
    private lateinit var ivGlucoseStateMarker: ImageView
    private lateinit var txvKetonesStateValue: TextView
    private lateinit var txvKetonesStateMetric: TextView
    private lateinit var txvGlucoseStateValue: TextView
    private lateinit var txvGlucoseStateMetric: TextView

    private lateinit var txvNote: TextView
    private lateinit var ivNoteMarker: ImageView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var view = inflater.inflate(R.layout.fragment_wellness_widget, container, false)

        // Views are bound before any observer or listener is registered, because the callbacks
        // write to these lateinit fields and reading an unassigned one throws
        // UninitializedPropertyAccessException.
        ibFeeling = view.findViewById(R.id.ib_feeling)
        ibKetones = view.findViewById(R.id.ib_ketones)
        ibGlucose = view.findViewById(R.id.ib_glucose)
        btnAddNote = view.findViewById(R.id.btn_add_note)
        ivFeelingStateMarker = view.findViewById(R.id.iv_feeling_state_marker)
        ivKetonesStateMarker = view.findViewById(R.id.iv_ketones_state_marker)
        ivGlucoseStateMarker = view.findViewById(R.id.iv_glucose_state_marker)
        txvKetonesStateValue = view.findViewById(R.id.txv_ketones_state_value)
        txvKetonesStateMetric = view.findViewById(R.id.txv_ketones_state_metric)
        txvGlucoseStateValue = view.findViewById(R.id.txv_glucose_state_value)
        txvGlucoseStateMetric = view.findViewById(R.id.txv_glucose_state_metric)
        txvNote = view.findViewById(R.id.txv_note)
        ivNoteMarker = view.findViewById(R.id.iv_note_marker)

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so views
        // from an old layout are not written to after that.
        wellnessViewModel.states.observe(viewLifecycleOwner, { renderWellnessWidgetState(it) })
        wellnessViewModel.events.observe(viewLifecycleOwner, { renderWellnessWidgetSingleEvents(it) })
        // Each dialog view model's events are handled in this fragment, which is how a value saved
        // in a dialog reaches the wellness view model.
        feelingViewModel.events.observe(viewLifecycleOwner, { renderMelriNorSingleEvents(it) })
        noteViewModel.events.observe(viewLifecycleOwner, { renderNoteDialogSingleEvents(it) })
        glucoseViewModel.events.observe(viewLifecycleOwner, { renderGlucoseDialogSingleEvents(it) })
        ketonesViewModel.events.observe(viewLifecycleOwner, { renderKetonesDialogSingleEvents(it) })

        ibFeeling.setOnClickListener { onFeelingClicked(it) }
        ibKetones.setOnClickListener { onKetonesClicked(it) }
        ibGlucose.setOnClickListener { onGlucoseClicked(it) }
        btnAddNote.setOnClickListener { onAddNoteClicked(it) }
        txvNote.setOnClickListener { onNoteClicked(it) }

        return view
    }

    /**
     * Redraws the whole widget from one state, so every branch sets both its shown and its hidden
     * case; dropping an else would leave stale views from an earlier state.
     */
    private fun renderWellnessWidgetState(state: WellnessWidgetState) {
        ibFeeling.setImageResource(toFeelIcon(state.wellness.feeling))

        // A null feeling counts as not yet entered, so the marker shows add instead of edit.
        if (state.wellness.feeling != null) {
            ivFeelingStateMarker.setImageResource(R.drawable.ic_edit)
        } else {
            ivFeelingStateMarker.setImageResource(R.drawable.ic_add)
        }

        // Zero and null both mean no reading, which shows the add marker and hides the value and
        // metric. A reading of 0.8f shows the edit marker and the text 0.8 from Float.toString.
        state.wellness.ketones.let {
            if (it != 0f && it != null) {
                ivKetonesStateMarker.setImageResource(R.drawable.ic_edit)
                txvKetonesStateValue.text = it.toString()
                txvKetonesStateValue.visibility = View.VISIBLE
                txvKetonesStateMetric.visibility = View.VISIBLE
            } else {
                ivKetonesStateMarker.setImageResource(R.drawable.ic_add)
                txvKetonesStateValue.visibility = View.GONE
                txvKetonesStateMetric.visibility = View.GONE
            }
        }

        // Same rule as for ketones, applied to glucose; for example, 5.4f shows 5.4 with its
        // metric, while 0f or null shows the add marker.
        state.wellness.glucose.let {
            if (it != 0f && it != null) {
                ivGlucoseStateMarker.setImageResource(R.drawable.ic_edit)
                txvGlucoseStateValue.text = it.toString()
                txvGlucoseStateValue.visibility = View.VISIBLE
                txvGlucoseStateMetric.visibility = View.VISIBLE
            } else {
                ivGlucoseStateMarker.setImageResource(R.drawable.ic_add)
                txvGlucoseStateValue.visibility = View.GONE
                txvGlucoseStateMetric.visibility = View.GONE
            }
        }

        // A null or empty note shows the add button and hides the note text and marker. Any other
        // text, even a single space, is shown in txvNote.
        state.wellness.note.let {
            if (it.isNullOrEmpty()) {
                btnAddNote.visibility = View.VISIBLE
                txvNote.visibility = View.GONE
                ivNoteMarker.visibility = View.GONE
            } else {
                btnAddNote.visibility = View.GONE
                txvNote.text = it
                txvNote.visibility = View.VISIBLE
                ivNoteMarker.visibility = View.VISIBLE
            }
        }
    }



    //Presentation layer handle user interaction
    private fun onFeelingClicked(it: View) {
        // Clicks only send request events to the wellness view model; no sheet is opened directly
        // from a click.
        wellnessViewModel.sendEvent(WellnessEvent.FeelingRequested)
    }

    private fun onKetonesClicked(it: View) {
        wellnessViewModel.sendEvent(WellnessEvent.KetonesRequested)
    }

    private fun onGlucoseClicked(it: View) {
        wellnessViewModel.sendEvent(WellnessEvent.GlucoseRequested)
    }

    private fun onAddNoteClicked(it: View) {
        wellnessViewModel.sendEvent(WellnessEvent.NoteRequested)
    }

    /**
     * Tapping an existing note and tapping the add button send the same NoteRequested event, so
     * adding and editing share one path.
     */
    private fun onNoteClicked(it: View) {
        wellnessViewModel.sendEvent(WellnessEvent.NoteRequested)
    }


    /**
     * CloseEffect opens the feeling sheet through showBottomSheetOnce, and SaveEffect hands the
     * chosen feeling to the wellness view model as FeelingChanged.
     */
    private fun renderMelriNorSingleEvents(event: FeelingDialogSingleEvent) {
        when (event) {
            FeelingDialogSingleEvent.CloseEffect -> {
                parentFragmentManager.showBottomSheetOnce(MelriNorFragment::class.java)
            }
            is FeelingDialogSingleEvent.SaveEffect -> {
                wellnessViewModel.sendEvent(WellnessEvent.FeelingChanged(event.feeling))
            }
            // The sheet closes itself.
            FeelingDialogSingleEvent.DismissEffect -> {}
        }
    }

    /**
     * Follows the feeling pattern for glucose: ResetEffect opens GlucoseDialog, and
     * ShowValidationEffect carries the value that is sent on as GlucoseChanged.
     */
    private fun renderGlucoseDialogSingleEvents(event: GlucoseDialogSingleEvent) {
        when (event) {
            GlucoseDialogSingleEvent.ResetEffect -> {
                parentFragmentManager.showBottomSheetOnce(GlucoseDialog::class.java)
            }
            is GlucoseDialogSingleEvent.ShowValidationEffect -> {
                wellnessViewModel.sendEvent(WellnessEvent.GlucoseChanged(event.value))
            }
            // The sheet closes itself.
            GlucoseDialogSingleEvent.DismissEffect -> {}
        }
    }

    /**
     * Only Reset and Save are handled for ketones: Reset opens KetonesDialog, and Save sends its
     * value to the wellness view model as KetonesChanged.
     */
    private fun renderKetonesDialogSingleEvents(event: KetonesDialogSingleEvent) {
        when (event) {
            KetonesDialogSingleEvent.Reset -> {
                parentFragmentManager.showBottomSheetOnce(KetonesDialog::class.java)
            }
            is KetonesDialogSingleEvent.Save -> {
                wellnessViewModel.sendEvent(WellnessEvent.KetonesChanged(event.value))
            }
        }

    }

    /**
     * Closed opens NoteDialogFragment, and SaveNote passes the note text on as NoteChanged.
     */
    private fun renderNoteDialogSingleEvents(event: NoteDialogSingleEvent) {
        when (event) {
            NoteDialogSingleEvent.Closed -> {
                parentFragmentManager.showBottomSheetOnce(NoteDialogFragment::class.java)
            }
            is NoteDialogSingleEvent.SaveNote -> {
                wellnessViewModel.sendEvent(WellnessEvent.NoteChanged(event.note))
            }
            // The sheet closes itself.
            NoteDialogSingleEvent.Done -> {}
        }
    }

    // Forwards the current diary values to the matching dialog view model
    private fun renderWellnessWidgetSingleEvents(event: WellnessWidgetSingleEvent) {
        // Each update kind maps to exactly one dialog view model: feeling goes to Initialize,
        // ketones and glucose go to their own ResetEvent, and note goes to LoadNote.
        when (event) {
            is WellnessWidgetSingleEvent.FeelingUpdate -> {
                feelingViewModel.sendEvent(FeelingDialogEvent.Initialize(event.feeling))
            }
            is WellnessWidgetSingleEvent.KetonesUpdate -> {
                ketonesViewModel.sendEvent(KetonesDialogEvent.ResetEvent(event.ketones))
            }
            is WellnessWidgetSingleEvent.GlucoseUpdate -> {
                glucoseViewModel.sendEvent(GlucoseDialogEvent.ResetEvent(event.glucose))
            }
            is WellnessWidgetSingleEvent.NoteUpdate -> {
                noteViewModel.sendEvent(NoteDialogEvent.LoadNote(event.note))
            }
        }
    }
}
