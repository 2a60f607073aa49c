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
import app.nutrition.Food
import app.nutrition.NutritionGoal
import app.nutrition.ServingCalculator
import app.nutrition.ServingNutrients
import app.numbers.NumberFormatter
import keto.droid.zenrovel.com.ketodiettracker.R
import kotlin.math.abs

/**
 * Converts per-serving amounts into a Nutrients value in grams; with netCarbs set, fiber and sugar
 * alcohol are taken off the carbohydrate before it is wrapped.
 */
internal fun ServingNutrients.toGrams(netCarbs: Boolean): Nutrients {
    var carbs = this.carbohydrate
    // Net carbs are total carbohydrate minus fiber minus sugar alcohol, e.g. 10 g - 3 g - 2 g = 5
    // g.
    if (netCarbs) carbs = carbs - this.fiber - this.sugarAlcohol

    return Nutrients(
        Calories.identity(this.calories),
        Carbohydrate.of(FloatUtils.identity(carbs)),
        Fat.of(FloatUtils.identity(this.fat)),
        Protein.of(FloatUtils.identity(this.protein))
    )
}

/**
 * Returns each macro's share of calories as a percent, with the calorie total in the calories
 * slot.
 */
internal fun ServingNutrients.toCaloriePercents(netCarbs: Boolean): Nutrients {
    var carbs = this.carbohydrate
    if (netCarbs) carbs = carbs - this.fiber - this.sugarAlcohol
    // Energy factors are 4 kcal/g for carbs and protein and 9 kcal/g for fat; e.g. 5 g carbs, 10 g
    // protein, 10 g fat give 20 + 40 + 90 = 150 kcal.
    carbs *= 4f
    val protein = this.protein * 4f
    val fat = this.fat * 9f

    val total = carbs + protein + fat
    val carbsPercent: Float = EditedFoodState.percentOf(carbs, total)
    val proteinPercent: Float = EditedFoodState.percentOf(protein, total)
    // Fat takes the remainder so the three percents add up to 100 despite rounding; with no fat it
    // stays 0 instead of picking up that remainder.
    val fatPercent: Float = if (fat != 0f) abs(100f - carbsPercent - proteinPercent) else 0f

    return Nutrients(
        Calories.identity(total),
        Carbohydrate.normalize(carbsPercent),
        Fat.normalize(fatPercent),
        Protein.normalize(proteinPercent)
    )
}

@Composable
internal fun buildFactDetailsString(servable: ServingCalculator): String {
    var result = StringBuilder()
    // Metric units read like "100 g", so the "per" prefix and the "x" multiplier are added only
    // for other units such as "per 2 x cup".
    if (!StatsFormatter.factory.metricUnits.contains(servable.food.measurementDescription)) {
        result = result.append(stringResource(R.string.foodinfo_serving_perstring)).append(' ')
    }
    result = result.append(formatTwoDecimals(servable.serving.amount)).append(' ')
    if (!StatsFormatter.factory.metricUnits.contains(servable.food.measurementDescription)
        && servable.serving.amount != 1f
    ) {
        result = result.append('x').append(' ')
    }
    return result.append(servable.food.measurementDescription).toString()
}

@Composable
internal fun buildRecipeDefaultFactDetailsString(amount: Float): String {
    return stringResource(R.string.foodinfo_serving_perstring) + " " +
            formatTwoDecimals(amount) + " " + stringResource(R.string.serving)
}

@Composable
internal fun buildToolTipString(netCarbs: Float, totalCarbs: Float, fiber: Float, sugarAlcohols: Float): String? {
    // With no fiber or sugar alcohol, net and total carbs are equal and no tooltip is shown.
    if (fiber == 0f && sugarAlcohols == 0f) {
        return null
    }

    val sb = StringBuilder()
    val grams = stringResource(R.string.g)
    sb.append(formatTwoDecimals(netCarbs)).append(grams).append(' ').append(stringResource(R.string.netCarbs))
    sb.append(" = ")
    sb.append(formatTwoDecimals(totalCarbs)).append(grams).append(' ').append(stringResource(R.string.totalCarbs)).append(" ")
    // Only positive terms are listed, so the formula shows just the amounts that were subtracted.
    if (fiber > 0) {
        sb.append("- ").append(formatTwoDecimals(fiber)).append(grams).append(" ").append(stringResource(R.string.fiber))
        sb.append(" ")
    }
    if (sugarAlcohols > 0) {
        sb.append("- ").append(formatTwoDecimals(sugarAlcohols)).append(grams).append(" ").append(stringResource(R.string.sugarAlcohols))
    }
    return sb.toString()
}

