/*
 * Draws the legend for a carbohydrate, protein and fat pie chart as three lines, each a colored
 * dot with a localized text giving grams and that nutrient's share. Grams come from Nutrients, and
 * each share comes from EditedFoodState.percentOf measured against the combined grams of the
 * three. The carb line uses net or total wording depending on netCarbs. It can also carry a help
 * button, whose tooltip text and placement come from label and tooltipParams.
 */
package app.ui.food

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.charts.LegendRow as legendRow
import app.food.action.EditedFoodState
import app.helpers.formatOneDecimal
import app.model.calories.Nutrients
import app.ui.badges.InfoButton
import app.ui.badges.ToolTipParams
import keto.droid.zenrovel.com.ketodiettracker.R
import theme.AppTheme

@Composable
fun NutrientsPieChartLegend(
    modifier: Modifier,
    nutrients: Nutrients,
    netCarbs: Boolean,
    dotSize: Dp = 4.dp,
    label: String? = null,
    tooltipParams: ToolTipParams = ToolTipParams(),
) {
    val carbColor: Color = AppTheme.colors.appColorClear
    val proteinColor: Color = AppTheme.colors.appColorLightText
    val fatColor: Color = AppTheme.colors.appColorGreen
    // Every percentage shares this denominator, so the shares count only these three nutrients.
    // For example, 10 g carbs, 20 g protein and 70 g fat give 100 g, and the carb line shows 10.0.
    val sum = nutrients.carbohydrate.toGrams() + nutrients.protein.toGrams() + nutrients.fat.toGrams()
    // Each string resource receives two format arguments in order: the gram amount, then the
    // percent, both formatted to one decimal.
    val carbs = stringResource(
        id = if (netCarbs) R.string.food_bottom_header_nCarbs
        else R.string.food_bottom_header_tCarbs,
        nutrients.carbohydrate.toGrams().formatOneDecimal(),
        EditedFoodState.percentOf(nutrients.carbohydrate.toGrams(), sum).formatOneDecimal()
    )
    val protein = stringResource(
        id = R.string.food_bottom_header_protein,
        nutrients.protein.toGrams().formatOneDecimal(),
        EditedFoodState.percentOf(nutrients.protein.toGrams(), sum).formatOneDecimal()
    )
    val fata = stringResource(
        id = R.string.food_bottom_header_fat,
        nutrients.fat.toGrams().formatOneDecimal(),
        EditedFoodState.percentOf(nutrients.fat.toGrams(), sum).formatOneDecimal()
    )

    Column(
        modifier = modifier.wrapContentSize(),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The carb line sits in its own Row so the optional help button lines up beside it at
        // vertical center, with a 6 dp gap.
        Row(verticalAlignment = Alignment.CenterVertically) {
            legendRow(carbColor, carbs, dotSize)
            Spacer(modifier = Modifier.size(6.dp))
            // Help button with tooltip, only when a label is given
            if (label != null && !label.isBlank()) {
                val icon = painterResource(R.drawable.ic_help_btn)
                // Tooltip alignment, gravity and horizontal offset all come from tooltipParams,
                // which falls back to a default ToolTipParams() when the caller passes none.
                InfoButton(
                    infoText = label,
                    horizontal = tooltipParams.popupHorizontalAlignment,
                    placement = tooltipParams.gravity,
                    offset = tooltipParams.horizontalOffset,
                    painter = icon,
                )
            }
        }

        // The protein and fat lines never get a help button and sit directly in the Column, 5 dp
        // apart.
        legendRow(proteinColor, protein, dotSize)
        legendRow(fatColor, fata, dotSize)
    }
}
