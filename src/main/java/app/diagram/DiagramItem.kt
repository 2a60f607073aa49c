package app.diagram

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import ui.keyboard.BufferSector
import ui.keyboard.EatenSectors

/**
 * One nutrient's ring of the diagrams header, a [DiagramCircle] under the names the layout gives
 * its texts and sectors: the eaten [sectors] one per meal, the open meal's share [redSectors] and
 * the share eaten over the goal [blueSectors]. The ids name the texts' transitions and are not read.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun DiagramItem(
    modifier: Modifier,
    title: String,
    consumedValueID: Long,
    remainingValue: String,
    consumedText: AnnotatedString,
    remainingID: Long,
    leftText: AnnotatedString,
    leftLabel: String,
    caloriePercentage: String,
    wedgeColor: Color,
    wedgeBackgroundColor: Color,
    sectors: EatenSectors,
    showBackground: Boolean,
    redSectors: BufferSector?,
    blueSectors: Float,
    latestEatenValueTransition: Long,
    progress: () -> Float,
) = DiagramCircle(
    modifier = modifier,
    title = title,
    collapsedValueText = remainingValue,
    expandedConsumedText = consumedText,
    expandedLeftText = leftText,
    collapsedSubText = leftLabel,
    expandedCaloriePercentageText = caloriePercentage,
    ringColor = wedgeColor,
    baseColor = wedgeBackgroundColor,
    breakdownEaten = sectors,
    isHighlighted = showBackground,
    highlight = redSectors,
    selectedFraction = blueSectors,
    expandProgress = progress,
)
