/*
 * Draws four nutrient rings (calories, carbs, protein and fat) inside a MotionLayout that blends
 * two constraint sets according to a progress value supplied by the caller. Each ring is a
 * DiagramItem tagged with a layoutId from ButtonDimens. SingleChainConstraintSet and
 * TwoChainConstraintSet find and place each ring by that id, so the ids used here and in those
 * sets must match. The text on each ring comes from small composable helpers that round gram
 * amounts or take their absolute value, then append localized unit and status strings styled by
 * two shared span styles. The sector lists and the over/left state come from the matching nutrient
 * sectors in DiagramData.
 */
@file:OptIn(androidx.constraintlayout.compose.ExperimentalMotionApi::class)

package app.diagram

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.MotionLayout
import app.design.LocalDesignColors
import app.helpers.formatWholePercent
import app.model.calories.Carbohydrate
import app.model.calories.Fat
import app.model.calories.Protein
import keto.droid.zenrovel.com.ketodiettracker.R
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The sector sets map to rings as follows: secondNutrientSectors feeds carbs, thirdNutrientSectors
 * feeds protein, firstNutrientSectors feeds calories and fourthNutrientSectors feeds fat. Each
 * ring is paired with its own remaining, eaten and colour values.
 */
@Composable
fun DiagramsLayout(
    modifier: Modifier = Modifier,
    progress: () -> Float,
    diagramData: DiagramData
) {
    // Start state: all four items in a single row; end state: two rows of two
    val singleChainSet = ConstraintSet(SingleChainConstraintSet.instance)

    // Both ConstraintSet objects are built again on every composition, each time from the same
    // singleton constraint lambda.
    val twoChainsSet = ConstraintSet(TwoChainConstraintSet.instance)

    // progress is called once here to get the value for MotionLayout, while the lambda itself is
    // passed on to every DiagramItem so each item can read it on its own.
    val progressValue = progress()
    // The four rings move from the single-row start set to the two-row end set as progress goes
    // from 0 to 1.
    MotionLayout(singleChainSet, twoChainsSet, progressValue, modifier) {
        run {
            // The order of these calls does not decide where the rings appear, because
            // MotionLayout places each one by its layoutId. Carbs is emitted first but still lands
            // second in the single row.
            val secondNutrientSectors = diagramData.secondNutrientSectors
            // The carbs title switches to the net-carbs string when countNetCarbs is set. leftText
            // and leftLabel both choose between over and left from the same overeating flag. The
            // buffer sectors go to redSectors and the overeat sectors to blueSectors. Every item
            // passes 0L for consumedValueID, remainingID and latestEatenValueTransition.
            DiagramItem(
                Modifier
                    .layoutId(ButtonDimens.carbsId()),
                title = stringResource(if(diagramData.countNetCarbs) R.string.nCarbsWidget else R.string.carbs),
                consumedValueID = 0L,
                remainingValue = collapsedValueText(
                    remaining = diagramData.remainingGoal.carbohydrate.toGrams(),
                ),
                consumedText = expandedConsumedText(
                    consumed = diagramData.totalEaten.carbohydrate.toGrams(),
                ),
                remainingID = 0L,
                leftText = expandedLeftText(
                    remaining = diagramData.remainingGoal.carbohydrate.toGrams(),
                    secondNutrientSectors.overeating
                ),
                leftLabel = stringResource(
                    if (secondNutrientSectors.overeating) R.string.over else R.string.left
                ),
                caloriePercentage = expandedCaloriePercentageText(
                    value = secondNutrientSectors.caloriePercent
                ),
                wedgeColor = LocalDesignColors.current.appColorMain,
                wedgeBackgroundColor = LocalDesignColors.current.appColorMainEmpty,
                sectors = secondNutrientSectors.eaten,
                showBackground = diagramData.breakdownsEnabled,
                redSectors = secondNutrientSectors.buffer,
                blueSectors = secondNutrientSectors.overeat,
                latestEatenValueTransition = 0L,
                progress,
            )
            val thirdNutrientSectors = diagramData.thirdNutrientSectors

            // The protein ring follows the carbs pattern, using the third sector set and the green
            // colour pair.
            DiagramItem(
                Modifier.layoutId(ButtonDimens.proteinId()),
                title = stringResource(R.string.protein),
                consumedValueID = 0L,
                remainingValue = collapsedValueText(
                    remaining = diagramData.remainingGoal.protein.toGrams(),
                ),
                consumedText = expandedConsumedText(
                    consumed = diagramData.totalEaten.protein.toGrams(),
                ),
                remainingID = 0L,
                leftText = expandedLeftText(
                    remaining = diagramData.remainingGoal.protein.toGrams(),
                    thirdNutrientSectors.overeating
                ),
                leftLabel =
                stringResource(
                    if (thirdNutrientSectors.overeating) R.string.over else R.string.left
                ),
                caloriePercentage = expandedCaloriePercentageText(
                    value = thirdNutrientSectors.caloriePercent
                ),
                wedgeColor = LocalDesignColors.current.appColorGreen,
                wedgeBackgroundColor = LocalDesignColors.current.appColorGreenEmpty,
                sectors = thirdNutrientSectors.eaten,
                showBackground = diagramData.breakdownsEnabled,
                redSectors = thirdNutrientSectors.buffer,
                blueSectors = thirdNutrientSectors.overeat,
                latestEatenValueTransition = 0L,
                progress,
            )
            val firstNutrientSectors = diagramData.firstNutrientSectors
            // The calories ring formats its numbers inline in kcal instead of using the gram
            // helpers. It passes an empty caloriePercentage, whereas each gram ring passes a
            // percent-of-calories string.
            DiagramItem(
                Modifier.layoutId(ButtonDimens.caloriesId()),
                title = stringResource(R.string.calories),
                consumedValueID = 0L,
                remainingValue =                                 abs(
                    diagramData.remainingGoal.calories.value.roundToInt()
                ).toString(),
                consumedText =                             buildAnnotatedString {
                    withStyle(
                        style = boldTextSpanStyle()
                    ) {
                        // Consumed calories are rounded to the nearest whole kcal and keep their
                        // sign, so 1234.6 becomes 1235.
                        append(diagramData.totalEaten.calories.value.roundToInt().toString())
                        append(" ")
                        append(stringResource(R.string.kcal))
                    }
                    // The eaten suffix uses the lighter sub-text style, so only the number and its
                    // unit read bold.
                    withStyle(
                        style = subTextSpanStyle()
                    ) {
                        append(" ")
                        append(stringResource(R.string.eatenLowercased))
                    }
                },
                remainingID = 0L,
                leftText = buildAnnotatedString {
                    withStyle(
                        style = boldTextSpanStyle()
                    ) {
                        // Here the remaining calories are made absolute first and then truncated.
                        // So -12.6 shows as 12 in leftText, while remainingValue above rounds the
                        // same value to 13.
                        append(
                            abs(diagramData.remainingGoal.calories.value)
                                .toInt()
                                .toString()
                        )
                        append(" ")
                        append(stringResource(R.string.kcal))
                    }
                    // A line break, rather than the space used by the gram helper, puts the
                    // over/left word on its own line under the kcal amount. That word carries no
                    // span style.
                    append("\n")
                    if (firstNutrientSectors.overeating) {
                        append(stringResource(R.string.over))
                    } else {
                        append(stringResource(R.string.left))
                    }
                },
                leftLabel = stringResource(
                    if (firstNutrientSectors.overeating) R.string.over else R.string.left
                ),
                caloriePercentage = "",
                wedgeColor = LocalDesignColors.current.appColorText,
                wedgeBackgroundColor =  LocalDesignColors.current.appColorCalEmpty,
                sectors =  firstNutrientSectors.eaten,
                showBackground = diagramData.breakdownsEnabled,
                redSectors = firstNutrientSectors.buffer,
                blueSectors = firstNutrientSectors.overeat,
                latestEatenValueTransition = 0L,
                progress,
            )
            val fourthNutrientSectors = diagramData.fourthNutrientSectors
            // The fat ring is wired like carbs and protein, using the fourth sector set and the
            // yellow colour pair. It passes isOvereating by name, whereas the other rings pass
            // that flag by position.
            DiagramItem(
                Modifier
                    .layoutId(ButtonDimens.fatId()),
                title = stringResource(R.string.fat),
                consumedValueID = 0L,
                remainingValue = collapsedValueText(
                    remaining = diagramData.remainingGoal.fat.toGrams(),

                    ),
                consumedText = expandedConsumedText(
                    consumed = diagramData.totalEaten.fat.toGrams(),
                ),
                remainingID = 0L,
                leftText = expandedLeftText(
                    remaining = diagramData.remainingGoal.fat.toGrams(),
                    isOvereating = fourthNutrientSectors.overeating
                ),
                leftLabel =
                stringResource(if (fourthNutrientSectors.overeating)
                    R.string.over else R.string.left
                ),
                caloriePercentage = expandedCaloriePercentageText(
                    value = fourthNutrientSectors.caloriePercent
                ),
                wedgeColor = LocalDesignColors.current.appColorYellow,
                wedgeBackgroundColor = LocalDesignColors.current.appColorYellowEmpty,
                sectors = fourthNutrientSectors.eaten,
                showBackground = diagramData.breakdownsEnabled,
                redSectors = fourthNutrientSectors.buffer,
                blueSectors = fourthNutrientSectors.overeat,
                latestEatenValueTransition = 0L,
                progress,
            )
        }
    }
}

