/*
 * Emits the summed calories, carbohydrate, fat and protein of the items consumed on the selected
 * date. Each date from dateRepository starts a new combination of that date's consumed-total flow
 * with the preferences' isReady flag. Every combined emission is folded into one NutrientsDto, so
 * the result updates when the date, the consumed items or the flag change.
 */
package app.usecase

import app.data.repository.DateRepository
import app.model.CaloriesDto
import app.model.CarbohydrateDtoUtils
import app.model.FatDtoUtils
import app.model.NutrientsDto
import app.model.ProteinDtoUtils
import app.store.PreferencesRepository
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.ConsumedItemRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.reactive.asFlow
import usecase.FlowUseCase

class DailyNutritionUseCase(
    private val dateRepository: DateRepository,
    private val consumedRepository: ConsumedItemRepository,
    private val preferencesRepository: PreferencesRepository
): FlowUseCase<NutrientsDto>() {

    override fun createFlow(): Flow<NutrientsDto> {
        // transformLatest cancels the previous date's combined flow when a new date arrives, so
        // totals for an old date are never emitted after the switch.
        return dateRepository.dateFlow.transformLatest { date ->
            val consumed = consumedRepository.observeConsumedTotal(date.encoded)
            val currentPreferences = preferencesRepository.userPreferences
            val unitFlow = currentPreferences.asFlow().map { it.isReady }
            val result = combine(
                consumed,
                unitFlow.distinctUntilChanged()
            ) { consumed, unitSettings ->

                var tCal = 0f
                var tCar = 0f
                var tFat = 0f
                var tPro = 0f

                consumed.forEach {
                    tCal += it.calories
                    // When isReady is true, net carbs are summed; otherwise total carbs are
                    // summed. An empty consumed list leaves every total at 0.
                    tCar += if (unitSettings) {
                        it.netCarbs
                    } else {
                        it.carbs
                    }
                    tFat += it.fat
                    tPro += it.protein
                }

                // Carbohydrate and protein totals are multiplied by 4 and fat by 9 before
                // wrapping, so a fat total of 10 becomes 90. Calories are wrapped unscaled.
                NutrientsDto(
                    calories = CaloriesDto.wrap(tCal),
                    carbohydrate = CarbohydrateDtoUtils.identity(tCar * 4F),
                    fat = FatDtoUtils.identity(tFat * 9F),
                    protein = ProteinDtoUtils.identity(tPro * 4F)
                )
            }

            emitAll(result)
        }
    }
}
