package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy

import androidx.room.RoomDatabase
import app.activity2.ConsumptionRepository
import app.model.ExtendedNutrientsDto
import app.model.ConsumedDto as ConsumedItem
import app.model.MealBreakdown
import app.model.MealNutrients
import app.model.toConsumedEatable
import kotlinx.coroutines.flow.Flow
import java.util.Date

/**
 * Repository for consumed items operations.
 */
interface ConsumedItemRepository {
    suspend fun fetchConsumedBetween(start: Int, end: Int): List<Triple<Date, MealBreakdown, ExtendedNutrientsDto>>
    fun observeConsumedOnDay(day: Int): Flow<List<ConsumedItem>>
    fun observeConsumedTotal(day: Int): Flow<List<MealNutrients>>
    /** The number of the day's logged entries, which new entries are numbered after. */
    suspend fun countDayEntries(day: Int): Long
    suspend fun saveConsumedItems(items: List<ConsumedItem>)
    suspend fun saveConsumedItem(item: ConsumedItem)
    suspend fun deleteConsumedItems(items: List<ConsumedItem>)
    suspend fun deleteConsumedItem(item: ConsumedItem)

    class DefaultConsumedItemRepository(
        private val consumedDatasource: ConsumptionRepository,
        private val database: RoomDatabase
    ) : ConsumedItemRepository {
        override suspend fun fetchConsumedBetween(start: Int, end: Int): List<Triple<Date, MealBreakdown, ExtendedNutrientsDto>> =
            consumedDatasource.getConsumedNutrients(start, end)

        // Returns the datasource flow as is, so collectors must handle null emissions.
        override fun observeConsumedOnDay(day: Int) =
            consumedDatasource.observeConsumed(day)

        // Returns the datasource flow as is, so collectors must handle null totals.
        override fun observeConsumedTotal(day: Int): Flow<List<MealNutrients>> =
            consumedDatasource.observeNutrients(day)

        override suspend fun countDayEntries(day: Int): Long {
            return consumedDatasource.countDayEntries(day)
        }

        // Each item is converted with toConsumedEatable before the batch order update, so an empty
        // list still makes one update call.
        override suspend fun saveConsumedItems(items: List<ConsumedItem>) {
            consumedDatasource.updateOrders(items.map{
                it.toConsumedEatable()
            })
        }
        // Updates the item as is, without the conversion the batch path applies.
        override suspend fun saveConsumedItem(item: ConsumedItem) {
            consumedDatasource.updateConsumedItem(item)
        }
        override suspend fun deleteConsumedItems(items: List<ConsumedItem>) {
            consumedDatasource.saveHistoryEntries(items)
        }
        override suspend fun deleteConsumedItem(item: ConsumedItem) {
            // Wraps the item in a list so it goes through the batch removal call.
            consumedDatasource.removeConsumed(listOf(item))
        }
    }
}
