/*
 * Copies the picked foods and recipes of a ConsumeSelectedAsCopyRequest into consumed entries on
 * the current day, all under the request's meal type. The work runs only when the flow from
 * observeSummary is collected. It reads today's day number, counts that day's existing entries and
 * resets the breakdown repository. It then builds food entries and recipe entries from the same
 * item list and inserts each group through its own repository. It ends with one Success carrying
 * the CopyDone object. If any call throws, the flow fails and no Success is emitted.
 */
package app.usecase

import app.activity.SharedFlowUseCase
import app.data.repository.ConsumptionRepository2
import app.data.repository.DateRepository
import app.data.repository.DietSyncRepository
import app.diet.FoodModel
import app.diet.RecipeModel
import app.model.ConsumedEatableDto
import app.nutrition.toMealType
import com.soywiz.klock.Date as KDate
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.BreakdownRepository
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.ConsumedItemRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.ResultState
import kotlinx.coroutines.CoroutineDispatcher as DispatcherProvider

/**
 * Use case for saving the selected foods and recipes as consumed items of the current day.
 */
class DailyConsumptionUseCase(
    private val globalDateRepository: DateRepository,
    private val rationCreatorRepository: BreakdownRepository,
    private val recipeRepository: DietSyncRepository,
    private val foodRepository: ConsumptionRepository2,
    private val consumedRepository: ConsumedItemRepository,
    dispatcher: DispatcherProvider,
) : SharedFlowUseCase<ConsumeSelectedAsCopyRequest, ResultState<SettingsDataSource>>(dispatcher) {

    /**
     * Returns the cold flow without running it; nothing is read or saved until a collector
     * subscribes.
     */
    override fun execute2(
        input: ConsumeSelectedAsCopyRequest,
    ): Flow<ResultState<SettingsDataSource>> = observeSummary(input)
    /**
     * Returns a cold [Flow] that saves the selected items in order and then
     * emits a single success.
     */
    fun observeSummary(
        parameters: ConsumeSelectedAsCopyRequest,
    ): Flow<ResultState<SettingsDataSource>> = flow {
        // The same day number feeds the entry count and, through KDate, the day-start time stamped
        // on every entry.
        val today = globalDateRepository.getCurrentDayNumber()
        // Order numbers for new entries follow the existing ones and use each item's index in the
        // full mixed list. For example, with 3 existing entries and items [food, recipe, food],
        // the foods get 4 and 6 and the recipe gets 5. An item that is neither a food nor a recipe
        // is dropped but still uses up its number.
        val sequencer = consumedRepository.countDayEntries(today).toInt()

        // Reset the ration creator
        rationCreatorRepository.reset()

        // Map foods to ConsumedEatable and save
        val foodConsumables = parameters.items.mapIndexedNotNull { index, selected ->
            (selected.eatable as? FoodModel)?.let { FoodModel ->
                ConsumedEatableDto(
                    0L,
                    selected.quantity,
                    selected.serving,
                    FoodModel.toDomain(false),
                    false,
                    KDate(today).dateTimeDayStart,
                    sequencer + index + 1,
                    parameters.meal.toMealType(),
                )
            }
        }

        // An empty group is skipped, so a request with no foods makes no food insert call.
        if (foodConsumables.isNotEmpty()) {
            foodRepository.insertAll(foodConsumables)
        }

        // RecipeModel conversion
        val recipeConsumables = parameters.items.mapIndexedNotNull { index, selected ->
            (selected.eatable as? RecipeModel)?.let { RecipeModel ->
                ConsumedEatableDto(
                    0L,
                    selected.quantity,
                    selected.serving,
                    RecipeModel.toDomain(),
                    false,
                    KDate(today).dateTimeDayStart,
                    sequencer + index + 1,
                    parameters.meal.toMealType(),
                )
            }
        }

        // Recipes are inserted only after the food insert returns, and only if there is at least
        // one recipe.
        if (recipeConsumables.isNotEmpty()) {
            recipeRepository.insertAll(recipeConsumables)
        }

        // Emit success result
        emit(ResultState.Success(SettingsDataSource))
    }
}

/** The picked entries were logged again on the day shown ([DailyConsumptionUseCase]'s one result). */
object CopyDone

/**
 * Because of this alias, emitting Success(SettingsDataSource) passes the CopyDone object itself.
 */
typealias SettingsDataSource = CopyDone
