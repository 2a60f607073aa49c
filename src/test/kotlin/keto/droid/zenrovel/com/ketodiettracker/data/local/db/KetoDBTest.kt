package keto.droid.zenrovel.com.ketodiettracker.data.local.db

import app.entity.BadHabitEntry
import app.entity.ConsumableIndex
import app.entity.ConsumableVersionIndex
import app.entity.ConsumedEntity
import app.entity.ConsumedHistoryEntity
import app.entity.FoodEntity
import app.entity.NotEatEntity
import app.entity.Serving
import app.food3.ConsumedNutrientsView
import app.model.MealBreakdown
import app.model2.Breakdown
import app.model2.DateTimeValue
import app.model2.DbDay
import app.model2.RegionCode
import app.nutrition.BadHabit
import app.nutrition.NotEat
import app.relation.ConsumedStatsRelation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A new install's database (schema 12): a custom food is stored through the catalogue DAOs, logged
 * to a meal through the diary DAO, observed with its food and meal totals, edited and archived.
 */
@RunWith(RobolectricTestRunner::class)
class KetoDBTest {

    private val db = KetoDB.build(RuntimeEnvironment.getApplication(), null)
    private val day = DbDay(1_700_000_000_000.0)
    private val now = DateTimeValue(1_700_000_000_000L)

    @After
    fun close() = db.close()

    private fun serving(versionId: Long) = Serving(
        0, versionId, null, 200f, 10f, 30f, 5f, 100f, "g", 1f, "1 cup", "cup", 0f, 0f, 8f, 0f, 0f,
        0f, 0f, 0f, 0f, 4f, 0f, 0f, 0f, 0f, 0f, 0f
    )

