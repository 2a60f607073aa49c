/*
 * Moves data from schema version 6 to version 7, first handing a fixed list of tables to
 * copyTableFrom and then rewriting old rows into new targets. Fat and note rows are remapped
 * directly, and dinner meals become "meal" rows. Each recipe is rebuilt as a chain: a
 * consumable_index row, a consumable_version_index row linked to it, a "servings" row, a "recipes"
 * row and one ingredient chain per MymealMeal food. Each insert's returned id feeds the next
 * insert in that chain, so the order of inserts inside a row block must be kept.
 */
package app.db.migration

import java.util.Calendar
import kotlin.math.roundToInt

/**
 * Both settings are lambdas, so the country code and the fasting flag are read while migrate runs,
 * not when the migration is built; countryCode is called again for every recipe row and every
 * non-custom ingredient.
 */
class Migration6To7(
    private val countryCode: () -> String,
    private val isFastingOn: () -> Boolean,
) : EntityMigration(oldVersion = 6, newVersion = 7) {

    /**
     * Runs the table copies first and then the four rawQuery passes in order; the recipe pass
     * nests further queries per row.
     */
    override fun migrate(database: Database) {
        with(database) {
            // FastingPeriod joins the copied tables only when isFastingOn() returns true at
            // migration time; otherwise its data is not handed to copyTableFrom.
            val migratingTables = mutableListOf<SqliteTable>(
                SqliteTable("Meal"),
                SqliteTable("Recipe"),
                SqliteTable("Food"),
                SqliteTable("RecipeCategoryJoin"),
                SqliteTable("RecipePhoto"),
                SqliteTable("DaySettings"),
                SqliteTable("DayNote"),
                SqliteTable("Weight"),
                SqliteTable("Fat"),
                SqliteTable("FavoriteFood"),
            ).apply {
                if (isFastingOn()) add(SqliteTable("FastingPeriod"))
            }
            migratingTables.forEach { table ->
                copyTableFrom(table)
            }
            // Each FatEntity row is written once, with its date and fatPercent under the new
            // column names.
            rawQuery("SELECT * FROM FatEntity") {
                insertInto {
                    put(long("date"), "date")
                    put(float("fatPercent"), "fat_percent")
                    selectFrom("fat")
                }
            }
            // Day notes keep their logDate as "date" and their text as "note".
            rawQuery("SELECT * FROM DayNote") {
                insertInto {
                    put(long("logDate"), "date")
                    put(string("note"), "note")
                    selectFrom("note")
                }
            }
            // Selects only dinner meals whose recipe is not marked -1 in isDeleted; the LEFT JOIN
            // keeps recipes that have no RecipePhoto row.
            rawQuery(
                """
                    SELECT Recipe.*, ServingEntity.*, Food.*, Meal.logDate, RecipePhoto.* FROM Meal
                    INNER JOIN Recipe ON Meal.foodKey = Recipe.recipeKey
                    INNER JOIN ServingEntity ON Recipe.recipeKey = ServingEntity.foodKey
                    LEFT JOIN RecipePhoto ON Recipe.recipeKey = RecipePhoto.recipeKey
                    INNER JOIN Food ON Meal.foodKey = Food.foodKey
                    WHERE Meal.mealType = "DINNER" AND Recipe.isDeleted != -1
                """,
            ) {
                insertInto {
                    // Every migrated dinner row keeps the meal's logged date.
                    put(long("logDate"), "date")
                    // nullableString lets a missing photo pass through, as for a recipe with no
                    // RecipePhoto row under the LEFT JOIN.
                    put(nullableString("recipeImageUrl"), "photo_path")
                    // The WHERE clause admits only dinner rows, so the meal type is written as a
                    // constant.
                    put(MealType.DINNER.name, "meal_type")
                    selectFrom("meal")
                }
            }
            // Runs once per recipe row not marked -1 in isDeleted, and the row block below builds
            // that recipe's whole chain.
            rawQuery(
                """
                SELECT Recipe.*, ServingEntity.logDate, Food.*, RecipePhoto.* FROM Recipe
                INNER JOIN ServingEntity ON Recipe.recipeKey = ServingEntity.foodKey
                LEFT JOIN RecipePhoto ON Recipe.recipeKey = RecipePhoto.recipeKey
                INNER JOIN Food ON Recipe.foodKey = Food.foodKey
                WHERE Recipe.isDeleted != -1
            """,
            ) {
                // The returned value becomes the consumable index id that the version row, the
                // recipe row and nothing else in this block would otherwise lack.
                val consumableIndexId = insertInto(ConsumableIndexDefaultRowMapper(countryCode.invoke(), epochMilliseconds()))
                // The version row must exist before the serving, recipe and ingredient inserts,
                // which all reference the id returned here.
                val consumableVersionIndexId = insertInto(ConsumableVersionRecipeRowMapper(consumableIndexId, epochMilliseconds()))
                insertInto {
                    // The recipe's serving name fills both description columns of its single
                    // serving.
                    val servingName = string("oldRecipe_serving_name")
                    put(consumableVersionIndexId, "consumable_version_id")
                    // A rebuilt recipe serving has no remote id and no metric amount, and it
                    // counts as exactly one unit.
                    put(longOrNull(null), "remote_id")
                    put(floatOrNull(null), "metric_serving_amount")
                    put("", "metric_serving_unit")
                    put(1f, "number_of_units")
                    put(servingName, "serving_description")
                    put(servingName, "measurement_description")
                    put(float("oldServing_calories"), "calories")
                    put(float("oldServing_protein"), "protein")
                    put(float("oldServing_carbohydrate"), "carbohydrate")
                    put(float("oldServing_fat"), "fat")
                    put(float("oldServing_calcium"), "calcium")
                    put(float("oldServing_cholesterol"), "cholesterol")
                    put(float("oldServing_fiber"), "fiber")
                    put(float("oldServing_iron"), "iron")
                    put(float("oldServing_monounsaturatedFat"), "monounsaturated_fat")
                    put(float("oldServing_polyunsaturatedFat"), "polyunsaturated_fat")
                    put(float("oldServing_saturatedFat"), "saturated_fat")
                    put(float("oldServing_sodium"), "sodium")
                    put(float("oldServing_sugar"), "sugar")
                    put(float("oldServing_sugarAlcohol"), "sugar_alcohol")
                    // No old column is read for added sugar or vitamin D, so both start at 0.
                    put(0f, "added_sugar")
                    put(float("oldServing_transFat"), "trans_fat")
                    put(float("oldServing_vitaminA"), "vitamin_a")
                    put(float("oldServing_vitaminC"), "vitamin_c")
                    put(0f, "vitamin_d")
                    put(float("oldServing_potassium"), "potassium")
                    selectFrom("servings")
                }
                // The recipe row stores the consumable index id as local_id and the version id as
                // local_version_id.
                insertInto(RecipeRowMapper(consumableIndexId, consumableVersionIndexId))
                // Each food of the recipe becomes an ingredient of the new recipe version
                rawQuery(
                    """
                        SELECT * FROM MymealMeal
                        INNER JOIN Food ON MymealMeal.foodLocalId = Food.identifier
                        WHERE MymealMeal.recipeId = ${long("oldRecipe_identifier")}
                    """,
                    MymealCopyBlock(epochMilliseconds(), consumableVersionIndexId),
                )
            }
        }
    }

    /**
     * Builds the consumable_version_index row for a recipe; is_ingredient is false here, while
     * MymealCopyBlock writes true for its version rows.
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
     * Builds a custom, non-favorite consumable_index row whose created_at and updated_at both take
     * the same timestamp.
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
     * Copies one ServingEntity row, read from unprefixed columns, into "servings" under the given
     * version id.
     */
    private class ServingRowMapper(val consumableVersionId: Long, val foodRemoteId: Long?) : (RowScope2) -> InsertOp.Table {
        override fun invoke(servingTableBuilder: RowScope2): InsertOp.Table {
            return with(servingTableBuilder) {
                put(consumableVersionId, "consumable_version_id")
                // A null remote id is stored as 0, as happens for every custom food, since
                // MymealCopyBlock passes null for those.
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
     * Writes the "recipes" row with no remote id, no image and no default serving remote id.
     */
    private class RecipeRowMapper(val oldFoodLocalId: Long, val foodTableId: Long) : (RowScope2) -> InsertOp.Table {
        override fun invoke(tb: RowScope2): InsertOp.Table {
            tb.put(oldFoodLocalId, "local_id")
            tb.put(foodTableId, "local_version_id")
            tb.put(tb.longOrNull(null), "remote_id")
            tb.put(tb.nullableString(null), "image_url")
            tb.put(false, "is_day_local_edition")
            tb.put(tb.longOrNull(null), "default_serving_remote_id")
            // The old unit count is rounded to a whole portion, for example 2.4 to 2 and 2.5 to 3.
            tb.put(tb.float("oldRecipe_numberOfUnits").roundToInt(), "portion")
            return tb.selectFrom("recipes")
        }
    }

    /**
     * An inner class, so it can call the outer countryCode. It runs once per MymealMeal row of the
     * current recipe and writes the food's index, version and food rows, then its servings and an
     * ingredient link to recipeVersionId.
     */
    private inner class MymealCopyBlock(private val timestamp: Long, private val recipeVersionId: Long) : (QueryScope) -> Unit {
        override fun invoke(queryScope: QueryScope) {
            with(queryScope) {
                // A quick food is treated as custom: its region becomes "UNDEFINED" and its remote
                // ids are replaced by 0 or null further down.
                val isCustom = boolean("oldFood_isQuick")
                val regionCode = if (isCustom) {
                    "UNDEFINED"
                } else {
                    countryCode.invoke()
                }
                // These values are captured before the nested inserts, because the serving queries
                // below interpolate them into SQL text.
                val foodRemoteId = longOrNull("oldFood_remoteId")
                val servingRemoteId = longOrNull("oldMymealMeal_servingRemoteId")
                val foodLocalId = long("oldMymealMeal_foodLocalId")
                val mealAmount = float("oldMymealMeal_servingAmount")
                val consumableIndexId = insertInto {
                    put(regionCode, "region_code")
                    put(timestamp, "created_at")
                    put(timestamp, "updated_at")
                    put(isCustom, "is_custom")
                    put(false, "is_favorite")
                    selectFrom("consumable_index")
                }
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
                    // Custom foods always get remote id 0, and non-custom foods get 0 only when
                    // they have no remote id.
                    put(if (isCustom) 0L else (foodRemoteId ?: 0L), "remote_id")
                    put(longOrNull(null), "default_serving_remote_id")
                    put(string("oldFood_type"), "type")
                    put(nullableString("oldFood_url"), "url")
                    put(string("oldFood_barCode"), "barcode")
                    put(string("oldFood_brandName"), "brand_name")
                    put(string("oldFood_foodDescription"), "description")
                    selectFrom("food")
                }
                // Copies every serving of the food except the chosen one. A null servingRemoteId
                // renders as "IS null", so with no chosen id this selects the servings whose
                // identifier is not null.
                rawQuery(
                    """
                        SELECT * FROM ServingEntity 
                        WHERE NOT (ServingEntity.identifier IS $servingRemoteId) AND
                            ServingEntity.foodId = $foodLocalId
                    """,
                ) {
                    // Each of these servings keeps its own identifier as remote id unless the food
                    // is custom.
                    insertInto(ServingRowMapper(consumableVersionIndexId, if (isCustom) null else longOrNull("identifier")))
                }
                // Picks the chosen serving itself. IS, unlike =, also matches when both sides are
                // null.
                rawQuery(
                    """
                        SELECT * FROM ServingEntity 
                        WHERE ServingEntity.identifier IS $servingRemoteId AND
                            ServingEntity.foodId = $foodLocalId
                    """,
                ) {
                    // The chosen serving's returned id becomes the ingredient's current serving;
                    // if no ServingEntity row matches, this block never runs and the food gets no
                    // ingredient row.
                    val recipeServingId = insertInto(ServingRowMapper(consumableVersionIndexId, if (isCustom) null else servingRemoteId))
                    // Links the recipe version to this food version, with the amount taken from
                    // the old MymealMeal row.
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
}
