/*
 * Renders the water-tracking card from a WaterState, with display text built by loading a
 * localized string and using it as a DecimalFormat pattern for the amount. WaterWidget shows the
 * remaining amount or a goal-reached note, the consumed amount and a plus button, then passes the
 * portion presets to WaterPortions. WaterPortions draws one tappable icon with a label per preset.
 * No state is held here: every tap is passed to the caller through the supplied callbacks.
 */
package app.water.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.localDesignColors
import app.design.localThemeTypography
import app.ui.badges.TitleBlock
import app.ui.controls.TextLabel
import app.ui.controls.Buttons
import app.ui.food.DotsButton
import app.ui.food.WidgetCard
import app.water.WaterPortion
import app.water.WaterState
import java.text.DecimalFormat
import keto.droid.zenrovel.com.ketodiettracker.R
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlin.math.roundToInt

/**
 * Water widget card: the amount left to the goal (or a goal-reached note), the amount consumed
 * with an add button, and a row of portion presets that can be tapped.
 */
@Composable
fun WaterWidget(
    state: WaterState,
    onDotsClicked: () -> Unit,
    onAddClick: () -> Unit,
    onPortionClick: (WaterPortion) -> Unit
) {
    WidgetCard(label = stringResource(R.string.water), actionContent = { DotsButton(onDotsClicked) }) {
        // Only a positive remaining amount is shown as a number, so 0.5 is formatted while 0 or a
        // negative value shows the goal-reached text instead.
        val remainingText = if (state.remainingPortion.unitsAmount > 0f) {
            // The remaining amount uses the current water unit's string, while the consumed
            // subtitle below uses the unit carried by the consumed portion itself.
            DecimalFormat(stringResource(state.waterUnit.waterLeftStringId))
                    .format(state.remainingPortion.unitsAmount)
        } else {
            stringResource(R.string.goalReached)
        }
        TitleBlock(
            text = remainingText,
            style = localThemeTypography.current.appBar.copy(fontSize = 16.sp),
            subtitle = DecimalFormat(
                    stringResource(state.consumedPortion.unit.waterConsumedStringId)
            ).format(state.consumedPortion.unitsAmount),
            trailingIcon = {
                Buttons.imageButton(
                        image = painterResource(R.drawable.ic_blue_plus),
                        onClick = onAddClick
                )
            }
        )
        // The presets are copied into a kotlinx ImmutableList to match the parameter type of
        // WaterPortions.
        WaterPortions(state.portionPresets.toImmutableList(), onPortionClick)
    }
}

/**
 * Each pair holds a portion to report on tap and the drawable resource id used as its icon.
 */
@Composable
fun WaterPortions(portions: ImmutableList<Pair<WaterPortion, Int>>, onPortionClick: (WaterPortion) -> Unit) {
    // The two bottom paddings add up: 8dp applied before fillMaxWidth plus 5dp after it leaves
    // 13dp below the icons.
    Row(
        modifier = Modifier
                .padding(top = 16.dp, bottom = 8.dp)
                .fillMaxWidth()
                .padding(bottom = 5.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Bottom
    ) {
        portions.forEach { portion ->
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // Each column remembers its own interaction source, and with indication set to
                // null a tap gives no visual feedback.
                val interactionSource = remember { MutableInteractionSource() }
                Image(
                        painter = painterResource(portion.second),
                        contentDescription = null,
                        modifier = Modifier.clickable(
                                interactionSource = interactionSource,
                                indication = null
                        ) {
                            onPortionClick(portion.first)
                        }
                )
                // The plural form is chosen from the rounded amount, while the pattern formats the
                // unrounded value: 1.4 picks the quantity for 1 but still prints 1.4.
                TextLabel(
                        text = DecimalFormat(
                                pluralStringResource(
                                        portion.first.unit.waterInUnitsStringId,
                                        portion.first.unitsAmount.roundToInt()
                                )
                        )
                                .format(portion.first.unitsAmount),
                        style = localThemeTypography.current.caption,
                        color = localDesignColors.current.appColorMain
                )
            }
        }
    }
}
