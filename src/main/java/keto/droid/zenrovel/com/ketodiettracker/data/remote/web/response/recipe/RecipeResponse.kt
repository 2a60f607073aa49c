/*
 * Maps a recipe JSON payload, decoded by a Moshi-generated adapter, into the app's RecipeDto.
 * toRecipeDto rejects recipes in which any ingredient has no servings. It then builds a single
 * ServingDto through a caller-supplied function, converts the ingredients and cooking steps, and
 * marks the result as a published, non-custom remote recipe. sumServing in the companion matches
 * that function parameter's signature. It totals each nutrient across the ingredients via
 * sumNutrient, scaling by ingredient quantity, and divides by the portion count to give
 * per-portion values.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.ServingResponse
import app.model.LanguageCode
import app.model.RecipeDto
import app.model.RecipePublishStateDto
import app.model.ReviewStatus
import app.model.ServingDto

@JsonClass(generateAdapter = true)
data class RecipeResponse(
    @Json(name = "recipe_id")
    val recipeId: Long,
    @Json(name = "recipe_name")
    val recipeName: String,
    @Json(name = "calories")
    val calories: Float,
    @Json(name = "protein")
    val protein: Float,
    @Json(name = "fat")
    val fat: Float,
    @Json(name = "carb")
    val carbohydrate: Float,
    @Json(name = "fiber")
    val fiber: Float,
    @Json(name = "sugar_alcohols")
    val sugarAlcohols: Float,
    @Json(name = "category_id")
    val categoryId: Int,
    @Json(name = "portion")
    val portionCount: Int,
    @Json(name = "cooking_time_min")
    val cookingTimeMin: Int,
    @Json(name = "description")
    val description: String,
    @Json(name = "tags")
    val tags: String,
    @Json(name = "recipe_version")
    val version: Int,
    @Json(name = "img_placeholder")
    val mainImgPlaceholder: String?,
    @Json(name = "img_url")
    val mainImgUrl: String?,
    @Json(name = "ingredients")
    val ingredients: List<IngredientResponse>,
    @Json(name = "steps")
    val steps: List<CookingStepResponse>?,
    @Json(name = "author")
    val author: AuthorResponse,
    @Json(name = "like_count")
    val likeCount: Int,
) {

    /**
     * The passed function alone decides the nutrition of the recipe's one serving. The given
     * language code becomes the recipe's region and is also passed to every ingredient conversion.
     * The result is null when any ingredient lacks servings.
     */
    fun toRecipeDto(
        countryCodeDto: LanguageCode,
        recipeServingDto: (ingredientResponse: List<IngredientResponse>, portionCount: Int) -> ServingDto,
    ): RecipeDto? {
        // A recipe with an ingredient that has no servings cannot be converted
        if (ingredients.any { ingredientResponse -> ingredientResponse.servings.isEmpty() }) {
            // Returning null instead of throwing tells the caller this recipe has no convertible
            // form, while the rest of a batch can still be mapped.
            return null
        }
        // Exactly one serving is produced from all the ingredients and the portion count. For
        // example, passing sumServing yields per-portion totals.
        val servings = listOf(recipeServingDto(ingredients, portionCount))

        val ingredientDtos =
            ingredients.map { ingredientResponse -> ingredientResponse.toIngredient(countryCodeDto) }
        // Step numbers come from mapIndexed, so they start at zero and follow list order. Absent
        // steps become an empty list rather than null.
        val cookingSteps =
            steps?.mapIndexed { stepNo, workoutStep -> workoutStep.toCookingStep(stepNo) }
                ?: emptyList()

        // Only the remote identity is filled in, and the local ids and default serving id stay
        // null. The flags mark the recipe as published with review status PUBLISHED, not favorite,
        // not custom, not archived.
        return RecipeDto(
            remoteId = recipeId,
            localId = null,
            _localVersionId = null,
            region = countryCodeDto,
            name = recipeName,
            defaultServingRemoteId = null,
            isFavorite = false,
            servings = servings,
            isCustom = false,
            isArchived = false,
            isDayLocalEdition = false,
            portion = portionCount,
            imageUrl = mainImgUrl,
            ingredients = ingredientDtos,
            cookingSteps = cookingSteps,
            description = description,
            authorInfo = author.toAuthorDomain(),
            isPublished = true,
            publishState = RecipePublishStateDto(ReviewStatus.PUBLISHED),
            cookTime = cookingTimeMin,
        )
    }

    // The names the default-recipes mapper reads.
    val id: Long get() = recipeId
    val likes: Int get() = likeCount

    companion object {
        /**
         * Every nutrient is summed across ingredients and then divided by the portion count as a
         * Float. For example, scaled calories of 300 and 100 with 4 portions give 100 per portion.
         * A portion count of zero yields Infinity, or NaN when the sum is also zero, by Float
         * division rules.
         */
        fun sumServing(
            ingredients: List<IngredientResponse>,
            servings: Int,
        ): ServingDto {
            val calories = ingredients.sumNutrient { servingResponse -> servingResponse.calories } / servings.toFloat()
            val protein = ingredients.sumNutrient { servingResponse -> servingResponse.protein } / servings.toFloat()
            val carbohydrate = ingredients.sumNutrient { servingResponse -> servingResponse.carbohydrate } / servings.toFloat()
            val fat = ingredients.sumNutrient { servingResponse -> servingResponse.fat } / servings.toFloat()
            // These values are fixed, so the serving always stands for one portion counted as one
            // unit of size one, with no metric unit or description text.
            val servingSize = 1.0f
            val servingUnit = ""
            val numOfServings = 1.0f
            val servingDescription = ""
            val servingId = ""

            // The micronutrients follow the same sum-then-divide pattern as the macronutrients
            // above.
            val calcium = ingredients.sumNutrient { servingResponse -> servingResponse.calcium } / servings.toFloat()
            val cholesterol = ingredients.sumNutrient { servingResponse -> servingResponse.cholesterol } / servings.toFloat()
            val fiber = ingredients.sumNutrient { servingResponse -> servingResponse.fiber } / servings.toFloat()
            val iron = ingredients.sumNutrient { servingResponse -> servingResponse.iron } / servings.toFloat()
            val monounsaturatedFat = ingredients.sumNutrient { servingResponse -> servingResponse.monounsaturatedFat } / servings.toFloat()
            val polyunsaturatedFat = ingredients.sumNutrient { servingResponse -> servingResponse.polyunsaturatedFat } / servings.toFloat()
            val saturatedFat = ingredients.sumNutrient { servingResponse -> servingResponse.saturatedFat } / servings.toFloat()
            val sodium = ingredients.sumNutrient { servingResponse -> servingResponse.sodium } / servings.toFloat()
            val sugar = ingredients.sumNutrient { servingResponse -> servingResponse.sugar } / servings.toFloat()
            val sugarAlcohol = ingredients.sumNutrient { servingResponse -> servingResponse.sugarAlcohol } / servings.toFloat()
            val addedSugar = ingredients.sumNutrient { servingResponse -> servingResponse.addedSugar } / servings.toFloat()
            val transFat = ingredients.sumNutrient { servingResponse -> servingResponse.transFat } / servings.toFloat()
            val vitaminA = ingredients.sumNutrient { servingResponse -> servingResponse.vitaminA } / servings.toFloat()
            val vitaminC = ingredients.sumNutrient { servingResponse -> servingResponse.vitaminC } / servings.toFloat()
            val vitaminD = ingredients.sumNutrient { servingResponse -> servingResponse.vitaminD } / servings.toFloat()
            val potassium = ingredients.sumNutrient { servingResponse -> servingResponse.potassium } / servings.toFloat()

            return ServingDto(
                id = null,
                remoteId = null,
                consumableVersionId = null,
                calories = calories,
                protein = protein,
                carbohydrate = carbohydrate,
                fat = fat,
                metricServingAmount = servingSize,
                metricServingUnit = servingUnit,
                numberOfUnits = numOfServings,
                servingDescription = servingDescription,
                measurementDescription = servingId,
                calcium = calcium,
                cholesterol = cholesterol,
                fiber = fiber,
                iron = iron,
                monounsaturatedFat = monounsaturatedFat,
                polyunsaturatedFat = polyunsaturatedFat,
                saturatedFat = saturatedFat,
                sodium = sodium,
                sugar = sugar,
                sugarAlcohol = sugarAlcohol,
                addedSugar = addedSugar,
                transFat = transFat,
                vitaminA = vitaminA,
                vitaminC = vitaminC,
                vitaminD = vitaminD,
                potassium = potassium,
            )
        }

        // Sums a nutrient over all ingredients, scaled by each ingredient's quantity per serving unit
        fun List<IngredientResponse>.sumNutrient(nutrient: (servingResponse: ServingResponse) -> Float): Float {
            // Each term takes the nutrient from the ingredient's serving, multiplies it by the
            // ingredient quantity and divides by that serving's numberOfUnits. For example, a
            // serving of 2 units holding 80 kcal with quantity 3 gives 80 * 3 / 2 = 120. Terms are
            // summed as Double and narrowed to Float at the end, and an empty list sums to 0.
            return sumOf { i ->
                (nutrient(i.serving) * i.quantity / i.serving.numberOfUnits).toDouble()
            }.toFloat()
        }
    }
}