/**
 * Each of these four public helpers forwards its arguments unchanged to the matching private
 * builder below.
 */
@Composable
fun collapsedValueText(
    remaining: Float,
) = buildCollapsedValueText(
    remaining = remaining
)

@Composable
fun expandedConsumedText(
    consumed: Float,
) = buildExpandedConsumedText(
    consumed = consumed
)

@Composable
fun expandedLeftText(
    remaining: Float,
    isOvereating: Boolean
) = buildExpandedLeftText(
    remaining = remaining,
    isOvereating = isOvereating
)

@Composable
fun expandedCaloriePercentageText(
    value: Float
) = buildExpandedCaloriePercentageText(
    value = value,
)


/**
 * Rounds to the nearest gram and then drops the sign, so -7.4 and 7.4 both give 7 before the
 * R.string.g suffix. A NaN input makes roundToInt throw.
 */
@Composable
private fun buildCollapsedValueText(
    remaining :Float
) = abs(remaining.roundToInt()).toString() + stringResource(R.string.g)


@Composable
private fun buildExpandedConsumedText(
    consumed :Float
) = buildAnnotatedString {
    withStyle(style = boldTextSpanStyle()) {
        // Consumed grams are rounded but not made absolute, so the number keeps its sign.
        append(consumed.roundToInt().toString())
        append(" ")
        append(stringResource(R.string.grams))
    }
    withStyle(style = subTextSpanStyle()) {
        append(" ")
        append(stringResource(R.string.eatenLowercased))
    }
}

