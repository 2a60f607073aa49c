/*
 * Composable pieces that the info sheet stacks: a top bar built on BottomSheetTopBar with optional
 * action buttons, a title block whose amount field and serving menu only report input back to the
 * caller, and a nutrition table that sets each macro against the day's goal. The caller owns the
 * state: the amount text, the chosen serving position and the nutrients come in, and changes leave
 * through the callbacks. Only the menu's open flag is kept here. Shares are computed with
 * EditedFoodState.percentOf.
 */
package app.foodinfo.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.design.LocalDesignColors
import app.design.LocalLayoutPaddings
import app.design.LocalThemeTypography
import app.food.consumed.ServingLabel
import app.food.action.EditedFoodState
import app.nutrition.NutritionGoal
import app.nutrition.Serving
import app.nutrition.ServingCalculator
import app.nutrition.ServingNutrients
import app.ui.food.CopyButton
import app.ui.food.FavoriteCheckbox
import app.ui.food.ShareButton
import app.ui.food.TrashButton
import keto.droid.zenrovel.com.ketodiettracker.R
import kotlin.math.roundToInt

/*
 * The blocks of the food info sheet that ShowFragmentBottomSheet (and the edit sheet through it)
 * puts together: the top bar, the title with amount and serving, and the nutrition facts.
 */

/** The serving's label as the serving spinners show it ("1 cup", "100 g"). */
internal fun localizeServing(servable: ServingCalculator): String = ServingLabel(servable.food).itemText

/**
 * Top bar of the food info sheet: close at the start, then the buttons [buttonConfiguration] turns
 * on (favourite, delete, copy, share).
 */
@Composable
internal fun FoodInfoTopBar(
    isFavorite: Boolean,
    buttonConfiguration: TopBarButtonConfiguration,
    onCloseClicked: () -> Unit,
    onFavoriteClicked: (Boolean) -> Unit,
    onTrashClicked: () -> Unit,
    onCopyClicked: () -> Unit = {},
    onShareClicked: () -> Unit = {},
) {
    // An empty title leaves the row to the buttons and the close cross, which is drawn because no
    // icon is passed.
    BottomSheetTopBar(onActionBlock = onCloseClicked, titleLabel = "") {
        // Buttons appear left to right as delete, copy, share, favourite, each only when its flag
        // is on.
        if (buttonConfiguration.delete) {
            TrashButton(onClick = onTrashClicked)
        }
        if (buttonConfiguration.copy) {
            CopyButton(onClick = onCopyClicked)
        }
        if (buttonConfiguration.share) {
            ShareButton(onClick = onShareClicked)
        }
        if (buttonConfiguration.favourite) {
            FavoriteCheckbox(checked = isFavorite, callback = onFavoriteClicked)
        }
    }
}

/**
 * Name and brand of the food, the amount field and the serving picker, with the kcal of the
 * amount shown. [servingId] is the position of the chosen serving in [tags].
 */
@Composable
internal fun Drawertitle(
    name: String,
    brand: String,
    amountTextFieldValue: TextFieldValue,
    tags: List<Serving>,
    servingId: Int,
    nutrients: ServingNutrients,
    servingPickerDisabled: Boolean,
    isCompact: Boolean,
    servingLabel: String,
    onInputChanged: (TextFieldValue) -> Unit,
    onFoodServingChosen: (Int, Serving) -> Unit,
) {
    val colors = LocalDesignColors.current
    val paddings = LocalLayoutPaddings.current
    val typography = LocalThemeTypography.current
    Column(modifier = Modifier.fillMaxWidth().padding(paddings.medium)) {
        Text(text = name, style = typography.appBar, color = colors.appColorText)
        // The brand is dropped when it is blank or the layout is compact.
        if (brand.isNotEmpty() && !isCompact) {
            Text(text = brand, style = typography.subtitle2, color = colors.appColorSubText)
        }
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(top = paddings.small)) {
            // Controlled field: it shows only what the caller passes back after onInputChanged.
            // The decimal keyboard picks the keys, but nothing here filters the text.
            TextField(
                value = amountTextFieldValue,
                onValueChange = onInputChanged,
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier.width(120.dp),
            )
            // The picker lists the food's servings; while disabled only the chosen one shows.
            var expanded by remember { mutableStateOf(false) }
            // The box anchors the dropdown to the serving label.
            Box(modifier = Modifier.padding(start = paddings.small)) {
                Text(
                    text = servingLabel,
                    style = typography.body1,
                    color = colors.appColorMain,
                    modifier = Modifier.clickable(enabled = !servingPickerDisabled) { expanded = true },
                )
                DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                    // Menu rows follow the order of tags, so each row's index is the position the
                    // callback receives.
                    tags.forEachIndexed { position, serving ->
                        DropdownMenuItem(onClick = {
                            expanded = false
                            if (position != servingId) onFoodServingChosen(position, serving)
                        }) {
                            ComposableSingletons.centeredTextLambda(serving)
                        }
                    }
                }
            }
        }
        // Kcal is rounded to the nearest whole number, so 153.6 shows as 154.
        Text(
            text = "${nutrients.calories.roundToInt()} ${stringResource(R.string.kcal)}",
            style = typography.subtitle1,
            color = colors.appColorText,
            modifier = Modifier.padding(top = paddings.small),
        )
    }
}

