/*
 * Holds the recipe editor's state: Idle, or Initialized with the consumed recipe, goals, target
 * serving, serving overrides per ingredient id and the selected ids. Initialized derives
 * everything else lazily, once per immutable instance: the selected ingredients with their
 * overrides, their scaled nutrient total, and flags that compare against the stored recipe. Every
 * derivation casts consumedRecipe.source to Recipe, so Initialized only works when that source is
 * a Recipe.
 */
package app.foodedit2

import app.nutrition.Consumed as ConsumedRecord
import app.nutrition.EatableFullId
import app.nutrition.EatableLike
import app.nutrition.NutritionGoal
import app.nutrition.Recipe
import app.nutrition.ServingCalculator.Serving
import app.nutrition.ServingNutrients

sealed interface RecipeState {

    object Idle : RecipeState

    data class Initialized(
        val consumedRecipe: ConsumedRecord,
        val goals: NutritionGoal,

        /**
         * Desired final nutrition
         */
        val value: Serving,
        /**
         *  Modified amount relative to ingredient value
         */
        val modified: Map<EatableFullId, Serving>,
        /**
         * Selected ingredients
         */
        val selected: Set<EatableFullId>,
        val like: EatableLike,
        val countNetCarbs: Boolean
    ) : RecipeState {

        /**
         * Keeps only the selected ingredients, in recipe order, and uses the override serving
         * wherever modified has one for that id.
         */
        private val ingredients by lazy {
            (consumedRecipe.source as Recipe).ingredients
                .filter { selected.contains(it.source.fullId) }
                .map { ingredient ->
                    ingredient.copy(
                        serving = modified[ingredient.source.fullId]
                            ?: ingredient.serving,
                    )
                }
        }

        private val recipeResult by lazy {
            // Sums the nutrients of the filtered ingredients, starting from empty, then passes the
            // recipe portion to scale.
            val nutrients = ingredients.fold(ServingNutrients.empty) { acc, it -> acc + it.nutrients }
                .scale(
                    (consumedRecipe.source as Recipe).portion.toFloat()
                )

            consumedRecipe.food.copy(servingNutrients = nutrients)
        }

        private val isSelectionChanged by lazy {
            // Compares the override servings of selected ids with all original servings, both
            // ordered by versionId. A selected id without an override, or a deselected ingredient,
            // changes the list sizes and so counts as changed.
            val mutatedIngredients = modified.entries.filter {
                selected.contains(it.key)
            }
                .toList()
                .sortedBy { it.key.versionId }.map { it.value }

            val originalIngredients = (consumedRecipe.source as Recipe).ingredients
                .sortedBy { it.source.fullId.versionId }
                .map { it.serving }

            mutatedIngredients != originalIngredients
        }

        private val isValueChanged by lazy {
            value != consumedRecipe.serving
        }

        /**
         * True when the servings or the selection differ from the stored recipe, or the target
         * serving differs from the consumed serving.
         */
        val needsRecalculationState by lazy {
            isSelectionChanged || isValueChanged
        }

        val likeIngredients by lazy {
            (consumedRecipe.source as Recipe)
                .ingredients
                .filter { selected.contains(it.source.fullId) }
                .map { ingredient ->
                    val serving = modified[ingredient.source.fullId]
                        ?: ingredient.serving
                    // Sets each amount to the amount per portion times the target amount: 200 with
                    // portion 4 and target 2 gives 100. The position comes from the override, and
                    // the other serving fields come from the original serving.
                    ingredient.copy(
                        serving = ingredient.serving.copy(
                            servingAmount = serving.servingAmount / (consumedRecipe.source as Recipe).portion *
                                    value.servingAmount,
                            servingPosition = serving.servingPosition,
                        ),
                    )
                }
        }

        /**
         * Always replaces servings and ingredients with recalculated values, while recipeCopy
         * keeps the stored ones when the selection is unchanged. In both, dayLocalVersion becomes
         * true once the selection changes and otherwise keeps its stored value.
         */
        val defaultRecipe by lazy {
            consumedRecipe.copy(
                source = (consumedRecipe.source as Recipe).copy(
                    servings = listOf(recipeResult),
                    ingredients = likeIngredients,
                    dayLocalVersion = isSelectionChanged || (consumedRecipe.source as Recipe).dayLocalVersion
                ),
                serving = value
            )
        }

        val recipeCopy by lazy {
            consumedRecipe.copy(
                source = (consumedRecipe.source as Recipe).copy(
                    servings = if (isSelectionChanged) listOf(recipeResult) else (consumedRecipe.source as Recipe).servings,
                    ingredients = if (isSelectionChanged)
                        ingredients else (consumedRecipe.source as Recipe).ingredients,
                    dayLocalVersion = isSelectionChanged || (consumedRecipe.source as Recipe).dayLocalVersion
                ),
                serving = value
            )
        }

        companion object
    }
}
