/*
 * Connects the app's consumed-food models to three DAOs: it reads per-meal nutrient totals over a
 * range of days, observes one day's entries and meal nutrients as flows, and passes edits, orders
 * and history rows on to the DAOs. Each read first turns its day number or Date into a DbDay.
 * observeDate serves the RxJava-based DateProvider side. It reuses the per-meal nutrient flow and
 * turns each emission into five Breakdown lists, one per nutrient, filled out to the default
 * positions.
 */
package app.activity2

import app.database.dao.ConsumedNutrientsDao
import app.database.dao.FoodIdsQueryDao
import app.database.dao.TallDao
import app.diet.Breakdown
import app.entity.ConsumedEntity
import app.entity.ConsumedHistoryEntity
import dto.error.DtoConversionError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.model.ConsumedDto
import app.model.DailyOrderDto
import app.model.ExtendedNutrientsDto
import app.model.FoodItem
import app.model.MealNutrients
import app.model.MealBreakdown
import app.model.toMealType
import app.model.NutrientsDto
import app.model.CaloriesDto
import app.model.CarbohydrateDtoUtils
import app.model.FatDtoUtils
import app.model.ProteinDtoUtils
import app.model2.DateTimeValue
import app.model2.DbDay
import app.data.repository.DateRepository
import com.soywiz.klock.DateTime
import app.nutrition.LegacyBreakdownsHolder
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.rx3.asObservable
import java.util.Date

/**
 * Day arguments are day numbers since the epoch. DateProvider adds the Rx-based observeDate, which
 * takes a Date instead.
 */
interface ConsumptionRepository : DateProvider {
    suspend fun countDayEntries(daysSinceEpoch: Int): Long
    fun observeConsumed(daysSinceEpoch: Int): Flow<List<ConsumedDto>>
    fun observeNutrients(daysSinceEpoch: Int): Flow<List<MealNutrients>>
    suspend fun getConsumedNutrients(start: Int, end: Int): List<Triple<Date, MealBreakdown, ExtendedNutrientsDto>>
    suspend fun updateConsumedItem(item: ConsumedDto)
    suspend fun removeConsumed(items: List<ConsumedDto>)
    suspend fun updateOrders(items: List<DailyOrderDto>)
    suspend fun saveConsumedItems(items: List<ConsumedDto>)
    suspend fun saveHistoryEntries(items: List<ConsumedDto>)

