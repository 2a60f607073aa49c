/*
 * Models the recipe editor's screens as a sealed set of states: ingredient picking, cooking steps,
 * publishing options and the name and description form. Each state derives its validity or
 * summaries from its own fields. The ingredient state also implements FoodCatalog, so its
 * favorites, modified and selected maps feed the catalog's default candidate collection and
 * nutrient evaluation. Lazy values are computed once per instance, so they stay correct only while
 * the fields' contents are left unchanged.
 */
package app.recipe.state

import app.diet.CandidatesNutrientsModel
import app.diet.ConsumableKey
import app.diet.ModifiedServing
import app.food.NutrientSelector as FoodCatalog
import app.model.calories.Calories
import app.model.calories.Carbohydrate
import app.model.calories.Fat
import app.model.calories.Nutrients
import app.model.calories.Protein
import app.nutrition.Candidate
import app.nutrition.Entry
import app.nutrition.NutritionGoal
import app.model2.AuthorType
import post.CookingStep

sealed class EditorState {
    object Initial : EditorState() {
        private const val IS_VALID = true
    }

    data class IngredientAddState(
        val isSelectingFood: Boolean,
        val countNetCarbs: Boolean,
        val showSelectedBuffer: Boolean,
        val goals: NutritionGoal,
        val eatableLikes: Map<ConsumableKey, Entry> = emptyMap(),
        override val appFavorites: Set<ConsumableKey>,
        override val modified: Map<ConsumableKey, ModifiedServing>,
        override val selected: Map<ConsumableKey, Entry>,
        val ingredientSelectionSources: Map<String, String>,
        val ingredientsList: List<Candidate>,
        val baseNutrientsAmount: Float = 1f,
        val openedIngredientIndex: Int? = null,
    ) : EditorState(), FoodCatalog {
        /**
         * Collected by the catalog's default collector with this state as input.
         */
        val eatableLikeItemsList by lazy { FoodCatalog.Defaults.collectCandidates(this) }

        /**
         * Combines listed ingredients with collected likes; with countNetCarbs the carbohydrate
         * figure is net carbs instead of total carbs. The sums are grams; the macros keep kilocalories.
         */
        val ingredientsSummary by lazy {
            // Liked items are evaluated together with the listed ingredients, so both count
            // towards the totals.
            val ingredients = ingredientsList + eatableLikeItemsList
            val data: CandidatesNutrientsModel = evaluateSelectedNutrients(ingredients, baseNutrientsAmount)

            Nutrients(
                calories = Calories(data.calories),
                carbohydrate = Carbohydrate.fromGrams(
                    if (countNetCarbs) {
                        data.netCarbs
                    } else {
                        data.carbs
                    }
                ),
                fat = Fat.fromGrams(data.fat),
                protein = Protein.fromGrams(data.protein)
            )
        }

        /**
         * Listed ingredients come first, then each selected entry is converted with toCandidate in
         * the map's iteration order.
         */
        val selectedItems by lazy {
            val currentList = ingredientsList
            val selectedList = selected.map { (key, entry) ->
                toCandidate(key, entry)
            }
            currentList + selectedList
        }

        /**
         * Two candidates match when serving and remote id are equal; other fields are ignored, and
         * null never matches.
         */
        fun Candidate.isSameIngredient(other: Candidate?): Boolean {
            if (other == null) return false
            if (other.serving != serving) return false
            if (other.source.fullId.remoteId != source.fullId.remoteId) return false
            return true
        }

        /**
         * Compares by position, so the same ingredients in another order differ: [A, B] against
         * [B, A] is false. A size mismatch fails at once, the loop stops at the first mismatch,
         * and the base amounts must then be exactly equal.
         */
        fun hasSameIngredients(other: IngredientAddState): Boolean {
            val iNewList = ingredientsList
            var isSameList = iNewList.size == other.ingredientsList.size

            for (i in 0..iNewList.lastIndex) {
                val newItem = iNewList[i]
                val oldItem = other.ingredientsList.getOrNull(i)
                isSameList = isSameList && newItem.isSameIngredient(oldItem)
                if (!isSameList) break
            }
            if (!isSameList) return false

            return baseNutrientsAmount == other.baseNutrientsAmount
        }

        fun hasIngredients(): Boolean {
            return ingredientsList.isNotEmpty()
        }
    }

    data class InstructionsState(
        val instructions: List<CookingStep>,
        val _requiredFocusIndex: Int?
    ) : EditorState() {
        /**
         * A null or out-of-range request becomes null; asking for index 3 with two steps gives
         * null.
         */
        val focusIndex = _requiredFocusIndex.takeIf { it in instructions.indices }

        val isValid by lazy {
            // Each step needs non-blank text of at most 300 characters; an empty list counts as
            // valid.
            instructions.all { it.textField.text.isNotBlank() && it.textField.text.length <= 300 }
        }

        private val focusedStepId by lazy {
            // A null index becomes -1, so getOrNull yields null and no step id is remembered.
            instructions.getOrNull(_requiredFocusIndex ?: -1)?.id
        }

        fun removeBlankInstructions(): InstructionsState {
            // The first step is kept even when blank, so a non-empty list never becomes empty.
            val filtered = instructions.filterIndexed { index, instruction ->
                if (instruction.textField.text.isBlank() && index != 0) {
                    return@filterIndexed false
                } else true
            }
            // keep the focus on the same step after blank steps are removed
            val index = filtered.indexOfFirst { it.id == focusedStepId }
            // If the focused step was removed or none was focused, indexOfFirst gives -1, which
            // becomes null.
            return this.copy(
                instructions = filtered,
                _requiredFocusIndex = index.takeIf { it >= 0 }
            )
        }

        companion object {
            const val MAX_STEPS = 8
        }
    }

    data class PublishingState(
        val forEveryone: Boolean,
        val authorType: AuthorType,
        val authorName: String,
    ) : EditorState() {
        /**
         * Private recipes are always valid; public ones need a non-empty name unless the author is
         * ANONYMOUS.
         */
        val isAuthorValid: Boolean
            get() = (!forEveryone || (authorName.isNotEmpty() || authorType == AuthorType.ANONYMOUS))
    }

    data class DescriptionEditorState(
        val name: String,
        val description: String,
        val servingYield: Int?,
        val cookTime: Int?,
        val imageUri: String?,
    ) : EditorState() {
        /**
         * Requires a name of 1 to 60 characters, a description of at most 400, and both numbers
         * set; imageUri is not checked.
         */
        val isValid: Boolean
            get() = name.length in 1 until 61 &&
                    description.length <= 400 &&
                    servingYield != null &&
                    cookTime != null

        companion object
    }
}
