/*
 * Immutable state of the recipe editor: mode, goals, names, page, the recipe being edited, and the
 * favorite, modified and selected consumable maps, each defaulting to an empty or unset value. The
 * three overridden maps satisfy NutrientSelector, and getItems passes the whole state to
 * NutrientSelector.Defaults.collectCandidates to build the candidate list.
 */
package app.mode

import app.activity.NumberInput
import app.diet.ConsumableKey
import app.diet.ModifiedServing
import app.food.NutrientSelector
import app.nutrition.Candidate
import app.nutrition.Entry
import app.nutrition.NutritionGoal
import app.nutrition.Recipe

data class NewRecipeEditorState(
    val mode: EditMode = EditMode.NEW,
    val goals: NutritionGoal = NutritionGoal.UnsetGoal,
    val countNetCarbs: Boolean = true,
    val recipeName: String? = null,
    val servingName: String? = null,
    val contentPage: SearchScope = SearchScope.CONTENT,
    val originalRecipe: Recipe? = null,
    val eatableLikes: Map<String, Any> = mapOf(),
    override val appFavorites: Set<ConsumableKey> = setOf(),
    override val modified: Map<ConsumableKey, ModifiedServing> = mapOf(),
    override val selected: Map<ConsumableKey, Entry> = mapOf(),
    val baseNutrientsAmount: NumberInput = NumberInput.defaultAmount
) : NutrientSelector {

    /**
     * Returns appFavorites, not the selected entries; getConsumables returns those.
     */
    fun getSelectedKeys() = appFavorites

    fun getOverrides() = modified

    fun getConsumables() = selected

    /**
     * Both overrides only forward to the interface's default implementations.
     */
    override fun toCandidate(k: ConsumableKey, t: Entry) = super.toCandidate(k, t)

    override fun evaluateSelectedNutrients(list: List<Candidate>, carbs: Float) =
            super.evaluateSelectedNutrients(list, carbs)

    private val lazyItems: List<Candidate> by lazy { getItems() }

    fun getItems() = NutrientSelector.Defaults.collectCandidates(this)
}
