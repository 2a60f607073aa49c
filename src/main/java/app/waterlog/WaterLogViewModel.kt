/*
 * Drives the water log sheet. On creation it subscribes to the stored water unit and to the
 * intakes for the current app date, and turns each result into an action that reduceState folds
 * into WaterLogState. User intents pass through handleEvent for side effects and through
 * reduceState for state changes. RemoveIntake only marks an intake in state, and SaveIntakes later
 * hands every marked intake to the delete use case.
 */
package app.waterlog

import app.coroutines.Dispatchers as AppDispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import mvi.viewmodel.MviViewModel
import result.dataOrNull
import app.usecase.CurrentDayKey
import app.usecase.ObserveSelectedDateUseCase
import app.usecase.SaveWaterIntakeUseCase
import app.usecase.SetWaterUnitUseCase
import app.usecase.SubscribeCurrentDayResult
import app.usecase.WaterFlowUseCase
import app.usecase.WaterIntakesUseCase
import app.water.WaterIntake
import app.water.WaterUnit
import app.water.toDbEntity
import app.water.toDbUnit
import app.water.toWaterIntake
import app.water.toWaterUnit

class WaterLogViewModel(
	private val deleteWaterUseCase: SaveWaterIntakeUseCase,
	private val setWaterUnitUseCase: SetWaterUnitUseCase,
	private val subscribeCurrentDayUseCase: ObserveSelectedDateUseCase,
	private val subscribeWaterUnitUseCase: WaterFlowUseCase,
	private val subscribeConsumedWaterUseCase: WaterIntakesUseCase,
	appDispatchers: AppDispatchers,
) : MviViewModel<WaterLogIntent, WaterLogAction, WaterLogState, Unit>(
	WaterLogIntent::class,
	// Main.immediate: events are handled as they are sent, so Save reaches handleEvent before the
	// sheet, which closes right after it, clears this view model.
	AppDispatchers(kotlinx.coroutines.Dispatchers.Main.immediate, appDispatchers.io(), appDispatchers.default()),
) {
	init {
		observeWaterUnit()
		observeWaterIntakes()
	}

	override fun initialState(): WaterLogState = WaterLogState()

	/**
	 * Only SetWaterUnit and SaveIntakes have side effects; RemoveIntake changes nothing outside
	 * state.
	 */
	override fun handleEvent(event: WaterLogIntent, state: WaterLogState) {
		when (event) {
			is WaterLogIntent.SetWaterUnit -> setWaterUnit(event.waterUnit)
			WaterLogIntent.SaveIntakes -> saveWaterIntakes(state.removedWaterIntakes)
			else -> Unit
		}
	}

	/**
	 * SetWaterUnit and SaveIntakes leave state unchanged here, so the shown unit changes only when
	 * the stored-unit subscription emits UnitChanged.
	 */
	override fun reduceState(
		event: WaterLogAction,
		state: WaterLogState,
	): WaterLogState = when (event) {
		is WaterLogIntent.RemoveIntake -> state.copy(removedWaterIntakes = state.removedWaterIntakes + event.waterIntake)
		is WaterLogAction.DataLoaded -> state.copy(
			waterIntakes = event.waterIntakes,
			appDate = event.appDate,
		)

		is WaterLogAction.UnitChanged -> state.copy(waterUnit = event.unit)
		else -> state
	}

	/**
	 * Takes the removed intakes read from state when SaveIntakes is handled; an empty list still
	 * launches the delete call.
	 */
	private fun saveWaterIntakes(waterIntakes: List<WaterIntake>) {
		// Outside the view model's scope: clearing it as the sheet closes must not cancel the delete.
		scope().launch(dispatchers.default() + NonCancellable) {
			deleteWaterUseCase.execute(
				SaveWaterIntakeUseCase.WaterIntakeParams(
					waterIntakes.map(WaterIntake::toDbEntity)
				)
			)
		}
	}

	private fun setWaterUnit(waterUnit: WaterUnit) {
		launchOnDefault {
			setWaterUnitUseCase.execute(
				waterUnit.toDbUnit()
			)
		}
	}

	// Waits for the current app date, then streams the intakes logged for that day.
	private fun observeWaterIntakes() {
		launchOnDefault {
			// Only the first date that carries data is used, so the intake stream stays on that
			// day even if the selected date changes later.
			val appDate = subscribeCurrentDayUseCase.observe(CurrentDayKey)
				.mapNotNull { it.dataOrNull()?.date }
				.first()
			subscribeConsumedWaterUseCase.execute(
				WaterIntakesUseCase.WaterIntakesParams(
					appDate,
				)
			)
				.mapNotNull { it.getOrNull()?.waterIntakes }
				.collect {
					val waterIntakes = it.map { entity -> entity.toWaterIntake() }
					// Each emission replaces the whole intake list but keeps removedWaterIntakes,
					// so marked intakes stay hidden across reloads.
					emitInput(WaterLogAction.DataLoaded(waterIntakes, appDate.date))
				}
		}
	}

	private fun observeWaterUnit() {
		// Failed results are ignored, which leaves the previous unit in state (ML until the first
		// success).
		subscribeWaterUnitUseCase.execute().launchCollection {
			it.onSuccess { unit ->
				emitInput(WaterLogAction.UnitChanged(unit.toWaterUnit()))
			}
		}
	}
}