@Composable
internal fun carbsInfoText(netCarbs: Boolean, goals: NutritionGoal, candidate: Candidate): String {
    val context = LocalContext.current
    val carbsFormatter = if (netCarbs) {
        StatsFormatter.factory.createNetCarbsFormatter(context)
    } else {
        StatsFormatter.factory.createGramsFormatter(context)
    }
    return carbsFormatter.formatCandidate(goals, candidate)
}

/**
 * Adds each ingredient's selected nutrient scaled by serving amount over the food's numberOfUnits,
 * then divides by units to get a per-serving value; e.g. 4 g per 2 units at amount 3 gives 6 g,
 * and with units 2 that becomes 3 g.
 */
internal fun List<ServingCalculator>.sumNutrients(
    units: Float,
    selector: (ServingNutrients) -> Float,
): Float {
    var result = 0f

    for (ingredient in this) {
        val food: Food = ingredient.food
        val nutrients: ServingNutrients = food.servingNutrients

        // Selector is executed every time here
        result += selector(nutrients) * ingredient.serving.amount / food.numberOfUnits
    }
    // A zero units value makes this division produce infinity or NaN.
    result /= units
    return result
}

/**
 * The recipe tooltip sums every carb figure over all ingredients per serving before building the
 * text.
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
 * Single-food tooltip, scaled by serving amount over numberOfUnits the same way as sumNutrients.
 */
@Composable
internal fun getTooltipString(candidate: ServingCalculator): String? {
    val food: Food = candidate.food
    val nutrients: ServingNutrients = food.servingNutrients
    val servings = candidate.serving.amount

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

@Composable
internal fun ingredientCaloriesInfoText(netCarbs: Boolean, candidate: Candidate): String {
    val context = LocalContext.current
    val sb = StringBuilder()

    val carbs =
        if (netCarbs) candidate.nutrients.netCarbs else candidate.nutrients.carbohydrate

    sb.append(formatTwoDecimals(carbs))
        .append(stringResource(R.string.g))
        .append(" ")
        .append(stringResource(if (netCarbs) R.string.nCarbsMany else R.string.carbsMany))
        .append(" - ")
        .append(NumberFormatter.format(candidate.nutrients.calories))
        .append(" ")
        .append(stringResource(R.string.kcal))
        .append(" - ")

    // Matches buildFactDetailsString: metric units skip the space and the "x", other units get "x"
    // unless the amount is 1.
    if (StatsFormatter.factory.metricUnits.contains(candidate.food.measurementDescription)) {
        sb.append(formatTwoDecimals(candidate.serving.amount))
    } else {
        sb.append(formatTwoDecimals(candidate.serving.amount))
            .append(" ")
        if (candidate.serving.amount != 1f) {
            sb.append("x ")
        }
    }
    sb.append(candidate.food.measurementDescription)

    return sb.toString()
}

@Composable
internal fun setAsPercent(value: Float): String {
    return formatIntegerDigits(value) + "%"
}

@Composable
internal fun setAsGrams(value: Float): String {
    return formatTwoDecimals(value) + " " + stringResource(R.string.g)
}

@Composable
internal fun setAsMilligrams(value: Float): String {
    return formatTwoDecimals(value) + " " + stringResource(R.string.w_mg)
}

@Composable
internal fun setAsMicrograms(value: Float): String {
    return formatTwoDecimals(value) + " " + stringResource(R.string.mcg)
}

@Composable
internal fun setAsIU(value: Float): String {
    return formatTwoDecimals(value) + " " + stringResource(R.string.IU)
}
