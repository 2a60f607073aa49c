/*
 * Composables for the recipe part of the food info sheet. Each takes plain values and callbacks
 * and keeps no state of its own, so the amount text, the chosen serving and edit requests go back
 * to the caller, who passes the new values in on the next composition. All of them read
 * typography, colours and paddings from the design composition locals, so they must run under a
 * theme that provides them. The editable blocks share BlockTitle for their heading and edit entry.
 * RecipeInfoBlock, IngredientsBlock and InstructionsBlock emit their children with no wrapping
 * layout, so they stack inside whatever column the caller places them in.
 */
package app.foodinfo.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.design.LocalDesignColors
import app.design.LocalLayoutPaddings
import app.design.LocalThemeTypography
import app.food.consumed.ServingLabel
import app.helpers.formatTwoDecimals
import app.nutrition.Ingredient
import app.nutrition.NutritionGoal
import app.nutrition.Serving
import app.nutrition.ServingNutrients
import keto.droid.zenrovel.com.ketodiettracker.R
import post.UploadResult
import kotlin.math.roundToInt

/*
 * The recipe blocks of the info sheet that RecipeInfoBottomSheet puts together: the title with
 * author and amount, cook time and description, ingredients, instructions and the report button.
 */

/**
 * The recipe's name, its author and review state, then the amount field and serving picker of
 * [Drawertitle]; [tooltip] (how the amount reads in grams) goes under them when given.
 */
@Composable
internal fun FoodInfoTitleContent(
    name: String,
    authorName: String?,
    uploadResult: UploadResult?,
    textFieldValue: TextFieldValue,
    servings: List<Serving>,
    selectedServingPosition: Int,
    nutrients: ServingNutrients,
    isEditable: Boolean,
    enabled: Boolean,
    tooltip: String?,
    onAmountChange: (TextFieldValue) -> Unit,
    onServingSelected: (Int, Serving) -> Unit,
) {
    val typography = LocalThemeTypography.current
    val colors = LocalDesignColors.current
    Column {
        // The serving label indexes servings with selectedServingPosition, so the position must
        // lie inside the list; an empty list or an out-of-range position throws. Amount edits
        // reach onAmountChange only while enabled or isEditable. Otherwise the change is dropped
        // and the field keeps showing the textFieldValue passed in.
        Drawertitle(
            name,
            authorName.orEmpty(),
            amountTextFieldValue = textFieldValue,
            tags = servings,
            servingId = selectedServingPosition,
            nutrients = nutrients,
            servingPickerDisabled = !enabled,
            isCompact = false,
            servingLabel = ServingLabel(servings[selectedServingPosition]).itemText,
            onInputChanged = { if (enabled || isEditable) onAmountChange(it) },
            onFoodServingChosen = onServingSelected,
        )
        // A rejected or failed review says why; other states need no line.
        val reviewText = when (uploadResult) {
            is UploadResult.Rejected -> uploadResult.reason
            is UploadResult.Error -> uploadResult.text
            else -> null
        }
        // Null entries are dropped, so zero, one or two lines appear, with the tooltip first. With
        // a tooltip and a rejected upload, the tooltip shows and the rejection reason goes under
        // it. An empty string is not null and still takes a line.
        listOfNotNull(tooltip, reviewText).forEach {
            Text(it, style = typography.body2, color = colors.appColorSubText, modifier = Modifier.padding(horizontal = LocalLayoutPaddings.current.medium))
        }
    }
}

/** A block's title with the edit entry at its end while [isEditable]. */
@Composable
private fun BlockTitle(title: String, isEditable: Boolean, onEdit: () -> Unit) {
    val typography = LocalThemeTypography.current
    val colors = LocalDesignColors.current
    // The title's weight makes it take all the width the edit entry leaves, which pushes the edit
    // entry to the row's end.
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth().padding(LocalLayoutPaddings.current.medium)) {
        Text(title, style = typography.subtitle1, color = colors.appColorText, modifier = Modifier.weight(1f))
        if (isEditable) {
            // Only the edit text takes the tap, not the whole row.
            Text(stringResource(R.string.my_meals_menu_edit), style = typography.body1, color = colors.appColorMain, modifier = Modifier.clickable(onClick = onEdit))
        }
    }
}

