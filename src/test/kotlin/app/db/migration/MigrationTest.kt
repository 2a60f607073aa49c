/*
 * Builds SQLite files by hand in the version 5 layout, fills them with rows, stamps them as
 * version 5 and then opens them through KetoDB.build. Each test then reads the migrated data back
 * through KetoDB's DAOs or, in one case, through raw SQL. version5Database creates every table
 * listed in version5 with untyped columns, runs the caller's inserts and sets the user version.
 * insertQuickButter adds a food and a serving that have no server identifiers. Each test writes
 * its own file name, and the preferences the migrations read are committed before the database is
 * built.
 */
package app.db.migration

import android.database.sqlite.SQLiteDatabase
import android.preference.PreferenceManager
import androidx.core.content.contentValuesOf
import app.entity.CurrentWeightEntity
import app.entity.DailyGoalsEntity
import app.entity.FatEntity
import app.entity.SearchHistoryEntry
import app.entity.TrackerActivityEntity
import app.entity.WaterGoalEntity
import app.entity.WaterIntakeEntity
import app.food3.ConsumedNutrientsView
import app.model.RecipeDto
import app.model2.DbDay
import app.relation.ConsumedStatsRelation
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * An installed version 5 database, opened the way the app opens it, is upgraded to 12 by the
 * migrations KetoDB registers (Room then checks the schema against KetoDB_Impl's) and keeps its
 * diary, goals, weight, body fat, exercise, water, own recipes, search history and tracker calories.
 */
@RunWith(RobolectricTestRunner::class)
class MigrationTest {

    /**
     * Space-separated nutrient columns. The version5 map uses them as part of ServingEntity, and
     * each serving insert sets every one of them to 0f before overriding some, so no nutrient
     * column is left null.
     */
    private val nutrients = "calories protein carbohydrate fat calcium cholesterol fiber iron monounsaturatedFat " +
        "polyunsaturatedFat saturatedFat sodium sugar sugarAlcohol transFat vitaminA vitaminC potassium"

    /** The version 5 tables the steps read, with the columns they read. */
    private val version5 = mapOf(
        "ActivityEntity" to "id templateId date customKCal customKCalType distance distanceType unclassified unclassifiedType energyEffort energyEffortType time timeType",
        "ActivityTemplateEntity" to "id exerciseDescription countryCode met max min unit coeff archived customExercise customKcalValue customDistance customUnclassified customTime",
        "DailyGoals" to "date fatGoal netCarbsGoal proteinGoal caloriesGoal isRecommended",
        "FatEntity" to "date fatPercent",
        "SearchHistoryEntity" to "searchString",
        "TrackerActivityEntity" to "date activityCaloriesFitbit",
        "WeightStatsEntity" to "date weight physicalActivity dietTarget",
        "FoodEntity" to "id identifier name brandName foodDescription barCode type url customFood removeFromSearch lastDateUsed",
        "ServingEntity" to "identifier foodId servingDescription measurementDescription metricServingUnit metricServingAmount numberOfUnits $nutrients",
        "MealEntity" to "foodId servingId archived dateKey indexInDay dailyBreakdown servingQuantity",
        "FavoritesEntity" to "identifier",
        "MyMealEntity" to "id name servingName baseServingAmount",
        "MyMealMealEntity" to "myMealId foodId servingId servingQuantity",
        "WaterEntity" to "date dateKey ml",
    )

    /**
     * Every date inserted is this epoch-millisecond value. 2 * day bounds the range queries above
     * it, and day + 3_600_000 is one hour later.
     */
    private val day = 1_700_000_000_000L

    /** A version-5 database named [name] (with the US region set), holding the [rows] inserted into its tables. */
    private fun version5Database(name: String, rows: SQLiteDatabase.() -> Unit) {
        val app = RuntimeEnvironment.getApplication()
        // commit() stores the region synchronously, so it is set before KetoDB opens the file.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sp-code-country-code", "US").commit()
        // mkdirs makes sure the databases folder exists before SQLite creates the file inside it.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(name).apply { parentFile!!.mkdirs() }, null).run {
            // Columns carry no declared type, which SQLite accepts: "FatEntity" becomes CREATE
            // TABLE FatEntity (date,fatPercent).
            version5.forEach { (table, columns) -> execSQL("CREATE TABLE $table (${columns.replace(' ', ',')})") }
            // The caller's inserts run on this open handle before the version is stamped.
            rows()
            // Writes the SQLite user_version that Room reads to decide which migrations start from
            // 5.
            version = 5
            // The file is closed before KetoDB opens it under the same name.
            close()
        }
    }

    /** A quick food (custom, 100 kcal a tbsp): neither it nor its serving has a server identifier. */
    private fun SQLiteDatabase.insertQuickButter(foodId: Int) {
        // No identifier is put, so the food has no server id, and customFood is 1.
        insert("FoodEntity", null, contentValuesOf("id" to foodId, "name" to "Butter", "type" to "Generic", "brandName" to "",
            "foodDescription" to "", "barCode" to "", "customFood" to 1, "removeFromSearch" to 0, "lastDateUsed" to day))
        // Every nutrient starts at 0f; putAll then overrides calories with 100.
        insert("ServingEntity", null, contentValuesOf(*nutrients.split(' ').map { it to 0f }.toTypedArray()).apply {
            putAll(contentValuesOf("foodId" to foodId, "servingDescription" to "1 tbsp", "measurementDescription" to "tbsp",
                "metricServingUnit" to "g", "numberOfUnits" to 1f, "calories" to 100f))
        })
    }

    /**
     * Covers the casts of DAO results to the List and Flow types the assertions read.
     */
    @Suppress("UNCHECKED_CAST")
    @Test
    fun aVersion5DatabaseIsUpgradedTo12KeepingItsRows() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // No version 5 table holds a water goal, so the 2500 expected later can come only from
        // this preference.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putFloat("sp-code-water-goal", 2500f).commit()
        version5Database("version5.db") {
            // Template id 3 is the templateId of the activity inserted next.
            insert("ActivityTemplateEntity", null, contentValuesOf("id" to 3, "exerciseDescription" to "Cycling", "countryCode" to "",
                "customExercise" to 0, "archived" to 0))
            // Only a distance is set, so customKCal stays null and is later expected to be null.
            insert("ActivityEntity", null, contentValuesOf("id" to 7, "templateId" to 3, "date" to day, "distance" to 5.5f, "distanceType" to 1))
            insert("FoodEntity", null, contentValuesOf("id" to 1, "identifier" to 33, "name" to "Cheddar", "type" to "Generic", "brandName" to "",
                "foodDescription" to "", "barCode" to "", "customFood" to 0, "removeFromSearch" to 0, "lastDateUsed" to day))
            // The favourite refers to the food's identifier 33, not its row id 1.
            insert("FavoritesEntity", null, contentValuesOf("identifier" to 33))
            insert("ServingEntity", null, contentValuesOf(*nutrients.split(' ').map { it to 0f }.toTypedArray()).apply {
                // The meal points at this serving by its identifier 501.
                putAll(contentValuesOf("identifier" to 501, "foodId" to 1, "servingDescription" to "1 slice",
                    "measurementDescription" to "slice", "metricServingUnit" to "g", "numberOfUnits" to 1f, "calories" to 110f))
            })
            // Two servings of the 110 kcal slice give the 220 kcal expected below.
            insert("MealEntity", null, contentValuesOf("foodId" to 1, "servingId" to 501, "archived" to 0,
                "dateKey" to "2023-11-14", "indexInDay" to 0, "dailyBreakdown" to 0, "servingQuantity" to 2f))
            insert("DailyGoals", null, contentValuesOf("date" to day, "fatGoal" to 70f, "netCarbsGoal" to 20f,
                "proteinGoal" to 90f, "caloriesGoal" to 1800f, "isRecommended" to 1))
            insert("FatEntity", null, contentValuesOf("date" to day, "fatPercent" to 23.5f))
            insert("WeightStatsEntity", null, contentValuesOf("date" to day, "weight" to 81.2f, "physicalActivity" to 3, "dietTarget" to 7))
            insert("WaterEntity", null, contentValuesOf("date" to day, "dateKey" to "2023-11-14", "ml" to 250f))
            // Two glasses share a dateKey but are an hour apart; both times are checked later.
            insert("WaterEntity", null, contentValuesOf("date" to day + 3_600_000, "dateKey" to "2023-11-14", "ml" to 500f))
            insert("SearchHistoryEntity", null, contentValuesOf("searchString" to "almond flour"))
            // Unlike the other tables, this date is stored as DbDay(day).dateTime rather than the
            // raw millisecond value.
            insert("TrackerActivityEntity", null, contentValuesOf("date" to DbDay(day.toDouble()).dateTime, "activityCaloriesFitbit" to 312.5f))
            // An own recipe of two plates: three large eggs (70 kcal each), whose food also has a 100 g serving.
            insert("FoodEntity", null, contentValuesOf("id" to 2, "identifier" to 44, "name" to "Egg", "type" to "Generic", "brandName" to "",
                "foodDescription" to "", "barCode" to "", "customFood" to 0, "removeFromSearch" to 0, "lastDateUsed" to day))
            // Serving 601 is one unit of 70 kcal and serving 602 is 100 units of 143 kcal.
            // substringAfter(' ') gives "large" and "g" as their measurement descriptions.
            listOf(Triple(601, "1 large", 70f), Triple(602, "100 g", 143f)).forEach { (id, description, kcal) ->
                insert("ServingEntity", null, contentValuesOf(*nutrients.split(' ').map { it to 0f }.toTypedArray()).apply {
                    putAll(contentValuesOf("identifier" to id, "foodId" to 2, "servingDescription" to description, "measurementDescription" to
                        description.substringAfter(' '), "metricServingUnit" to "g", "numberOfUnits" to (if (id == 601) 1f else 100f), "calories" to kcal))
                })
            }
            // The recipe makes 2 plates.
            insert("MyMealEntity", null, contentValuesOf("id" to 1, "name" to "Omelette", "servingName" to "plate", "baseServingAmount" to 2f))
            // The recipe uses 3 of serving 601, giving 3 × 70 = 210 kcal over 2 plates.
            insert("MyMealMealEntity", null, contentValuesOf("myMealId" to 1, "foodId" to 2, "servingId" to 601, "servingQuantity" to 3f))
        }

        val db = KetoDB.build(app, "version5.db")

        // Two slices of 110 kcal on the day of their key, and the food stays a favourite.
        val meals = db.consumedNutrientsDao().getConsumedNutrientsBetween(DbDay(0L), DbDay(2 * day)) as List<ConsumedNutrientsView>
        // single() also requires exactly one consumed row: 2 × 110 = 220.
        assertEquals(220f, meals.single().calories, 0.01f)
        // The consumed row's own date is the key that finds the recent food.
        assertEquals("Cheddar", db.tallDao().observeRecentFlow(meals.single().date).first().single().toModel().consumable.name)
        assertEquals(listOf("Cheddar"), (db.fatAggregateDao().getFatTotals() as List<ConsumedStatsRelation>).map { it.toModel().name })
        val goals = (db.waterIntakeDao2().observeAllIntakes() as Flow<List<DailyGoalsEntity>>).first().single()
        // Order is calories 1800, carbs 20, fat 70, protein 90. The carbs value comes from the
        // version 5 netCarbsGoal column.
        assertEquals(listOf(1800f, 20f, 70f, 90f), listOf(goals.caloriesGoal, goals.carbsGoal, goals.fatGoal, goals.proteinGoal))
        assertEquals(81.2f, (db.recordQuery().observeAll() as Flow<CurrentWeightEntity>).first().weight)
        assertEquals(23.5f, (db.habitFlowDao().observeAll() as Flow<FatEntity>).first().fatPercent)
        // The activity moves to the start of its day and keeps its exercise; the kcal it never had stays unset.
        val cycling = db.notEatQuery().observeByDate(DbDay(day.toDouble())).first().single()
        // The activity is found by the day it was logged on, and customKCal is null because it was
        // never inserted.
        assertEquals(listOf("Cycling", 5.5f, null), listOf(cycling.activityTemplate.description, cycling.activityEntity.distance,
            cycling.activityEntity.customKCal))
        // Both glasses stay on their day with their time, under the goal the settings held.
        val water = (db.waterIntakeDao().observeNameByDate(DbDay(day.toDouble())) as Flow<List<WaterIntakeEntity>>).first()
        // Both glasses come back in insertion order with their original millisecond times: 250 ml
        // at day and 500 ml an hour later.
        assertEquals(listOf(250f to day, 500f to day + 3_600_000), water.map { it.ml to it.time.dateTime })
        assertEquals(2500f, (db.waterGoalDao().observeEffortsForDate(DbDay(day.toDouble())) as Flow<WaterGoalEntity>).first().waterGoal)
        // The recipe keeps its plate of half the eggs' kcal, its two portions and its ingredient of three large eggs.
        val recipe = (db.recipeDao().loadAllKeys() as List<ConsumedStatsRelation>).single().toModel() as RecipeDto
        // The portion of 2 comes from the baseServingAmount of 2.
        assertEquals(listOf("Omelette", 2), listOf(recipe.name, recipe.toRecord().portion))
        // The servingName "plate" becomes the serving description: 210 kcal / 2 plates = 105.
        assertEquals(listOf("plate", 105f), recipe.servings.single().let { listOf(it.servingDescription, it.calories) })
        val egg = recipe.getIngredients2().single()
        // The servings list holds 602 before 601, so currentServingPosition must be 1 to reach "1
        // large"; the insertion index of 0 would point at "100 g".
        assertEquals(listOf("Egg", 3f, "1 large", listOf(602L, 601L)), listOf(egg.consumable.name, egg.servingAmount,
            egg.consumable.servings[egg.currentServingPosition].servingDescription, egg.consumable.servings.map { it.remoteId }))
        // "US" is the region that version5Database writes to the preferences.
        assertEquals(listOf("almond flour"), (db.searchHistoryDao().getRecentByRegion("US") as List<SearchHistoryEntry>).map { it.searchString })
        assertEquals(312.5f, (db.trackerActivityDao().observeActivitiesOn(DbDay(day.toDouble())) as Flow<TrackerActivityEntity>).first().activityCaloriesFitbit)
        // Closing releases the file at the end of the test.
        db.close()
    }

    @Test
    fun aFoodFromTheServerKeepsTheRemoteIdsOfItsServings() {
        val app = RuntimeEnvironment.getApplication()
        version5Database("servings5.db") {
            insert("FoodEntity", null, contentValuesOf("id" to 1, "identifier" to 33, "name" to "Cheddar", "type" to "Generic", "brandName" to "",
                "foodDescription" to "", "barCode" to "", "customFood" to 0, "removeFromSearch" to 0, "lastDateUsed" to day))
            // Serving 501 was eaten, 502 never was.
            listOf(501, 502).forEach { id ->
                insert("ServingEntity", null, contentValuesOf(*nutrients.split(' ').map { it to 0f }.toTypedArray()).apply {
                    // No calories are put, so every nutrient of both servings stays 0.
                    putAll(contentValuesOf("identifier" to id, "foodId" to 1, "servingDescription" to "1 slice",
                        "measurementDescription" to "slice", "metricServingUnit" to "g", "numberOfUnits" to 1f))
                })
            }
            insert("MealEntity", null, contentValuesOf("foodId" to 1, "servingId" to 501, "archived" to 0,
                "dateKey" to "2023-11-14", "indexInDay" to 0, "dailyBreakdown" to 0, "servingQuantity" to 2f))
            // A quick food eaten the same day: it has no serving id.
            insertQuickButter(foodId = 2)
            // No servingId is put, so this meal has no serving id.
            insert("MealEntity", null, contentValuesOf("foodId" to 2, "archived" to 0,
                "dateKey" to "2023-11-14", "indexInDay" to 1, "dailyBreakdown" to 0, "servingQuantity" to 1f))
        }

        val db = KetoDB.build(app, "servings5.db")
        // Reads the migrated servings table directly, with its remote_id column in ascending
        // order.
        val remoteIds = db.openHelper.readableDatabase.query("SELECT remote_id FROM servings ORDER BY remote_id").use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getLong(0) else null }.toList()
        }
        // The butter's serving, which had no identifier, gets 0 and sorts first. Serving 502,
        // never eaten, is kept next to 501.
        assertEquals(listOf(0L, 501L, 502L), remoteIds)
        db.close()
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun aQuickFoodWithoutServingIdStaysAnIngredientOfItsRecipe() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        version5Database("quick5.db") {
            // A quick food, eaten once and in a recipe: neither its serving, its meal nor the recipe's use of it has a serving id.
            insertQuickButter(foodId = 1)
            // A base of 1 plate, so the plate carries the whole recipe's kcal.
            insert("MyMealEntity", null, contentValuesOf("id" to 1, "name" to "Butter toast", "servingName" to "plate", "baseServingAmount" to 1f))
            // No servingId is put; the quantity of 2 tbsp gives 2 × 100 = 200 kcal per plate.
            insert("MyMealMealEntity", null, contentValuesOf("myMealId" to 1, "foodId" to 1, "servingQuantity" to 2f))
            // The butter is eaten once, at 1 tbsp, so 100 kcal.
            insert("MealEntity", null, contentValuesOf("foodId" to 1, "archived" to 0, "dateKey" to "2023-11-14", "indexInDay" to 0,
                "dailyBreakdown" to 0, "servingQuantity" to 1f))
        }

        val db = KetoDB.build(app, "quick5.db")
        val recipe = (db.recipeDao().loadAllKeys() as List<ConsumedStatsRelation>).single().toModel() as RecipeDto
        val butter = recipe.getIngredients2().single()
        val eaten = db.consumedNutrientsDao().getConsumedNutrientsBetween(DbDay(0L), DbDay(2 * day)) as List<ConsumedNutrientsView>
        // Expected values are the plate's 200 kcal, the ingredient's 2 tbsp in its "1 tbsp"
        // serving, and the 100 kcal eaten.
        assertEquals(listOf(200f, "Butter", 2f, "1 tbsp", 100f), listOf(recipe.servings.single().calories, butter.consumable.name,
            butter.servingAmount, butter.consumable.servings[butter.currentServingPosition].servingDescription, eaten.single().calories))
        // Closing releases the file at the end of the test.
        db.close()
    }
}
