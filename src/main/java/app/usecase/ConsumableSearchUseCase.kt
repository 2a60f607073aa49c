/*
 * Turns a quick food entry into a saved custom food and returns it as a search candidate.
 * searchConsumables cleans up the entry's name and asks the custom food repository for a count to
 * attach to it. It then builds one serving per accessible serving from the per-gram nutrients and
 * saves the food through the meal log repository. Last, it maps the saved item together with the
 * index of the entry's chosen serving and the entry's weight.
 */
package app.usecase

import app.data.repository.FoodRepository
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.MealLogRepository
import app.diet.IngredientMapper
import app.diet.SearchPage
import app.helpers.FormatUtils
import app.model.FoodDto
import app.model.LanguageCode
import app.model.ServingDto
import app.nutrition.Candidate
import usecase.SuspendUseCaseWithInput

class ConsumableSearchUseCase(
    private val consumableRepository: MealLogRepository,
    private val customConsumableRepository: FoodRepository,
) : SuspendUseCaseWithInput<FoodEntry, Candidate>() {


    /**
     * Regular expression pattern to match one or more whitespace characters.
     * Used for normalizing spaces in ingredient names for consistent search queries.
     */
    private val whitespace = Regex("\\s+")


    override suspend fun doExecute(input: FoodEntry): Candidate {
        return searchConsumables(input)
    }

    protected suspend fun searchConsumables(input: FoodEntry): Candidate {
        // A blank name is replaced by the string that the custom food repository's getAllFoods
        // returns.
        val value = input.name.takeIf { it.isNotBlank() } ?: customConsumableRepository.getAllFoods()
        // Trimming and collapsing whitespace runs means "  Greek   yogurt " is looked up and saved
        // as "Greek yogurt".
        val query = whitespace.replace(value.trim(), " ")
        val cachedCount = customConsumableRepository.findRecipe(query)
        // The count found for the cleaned-up query is folded into the saved name by
        // FormatUtils.withCount.
        val layout = FormatUtils.withCount(query, cachedCount)

        // Only the four macros are scaled, by the serving's metricMultiplier: 2.5 calories per
        // gram with a multiplier of 30 gives 75 calories, and every other nutrient is zero.
        val servings = input.accessibleServings.map { serving ->
            ServingDto(
                null,
                null,
                calories = input.perGramm.calories.value.toFloat() * serving.metricMultiplier,
                protein = input.perGramm.protein.value.toFloat() * serving.metricMultiplier,
                carbohydrate = input.perGramm.carbs.value.toFloat() * serving.metricMultiplier,
                fat = input.perGramm.fat.value.toFloat() * serving.metricMultiplier,
                numberOfUnits = 1f,
                metricServingUnit = "",
                metricServingAmount = 1f,
                servingDescription = serving.name,
                measurementDescription = serving.name,
                fiber = 0f,
                sugar = 0f,
                saturatedFat = 0f,
                transFat = 0f,
                cholesterol = 0f,
                sodium = 0f,
                potassium = 0f,
                calcium = 0f,
                iron = 0f,
                vitaminA = 0f,
                vitaminC = 0f,
                vitaminD = 0f,
                monounsaturatedFat = 0f,
                polyunsaturatedFat = 0f,
                sugarAlcohol = 0f,
                addedSugar = 0f
            )
        }
        val ingredient = FoodDto(
            null,
            null,
            null,
            null,
            isCustom = true,
            LanguageCode.UndefinedLanguageCode,
            name = layout,
            servings = servings,
            false,
            false,
            "",
            null,
            null,
            null,
            null,
            false
        )
        val repo = consumableRepository.saveItem(ingredient)
        val portion = input.weight
        // The serving is matched by description against the chosen serving's name; with no match
        // indexOfFirst yields -1, which is passed on as the serving index.
        val targetServingIndex = repo.getIngredients().indexOfFirst {
            it.servingDescription == input.serving.name
        }
        val consumable = repo.toFoodModel()
        return IngredientMapper.map(
            SearchPage(
                consumable = consumable,
                servingIndex = targetServingIndex,
                portion = portion,
                false
            )
        )
    }
}