    /**
     * Holds no state beyond the three DAOs. Nutrient queries go to the nutrients DAO, entry rows
     * to the consumed DAO, and history rows to the history DAO.
     */
    class ConsumptionRepositoryImpl(
        private val consumedNutrientsDAO: ConsumedNutrientsDao,
        private val consumedDAO: TallDao,
        private val historyDAO: FoodIdsQueryDao,
    ) : ConsumptionRepository {
        // Builds one Triple for each row the DAO returns between the two converted days. Calories
        // are wrapped, while carbs, fat and protein pass through the identity helpers. Net carbs
        // sit beside the NutrientsDto rather than inside it, and the row's stored day becomes a
        // Date through toDate.
        override suspend fun getConsumedNutrients(start: Int, end: Int): List<Triple<Date, MealBreakdown, ExtendedNutrientsDto>> =
            consumedNutrientsDAO.getConsumedNutrientsBetween(start.toDbDay(), end.toDbDay()).map {
                Triple(it.date.toDate(), it.breakdown.toMealType(), ExtendedNutrientsDto(
                    NutrientsDto(CaloriesDto.wrap(it.calories), CarbohydrateDtoUtils.identity(it.carbs), FatDtoUtils.identity(it.fat), ProteinDtoUtils.identity(it.protein)),
                    CarbohydrateDtoUtils.identity(it.netCarbs)
                ))
            }

        // Emits the consumed entries of the day each time the DAO flow emits. The
        // order follows what the DAO returns.
        override fun observeConsumed(daysSinceEpoch: Int): Flow<List<ConsumedDto>> =
            consumedDAO.observeRecentFlow(daysSinceEpoch.toDbDay()).map { it.map { entity -> entity.toModel() } }

        // Each DAO emission is re-mapped view by view through toNutrientState, the same mapping
        // observeDate applies before building breakdowns.
        override fun observeNutrients(daysSinceEpoch: Int): Flow<List<MealNutrients>> =
            consumedNutrientsDAO.observeConsumedNutrients(daysSinceEpoch.toDbDay()).map { it.map { nutrientsView -> nutrientsView.toNutrientState() } }

        override suspend fun removeConsumed(items: List<ConsumedDto>) {
            consumedDAO.upsertAll(items.map { it.toDomain() })
        }

        // The number of the day's entries that are not archived.
        override suspend fun countDayEntries(daysSinceEpoch: Int): Long =
              consumedDAO.findByDate(daysSinceEpoch.toDbDay())

        // All orders go to the DAO in a single call.
        override suspend fun updateOrders(items: List<DailyOrderDto>) {
            consumedDAO.updateOrders(items.map { it.toDailyOrderItem() })
        }

        override suspend fun updateConsumedItem(item: ConsumedDto) {
            consumedDAO.delete(item.toDomain())
        }

        override suspend fun saveConsumedItems(items: List<ConsumedDto>) {
            consumedDAO.deleteAll(items.map { it.toDomain() })
            historyDAO.insertOrReplaceAll(items.map { ConsumedHistoryEntity(it.consumable.localId ?: throw DtoConversionError(it, FoodItem::localVersionId), DateTimeValue(DateTime.nowUnixLong())) })
        }

        override suspend fun saveHistoryEntries(items: List<ConsumedDto>) {
            consumedDAO.updateArchived(items.mapNotNull { it.toIdentifier() })
        }

        // asObservable gives a cold Observable, so each subscriber collects the DAO flow anew and
        // receives a fresh LegacyBreakdownsHolder on every emission.
        override fun observeDate(date: Date): Observable<LegacyBreakdownsHolder> =
            consumedNutrientsDAO.observeConsumedNutrients(date.toDbDay()).map { nutrients ->
                nutrients.map { nutrientsView -> nutrientsView.toNutrientState() }
            }.map { nutrients ->
                nutrients.toLegacyBreakdowns()
            }.asObservable()

        // Each nutrient list is built from the same meals and merged separately. For example, a
        // lone Lunch view with 500 calories yields a caloriesBreaks list holding Breakdown(2,
        // 500f) at position 2 and the createDefaults entries at every other position. If two views
        // share a meal type, associateBy in the merge keeps the later one.
        private fun List<MealNutrients>.toLegacyBreakdowns(): LegacyBreakdownsHolder =
            LegacyBreakdownsHolder(
                caloriesBreaks = toBreakdowns { calories }.mergeWithDefaults(),
                carbsBreaks = toBreakdowns { carbs }.mergeWithDefaults(),
                netCarbsBreaks = toBreakdowns { netCarbs }.mergeWithDefaults(),
                fatBreaks = toBreakdowns { fat }.mergeWithDefaults(),
                proteinBreaks = toBreakdowns { protein }.mergeWithDefaults()
            )

        // The selector runs with the meal as receiver, so a Dinner view with fat 12f becomes
        // Breakdown(3, 12f) when fat is chosen.
        private fun List<MealNutrients>.toBreakdowns(value: MealNutrients.() -> Float): List<Breakdown> =
            map { Breakdown(it.typeIndex(), it.value()) }

        // Position of the meal in the legacy breakdown lists
        private fun MealNutrients.typeIndex(): Int =
            when(this) {
                is MealNutrients.NoBreakdown -> 0
                is MealNutrients.Breakfast -> 1
                is MealNutrients.Lunch -> 2
                is MealNutrients.Dinner -> 3
                is MealNutrients.Snacks -> 4
            }

        // Replaces the empty default entries with the ones present, keyed by position
        private fun List<Breakdown>.mergeWithDefaults(): List<Breakdown> =
            associateBy { it.position }.let { map ->
                (Breakdown.createDefaults() as List<Breakdown>).map { map[it.position] ?: it }
            }

        // Day numbers and dates in the database's day form; a stored day back to the date that
        // starts it, as DateRepository gives day numbers.
        private fun Int.toDbDay() = DbDay(this)
        // Only observeDate uses this Date form. The other reads use the Int form.
        private fun Date.toDbDay() = DbDay(this)
        private fun DbDay.toDate(): Date = DateRepository.dayToDate(DateTime(dateTime).date.encoded)
    }
}
