@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.diagram

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.MotionLayoutDebugFlags
import androidx.constraintlayout.compose.MotionLayoutScope
import androidx.constraintlayout.compose.MotionMeasurer
import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.rememberMotionLayoutMeasurePolicy
import app.design.LocalDesignColors
import app.helpers.NumberFormatter
import app.helpers.formatWholePercent
import app.model.calories.Carbohydrate
import app.model.calories.Fat
import app.model.calories.Protein
import java.util.EnumSet
import keto.droid.zenrovel.com.ketodiettracker.R
import kotlin.math.abs

@Composable
fun DiagramsLayout(
    modifier: Modifier = Modifier,
    progress: () -> Float,
    diagramData: DiagramData
) {
    // Start state: all four items in a single row; end state: two rows of two
    val singleChainSet = ConstraintSet(SingleChainConstraintSet.instance)

    val twoChainsSet = ConstraintSet(TwoChainConstraintSet.instance)

    val progressValue = progress()
    val debugFlags = EnumSet.of(
        MotionLayoutDebugFlags.NONE,
    )
    // The measurer and scope are remembered so the motion state persists across recompositions;
    // recreating them would reset the layout each frame.
    val measurer = remember { MotionMeasurer() }
    val scope = remember {
        MotionLayoutScope(measurer)
    }
    val needsUpdate = remember { mutableStateOf(0f) }
    needsUpdate.value = progressValue
    // Progress is pushed into needsUpdate each recomposition so the measure policy sees the new
    // value and re-measures between the single-row start set and the two-row end set.
    val measurePolicy = rememberMotionLayoutMeasurePolicy(257, debugFlags, 0L, singleChainSet, twoChainsSet, null, needsUpdate, measurer)
    measurer.addLayoutInformationReceiver(null)
    // A NaN scale factor means no forced scaling, which selects the plain layout branch below; any
    // other value scales the content and draws debug bounds.
    val remeasureRequester = measurer.forcedScaleFactor
    val content = @Composable {
        with(scope) {
            val secondNutrientSectors = diagramData.secondNutrientSectors
            // Each item's layoutId must match a reference created in both constraint sets, or that
            // item gets no constraints in one of the states.
            DiagramItem(
                Modifier
                    .layoutId(ButtonDimens.carbsId()),
                title = stringResource(if(diagramData.isCountNetCarbs) R.string.nCarbsWidget else R.string.carbs),
                consumedValueID = 0L,
                remainingValue = collapsedValueText(
                    remaining = Carbohydrate.toGrams(diagramData.remainingGoal.carbs),
                ),
                consumedText = expandedConsumedText(
                    consumed = Carbohydrate.toGrams(diagramData.totalEaten.carbs),
                ),
                remainingID = 0L,
                leftText = expandedLeftText(
                    remaining = Carbohydrate.toGrams(diagramData.remainingGoal.carbs),
                    secondNutrientSectors.isOvereating
                ),
                leftLabel = stringResource(
                    if (secondNutrientSectors.isOvereating) R.string.over else R.string.left
                ),
                caloriePercentage = expandedCaloriePercentageText(
                    value = secondNutrientSectors.caloriePercent
                ),
                wedgeColor = LocalDesignColors.current.appColorMain,
                wedgeBackgroundColor = LocalDesignColors.current.appColorMainEmpty,
                sectors = secondNutrientSectors.eaten,
                showBackground = diagramData.isBreakdownsEnabled,
                redSectors = secondNutrientSectors.buffer,
                blueSectors = secondNutrientSectors.overeat,
                latestEatenValueTransition = 0L,
                progress,
            )
            val thirdNutrientSectors = diagramData.thirdNutrientSectors

            DiagramItem(
                Modifier.layoutId(ButtonDimens.proteinId()),
                title = stringResource(R.string.protein),
                consumedValueID = 0L,
                remainingValue = collapsedValueText(
                    remaining = Protein.toGrams(diagramData.remainingGoal.protein),
                ),
                consumedText = expandedConsumedText(
                    consumed = Protein.toGrams(diagramData.totalEaten.protein),
                ),
                remainingID = 0L,
                leftText = expandedLeftText(
                    remaining = Protein.toGrams(diagramData.remainingGoal.protein),
                    thirdNutrientSectors.isOvereating
                ),
                leftLabel =
                stringResource(
                    if (thirdNutrientSectors.isOvereating) R.string.over else R.string.left
                ),
                caloriePercentage = expandedCaloriePercentageText(
                    value = thirdNutrientSectors.caloriePercent
                ),
                wedgeColor = LocalDesignColors.current.appColorGreen,
                wedgeBackgroundColor = LocalDesignColors.current.appColorGreenEmpty,
                sectors = thirdNutrientSectors.eaten,
                showBackground = diagramData.isBreakdownsEnabled,
                redSectors = thirdNutrientSectors.buffer,
                blueSectors = thirdNutrientSectors.overeat,
                latestEatenValueTransition = 0L,
                progress,
            )
            val firstNutrientSectors = diagramData.firstNutrientSectors
            DiagramItem(
                Modifier.layoutId(ButtonDimens.caloriesId()),
                title = stringResource(R.string.calories),
                consumedValueID = 0L,
                remainingValue =                                 abs(
                    NumberFormatter.round(diagramData.remainingGoal.calories)
                ).toString(),
                consumedText =                             buildAnnotatedString {
                    withStyle(
                        style = boldTextSpanStyle()
                    ) {
                        append(NumberFormatter.round(diagramData.totalEaten.calories).toString())
                        append(" ")
                        append(stringResource(R.string.kcal))
                    }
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
                        // Unlike the consumed text, this value is truncated by toInt rather than
                        // rounded, e.g. -12.7 shows as 12.
                        append(
                            abs(diagramData.remainingGoal.calories)
                                .toInt()
                                .toString()
                        )
                        append(" ")
                        append(stringResource(R.string.kcal))
                    }
                    // The calorie item puts its over/left word on a new line, whereas the gram
                    // items keep it on the same line after a space.
                    append("\n")
                    if (firstNutrientSectors.isOvereating) {
                        append(stringResource(R.string.over))
                    } else {
                        append(stringResource(R.string.left))
                    }
                },
                leftLabel = stringResource(
                    if (firstNutrientSectors.isOvereating) R.string.over else R.string.left
                ),
                caloriePercentage = "",
                wedgeColor = LocalDesignColors.current.appColorText,
                wedgeBackgroundColor =  LocalDesignColors.current.appColorCalEmpty,
                sectors =  firstNutrientSectors.eaten,
                showBackground = diagramData.isBreakdownsEnabled,
                redSectors = firstNutrientSectors.buffer,
                blueSectors = firstNutrientSectors.overeat,
                latestEatenValueTransition = 0L,
                progress,
            )
            val fourthNutrientSectors = diagramData.fourthNutrientSectors
            DiagramItem(
                Modifier
                    .layoutId(ButtonDimens.fatId()),
                title = stringResource(R.string.fat),
                consumedValueID = 0L,
                remainingValue = collapsedValueText(
                    remaining = Fat.toGrams(diagramData.remainingGoal.fat),

                    ),
                consumedText = expandedConsumedText(
                    consumed = Fat.toGrams(diagramData.totalEaten.fat),
                ),
                remainingID = 0L,
                leftText = expandedLeftText(
                    remaining = Fat.toGrams(diagramData.remainingGoal.fat),
                    isOvereating = fourthNutrientSectors.isOvereating
                ),
                leftLabel =
                stringResource(if (fourthNutrientSectors.isOvereating)
                    R.string.over else R.string.left
                ),
                caloriePercentage = expandedCaloriePercentageText(
                    value = fourthNutrientSectors.caloriePercent
                ),
                wedgeColor = LocalDesignColors.current.appColorYellow,
                wedgeBackgroundColor = LocalDesignColors.current.appColorYellowEmpty,
                sectors = fourthNutrientSectors.eaten,
                showBackground = diagramData.isBreakdownsEnabled,
                redSectors = fourthNutrientSectors.buffer,
                blueSectors = fourthNutrientSectors.overeat,
                latestEatenValueTransition = 0L,
                progress,
            )
        }
    }

    // With only the NONE flag set and no forced scale, the layout is emitted directly without a
    // wrapping Box.
    if (debugFlags.contains(MotionLayoutDebugFlags.NONE) &&
        remeasureRequester.isNaN()
    ) {
        MultiMeasureLayout(
            modifier = modifier.semantics {
                designInfoProvider = measurer
            },
            content = content,
            measurePolicy = measurePolicy
        )
    } else {
        val contentModifier = if (!remeasureRequester.isNaN()) {
            modifier.scale(measurer.forcedScaleFactor)
        } else {
            modifier
        }

        Box(contentAlignment = Alignment.TopStart) {
            MultiMeasureLayout(
                modifier = contentModifier.semantics {
                    designInfoProvider = measurer
                },
                content = content,
                measurePolicy = measurePolicy
            )
            if (!remeasureRequester.isNaN()) {
                with(measurer) { drawDebugBounds(remeasureRequester) }
            }
            // Debug drawing runs only when NONE is absent from the flags; with the flags built
            // above it never runs.
            if (MotionLayoutDebugFlags.NONE !in (debugFlags)) {
                with(measurer) { drawDebug() }
            }
        }
    }
}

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
 * Rounded and made non-negative, then the gram suffix is appended with no space, e.g. -3.6 gives
 * "4" plus the suffix.
 */
