/*
 * Converts per-serving nutrient values into Nutrients objects and builds the localized texts the
 * food info screen shows for foods, ingredients and recipes. When net carbs are on, both the gram
 * and the calorie-percent conversions drop fiber and sugar alcohol from carbohydrate. For recipes,
 * sumNutrients scales each ingredient's value and divides by the serving count. The recipe tooltip
 * runs it once per selector object and passes the four results to buildToolTipString. Functions
 * marked Composable read string resources or LocalContext, so they run only during composition.
 */
package app.foodinfo.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.food.action.EditedFoodState
import app.helpers.StatsFormatter
import app.helpers.formatIntegerDigits
import app.helpers.formatTwoDecimals
import app.model.calories.Calories
import app.model.calories.Carbohydrate
import app.model.calories.Fat
import app.model.calories.FloatUtils
import app.model.calories.Nutrients
import app.model.calories.Protein
import app.nutrition.Candidate
import app.nutrition.Serving
import app.nutrition.NutritionGoal
import app.nutrition.ServingCalculator
import app.nutrition.ServingNutrients
import keto.droid.zenrovel.com.ketodiettracker.R
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * In net mode, fiber and sugar alcohol are subtracted from carbohydrate. Each gram amount goes
 * through FloatUtils.getValue before being wrapped, while calories pass through unchanged.
 */
internal fun ServingNutrients.toGrams(netCarbs: Boolean): Nutrients {
    var carbs = this.carbohydrate
    if (netCarbs) carbs = carbs - this.fiber - this.sugarAlcohol

    return Nutrients(
        Calories(this.calories),
        Carbohydrate.fromGrams(FloatUtils.getValue(carbs)),
        Fat.fromGrams(FloatUtils.getValue(this.fat)),
        Protein.fromGrams(FloatUtils.getValue(this.protein))
    )
}

/**
 * Grams become energy at 4 kcal per gram for carbs and protein and 9 for fat. For example, 10 g
 * carbs, 5 g protein and 10 g fat give 40, 20 and 90 kcal, so the Calories field holds the
 * computed 150, not the stored calorie value.
 */
internal fun ServingNutrients.toCaloriePercents(netCarbs: Boolean): Nutrients {
    var carbs = this.carbohydrate
    if (netCarbs) carbs = carbs - this.fiber - this.sugarAlcohol
    carbs *= 4f
    val protein = this.protein * 4f
    val fat = this.fat * 9f

    val total = carbs + protein + fat
    val carbsPercent: Float = EditedFoodState.percentOf(carbs, total)
    val proteinPercent: Float = EditedFoodState.percentOf(protein, total)
    // Fat takes the share left after carbs and protein, so the three add to 100 when fat is
    // nonzero. abs keeps the result non-negative, and zero fat grams force 0 instead of the
    // remainder.
    val fatPercent: Float = if (fat != 0f) abs(100f - carbsPercent - proteinPercent) else 0f

    return Nutrients(
        Calories(total),
        Carbohydrate(carbsPercent),
        Fat(fatPercent),
        Protein(proteinPercent)
    )
}

/**
 * Non-metric units get the per-serving prefix and, for amounts other than 1, an x before the unit,
 * giving the prefix, 2, x and the unit. A metric unit gets just the amount and the unit.
 */
@Composable
internal fun buildFactDetailsString(servable: ServingCalculator): String {
    var result = StringBuilder()
    if (!StatsFormatter.metricUnits.contains(servable.food.measurementDescription)) {
        result = result.append(stringResource(R.string.foodinfo_serving_perstring)).append(' ')
    }
    result = result.append(servable.serving.servingAmount.formatTwoDecimals()).append(' ')
    if (!StatsFormatter.metricUnits.contains(servable.food.measurementDescription)
        && servable.serving.servingAmount != 1f
    ) {
        result = result.append('x').append(' ')
    }
    return result.append(servable.food.measurementDescription).toString()
}

@Composable
internal fun buildRecipeDefaultFactDetailsString(amount: Float): String {
    return stringResource(R.string.foodinfo_serving_perstring) + " " +
            amount.formatTwoDecimals() + " " + stringResource(R.string.serving)
}

/**
 * Returns null, meaning no tooltip, when fiber and sugar alcohols are both exactly zero. Otherwise
 * it writes net carbs as total carbs minus each term, listing a term only when it is positive.
 */
@Composable
internal fun buildToolTipString(netCarbs: Float, totalCarbs: Float, fiber: Float, sugarAlcohols: Float): String? {
    if (fiber == 0f && sugarAlcohols == 0f) {
        return null
    }

    val sb = StringBuilder()
    val grams = stringResource(R.string.g)
    sb.append(netCarbs.formatTwoDecimals()).append(grams).append(' ').append(stringResource(R.string.netCarbs))
    sb.append(" = ")
    sb.append(totalCarbs.formatTwoDecimals()).append(grams).append(' ').append(stringResource(R.string.totalCarbs)).append(" ")
    if (fiber > 0) {
        sb.append("- ").append(fiber.formatTwoDecimals()).append(grams).append(" ").append(stringResource(R.string.fiber))
        sb.append(" ")
    }
    if (sugarAlcohols > 0) {
        sb.append("- ").append(sugarAlcohols.formatTwoDecimals()).append(grams).append(" ").append(stringResource(R.string.sugarAlcohols))
    }
    return sb.toString()
}

