/*
 * Turns an ordered list of header and item rows into consumed models, saves them, and emits them
 * as a success. Each item is stamped with its position among items and with the meal of the
 * nearest header before it. Header rows and any other non-item rows are dropped, and the saved
 * list keeps input order.
 */
package app.usecase

import app.activity.SharedFlowUseCase
import app.diet.ConsumedModel
import app.food2.FoodListItem
import app.nutrition.MealType
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.ConsumedItemRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.ResultState
import app.settings2.AppOptionsProvider
import kotlinx.coroutines.CoroutineDispatcher as DispatcherProvider

/** The rows [ConsumedItemsUseCase] saves, headers included. */
interface ConsumedItemsParams {
    fun items(): List<FoodListItem>
}

class ConsumedItemsUseCase(
    private val consumedRepository: ConsumedItemRepository,
    private val appOptionsProvider: AppOptionsProvider,
    dispatcher: DispatcherProvider
) : SharedFlowUseCase<ConsumedItemsParams, ResultState<ConsumedModelList>>(dispatcher) {
    override fun execute2(parameters: ConsumedItemsParams): Flow<ResultState<ConsumedModelList>> {
        return consumedItemsFlow(parameters)
    }


    @Suppress("SameParameterValue")
    private fun consumedItemsFlow(parameters: ConsumedItemsParams): Flow<ResultState<ConsumedModelList>> = flow {
        val showNutrition: Boolean = appOptionsProvider.currentValue().isBreakdownByMeals
        // State carried across the mapNotNull lambda: mealType is the last header seen, and index
        // counts item rows only. For example, [Breakdown(LUNCH), a, b] gives a order 0 and b order
        // 1, both with LUNCH.
        var mealType: MealType = MealType.NO_BREAKDOWN
        var index = 0
        val consumedItems: List<ConsumedModel> = parameters.items().mapNotNull { item ->
            when (item) {
                is FoodListItem.Breakdown -> {
                    mealType = item.breakdown
                    null
                }
                is FoodListItem.ConsumedItem -> {
                    item.consumedModel.copy(
                        dailyOrder = index++,
                        // Items outside any breakdown keep their own breakdown unless the option is set
                        breakdown = when {
                            mealType != MealType.NO_BREAKDOWN -> mealType
                            // This branch is reached only when mealType is NO_BREAKDOWN, so items
                            // before any header get NO_BREAKDOWN here.
                            showNutrition -> mealType
                            else -> item.consumedModel.breakdown
                        }
                    )
                }
                else -> null
            }
        }
        // The save happens before the emit, so a throwing save leaves the flow with no Success
        // emitted.
        consumedRepository.saveConsumedItems(consumedItems.map { it.toDto() })
        emit(ResultState.Success(ConsumedModelList(consumedItems)))
    }
}
