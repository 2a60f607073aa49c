/*
 * Moves a version-6 database to version 7 in one pass. It creates the new tables, views and
 * indices, copies each legacy table's rows into them, then drops the legacy tables. migrateSchema
 * fixes that order, so every copy step reads legacy tables that still exist and writes into tables
 * that already exist. Copy steps run SQL against the Screen passed in and hand result rows to a
 * row writer or block that builds inserts. Ids returned by earlier inserts are passed into later
 * ones to link index, version, food, recipe, serving and ingredient rows. The lazily loaded
 * countryCode is the one piece of shared state, read as the region for non-custom foods and
 * ingredients.
 */
package app.db.migration

import android.content.Context
import android.preference.PreferenceManager
import app.model2.ApiWeightGoal
import app.model2.PhysicalActivity
import com.soywiz.klock.DateTime
import prefs.Settings
import settings.PrefsEditor
import kotlin.math.roundToInt

/**
 * Declared as the step from schema 6 to 7 by the two numbers passed to SchemaMigration. The
 * context it receives is also read directly in migrateTrackerData for the default shared
 * preferences, and is handed to the country-code loader.
 */
class Migration6To7(
    context: Context
) : SchemaMigration(6, 7, context) {
    internal val countryCodeKey = "sp-code-country-code"

    /**
     * CountryCodeLoader computes this the first time it is read, and the value is reused after
     * that. It is loaded at most once per migration instance, and not at all if nothing reads it.
     * In this file it is read only for non-custom foods and ingredients; custom ones get the
     * region UNDEFINED.
     */
    val countryCode by lazy(CountryCodeLoader(context, this))

    /**
     * Order matters here. Tables and indices must exist before any insert, and foods are copied
     * before recipes and tracker data. The legacy tables are dropped only at the end, because
     * every copy step reads from them.
     */
    override fun migrateSchema(migrationMapper: Screen) {
        createTables(migrationMapper)
        createIndices(migrationMapper)
        migrateFoodEntities(migrationMapper)
        migrateMyMeals(migrationMapper)
        migrateTrackerData(migrationMapper)
        dropLegacyTables(migrationMapper)
    }

    /**
     * Runs last. IF EXISTS lets each statement succeed even when that legacy table was never
     * created, so the drop list does not depend on which old tables a given install has.
     */
    private fun dropLegacyTables(db: Screen) {
        db.execute("DROP TABLE IF EXISTS `DayEntity`")
        db.execute("DROP TABLE IF EXISTS `DailyGoals`")
        db.execute("DROP TABLE IF EXISTS `FatEntity`")
        db.execute("DROP TABLE IF EXISTS `WeightStatsEntity`")
        db.execute("DROP TABLE IF EXISTS `MealEntity`")
        db.execute("DROP TABLE IF EXISTS `FoodEntity`")
        db.execute("DROP TABLE IF EXISTS `ServingEntity`")
        db.execute("DROP TABLE IF EXISTS `WaterEntity`")
        db.execute("DROP TABLE IF EXISTS `TrackerActivityEntity`")
        db.execute("DROP TABLE IF EXISTS `ActivityEntity`")
        db.execute("DROP TABLE IF EXISTS `MyMealEntity`")
        db.execute("DROP TABLE IF EXISTS `MyMealMealEntity`")
        db.execute("DROP TABLE IF EXISTS `SearchHistoryEntity`")
        db.execute("DROP TABLE IF EXISTS `FavoritesEntity`")
        db.execute("DROP TABLE IF EXISTS `ActivityTemplateEntity`")

    }

    /**
     * Copies activity, search, water, goal, weight and body-fat history. The rows of each legacy
     * query are handed to the migration object or block given beside it, which writes the new
     * rows.
     */
    private fun migrateTrackerData(db: Screen) {

        // Every TrackerActivityEntity row goes to TrackerActivityMigration as selected, under its
        // legacy column names.
        db.query(
            """
            SELECT * FROM TrackerActivityEntity
        """,
            TrackerActivityMigration
        )


        // Joins each activity to its template and renames every column with an oldTemplateEntity_
        // or oldActivityEntity_ prefix, so the columns of the two tables cannot clash in one row.
        // metadata_actualUTCDateTime arrives as oldActivityEntity_createdAt. The join condition
        // sits in WHERE, so an activity whose templateId matches no template row is not returned
        // and is not migrated.
        db.query(
            """
            SELECT 
                ActivityTemplateEntity.exerciseDescription AS oldTemplateEntity_exerciseDescription,
                ActivityTemplateEntity.countryCode AS oldTemplateEntity_countryCode,
                ActivityTemplateEntity.met AS oldTemplateEntity_met,
                ActivityTemplateEntity.max AS oldTemplateEntity_max,
                ActivityTemplateEntity.min AS oldTemplateEntity_min,
                ActivityTemplateEntity.unit AS oldTemplateEntity_unit,
                ActivityTemplateEntity.coeff AS oldTemplateEntity_coeff,
                ActivityTemplateEntity.archived AS oldTemplateEntity_archived,
                ActivityTemplateEntity.customExercise AS oldTemplateEntity_customExercise,
                ActivityTemplateEntity.customKcalValue AS oldTemplateEntity_customKcalValue,
                ActivityTemplateEntity.customDistance AS oldTemplateEntity_customDistance,
                ActivityTemplateEntity.customUnclassified AS oldTemplateEntity_customUnclassified,
                ActivityTemplateEntity.customTime AS oldTemplateEntity_customTime,
                
                ActivityEntity.date AS oldActivityEntity_date,
                ActivityEntity.customKCal AS oldActivityEntity_customKCal,
                ActivityEntity.customKCalType AS oldActivityEntity_customKCalType,
                ActivityEntity.distance AS oldActivityEntity_distance,
                ActivityEntity.distanceType AS oldActivityEntity_distanceType,
                ActivityEntity.unclassified AS oldActivityEntity_unclassified,
                ActivityEntity.unclassifiedType AS oldActivityEntity_unclassifiedType,
                ActivityEntity.energyEffort AS oldActivityEntity_energyEffort,
                ActivityEntity.energyEffortType AS oldActivityEntity_energyEffortType,
                ActivityEntity.time AS oldActivityEntity_time,
                ActivityEntity.timeType AS oldActivityEntity_timeType,
                ActivityEntity.metadata_actualUTCDateTime AS oldActivityEntity_createdAt
            FROM ActivityEntity 
            INNER JOIN ActivityTemplateEntity 
            WHERE ActivityEntity.templateId = ActivityTemplateEntity.id
        """,
            ActivityMigration
        )

        // Here the handler is a block rather than an object: for each search-history row it
        // inserts whatever SearchHistoryRowWriter builds, and the writer is given this migration
        // instance.
        db.query(
            """
            SELECT * FROM SearchHistoryEntity
        """
        ) {
            insert(
                SearchHistoryRowWriter(this@Migration6To7)
            )
        }


        // Raw WaterEntity rows go to WaterIntakeMigration unchanged by the query.
        db.query(
            """
            SELECT * FROM WaterEntity
        """, WaterIntakeMigration
        )

        // The water goal is not read from the legacy tables. It comes from the app's default
        // shared preferences through Settings and PrefsEditor, and is read before the goal query
        // runs.
        val preferencesSource = Settings(PreferenceManager.getDefaultSharedPreferences(context))
        val waterGoal: Float = PrefsEditor(preferencesSource).waterSettings().goalMl()
        // The aggregate has no GROUP BY, so it returns exactly one row holding the earliest
        // DailyGoals date. WaterGoalMigration receives that row together with the preference goal.
        // With an empty DailyGoals table, that single row has a NULL firstGoalsDate.
        db.query(
            """
            SELECT MIN(DailyGoals.date) AS firstGoalsDate FROM DailyGoals
        """, WaterGoalMigration(waterGoal)
        )

        // DailyGoals is read again in full for DailyGoalMigration. This step and the previous one
        // both need DailyGoals, which dropLegacyTables removes only later.
        db.query(
            """
            SELECT * FROM DailyGoals
        """, DailyGoalMigration
        )

        // Each weight-stats row is written twice within one row callback: first by
        // WeightStatsRowWriter, then by DietStatsRowWriter, which is given this migration
        // instance. Both writers read the same current row.
        db.query(
            """
            SELECT * FROM WeightStatsEntity
        """
        ) {
            insert(WeightStatsRowWriter)
            insert(
                DietStatsRowWriter(this@Migration6To7)
            )

        }

        // Body-fat rows from FatEntity go to FatMigration. This is the last legacy read in this
        // method.
        db.query(
            """
            SELECT * FROM FatEntity
        """, FatMigration
        )
    }


    /**
     * Turns each legacy MyMeal into a recipe. It creates a custom consumable_index row, a version
     * row, a recipes row and one serving whose nutrients are per-portion sums. It then copies
     * every ingredient food, with all its servings, and links each one through the ingredients
     * table.
     */
    private fun migrateMyMeals(db: Screen) {
        // Returns one row per recipe (GROUP BY oldRecipe_id). Each nutrient is summed over the
        // ingredients as value × servingQuantity ÷ numberOfUnits, then divided by
        // baseServingAmount to give one portion. Example: ingredient A has 100 kcal per 2 units at
        // quantity 4, giving 200; ingredient B has 50 kcal per 1 unit at quantity 2, giving 100;
        // with baseServingAmount 3 the recipe serving gets 300 ÷ 3 = 100 kcal. Servings are
        // matched with IS, so a NULL servingId matches a NULL identifier. Because of the inner
        // joins, a MyMeal without a matching ingredient, food and serving returns no row and is
        // not migrated.
        db.query(
            "\n                SELECT \n                    MyMealEntity.id                     AS oldRecipe_id,\n                    MyMealEntity.name                   AS oldRecipe_name,\n                    MyMealEntity.servingName            AS oldRecipe_serving_name,\n                    MyMealEntity.baseServingAmount      AS oldRecipe_numberOfUnits,\n                    MyMealMealEntity.servingQuantity    AS oldIngridient_servingQuantity,\n                    \n                    SUM( (ServingEntity.calories * MyMealMealEntity.servingQuantity) / ServingEntity.numberOfUnits ) / MyMealEntity.baseServingAmount              AS oldServing_calories,\n                    SUM( (ServingEntity.calcium * MyMealMealEntity.servingQuantity) / ServingEntity.numberOfUnits ) / MyMealEntity.baseServingAmount               AS oldServing_calcium,\n                    SUM( (ServingEntity.carbohydrate * MyMealMealEntity.servingQuantity) / ServingEntity.numberOfUnits ) / MyMealEntity.baseServingAmount          AS oldServing_carbohydrate,\n                    SUM( (ServingEntity.cholesterol * MyMealMealEntity.servingQuantity) / ServingEntity.numberOfUnits ) / MyMealEntity.baseServingAmount           AS oldServing_cholesterol,\n                    SUM( (ServingEntity.fat * MyMealMealEntity.servingQuantity) / ServingEntity.numberOfUnits ) / MyMealEntity.baseServingAmount                   AS oldServing_fat,\n                    SUM( (ServingEntity.fiber * MyMealMealEntity.servingQuantity) / ServingEntity.numberOfUnits ) / MyMealEntity.baseServingAmount                 AS oldServing_fiber,\n                    SUM( (ServingEntity.iron * MyMealMealEntity.servingQuantity) / ServingEntity.numberOfUnits ) / MyMealEntity.baseServingAmount                  AS oldServing_iron,\n                    SUM( (ServingEntity.monounsaturatedFat * MyMealMealEntity.servingQuantity) / ServingEntity.numberOfUnits ) / MyMealEntity.baseServingAmount    AS oldServing_monounsaturatedFat,\n                    SUM( (ServingEntity.polyunsaturatedFat * MyMealMealEntity.servingQuantity) / ServingEntity.numberOfUnits ) / MyMealEntity.baseServingAmount    AS oldServing_polyunsaturatedFat,\n                    SUM( (ServingEntity.protein * MyMealMealEntity.servingQuantity) / ServingEntity.numberOfUnits ) / MyMealEntity.baseServingAmount               AS oldServing_protein,\n                    SUM( (ServingEntity.saturatedFat * MyMealMealEntity.servingQuantity) / ServingEntity.numberOfUnits ) / MyMealEntity.baseServingAmount          AS oldServing_saturatedFat,\n                    SUM( (ServingEntity.sodium * MyMealMealEntity.servingQuantity) / ServingEntity.numberOfUnits ) / MyMealEntity.baseServingAmount                AS oldServing_sodium,\n                    SUM( (ServingEntity.sugar * MyMealMealEntity.servingQuantity) / ServingEntity.numberOfUnits ) / MyMealEntity.baseServingAmount                 AS oldServing_sugar,\n                    SUM( (ServingEntity.sugarAlcohol * MyMealMealEntity.servingQuantity) / ServingEntity.numberOfUnits ) / MyMealEntity.baseServingAmount          AS oldServing_sugarAlcohol,\n                    SUM( (ServingEntity.transFat * MyMealMealEntity.servingQuantity) / ServingEntity.numberOfUnits ) / MyMealEntity.baseServingAmount              AS oldServing_transFat,\n                    SUM( (ServingEntity.vitaminA * MyMealMealEntity.servingQuantity) / ServingEntity.numberOfUnits ) / MyMealEntity.baseServingAmount              AS oldServing_vitaminA,\n                    SUM( (ServingEntity.vitaminC * MyMealMealEntity.servingQuantity) / ServingEntity.numberOfUnits ) / MyMealEntity.baseServingAmount              AS oldServing_vitaminC,\n                    SUM( (ServingEntity.potassium * MyMealMealEntity.servingQuantity) / ServingEntity.numberOfUnits ) / MyMealEntity.baseServingAmount             AS oldServing_potassium\n\n                FROM\n                    MyMealEntity\n                INNER JOIN MyMealMealEntity ON MyMealEntity.id = MyMealMealEntity.myMealId\n                INNER JOIN FoodEntity       ON MyMealMealEntity.foodId = FoodEntity.id\n                INNER JOIN ServingEntity    ON (MyMealMealEntity.servingId IS ServingEntity.identifier AND ServingEntity.foodId =  MyMealMealEntity.foodId)\n                GROUP BY oldRecipe_id\n            ",
            {
                // One DateTime.nowUnixLong() value is reused as created_at, updated_at and
                // updated_at_date of every row made for this recipe and its ingredients, so all of
                // them carry the same time.
                val consumableColor = DateTime.nowUnixLong()
                // Legacy recipe id, used only to select this recipe's ingredients below. It is a
                // Long, so splicing it into the SQL text yields a plain number.
                val recipeId = getLong("oldRecipe_id")

                // Recipes get a custom index row with region UNDEFINED that is not a favorite. The
                // returned value is used as the index id for the version and recipe rows.
                val consumableIndexId = insert(
                    ConsumableIndexDefaultRowMapper("UNDEFINED", consumableColor)
                )
                // The version row is named after the old recipe and is neither archived nor an
                // ingredient, so the recipe can appear in consumable_indices_view.
                val consumableVersionId = insert(
                    ConsumableVersionRecipeRowMapper(consumableIndexId, consumableColor)
                )
                // RecipeRowMapper writes the index id as local_id and the version id as
                // local_version_id.
                insert(
                    RecipeRowMapper(consumableIndexId, consumableVersionId)
                )
                // Creates the recipe's single serving, which ServingsRowMapper builds from the
                // oldServing_* sums of the current row.
                insert(
                    ServingsRowMapper(consumableVersionId)
                )

                // Copies the ingredients of this recipe
                query(
                    """
                    SELECT
                        MyMealMealEntity.servingQuantity    AS oldMymealMeal_servingAmount,
                        MyMealMealEntity.servingId          AS oldMymealMeal_servingRemoteId,
                        MyMealMealEntity.foodId             AS oldMymealMeal_foodLocalId,
                        (FoodEntity.customFood = 1.0)       AS oldFood_isQuick,

                        FoodEntity.identifier               AS oldFood_remoteId,
                        FoodEntity.name                     AS oldFood_name,
                        FoodEntity.brandName                AS oldFood_brandName,
                        FoodEntity.foodDescription          AS oldFood_foodDescription,
                        FoodEntity.barCode                  AS oldFood_barCode,
                        FoodEntity.type                     AS oldFood_type,
                        FoodEntity.url                      AS oldFood_url
                    FROM MyMealMealEntity 
                    INNER JOIN FoodEntity ON FoodEntity.id = MyMealMealEntity.foodId
                    WHERE MyMealMealEntity.myMealId = $recipeId
                """,
                    MymealCopyBlock(this@Migration6To7, consumableColor, consumableVersionId)
                )


            }
        )
    }

    /**
     * Creates one consumable_index row for each distinct legacy food identifier that appears in a
     * non-archived meal. It then copies every matching FoodEntity row beneath that index, together
     * with the identifier's latest use date.
     */
    private fun migrateFoodEntities(db: Screen) {
        // Foods never used in a non-archived MealEntity row are not selected, so they are not
        // migrated. lastDateUsed_max is the latest use across all rows of the identifier, and
        // customFood = 1.0 is read as a boolean. Legacy rows that share an identifier collapse
        // into one row here, so they later share one index.
        db.query(
            """
        SELECT
            FoodEntity.identifier,
            (customFood = 1.0) AS isCustom,
            CASE 
                WHEN FoodEntity.identifier IN (SELECT * FROM FavoritesEntity) THEN 1      
                ELSE 0
            END AS isFavorite,
            MAX(lastDateUsed) AS lastDateUsed_max
        FROM FoodEntity INNER JOIN MealEntity ON (FoodEntity.id = MealEntity.foodId AND MealEntity.archived = 0)
        GROUP BY FoodEntity.identifier
    """
        ) {
            val isCustom = getBoolean("isCustom")
            val identifier = getLong("identifier")
            // Custom foods get region UNDEFINED. Others take countryCode, and the first such food
            // triggers its one-time load.
            val consumableCountry = if (isCustom) "UNDEFINED" else countryCode
            // Each identifier gets its own nowUnixLong() value, which is passed only to the index
            // writer.
            val consumableColor = DateTime.nowUnixLong()
            val lastDateUsedMax = getLong("lastDateUsed_max")
            // ConsumableIndexRowWriter also receives isCustom. Its returned value is the index id
            // handed to ServingMigrationQuery, so every version copied below links to this index.
            val consumableIndexId = insert(
                ConsumableIndexRowWriter(consumableCountry, consumableColor, isCustom)
            )
            // Selects each FoodEntity row of this identifier that is used in a non-archived meal,
            // one row per local id. IFNULL lets rows whose identifier is NULL match when the outer
            // value is 0. old_isArchived is 1 when removeFromSearch is 1; otherwise it is 1 unless
            // the row's id is the max_id of its group. Non-custom rows are grouped by identifier,
            // so only the newest local row stays active: identifier 42 with ids 5 and 9 keeps 9
            // and archives 5. Custom rows form one group each, so they stay active unless removed
            // from search.
            query(
                """
            WITH most_recent_ids AS (
                SELECT
                    FoodEntity.identifier,
                    FoodEntity.id AS _food_local_id,
                    MAX(FoodEntity.id) AS max_id, 
                    MAX(FoodEntity.lastDateUsed) AS max_date
                FROM FoodEntity 
                GROUP BY CASE FoodEntity.customFood WHEN 1.0 THEN _food_local_id ELSE FoodEntity.identifier END
            )
            SELECT 
                FoodEntity.*,
                CASE FoodEntity.removeFromSearch WHEN 1
                    THEN 1
                ELSE (FoodEntity.id NOT IN (SELECT max_id FROM most_recent_ids)) 
                END AS old_isArchived
            FROM FoodEntity
            INNER JOIN MealEntity ON (FoodEntity.id = MealEntity.foodId AND MealEntity.archived = 0)
            WHERE IFNULL(FoodEntity.identifier, 0) = $identifier
            GROUP BY FoodEntity.id
        """, ServingMigrationQuery(this@Migration6To7, consumableIndexId, identifier, isCustom, lastDateUsedMax)
            )
        }
    }


    /**
     * Creates the version-7 tables and views. The tables use IF NOT EXISTS, but the five views do
     * not, so these statements expect the views to be absent. Views come after the tables they
     * read, and a view that reads another view comes after that view.
     */
    private fun createTables(db: Screen) {
        // activities refer to activity_templates by template_id. With NO ACTION on delete,
        // deleting a template that activities still use is refused when SQLite foreign-key
        // enforcement is on.
        db.execute("CREATE TABLE IF NOT EXISTS `activities` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `template_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `custom_kcal` REAL, `custom_kcal_type` INTEGER, `distance` REAL, `distance_type` INTEGER, `unclassified` REAL, `unclassified_type` INTEGER, `energy_effort` REAL, `energy_effort_type` INTEGER, `time` REAL, `time_type` INTEGER, FOREIGN KEY(`template_id`) REFERENCES `activity_templates`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
        db.execute("CREATE TABLE IF NOT EXISTS `activity_templates` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `description` TEXT NOT NULL, `country_code` TEXT NOT NULL, `met` REAL, `max` REAL NOT NULL, `min` REAL NOT NULL, `units` TEXT, `coeff` REAL NOT NULL, `is_custom` INTEGER NOT NULL, `is_archived` INTEGER NOT NULL, `custom_kcal` REAL, `custom_distance` REAL, `custom_unclassified` REAL, `custom_time` REAL)")
        db.execute("CREATE TABLE IF NOT EXISTS `water_intakes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `time` INTEGER NOT NULL, `ml` REAL NOT NULL)")
        // date is the primary key, so there is at most one water goal per date. The same holds for
        // diet_stats, tracker_activities, daily_goals, fat and weight_stats below.
        db.execute("CREATE TABLE IF NOT EXISTS `water_goals` (`date` INTEGER NOT NULL, `water_goal_ml` REAL NOT NULL, PRIMARY KEY(`date`))")
        db.execute("CREATE TABLE IF NOT EXISTS `diet_stats` (`date` INTEGER NOT NULL, `physical_activity` INTEGER NOT NULL, `diet_target` INTEGER NOT NULL, PRIMARY KEY(`date`))")
        db.execute("CREATE TABLE IF NOT EXISTS `tracker_activities` (`date` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `activity_calories_fitbit` REAL NOT NULL, PRIMARY KEY(`date`))")
        // Keyed by search_string, so each string is stored once, with one date and one region.
        db.execute("CREATE TABLE IF NOT EXISTS `search_string_history` (`search_string` TEXT NOT NULL, `search_date_time` INTEGER NOT NULL, `search_region` TEXT NOT NULL, PRIMARY KEY(`search_string`))")
        db.execute("CREATE TABLE IF NOT EXISTS `daily_goals` (`date` INTEGER NOT NULL, `calories_goal` REAL NOT NULL, `carbs_goal` REAL NOT NULL, `fat_goal` REAL NOT NULL, `protein_goal` REAL NOT NULL, `is_recommended` INTEGER NOT NULL, PRIMARY KEY(`date`))")
        db.execute("CREATE TABLE IF NOT EXISTS `fat` (`date` INTEGER NOT NULL, `fat_percent` REAL NOT NULL, PRIMARY KEY(`date`))")
        db.execute("CREATE TABLE IF NOT EXISTS `weight_stats` (`date` INTEGER NOT NULL, `weight` REAL NOT NULL, PRIMARY KEY(`date`))")
        // Root row of every food and recipe. consumable_version_index, food, recipes and
        // consumed_history all point back to its id.
        db.execute("CREATE TABLE IF NOT EXISTS `consumable_index` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `region_code` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `is_favorite` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `is_custom` INTEGER NOT NULL)")
        db.execute("CREATE TABLE IF NOT EXISTS `consumable_version_index` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `consumable_index_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `updated_at_date` INTEGER NOT NULL, `is_archived` INTEGER NOT NULL, `is_ingredient` INTEGER NOT NULL, FOREIGN KEY(`consumable_index_id`) REFERENCES `consumable_index`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
        // Each consumed entry points at a version and a serving. consumed_nutrients_view scales
        // the serving's nutrients by this row's serving_amount over the serving's number_of_units.
        db.execute("CREATE TABLE IF NOT EXISTS `consumed` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `daily_order` INTEGER NOT NULL, `daily_breakdown` INTEGER NOT NULL, `consumable_version_id` INTEGER NOT NULL, `serving_id` INTEGER NOT NULL, `serving_amount` REAL NOT NULL, `last_date_used` INTEGER NOT NULL, `is_archived` INTEGER NOT NULL, FOREIGN KEY(`consumable_version_id`) REFERENCES `consumable_version_index`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`serving_id`) REFERENCES `servings`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
        // Steps are keyed by order_number and recipe_id, and recipe_id refers to
        // recipes.local_version_id.
        db.execute("CREATE TABLE IF NOT EXISTS `cooking_steps` (`recipe_id` INTEGER NOT NULL, `order_number` INTEGER NOT NULL, `description` INTEGER NOT NULL, PRIMARY KEY(`order_number`, `recipe_id`), FOREIGN KEY(`recipe_id`) REFERENCES `recipes`(`local_version_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
        db.execute("CREATE TABLE IF NOT EXISTS `food` (`local_id` INTEGER NOT NULL, `local_version_id` INTEGER NOT NULL, `remote_id` INTEGER, `default_serving_remote_id` INTEGER, `type` TEXT NOT NULL, `url` TEXT, `barcode` TEXT, `brand_name` TEXT, `description` TEXT, PRIMARY KEY(`local_id`, `local_version_id`), FOREIGN KEY(`local_id`) REFERENCES `consumable_index`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`local_version_id`) REFERENCES `consumable_version_index`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
        // The composite foreign key ties current_serving_id and food_version_id to a single
        // servings row. An ingredient's chosen serving must therefore belong to the same food
        // version.
        db.execute("CREATE TABLE IF NOT EXISTS `ingredients` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recipe_version_id` INTEGER NOT NULL, `food_version_id` INTEGER NOT NULL, `current_serving_id` INTEGER NOT NULL, `serving_amount` REAL NOT NULL, FOREIGN KEY(`recipe_version_id`) REFERENCES `recipes`(`local_version_id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`current_serving_id`, `food_version_id`) REFERENCES `servings`(`id`, `consumable_version_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
        db.execute("CREATE TABLE IF NOT EXISTS `recipes` (`local_id` INTEGER NOT NULL, `local_version_id` INTEGER NOT NULL, `remote_id` INTEGER, `default_serving_remote_id` INTEGER, `is_day_local_edition` INTEGER NOT NULL, `portion` INTEGER NOT NULL, `image_url` TEXT, PRIMARY KEY(`local_id`, `local_version_id`), FOREIGN KEY(`local_id`) REFERENCES `consumable_index`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`local_version_id`) REFERENCES `consumable_version_index`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
        // Nutrients are stored per serving of number_of_units units. added_sugar and vitamin_d are
        // NOT NULL, which is why the copy mappers write 0 for them.
        db.execute("CREATE TABLE IF NOT EXISTS `servings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `consumable_version_id` INTEGER NOT NULL, `remote_id` INTEGER, `calories` REAL NOT NULL, `protein` REAL NOT NULL, `carbohydrate` REAL NOT NULL, `fat` REAL NOT NULL, `metric_serving_amount` REAL, `metric_serving_unit` TEXT NOT NULL, `number_of_units` REAL NOT NULL, `serving_description` TEXT NOT NULL, `measurement_description` TEXT NOT NULL, `calcium` REAL NOT NULL, `cholesterol` REAL NOT NULL, `fiber` REAL NOT NULL, `iron` REAL NOT NULL, `monounsaturated_fat` REAL NOT NULL, `polyunsaturated_fat` REAL NOT NULL, `saturated_fat` REAL NOT NULL, `sodium` REAL NOT NULL, `sugar` REAL NOT NULL, `sugar_alcohol` REAL NOT NULL, `added_sugar` REAL NOT NULL, `trans_fat` REAL NOT NULL, `vitamin_a` REAL NOT NULL, `vitamin_c` REAL NOT NULL, `vitamin_d` REAL NOT NULL, `potassium` REAL NOT NULL, FOREIGN KEY(`consumable_version_id`) REFERENCES `consumable_version_index`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
        // One row per consumable index, holding its last use date.
        db.execute("CREATE TABLE IF NOT EXISTS `consumed_history` (`consumable_index_id` INTEGER NOT NULL, `last_date_used` INTEGER NOT NULL, PRIMARY KEY(`consumable_index_id`), FOREIGN KEY(`consumable_index_id`) REFERENCES `consumable_index`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
        // Bookkeeping table that Room uses to hold its schema identity hash, created here
        // alongside the migrated schema.
        db.execute("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Flattens each version together with its index's favorite, region and custom flags.
        // usages_view uses this to map consumed rows to index ids by version id.
        db.execute("CREATE VIEW `local_consumables_view` AS SELECT\n        consumable_index.id             AS view_consumable_id,\n        consumable_version_index.id           AS view_version_id,\n        is_favorite         AS view_is_favorite,\n        consumable_index.region_code    AS view_region_code,\n        is_custom           AS view_is_custom,\n        is_archived       AS view_is_archived,\n        is_ingredient     AS view_is_ingredient\n    FROM\n        consumable_version_index\n    INNER JOIN consumable_index\n    ON (\n        consumable_version_index.consumable_index_id = consumable_index.id\n    )")
        // Sums each nutrient over non-archived consumed rows, per date and daily_breakdown, scaled
        // by serving_amount ÷ number_of_units. Net carbs are carbohydrate minus fiber minus sugar
        // alcohol. Example: a serving of 200 kcal for 2 units, eaten at amount 3, adds 200 × 3 ÷ 2
        // = 300 kcal. If it has 30 g carbs, 5 g fiber and 1 g sugar alcohol, it adds 3 × 24 ÷ 2 =
        // 36 g net carbs.
        db.execute("CREATE VIEW `consumed_nutrients_view` AS SELECT \n        date                        AS consume_date,\n        daily_breakdown             AS breakdown,\n        SUM(\n            (calories * serving_amount) / number_of_units\n        ) AS consumed_calories,\n        SUM(\n            (carbohydrate * serving_amount) / number_of_units\n        ) AS consumed_carbs,\n        SUM(\n            (protein * serving_amount) / number_of_units\n        ) AS consumed_protein,\n        SUM(\n            (fat * serving_amount) / number_of_units\n        ) AS consumed_fat,\n        SUM(\n            (serving_amount * (carbohydrate - fiber - sugar_alcohol)) / number_of_units\n        ) AS consumed_net_carbs\n        \n    FROM consumed\n    INNER JOIN servings ON (\n        serving_id = servings.id AND\n        is_archived = 0    \n    )\n    GROUP BY date, daily_breakdown")
        // Lists each index id with every breakdown it was consumed in, ignoring ingredient
        // versions. DISTINCT keeps one row per pair.
        db.execute("CREATE VIEW `breakdowns_view` AS SELECT DISTINCT\n        consumable_version_index.consumable_index_id AS index_id,\n        daily_breakdown AS breakdown\n    FROM consumed\n    INNER JOIN consumable_version_index ON\n        consumable_version_index.id = consumable_version_id\n    WHERE is_ingredient = 0")
        // Counts consumed rows and finds the latest last_date_used per index id, across all
        // versions of that index.
        db.execute("CREATE VIEW `usages_view` AS SELECT \n        view_consumable_id          AS index_id,\n        COUNT(view_consumable_id)   AS usages_count,\n        MAX(last_date_used)   AS last_date_used\n    FROM consumed\n    INNER JOIN local_consumables_view \n        ON view_version_id = consumable_version_id\n    GROUP BY view_consumable_id")
        // Lists non-archived, non-ingredient versions with their index data and usage counts. The
        // LEFT JOIN keeps never-used items, which get usage_count 0.
        // time_index_or_consumed_updated takes the later of last use and updated_at: updated_at
        // 100 with a last use of 250 gives 250, while no use gives MAX(0, 100) = 100.
        db.execute("CREATE VIEW `consumable_indices_view` AS WITH full_indices AS (\n        SELECT\n            consumable_index.id             AS index_id,\n            consumable_version_index.id           AS version_id,\n            consumable_version_index.name         AS version_name,\n            consumable_index.region_code    AS region_code,\n            consumable_index.is_favorite    AS is_favorite,\n            is_custom           AS is_custom,\n            consumable_version_index.is_archived  AS is_version_archived,\n            consumable_index.updated_at     AS time_index_updated,\n            consumable_version_index.updated_at_date   AS time_version_updated    \n        FROM consumable_index\n        INNER JOIN consumable_version_index\n        ON consumable_index_id = consumable_index.id\n        WHERE consumable_version_index.is_archived = 0 AND \n            is_ingredient = 0\n    )\n    SELECT\n        full_indices.*,\n        IFNULL(usages_count, 0) AS usage_count,\n        MAX(\n            IFNULL(last_date_used, 0),\n            time_index_updated\n        ) AS time_index_or_consumed_updated\n    FROM full_indices\n    LEFT JOIN usages_view ON usages_view.index_id = full_indices.index_id")

    }

    /**
     * A unique index makes a second row with the same key columns fail to insert. The other
     * indices only serve lookups.
     */
    private fun createIndices(db: Screen) {
        db.execute("CREATE INDEX IF NOT EXISTS `index_activities_id_template_id_date` ON `activities` (`id`, `template_id`, `date`)")
        db.execute("CREATE INDEX IF NOT EXISTS `index_activity_templates_id` ON `activity_templates` (`id`)")
        db.execute("CREATE INDEX IF NOT EXISTS `index_activity_templates_description_is_archived_country_code` ON `activity_templates` (`description`, `is_archived`, `country_code`)")
        db.execute("CREATE INDEX IF NOT EXISTS `index_water_intakes_date` ON `water_intakes` (`date`)")
        db.execute("CREATE INDEX IF NOT EXISTS `index_water_intakes_date_time` ON `water_intakes` (`date`, `time`)")
        db.execute("CREATE UNIQUE INDEX IF NOT EXISTS `index_consumable_index_id_region_code` ON `consumable_index` (`id`, `region_code`)")
        db.execute("CREATE UNIQUE INDEX IF NOT EXISTS `index_consumable_version_index_id` ON `consumable_version_index` (`id`)")
        db.execute("CREATE INDEX IF NOT EXISTS `index_consumable_version_index_id_consumable_index_id` ON `consumable_version_index` (`id`, `consumable_index_id`)")
        db.execute("CREATE INDEX IF NOT EXISTS `index_consumable_version_index_id_is_archived` ON `consumable_version_index` (`id`, `is_archived`)")
        db.execute("CREATE INDEX IF NOT EXISTS `index_consumable_version_index_id_is_archived_consumable_index_id` ON `consumable_version_index` (`id`, `is_archived`, `consumable_index_id`)")
        db.execute("CREATE INDEX IF NOT EXISTS `index_consumable_version_index_updated_at_date` ON `consumable_version_index` (`updated_at_date`)")
        db.execute("CREATE INDEX IF NOT EXISTS `index_consumed_consumable_version_id` ON `consumed` (`consumable_version_id`)")
        db.execute("CREATE INDEX IF NOT EXISTS `index_consumed_date_consumable_version_id_serving_id` ON `consumed` (`date`, `consumable_version_id`, `serving_id`)")
        db.execute("CREATE INDEX IF NOT EXISTS `index_consumed_consumable_version_id_serving_id` ON `consumed` (`consumable_version_id`, `serving_id`)")
        db.execute("CREATE INDEX IF NOT EXISTS `index_consumed_id_consumable_version_id_serving_id` ON `consumed` (`id`, `consumable_version_id`, `serving_id`)")
        db.execute("CREATE INDEX IF NOT EXISTS `index_cooking_steps_recipe_id` ON `cooking_steps` (`recipe_id`)")
        db.execute("CREATE INDEX IF NOT EXISTS `index_food_local_id` ON `food` (`local_id`)")
        db.execute("CREATE INDEX IF NOT EXISTS `index_food_local_id_local_version_id_remote_id` ON `food` (`local_id`, `local_version_id`, `remote_id`)")
        db.execute("CREATE UNIQUE INDEX IF NOT EXISTS `index_food_local_id_local_version_id` ON `food` (`local_id`, `local_version_id`)")
        // local_version_id alone is unique, so a version can own at most one food row. recipes get
        // the same rule below.
        db.execute("CREATE UNIQUE INDEX IF NOT EXISTS `index_food_local_version_id` ON `food` (`local_version_id`)")
        db.execute("CREATE INDEX IF NOT EXISTS `index_ingredients_recipe_version_id` ON `ingredients` (`recipe_version_id`)")
        db.execute("CREATE INDEX IF NOT EXISTS `index_ingredients_food_version_id` ON `ingredients` (`food_version_id`)")
        db.execute("CREATE INDEX IF NOT EXISTS `index_ingredients_current_serving_id` ON `ingredients` (`current_serving_id`)")
        db.execute("CREATE INDEX IF NOT EXISTS `index_recipes_local_id` ON `recipes` (`local_id`)")
        db.execute("CREATE INDEX IF NOT EXISTS `index_recipes_local_id_local_version_id_remote_id` ON `recipes` (`local_id`, `local_version_id`, `remote_id`)")
        db.execute("CREATE UNIQUE INDEX IF NOT EXISTS `index_recipes_local_id_local_version_id` ON `recipes` (`local_id`, `local_version_id`)")
        db.execute("CREATE UNIQUE INDEX IF NOT EXISTS `index_recipes_local_version_id` ON `recipes` (`local_version_id`)")
        db.execute("CREATE UNIQUE INDEX IF NOT EXISTS `index_servings_id_consumable_version_id_remote_id` ON `servings` (`id`, `consumable_version_id`, `remote_id`)")
        // Unique over consumable_version_id and id, the two servings columns that the ingredients
        // foreign key refers to.
        db.execute("CREATE UNIQUE INDEX IF NOT EXISTS `index_servings_consumable_version_id_id` ON `servings` (`consumable_version_id`, `id`)")
        db.execute("CREATE UNIQUE INDEX IF NOT EXISTS `index_consumed_history_consumable_index_id` ON `consumed_history` (`consumable_index_id`)")

    }


    /**
     * Wraps ConsumedRowWriter: it passes the three values through in order and returns insert's
     * result unchanged. Being an extension on QueryScope declared inside the migration, it can
     * only be called where a QueryScope receiver and this migration are both in scope.
     */
    internal fun QueryScope.runTriple(
        first: Long,
        second: Long,
        third: Long
    ): Long {
        val consumeTripletBlock = ConsumedRowWriter(
            first,
            second,
            third
        )
        return this.insert(consumeTripletBlock)
    }

    /**
     * Same pattern for FoodRowWriter. Only the third value may be null, and it is passed on as is.
     */
    internal fun QueryScope.runTripleNullable(
        first: Long,
        second: Long,
        third: Long?
    ): Long {
        val foodEntityBlock = FoodRowWriter(
            first,
            second,
            third
        )
        return this.insert(foodEntityBlock)
    }

    /**
     * Same pattern for ServingRowMapper. The first value is the version id, and a null second
     * value becomes remote_id 0 inside the mapper.
     */
    internal fun QueryScope.runPairNullable(
        first: Long,
        second: Long?
    ): Long {
        val foodServingEntityBlock = ServingRowMapper(
            first,
            second
        )
        return this.insert(foodServingEntityBlock)
    }

    /**
     * Maps legacy codes 2–6 to PhysicalActivity constants and returns the constant's ordinal. The
     * stored number therefore follows the enum's declaration order, not the legacy code. Example:
     * 4 gives MODERATELY_ACTIVE's ordinal. Any other code, 1 and 7 included, throws
     * IllegalArgumentException.
     */
    internal fun mapPhysicalActivity(code: Int): Int = when (code) {
        2 -> PhysicalActivity.SEDENTARY
        3 -> PhysicalActivity.LIGHTLY_ACTIVE
        4 -> PhysicalActivity.MODERATELY_ACTIVE
        5 -> PhysicalActivity.VERY_ACTIVE
        6 -> PhysicalActivity.EXTREMELY_ACTIVE
        else -> throw IllegalArgumentException("Unknown physical activity code $code")
    }.ordinal

    /**
     * Maps diet targets the same way: 7 → LOSE, 8 → GAIN, 9 → MAINTAIN, stored as ApiWeightGoal
     * ordinals, so reordering that enum would change the stored values. Codes outside 7–9 throw.
     */
    internal fun mapDietTarget(code: Int): Int = when (code) {
        7 -> ApiWeightGoal.LOSE
        8 -> ApiWeightGoal.GAIN
        9 -> ApiWeightGoal.MAINTAIN
        else -> throw IllegalArgumentException("Unknown diet target code $code")
    }.ordinal

    companion object

    /**
     * Builds the version row for a migrated recipe, named from the oldRecipe_name of the current
     * row and marked neither archived nor an ingredient.
     */
    private class ConsumableVersionRecipeRowMapper(val consumableIndexId: Long, val updatedAt: Long) : (RowScope2) -> InsertOp.Table {
        override fun invoke(consumableVersionTableBuilder: RowScope2): InsertOp.Table {
            return with(consumableVersionTableBuilder) {
                put(consumableIndexId, "consumable_index_id")
                put(updatedAt, "updated_at_date")
                put(string("oldRecipe_name"), "name")
                put(false, "is_archived")
                put(false, "is_ingredient")
                selectFrom("consumable_version_index")
            }
        }
    }

    /**
     * Builds the index row used for recipes. It is always custom and never a favorite, with the
     * given region and one timestamp written as both created_at and updated_at.
     */
    private class ConsumableIndexDefaultRowMapper(val regionCode: String, val timestamp: Long) : (RowScope2) -> InsertOp.Table {
        override fun invoke(consumableIndexTableBuilder: RowScope2): InsertOp.Table {
            return with(consumableIndexTableBuilder) {
                put(regionCode, "region_code")
                put(timestamp, "created_at")
                put(timestamp, "updated_at")
                put(true, "is_custom")
                put(false, "is_favorite")
                selectFrom("consumable_index")
            }
        }
    }

    /**
     * Copies one legacy ServingEntity row into servings for the given version. Each value is read
     * from the current row by its legacy column name and written under the snake-case column name.
     */
    private class ServingRowMapper(val consumableVersionId: Long, val foodRemoteId: Long?) : (RowScope2) -> InsertOp.Table {
        override fun invoke(servingTableBuilder: RowScope2): InsertOp.Table {
            return with(servingTableBuilder) {
                put(consumableVersionId, "consumable_version_id")
                // A null remote id is written as 0, so remote_id is never NULL in copies made
                // here, even though the column allows NULL.
                put(foodRemoteId ?: 0L, "remote_id")
                put(string("servingDescription"), "serving_description")
                put(string("measurementDescription"), "measurement_description")
                put(string("metricServingUnit"), "metric_serving_unit")
                put(float("metricServingAmount"), "metric_serving_amount")
                put(float("numberOfUnits"), "number_of_units")
                put(float("calories"), "calories")
                put(float("protein"), "protein")
                put(float("carbohydrate"), "carbohydrate")
                put(float("fat"), "fat")
                put(float("calcium"), "calcium")
                put(float("cholesterol"), "cholesterol")
                put(float("fiber"), "fiber")
                put(float("iron"), "iron")
                put(float("monounsaturatedFat"), "monounsaturated_fat")
                put(float("polyunsaturatedFat"), "polyunsaturated_fat")
                put(float("saturatedFat"), "saturated_fat")
                put(float("sodium"), "sodium")
                put(float("sugar"), "sugar")
                put(float("sugarAlcohol"), "sugar_alcohol")
                // Added sugar and vitamin D are not read from the legacy row. Both are written as
                // 0 to satisfy NOT NULL.
                put(0f, "added_sugar")
                put(float("transFat"), "trans_fat")
                put(float("vitaminA"), "vitamin_a")
                put(float("vitaminC"), "vitamin_c")
                put(0f, "vitamin_d")
                put(float("potassium"), "potassium")
                selectFrom("servings")
            }
        }
    }

    /**
     * Writes the recipes row: local_id and local_version_id from the constructor, no remote id or
     * image, not a day-local edition, and portion from the old base serving amount.
     */
    private class RecipeRowMapper(val oldFoodLocalId: Long, val foodTableId: Long) : (RowScope2) -> InsertOp.Table {
        override fun invoke(tb: RowScope2): InsertOp.Table {
            tb.put(oldFoodLocalId, "local_id")
            tb.put(foodTableId, "local_version_id")
            tb.put(tb.longOrNull(null), "remote_id")
            tb.put(tb.nullableString(null), "image_url")
            tb.put(false, "is_day_local_edition")
            tb.put(tb.longOrNull(null), "default_serving_remote_id")
            // portion is an integer column, so the float is rounded: 2.4 becomes 2 and 2.5 becomes
            // 3.
            tb.put(tb.float("oldRecipe_numberOfUnits").roundToInt(), "portion")
            return tb.selectFrom("recipes")
        }
    }

    /**
     * Runs once per ingredient row of a recipe. It gives the ingredient food its own index,
     * version and food rows, copies all its legacy servings, and links the serving the recipe used
     * through ingredients rows. Every row it makes carries the recipe's shared timestamp.
     */
    private class MymealCopyBlock(private val migration: Migration6To7, private val timestamp: Long, private val recipeVersionId: Long) : (QueryScope) -> Unit {
        override fun invoke(queryScope: QueryScope) {
            with(queryScope) {
                val isCustom = boolean("oldFood_isQuick")
                // Custom foods get region UNDEFINED. Others use the migration's lazily loaded
                // countryCode.
                val regionCode = if (isCustom) {
                    "UNDEFINED"
                } else {
                    migration.countryCode
                }
                val foodRemoteId = longOrNull("oldFood_remoteId")
                // The serving the recipe used may be NULL. It is spliced into the SQL below as
                // text, where a Kotlin null becomes the word null, which SQL reads as NULL.
                val servingRemoteId = longOrNull("oldMymealMeal_servingRemoteId")
                val foodLocalId = long("oldMymealMeal_foodLocalId")
                val mealAmount = float("oldMymealMeal_servingAmount")
                // Each ingredient gets a fresh index, even when the same legacy food was already
                // migrated by migrateFoodEntities or used in another recipe.
                val consumableIndexId = insertInto {
                    put(regionCode, "region_code")
                    put(timestamp, "created_at")
                    put(timestamp, "updated_at")
                    put(isCustom, "is_custom")
                    put(false, "is_favorite")
                    selectFrom("consumable_index")
                }
                // Marked is_ingredient true, so consumable_indices_view and breakdowns_view leave
                // this version out.
                val consumableVersionIndexId = insertInto {
                    put(consumableIndexId, "consumable_index_id")
                    put(timestamp, "updated_at_date")
                    put(string("oldFood_name"), "name")
                    put(false, "is_archived")
                    put(true, "is_ingredient")
                    selectFrom("consumable_version_index")
                }
                insertInto {
                    put(consumableIndexId, "local_id")
                    put(consumableVersionIndexId, "local_version_id")
                    // Custom foods get remote id 0. A non-custom food with a NULL remote id also
                    // gets 0.
                    put(if (isCustom) 0L else (foodRemoteId ?: 0L), "remote_id")
                    put(longOrNull(null), "default_serving_remote_id")
                    put(string("oldFood_type"), "type")
                    put(nullableString("oldFood_url"), "url")
                    put(string("oldFood_barCode"), "barcode")
                    put(string("oldFood_brandName"), "brand_name")
                    put(string("oldFood_foodDescription"), "description")
                    selectFrom("food")
                }
                // First pass: copies every other serving of the legacy food. NOT … IS is used so
                // that a NULL servingRemoteId excludes only the NULL-identifier serving and keeps
                // the rest. Each copy keeps its own identifier as remote id, or gets 0 for custom
                // foods through ServingRowMapper.
                rawQuery(
                    """
                        SELECT * FROM ServingEntity 
                        WHERE NOT (ServingEntity.identifier IS $servingRemoteId) AND
                            ServingEntity.foodId = $foodLocalId
                    """,
                ) {
                    insertInto(ServingRowMapper(consumableVersionIndexId, if (isCustom) null else longOrNull("identifier")))
                }
                // Second pass: copies the serving the recipe used, matched with IS so that NULL
                // matches NULL. Its new id becomes the ingredient's current serving. If no serving
                // matches, no ingredients row is written; if several match, each one gets its own
                // row.
                rawQuery(
                    """
                        SELECT * FROM ServingEntity 
                        WHERE ServingEntity.identifier IS $servingRemoteId AND
                            ServingEntity.foodId = $foodLocalId
                    """,
                ) {
                    // The remote id is the recipe's serving id for non-custom foods, and null,
                    // stored as 0, for custom ones.
                    val recipeServingId = insertInto(ServingRowMapper(consumableVersionIndexId, if (isCustom) null else servingRemoteId))
                    // Links the recipe version to this food version and its new serving, using the
                    // original servingQuantity as the amount. food_version_id and
                    // current_serving_id point to the same version, as the composite foreign key
                    // requires.
                    insertInto {
                        put(recipeVersionId, "recipe_version_id")
                        put(consumableVersionIndexId, "food_version_id")
                        put(recipeServingId, "current_serving_id")
                        put(mealAmount, "serving_amount")
                        selectFrom("ingredients")
                    }
                }
            }
        }
    }

    /**
     * Builds the one serving of a migrated recipe from the per-portion sums of its ingredients
     * (the oldServing_* columns of the recipe query): one unit of the recipe's serving; added
     * sugar and vitamin D, which the old servings lack, are 0.
     */
    private class ServingsRowMapper(val consumableVersionId: Long) : (RowScope2) -> InsertOp.Table {
        override fun invoke(tb: RowScope2): InsertOp.Table {
            return with(tb) {
                put(consumableVersionId, "consumable_version_id")
                // The old serving name is used as both the serving description and the measurement
                // description.
                put(string("oldRecipe_serving_name"), "serving_description")
                put(string("oldRecipe_serving_name"), "measurement_description")
                put("", "metric_serving_unit")
                // The sums are per portion, so one unit is one portion, and a consumed amount
                // scales the nutrients directly.
                put(1f, "number_of_units")
                // These nutrients have the same single-word name in the oldServing_ alias and in
                // the servings column, so the loop builds both from one string, e.g.
                // oldServing_calories → calories. The multi-word nutrients below need explicit
                // snake-case names.
                for (nutrient in listOf("calories", "protein", "carbohydrate", "fat", "calcium", "cholesterol", "fiber", "iron", "sodium", "sugar", "potassium")) {
                    put(float("oldServing_$nutrient"), nutrient)
                }
                put(float("oldServing_monounsaturatedFat"), "monounsaturated_fat")
                put(float("oldServing_polyunsaturatedFat"), "polyunsaturated_fat")
                put(float("oldServing_saturatedFat"), "saturated_fat")
                put(float("oldServing_sugarAlcohol"), "sugar_alcohol")
                put(float("oldServing_transFat"), "trans_fat")
                put(float("oldServing_vitaminA"), "vitamin_a")
                put(float("oldServing_vitaminC"), "vitamin_c")
                put(0f, "added_sugar")
                put(0f, "vitamin_d")
                selectFrom("servings")
            }
        }
    }
}