@Composable
private fun buildExpandedLeftText(
    remaining :Float,
    isOvereating :Boolean
) = buildAnnotatedString {
    withStyle(style = boldTextSpanStyle()) {
        // Shows the remaining amount as a magnitude truncated toward zero, so -3.9 gives 3.
        // Whether the amount is over or left is carried by the word appended afterwards, not by a
        // sign.
        append(abs(remaining).toInt().toString())
        append(" ")
        append(stringResource(R.string.grams))
    }
    // This space and the over/left word sit outside the bold span and get no style of their own.
    append(" ")
    if (isOvereating) {
        append(stringResource(R.string.over))
    } else {
        append(stringResource(R.string.left))
    }
}

/**
 * Formatting of the percent is handed to formatWholePercent; this builder only appends a space and
 * the localized of-calories text.
 */
@Composable
private fun buildExpandedCaloriePercentageText(
    value :Float
) = value.formatWholePercent() + " " + stringResource(R.string.ofCalories)


/**
 * Both gradient stops use the same colour, so the brush paints one flat colour. This lets the span
 * styles below take their colour as a Brush.
 */
fun createGradientBrush(color :Color) =
    Brush.horizontalGradient(
        listOf(
            color,
            color
        ))

/**
 * This reads LocalDesignColors.current, so it can only be called during composition, which is why
 * every text builder that uses it is composable too.
 */
@Composable
fun boldTextSpanStyle() = SpanStyle(
    brush = createGradientBrush(LocalDesignColors.current.appColorText),
    fontWeight = FontWeight.Bold
)

/**
 * A lighter partner to boldTextSpanStyle, used for suffixes such as eaten; it sets no font weight.
 */
@Composable
fun subTextSpanStyle() = SpanStyle(
    brush =createGradientBrush(LocalDesignColors.current.appColorLightText)
)