/**
 * Nutrition facts of the chosen amount: kcal and the macros with their share of the day's
 * [goals] (no share while a goal is unset), then the other nutrients. [factDetails] tells the
 * amount they are for.
 */
@Composable
internal fun NutritionBlock(
    nutrients: ServingNutrients,
    goals: NutritionGoal,
    factDetails: String,
    backgroundColor: Color,
) {
    val colors = LocalDesignColors.current
    val paddings = LocalLayoutPaddings.current
    val typography = LocalThemeTypography.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(paddings.medium)
    ) {
        Text(text = factDetails, style = typography.subtitle2, color = colors.appColorSubText)
        // Only rows that pass both a value and a goal can show a share; kcal is set against the
        // calorie goal.
        NutrientRow(stringResource(R.string.kcal), nutrients.calories.roundToInt().toString(), nutrients.calories, goals.caloriesGoal)
        // Net and total carbs are both measured against the same carbs goal: with a 20 g goal, 5 g
        // net and 9 g total give shares of 25 and 45.
        NutrientRow(stringResource(R.string.netCarbs), setAsGrams(nutrients.netCarbs), nutrients.netCarbs, goals.carbsGrams)
        NutrientRow(stringResource(R.string.totalCarbs), setAsGrams(nutrients.carbohydrate), nutrients.carbohydrate, goals.carbsGrams)
        // Fiber and sugar alcohol pass no goal, so the default of 0 hides their share.
        NutrientRow(stringResource(R.string.fiber), setAsGrams(nutrients.fiber))
        NutrientRow(stringResource(R.string.sugarAlcohols), setAsGrams(nutrients.sugarAlcohol))
        NutrientRow(stringResource(R.string.fat), setAsGrams(nutrients.fat), nutrients.fat, goals.fatGrams)
        NutrientRow(stringResource(R.string.protein), setAsGrams(nutrients.protein), nutrients.protein, goals.proteinGrams)
        NutrientRow(stringResource(R.string.nutrient_sugar), setAsGrams(nutrients.sugar))
        NutrientRow(stringResource(R.string.nutrient_saturated_fat), setAsGrams(nutrients.saturatedFat))
        // These last three are in milligrams; the rows above them are in grams.
        NutrientRow(stringResource(R.string.nutrient_cholesterol), setAsMilligrams(nutrients.cholesterol))
        NutrientRow(stringResource(R.string.nutrient_sodium), setAsMilligrams(nutrients.sodium))
        NutrientRow(stringResource(R.string.nutrient_potassium), setAsMilligrams(nutrients.potassium))
    }
}

/** One line of [NutritionBlock]: label, amount, and the share of [goal] when the goal is set. */
@Composable
private fun NutrientRow(label: String, amount: String, value: Float = 0f, goal: Float = 0f) {
    val colors = LocalDesignColors.current
    val typography = LocalThemeTypography.current
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        // The label's weight pushes the amount and share to the row's end.
        Text(text = label, style = typography.body1, color = colors.appColorText, modifier = Modifier.weight(1f))
        Text(text = amount, style = typography.body1, color = colors.appColorText)
        // A goal of 120 g with 30 g gives percentOf 25. A goal of 0 or less shows no share, so
        // percentOf's zero guard is never reached from here.
        if (goal > 0f) {
            Text(
                text = setAsPercent(EditedFoodState.percentOf(value, goal)),
                style = typography.body2,
                color = colors.appColorSubText,
                modifier = Modifier.padding(start = 8.dp),
            )
        }
    }
}
