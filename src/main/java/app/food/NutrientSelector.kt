package app.food

import app.diet.CandidatesNutrientsModel
import app.diet.ConsumableKey
import app.diet.ModifiedServing
import app.nutrition.Candidate
import app.nutrition.Entry
import app.nutrition.Food
import app.nutrition.Recipe
import app.nutrition.ServingCalculator

interface NutrientSelector {
    /**
     * Keys of the consumables marked favourite; a candidate's isFavorite (its heart) is key in this set.
     */
    val appFavorites: Set<ConsumableKey>

    /**
     * Per-entry serving overrides.
     */
    val modified: Map<ConsumableKey, ModifiedServing>

    /**
     * The picked consumables (the basket), by key.
     */
    val selected: Map<ConsumableKey, Entry>

    /**
     * Convert a consumable into a candidate carrying its selection state and serving.
     */
    fun toCandidate(key: ConsumableKey, consumable: Entry): Candidate =
        Defaults.buildCandidate(this, key, consumable)

    /**
     * Aggregate the nutrients of the selected candidates, divided by [servings]
     * (a non-positive value counts as one serving).
     */
    fun evaluateSelectedNutrients(selectedCandidates: List<Candidate>, servings: Float = 1f): CandidatesNutrientsModel =
        Defaults.aggregateNutrients(this, selectedCandidates, servings)

    object Defaults {

        // Builds one candidate per picked consumable, through toCandidate so implementers can
        // override it.
        fun collectCandidates(selector: NutrientSelector): List<Candidate> =
            selector.selected.map { (key, consumable) -> selector.toCandidate(key, consumable) }

        fun aggregateNutrients(
            selector: NutrientSelector,
            selectedCandidates: List<Candidate>,
            servings: Float
        ): CandidatesNutrientsModel {
            var calories = 0f
            var carbohydrate = 0f
            var netCarbohydrate = 0f
            var fat = 0f
            var protein = 0f
            var fiber = 0f
            var sugarAlcohol = 0f

            // Candidates whose isSelected is false are skipped, so an empty list or no selected
            // entries yields all zeros.
            selectedCandidates.forEach { candidate ->
                if (candidate.isSelected) {
                    val servingAmount = candidate.serving.servingAmount
                    val units = candidate.food.numberOfUnits
                    val nutrients = candidate.food.servingNutrients

                    // Nutrients are given per numberOfUnits, so each amount is scaled by
                    // servingAmount / units. For example, 200 kcal per 2 units at a serving of 3
                    // adds 300 kcal. A units value of zero makes the Float sums infinite or NaN.
                    calories += nutrients.calories * servingAmount / units
                    carbohydrate += nutrients.carbohydrate * servingAmount / units
                    // Net carbohydrate is carbohydrate minus fiber and sugar alcohol, scaled like
                    // the other nutrients, and it is not clamped at zero.
                    netCarbohydrate += (nutrients.carbohydrate - nutrients.fiber - nutrients.sugarAlcohol) * servingAmount / units
                    fat += nutrients.fat * servingAmount / units
                    protein += nutrients.protein * servingAmount / units
                    fiber += nutrients.fiber * servingAmount / units
                    sugarAlcohol += nutrients.sugarAlcohol * servingAmount / units
                }
            }

            // Zero or negative servings fall back to one, so the totals are returned undivided
            // rather than as infinity or with flipped signs.
            val effectiveServings = if (servings > 0f) servings else 1f

            return CandidatesNutrientsModel(
                calories = calories / effectiveServings,
                carbs = carbohydrate / effectiveServings,
                netCarbs = netCarbohydrate / effectiveServings,
                fat = fat / effectiveServings,
                protein = protein / effectiveServings,
                fiber = fiber / effectiveServings,
                sugarAlcohol = sugarAlcohol / effectiveServings
            )
        }

        fun buildCandidate(
            selector: NutrientSelector,
            key: ConsumableKey,
            consumable: Entry
        ): Candidate {
            val isFavorite = key in selector.appFavorites

            // The favorite flag on the copied entry mirrors appFavorites. The unmodified consumable
            // is still used for the tag lookup below.
            val applied: Entry = when (consumable) {
                is Food -> consumable.copy(
                    isFavorite = isFavorite
                )
                is Recipe -> consumable.copy(
                    isFavorite = isFavorite
                )
            }

            val modified = selector.modified[key]
            val servingAmount = modified?.servingAmount
                ?: consumable.servings.first().numberOfUnits
            // A zoom of 0 is used when no override is present.
            val zoom = modified?.servingPosition ?: 0

            val serving = ServingCalculator.Serving(servingAmount, zoom)

            return Candidate(
                source = applied,
                serving = serving,
                isSelected = key in selector.selected
            )
        }

    }
}
