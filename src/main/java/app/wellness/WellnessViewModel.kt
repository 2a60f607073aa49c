/*
 * Connects the wellness diary widget to its use cases. A subscription started at construction
 * turns successful results into WellnessLoaded actions, which replace the entry held in state.
 * Requested events read the current state and publish a one-shot update without altering it.
 * Changed events build an edited copy of the current entry and pass it to a use case inside a
 * coroutine from launchOnMain. reduceState also accepts Changed events and copies the same field
 * into state.
 */
package app.wellness

import app.coroutines.Dispatchers
import app.model.toModelEntry
import app.nutrition.WellnessEntry
import app.usecase.RecordWellnessUseCase
import app.usecase.SaveWellnessUseCase
import app.usecase.WellnessFlowUseCase
import app.usecase.WellnessLogUseCase
import app.usecase.WellnessRequest
import app.usecase.WellnessUseCase
import app.wellness.WellnessWidgetSingleEvent.FeelingUpdate
import app.wellness.WellnessWidgetSingleEvent.GlucoseUpdate
import app.wellness.WellnessWidgetSingleEvent.KetonesUpdate
import app.wellness.WellnessWidgetSingleEvent.NoteUpdate
import app.wellness.WellnessAction.WellnessLoaded
import mvi.viewmodel.MviViewModel
import result.ResultState

class WellnessViewModel(
  private val subscribeWellnessUseCase: WellnessFlowUseCase,
  private val updateWellnessNoteDiaryUseCase: SaveWellnessUseCase,
  private val updateKetonesDiaryUseCase: WellnessUseCase,
  private val updateGlucoseDiaryUseCase: WellnessLogUseCase,
  private val updateWellnessFeelingDiaryUseCase: RecordWellnessUseCase, dispatchers: Dispatchers
) : MviViewModel<WellnessEvent, WellnessAction, WellnessWidgetState, WellnessWidgetSingleEvent>(WellnessEvent::class, dispatchers) {

  /**
   * Starting here means loaded entries can reach state before any widget event arrives.
   */
  init {
    subscribeToWellness()
  }

  override fun initialState(): WellnessWidgetState = WellnessWidgetState()

  override fun handleEvent(event: WellnessEvent, state: WellnessWidgetState) {

    when (event) {
      // Feeling is published as it is, possibly null, while note, glucose and ketones fall back to
      // an empty string or 0f.
      WellnessEvent.FeelingRequested -> publishEvent(FeelingUpdate(state.wellness.feeling))
      is WellnessEvent.FeelingChanged -> saveFeeling(state.wellness.copy(feeling = event.feeling))
      WellnessEvent.NoteRequested -> publishEvent(NoteUpdate(state.wellness.note ?: ""))
      is WellnessEvent.NoteChanged -> saveNote(state.wellness.copy(note = event.note))
      WellnessEvent.GlucoseRequested ->
        publishEvent(GlucoseUpdate(state.wellness.glucose ?: 0f))
      is WellnessEvent.GlucoseChanged -> saveGlucose(state.wellness.copy(glucose = event.glucose))
      WellnessEvent.KetonesRequested ->
        publishEvent(KetonesUpdate(state.wellness.ketones ?: 0f))
      is WellnessEvent.KetonesChanged -> saveKetones(state.wellness.copy(ketones = event.ketones))
    }
  }

  override fun reduceState(
    event: WellnessAction,
    state: WellnessWidgetState
  ): WellnessWidgetState {
    // Any action not matched here, including every Requested object, returns the state unchanged.
    val wellness = when (event) {
      is WellnessLoaded -> event.wellness
      is WellnessEvent.FeelingChanged -> state.wellness.copy(feeling = event.feeling)
      is WellnessEvent.NoteChanged -> state.wellness.copy(note = event.note)
      is WellnessEvent.GlucoseChanged -> state.wellness.copy(glucose = event.glucose)
      is WellnessEvent.KetonesChanged -> state.wellness.copy(ketones = event.ketones)
      else -> return state
    }

    return state.copy(wellness = wellness)
  }

  /**
   * The value returned by execute isn't read, so the result of the save has no effect on state
   * here.
   */
  private fun saveFeeling(wellness: WellnessEntry) {
    launchOnMain {
      updateWellnessFeelingDiaryUseCase.execute(wellness)
    }
  }

  private fun saveGlucose(wellness: WellnessEntry) {
    launchOnMain {
      updateGlucoseDiaryUseCase.execute(wellness)
    }
  }

  private fun saveKetones(wellness: WellnessEntry) {
    launchOnMain {
      updateKetonesDiaryUseCase.execute(wellness)
    }
  }

  private fun saveNote(wellness: WellnessEntry) {

    launchOnMain {
      updateWellnessNoteDiaryUseCase.execute(wellness)
    }
  }

  private fun subscribeToWellness() {
    // Only Success results with a non-null wellness reach state; other result states and empty
    // data are dropped, and the previous entry stays.
    subscribeWellnessUseCase.observe(WellnessRequest).launchCollection { result ->

      if (result is ResultState.Success) {
        // The loaded data is converted with toModelEntry and sent back in as an action rather than
        // copied into state directly.
        result.data.wellness?.let { emitInput(WellnessLoaded(it.toModelEntry())) }
      }
    }
  }
}