    /** Stores a custom food of one serving the way the catalogue repositories do: index, version, food, serving. */
    private suspend fun storeCustomFood(name: String): Triple<Long, Long, Long> {
        val indexId = db.statsDao().saveProfile(ConsumableIndex(0, RegionCode("UNDEFINED"), now, false, now, true)) as Long
        val versionId = db.consumableVersionIndexDao()
            .update(ConsumableVersionIndex(0, indexId, name, now, false, false)) as Long
        db.consumableNameDao().update(FoodEntity(indexId, versionId, null, null, "Generic", null, null, null, null))
        // The servings DAO writes new rows through deleteAll, as the recipe repository uses it.
        val servingId = (db.fatRepository().deleteAll(listOf(serving(versionId))) as List<*>).single() as Long
        return Triple(indexId, versionId, servingId)
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun mealTotals() =
        (db.consumedNutrientsDao().observeConsumedNutrients(day) as Flow<List<ConsumedNutrientsView>>).first()

    @Test
    fun aLoggedFoodIsObservedWithItsMealTotalsThenEditedAndArchived() = runBlocking {
        val (_, versionId, servingId) = storeCustomFood("Oat porridge")
        val entry = ConsumedEntity(0, day, 0, Breakdown.MonthlyBreakdown, versionId, servingId, 1.5f, now, false)
        val entryId = (db.tallDao().deleteAll(listOf(entry)) as List<*>).single() as Long

        val logged = db.tallDao().observeRecentFlow(day).first().single().toModel()
        assertEquals(entryId, logged.id)
        assertEquals("Oat porridge", logged.consumable.name)
        assertEquals(0, logged.currentServingPosition)
        assertEquals(MealBreakdown.BREAKFAST, logged.dailyBreakdown)
        // Totals scale the serving by the amount eaten: 1.5 servings of 200 kcal, net carbs 30 - 8 - 4.
        val breakfast = mealTotals().single()
        assertEquals(300f, breakfast.calories, 0.01f)
        assertEquals(27f, breakfast.netCarbs, 0.01f)

        db.tallDao().updateConsumedItem(entry.copy(id = entryId, servingAmount = 3f))
        assertEquals(600f, mealTotals().single().calories, 0.01f)

        // A blocking DAO call, made off the main thread as the repositories make it.
        withContext(Dispatchers.IO) { db.tallDao().updateArchived(listOf(ConsumedEntity.IdFlag(entryId, true))) }
        assertEquals(0L, db.tallDao().findByDate(day))
        assertTrue(db.tallDao().observeRecentFlow(day).first().isEmpty())
        assertTrue(mealTotals().isEmpty())
    }

    @Test
    fun onlyFavouritesAreListedAndUnmarkingOneDropsIt() = runBlocking {
        val (oatsId, _, _) = storeCustomFood("Oat porridge")
        storeCustomFood("Almonds")
        db.fatAggregateDao().updateFatSummary(ConsumableIndex.IndexUpdate(oatsId, true))

        val favourites = (db.fatAggregateDao().getFatTotals() as List<*>).map { (it as ConsumedStatsRelation).toModel() }
        assertEquals(listOf("Oat porridge"), favourites.map { it.name })
        assertTrue(favourites.single().isFavorite)
        // The favourites page, A to Z over every meal (-1), holds the same one food.
        val page = db.fatAggregateDao().summarizeFat(0, -1, 10) as List<*>
        assertEquals(oatsId, (page.single() as ConsumedStatsRelation).toConsumedStats().indexId)

        db.fatAggregateDao().updateFatSummary(ConsumableIndex.IndexUpdate(oatsId, false))
        assertTrue((db.fatAggregateDao().getFatTotals() as List<*>).isEmpty())
    }

    @Test
    fun aDateRangeHoldsTheMealTotalsOfItsOwnDaysOnly() = runBlocking {
        val (_, versionId, servingId) = storeCustomFood("Oat porridge")
        val nextWeek = DbDay(day.dateTime + 7 * 86_400_000L)
        db.tallDao().deleteAll(listOf(day, nextWeek).map {
            ConsumedEntity(0, it, 0, Breakdown.MonthlyBreakdown, versionId, servingId, 1f, now, false)
        })

        // Both ends are inclusive: the first day and the next hold one breakfast, the week holds both.
        val firstDays = db.consumedNutrientsDao().getConsumedNutrientsBetween(day, DbDay(day.dateTime + 86_400_000L)) as List<*>
        assertEquals(listOf(200f), firstDays.map { (it as ConsumedNutrientsView).calories })
        assertEquals(2, (db.consumedNutrientsDao().getConsumedNutrientsBetween(day, nextWeek) as List<*>).size)
    }

    @Test
    fun recentHistoryListsOnlyTheFoodsUsed() = runBlocking {
        val (oatsId, _, _) = storeCustomFood("Oat porridge")
        storeCustomFood("Almonds")
        // The history DAO writes its rows through insertOrReplaceAll, as the diary repository uses it.
        db.foodIdsQueryDao().insertOrReplaceAll(listOf(ConsumedHistoryEntity(oatsId, now)))

        // A to Z (0) over every meal (-1), up to ten foods.
        val page = db.pageFetcher().fetchPage(0, -1, 10) as List<*>
        assertEquals(listOf(oatsId), page.map { (it as ConsumedStatsRelation).toConsumedStats().indexId })
    }

    @Test
    fun aDayShowsTheFoodsNotEatenLastSetOnOrBeforeIt() = runBlocking {
        val nextWeek = DbDay(day.dateTime + 7 * 86_400_000L)
        db.waterIntakeSumDao().insertAllReturningIds(listOf(
            NotEatEntity(0, day, NotEat.NotEatValue.MEAT), NotEatEntity(0, nextWeek, NotEat.NotEatValue.FISH)))

        // The week's days keep the first day's choice; from the next week on its own choice holds.
        val midWeek = DbDay(day.dateTime + 3 * 86_400_000L)
        assertEquals(listOf(NotEat.NotEatValue.MEAT), db.waterIntakeSumDao().observeIntakesSummary(midWeek).first().map { it.notEat })
        assertEquals(listOf(NotEat.NotEatValue.FISH), db.waterIntakeSumDao().observeIntakesSummary(nextWeek).first().map { it.notEat })
    }

    @Test
    fun aDayShowsTheBadHabitsLastSetOnOrBeforeIt() = runBlocking {
        val nextWeek = DbDay(day.dateTime + 7 * 86_400_000L)
        db.dreamQueryDao().insertAllReturningIds(listOf(
            BadHabitEntry(0, day, BadHabit.BadHabitValue.SWEET_TOUCH), BadHabitEntry(0, nextWeek, BadHabit.BadHabitValue.BAD_REST)))

        // Days with no answer of their own keep the last one given before them, and only that one.
        val midWeek = DbDay(day.dateTime + 3 * 86_400_000L)
        val weekAfter = DbDay(nextWeek.dateTime + 3 * 86_400_000L)
        assertEquals(listOf(BadHabit.BadHabitValue.SWEET_TOUCH), db.dreamQueryDao().observeDreamsUpTo(midWeek).first().map { it.badHabit })
        assertEquals(listOf(BadHabit.BadHabitValue.BAD_REST), db.dreamQueryDao().observeDreamsUpTo(weekAfter).first().map { it.badHabit })
    }
}