@Composable
private fun buildCollapsedValueText(
    remaining :Float
) = abs(NumberFormatter.round(remaining)).toString() + stringResource(R.string.g)


@Composable
private fun buildExpandedConsumedText(
    consumed :Float
) = buildAnnotatedString {
    withStyle(style = boldTextSpanStyle()) {
        append(NumberFormatter.round(consumed).toString())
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
        // Truncated toward zero before taking the digits, so 7.9 grams left shows as 7.
        append(abs(remaining).toInt().toString())
        append(" ")
        append(stringResource(R.string.grams))
    }
    append(" ")
    if (isOvereating) {
        append(stringResource(R.string.over))
    } else {
        append(stringResource(R.string.left))
    }
}

@Composable
private fun buildExpandedCaloriePercentageText(
    value :Float
) = value.formatWholePercent() + " " + stringResource(R.string.ofCalories)


/**
 * A gradient between two identical colors draws a solid color; the span styles use a brush rather
 * than a plain color.
 */
fun createGradientBrush(color :Color) =
    Brush.horizontalGradient(
        listOf(
            color,
            color
        ))

/**
 * Reads the current design colors, so it must be called from composition.
 */
@Composable
fun boldTextSpanStyle() = SpanStyle(
    brush = createGradientBrush(LocalDesignColors.current.appColorText),
    fontWeight = FontWeight.Bold
)

@Composable
fun subTextSpanStyle() = SpanStyle(
    brush =createGradientBrush(LocalDesignColors.current.appColorLightText)
)