@Composable
internal fun carbsInfoText(netCarbs: Boolean, goals: NutritionGoal, candidate: Candidate): String {
    val context = LocalContext.current
    val carbsFormatter = with(StatsFormatter) {
        if (netCarbs) context.createNetCarbsFormatter() else context.createGramsFormatter()
    }
    return carbsFormatter.format(goals, candidate)
}

/**
 * Example: an ingredient with 10 g per 2 units, served at 3, adds 10 × 3 / 2 = 15; two such
 * ingredients with units 3 give 10. An empty list yields 0 when units is nonzero. Zero units or a
 * zero numberOfUnits give NaN or infinity under float division.
 */
internal fun List<ServingCalculator>.sumNutrients(
    units: Float,
    selector: (ServingNutrients) -> Float,
): Float {
    var result = 0f

    for (ingredient in this) {
        val food: Serving = ingredient.food
        val nutrients: ServingNutrients = food.servingNutrients

        // Selector is executed every time here
        result += selector(nutrients) * ingredient.serving.servingAmount / food.numberOfUnits
    }
    result /= units
    return result
}

/**
 * Tooltip values are per serving, because sumNutrients divides each total by servingCount.
 */
@Composable
internal fun getTooltipString(
    ingredients: List<ServingCalculator>,
    servingCount: Float,
): String? {
    val totalCarbs = ingredients.sumNutrients(
        servingCount, TotalCarbsSelector
    )
    val netCarbs = ingredients.sumNutrients(
        servingCount, NetCarbsSelector
    )
    val fiber = ingredients.sumNutrients(
        servingCount, FiberSelector
    )
    val sugarAlcohols = ingredients.sumNutrients(
        servingCount, SugarAlcoholsSelector
    )

    return buildToolTipString(
        netCarbs = netCarbs,
        totalCarbs = totalCarbs,
        fiber = fiber,
        sugarAlcohols = sugarAlcohols,
    )
}

/**
 * Uses the same scaling (serving amount over unit count) with no serving-count division, and reads
 * netCarbs directly instead of subtracting.
 */
@Composable
internal fun getTooltipString(candidate: ServingCalculator): String? {
    val food: Serving = candidate.food
    val nutrients: ServingNutrients = food.servingNutrients
    val servings = candidate.serving.servingAmount

    val totalCarbs =
        nutrients.carbohydrate * servings / food.numberOfUnits
    val netCarbs =
        nutrients.netCarbs * servings / food.numberOfUnits
    val fiber = nutrients.fiber * servings / food.numberOfUnits
    val sugarAlcohols =
        nutrients.sugarAlcohol * servings / food.numberOfUnits

    return buildToolTipString(
        netCarbs = netCarbs,
        totalCarbs = totalCarbs,
        fiber = fiber,
        sugarAlcohols = sugarAlcohols,
    )
}

/**
 * Joins carbs, rounded calories, then amount and unit with dashes. Metric amounts run straight
 * into the unit with no space; other units get a space, plus an x when the amount is not 1.
 */
@Composable
internal fun ingredientCaloriesInfoText(netCarbs: Boolean, candidate: Candidate): String {
    val context = LocalContext.current
    val sb = StringBuilder()

    val carbs =
        if (netCarbs) candidate.nutrients.netCarbs else candidate.nutrients.carbohydrate

    sb.append(carbs.formatTwoDecimals())
        .append(stringResource(R.string.g))
        .append(" ")
        .append(stringResource(if (netCarbs) R.string.nCarbsMany else R.string.carbsMany))
        .append(" - ")
        .append(candidate.nutrients.calories.roundToInt())
        .append(" ")
        .append(stringResource(R.string.kcal))
        .append(" - ")

    if (StatsFormatter.metricUnits.contains(candidate.food.measurementDescription)) {
        sb.append(candidate.serving.servingAmount.formatTwoDecimals())
    } else {
        sb.append(candidate.serving.servingAmount.formatTwoDecimals())
            .append(" ")
        if (candidate.serving.servingAmount != 1f) {
            sb.append("x ")
        }
    }
    sb.append(candidate.food.measurementDescription)

    return sb.toString()
}

/**
 * Percent shows integer digits only; the unit helpers below use two decimals and a space before
 * the localized unit.
 */
@Composable
internal fun setAsPercent(value: Float): String {
    return value.formatIntegerDigits() + "%"
}

@Composable
internal fun setAsGrams(value: Float): String {
    return value.formatTwoDecimals() + " " + stringResource(R.string.g)
}

@Composable
internal fun setAsMilligrams(value: Float): String {
    return value.formatTwoDecimals() + " " + stringResource(R.string.w_mg)
}

@Composable
internal fun setAsMicrograms(value: Float): String {
    return value.formatTwoDecimals() + " " + stringResource(R.string.mcg)
}

@Composable
internal fun setAsIU(value: Float): String {
    return value.formatTwoDecimals() + " " + stringResource(R.string.IU)
}