/** Cook time, number of servings and the description of the recipe. */
@Composable
internal fun RecipeInfoBlock(isEditable: Boolean, onEdit: () -> Unit, cookTime: Int, servings: Int, description: String) {
    val typography = LocalThemeTypography.current
    val colors = LocalDesignColors.current
    // cookTime is passed as the format argument of the string resource.
    BlockTitle(stringResource(R.string.food_info_cook_time, cookTime), isEditable, onEdit)
    Column(modifier = Modifier.padding(horizontal = LocalLayoutPaddings.current.medium)) {
        Text(stringResource(R.string.food_info_servings, servings), style = typography.body1, color = colors.appColorText)
        // An empty description adds no line at all.
        if (description.isNotEmpty()) Text(description, style = typography.body1, color = colors.appColorSubText)
    }
}

/**
 * The ingredients with their amount, serving and kcal; a tap on one calls [onIngredientClicked]
 * when given. The day's [goals] and the editing flags are what the rows are shown against.
 */
@Composable
internal fun IngredientsBlock(
    isEditable: Boolean,
    onEdit: () -> Unit,
    ingredientList: List<Ingredient>,
    isEditing: Boolean,
    goals: NutritionGoal,
    isForeignFood: Boolean,
    onServingSelected: (Int, Ingredient) -> Unit,
    onIngredientClicked: ((Ingredient) -> Unit)?,
) {
    val typography = LocalThemeTypography.current
    val colors = LocalDesignColors.current
    BlockTitle(stringResource(R.string.food_info_ingredients), isEditable, onEdit)
    // Rows are built eagerly, one per ingredient, in list order. A row reacts to taps only when
    // onIngredientClicked is given and the food is not foreign; otherwise it looks the same but
    // ignores taps.
    ingredientList.forEach { ingredient ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = onIngredientClicked != null && !isForeignFood) { onIngredientClicked?.invoke(ingredient) }
                .padding(horizontal = LocalLayoutPaddings.current.medium, vertical = 4.dp)
        ) {
            // The name column takes the remaining width, so the kcal value sits at the row's end.
            Column(modifier = Modifier.weight(1f)) {
                Text(ingredient.source.name, style = typography.body1, color = colors.appColorText)
                // The amount comes from the ingredient's serving and the unit label from its food.
                Text(
                    "${ingredient.serving.servingAmount.formatTwoDecimals()} ${ServingLabel(ingredient.food).itemText}",
                    style = typography.body2, color = colors.appColorSubText,
                )
            }
            // Calories are rounded to the nearest whole number with halves going up: 120.5 shows
            // as 121 and 120.4 as 120.
            Text("${ingredient.nutrients.calories.roundToInt()} ${stringResource(R.string.kcal)}", style = typography.body1, color = colors.appColorText)
        }
    }
}

/** The cooking steps, numbered in their order. */
@Composable
internal fun InstructionsBlock(isEditable: Boolean, onEdit: () -> Unit, steps: List<String>) {
    val typography = LocalThemeTypography.current
    val colors = LocalDesignColors.current
    BlockTitle(stringResource(R.string.food_info_instructions), isEditable, onEdit)
    // Numbering starts at one from the zero-based index, so the steps "Boil" and "Serve" show as
    // "1. Boil" and "2. Serve". An empty list leaves only the title.
    steps.forEachIndexed { index, step ->
        Text("${index + 1}. $step", style = typography.body1, color = colors.appColorText, modifier = Modifier.padding(horizontal = LocalLayoutPaddings.current.medium, vertical = 4.dp))
    }
}

/** Opens the report sheet for a published recipe. */
@Composable
internal fun ReportButton(onReport: () -> Unit) {
    // clickable comes before padding in the modifier chain, so the padded area also takes the tap.
    Text(
        stringResource(R.string.recipes_report_title),
        style = LocalThemeTypography.current.body1,
        color = LocalDesignColors.current.appColorMain,
        modifier = Modifier.clickable(onClick = onReport).padding(LocalLayoutPaddings.current.medium),
    )
}
