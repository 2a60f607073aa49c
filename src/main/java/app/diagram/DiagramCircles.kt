/*
 * Draws a square ring chart whose coloured wedges come from a list of fractions, with a title and
 * text stacked in its centre, and blends between a collapsed and an expanded look as a 0-to-1
 * progress value changes. DiagramCircle animates each fraction and the highlight amounts during
 * composition and measures each text once per text value. In the draw phase it clips pie wedges to
 * an annulus, adds dividers and a selection overlay, and hands the centred labels to drawTwoLabels
 * or drawThreeLabels. Progress is read only inside the draw block, through the expandProgress
 * lambda, and all ring angles start at the top and run clockwise.
 */
package app.diagram

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import app.design.LocalDesignColors
import ui.keyboard.lerpColor
import ui.keyboard.FloatList
import ui.keyboard.ValuePair

/**
 * Fractions are of a full turn, since each is multiplied by 360, so a breakdown list plus
 * highlight amount summing past 1 makes later wedges wrap over earlier ones. highlight pairs a
 * segment index with an extra fraction drawn right after that segment.
 */
@Composable
fun DiagramCircle(
    modifier: Modifier = Modifier,
    title: String,
    titleColor: Color = LocalDesignColors.current.appColorLightText,
    collapsedValueText: String,
    expandedConsumedText: AnnotatedString,
    collapsedValueColor: Color = LocalDesignColors.current.appColorText,
    expandedLeftText: AnnotatedString,
    collapsedSubText: String,
    expandedCaloriePercentageText: String,
    ringColor: Color,
    baseColor: Color,
    breakdownEaten: FloatList,
    isHighlighted: Boolean,
    highlight: ValuePair<Int, Float>? = null,
    selectedFraction: Float,
    highlightColor: Color = LocalDesignColors.current.appColorRed,
    expandProgress: () -> Float
) {
    // Animate angles/fractions
    val animatedBreakdowns = breakdownEaten.mapIndexed { index, fraction ->
        key("$index$isHighlighted") {
            // The key includes isHighlighted, so toggling that flag discards these animation
            // states and creates new ones whose first value is the current target. The wedges then
            // jump to the new fractions instead of animating, while changes made with the flag
            // unchanged still animate.
            animateFloatAsState(
                targetValue = fraction
            )
        }
    }

    val selectedFractionAnimated by animateFloatAsState(
        targetValue = selectedFraction
    )

    // A null highlight animates the extra wedge back to 0 rather than removing it at once.
    val highlightFraction by animateFloatAsState(
        targetValue = highlight?.second ?: 0f
    )
    // Remember the last non-null selected index
    var lastSelectedIndex by remember { mutableStateOf<Int?>(null) }
    // Only non-null highlights update the index, so while highlightFraction shrinks toward 0 after
    // highlight turns null, the extra wedge stays attached to the segment it was last shown on.
    LaunchedEffect(highlight) {
        if (highlight != null) {
            lastSelectedIndex = highlight.first
        }
    }

    val surfaceColor = LocalDesignColors.current.appColorBg
    // Colour of the extra highlight wedge, taken from ringColor and appColorClear with a 0.5
    // factor.
    val shadedRingColor = lerpColor(
        ringColor,
        LocalDesignColors.current.appColorClear,
        0.5f
    )
    val density = LocalDensity.current
    // Both widths are converted to pixels during composition; the draw block interpolates between
    // them with the progress.
    val collapsedRingStrokeWidth = with(density) { Dimens.INSTANCE.compactSpacing.dp.toPx() }
    val expandedRingStrokeWidth = with(density) { Dimens.INSTANCE.smallSpacing.dp.toPx() }
    val textMeasurer = rememberTextMeasurer()
    // These remember calls have no keys, so each style keeps the colour and density of the first
    // composition. Later changes to titleColor or collapsedValueColor reach only the title, whose
    // drawText passes titleColor again; the other labels are drawn without a colour argument.
    val labelTextStyle = remember {
        TextStyle(
            color = titleColor,
            fontSize = with(density) { Dimens.INSTANCE.largeSpacing.dp.toSp() },
            textAlign = TextAlign.Center
        )
    }
    val subTextStyle = remember {
        TextStyle(
            color = collapsedValueColor,
            fontSize = with(density) { Dimens.INSTANCE.xxLargeSpacing.dp.toSp() },
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
    val expandedTextStyle = remember {
        TextStyle(
            color = titleColor,
            fontSize = with(density) { Dimens.INSTANCE.xxLargeSpacing.dp.toSp() },
            textAlign = TextAlign.Center
        )
    }
    // Measure all text layouts once per text change (outside draw loop)
    val labelTextLayout = remember(title) {
        // Keyed only on the text, so a style change alone does not remeasure; maxLines = 1 keeps
        // the title to one line of height.
        textMeasurer.measure(text = title, style = labelTextStyle, maxLines = 1)
    }
    val subTextLayout = remember(collapsedValueText) {
        textMeasurer.measure(text = collapsedValueText, style = subTextStyle)
    }
    val subText2Layout = remember(collapsedSubText) {
        textMeasurer.measure(text = collapsedSubText, style = labelTextStyle)
    }

    val expandedConsumedLayout = remember(expandedConsumedText) {
        textMeasurer.measure(text = expandedConsumedText, style = expandedTextStyle)
    }
    val expandedLeftLayout = remember(expandedLeftText) {
        textMeasurer.measure(text = expandedLeftText, style = expandedTextStyle)
    }
    val expandedCaloriePercentageLayout = remember(expandedCaloriePercentageText) {
        textMeasurer.measure(text = expandedCaloriePercentageText, style = expandedTextStyle)
    }

// Compute total height of the text block
    val collapsedTotalHeight = subTextLayout.size.height + subText2Layout.size.height
    // Heights are integer pixels of the unscaled layouts; only the title is later scaled, so these
    // sums feed the vertical centring unchanged.
    val expandedTextBlockHeight =
        expandedConsumedLayout.size.height +
                expandedLeftLayout.size.height + expandedCaloriePercentageLayout.size.height
    // aspectRatio(1f) makes the drawing area square, so every oval below is a circle.
    Canvas(
        modifier = modifier
            .aspectRatio(1f)
            .padding(Dimens.INSTANCE.tinySpacing.dp) // Innere Abstand
    ) {

        // Calculate scale factor based on progress
        val progress = expandProgress()
        // At progress 0 the title factor is 1, at progress 1 it is xLargeSpacing divided by
        // largeSpacing, linear in between.
        val textScaleFactor =
            Dimens.INSTANCE.largeSpacing + (Dimens.INSTANCE.xLargeSpacing - Dimens.INSTANCE.largeSpacing) * progress
        val normalScaleFactor = textScaleFactor / Dimens.INSTANCE.largeSpacing

        // Calculate ring stroke width based on progress
        val _ringStrokeWidth =
            collapsedRingStrokeWidth + (expandedRingStrokeWidth - collapsedRingStrokeWidth) * expandProgress()

        // Inner edge of the ring, inset by the stroke width
        val outerRingPath = Path().apply {
            // With inset w on every side, the Difference below leaves a band of width w along the
            // edge; e.g. on a 200 px canvas with w = 10 the inner oval spans 10 to 190.
            addOval(
                oval = androidx.compose.ui.geometry.Rect(
                    left = _ringStrokeWidth,
                    top = _ringStrokeWidth,
                    right = (size.width - _ringStrokeWidth),
                    bottom = (size.height - _ringStrokeWidth)
                )
            )
        }
        val fullScreenPath = Path().apply {
            addOval(
                oval = androidx.compose.ui.geometry.Rect(
                    left = 0f,
                    top = 0f,
                    right = size.width,
                    bottom = size.height
                )
            )
        }

        val ringPath = Path().apply {
            op(
                path1 = fullScreenPath,
                path2 = outerRingPath,
                operation = PathOperation.Difference
            )
        }

        // Title scales around a pivot that moves with the text block height
        val titlePivot = Offset(
            size.width / 2,
            size.height / 2 - (labelTextLayout.size.height / 2 * normalScaleFactor + collapsedTotalHeight +
                    (expandedTextBlockHeight - collapsedTotalHeight) * expandProgress()) / 2
        )
        // The topLeft y is half the canvas minus half of (scaled title height + body height),
        // where the body height moves linearly from collapsedTotalHeight to
        // expandedTextBlockHeight with progress, so title and body together stay centred.
        scale(scale = normalScaleFactor, pivot = titlePivot) {
            drawText(
                labelTextLayout,
                color = titleColor,
                topLeft = Offset(
                    size.width / 2 - labelTextLayout.size.width / 2,
                    size.height / 2 - (labelTextLayout.size.height * normalScaleFactor + collapsedTotalHeight +
                            (expandedTextBlockHeight - collapsedTotalHeight) * expandProgress()) / 2
                )
            )
        }

        // Wedges are drawn with useCenter = true over the whole canvas, and this clip cuts them
        // down to the ring band, so the base circle becomes the empty track.
        clipPath(ringPath) {
            drawCircle(color = baseColor)

            var sweptFraction = 0f
            animatedBreakdowns.forEachIndexed { index, breakdown ->
                val highlightExtra = if (lastSelectedIndex == index) highlightFraction else 0f
                // Each wedge starts where the previous one, plus any highlight extra, ended,
                // offset by -90 degrees so a fraction of 0 is at the top. Example: fractions 0.2
                // and 0.3 with index 0 highlighted by 0.1 give a first wedge from -90 to -18, the
                // shaded extra from -18 to 18, and the second wedge from 18 to 126.
                drawArc(
                    color = ringColor,
                    startAngle = sweptFraction * 360f + -90f,
                    sweepAngle = breakdown.value * 360f,
                    useCenter = true,
                    size = size
                )
                if (highlightExtra != 0f) {
                    drawArc(
                        color = shadedRingColor,
                        startAngle = (sweptFraction + breakdown.value) * 360f + -90f,
                        sweepAngle = highlightExtra * 360f,
                        useCenter = true,
                        size = size
                    )
                }
                // Adding the extra here shifts all following segments, so a highlight pushes the
                // rest around the ring rather than overlapping them.
                sweptFraction = sweptFraction + breakdown.value + highlightExtra
            }

            // Separator lines between the segments
            var dividerFraction = (animatedBreakdowns.firstOrNull()?.value ?: 0f) + if (lastSelectedIndex == 0) highlightFraction else 0f
            // Lines fall at the ends of segments 1 through size - 2; with fewer than three
            // fractions the range is empty and no line is drawn. Example: fractions 0.25, 0.25,
            // 0.5 give one line at (0.25 + 0.25) * 360 = 180 degrees, straight down.
            val lastDividerIndex = breakdownEaten.size - 2
            for (index in 1..lastDividerIndex) {
                val breakdown = animatedBreakdowns[index]
                val highlightExtra = if (lastSelectedIndex == index) highlightFraction else 0f
                // Segments with no width and no extra get no line, which avoids stacking two lines
                // at the same angle.
                if (breakdown.value != 0f || highlightExtra != 0f) {
                    val dividerAngle = (dividerFraction + breakdown.value + highlightExtra) * 360
                    // The line points straight up from the centre and is rotated clockwise,
                    // matching the wedges' start at the top. Its end at y = -1 lies past the top
                    // edge so it crosses the whole band, and the clip keeps only the ring part.
                    rotate(dividerAngle, pivot = center) {
                        drawLine(
                            color = surfaceColor,
                            start = center,
                            end = Offset(center.x, -1f),
                            strokeWidth = Dimens.INSTANCE.dividerWidth.dp.toPx()
                        )
                    }
                    dividerFraction += breakdown.value + highlightExtra
                }
            }

            // Drawn last, this overlay covers the segments from the top by the selected fraction.
            if (selectedFractionAnimated != 0f) {
                drawArc(
                    color = highlightColor,
                    startAngle = -90f,
                    sweepAngle = selectedFractionAnimated * 360f,
                    useCenter = true,
                    size = size
                )
            }
        }

        // Collapsed labels fade out over the first half of the progress (alpha 1 - 2p, e.g. 0.5 at
        // p = 0.25) and expanded ones fade in over the second half (alpha 2p - 1), so at p = 0.5
        // only the title is visible.
        if (expandProgress() < 1f) {
            drawTwoLabels(
                labelTextLayout.size.toSize() * normalScaleFactor,
                subTextLayout,
                subText2Layout,
                (1 - expandProgress() * 2).coerceAtLeast(0f)
            )
        }
        if (expandProgress() > 0f) {
            drawThreeLabels(
                labelTextLayout.size.toSize() * normalScaleFactor,
                expandedConsumedLayout,
                expandedLeftLayout,
                expandedCaloriePercentageLayout,
                (expandProgress() * 2 - 1).coerceAtLeast(0f)
            )
        }
    }
}

/**
 * Places two measured labels directly below the title, with the whole stack of title and labels
 * centred vertically and each label centred horizontally on its own width.
 */
private fun DrawScope.drawTwoLabels(
    titleSize: Size,
    firstLabel: TextLayoutResult,
    secondLabel: TextLayoutResult,
    alpha: Float
) {
    // Top of the centred stack plus the title height, so the first label sits right under the
    // title; titleSize arrives already scaled.
    val startY = size.height / 2 - (titleSize.height + firstLabel.size.height + secondLabel.size.height) / 2 + titleSize.height
    val centerX = size.width / 2

    drawText(
        firstLabel,
        topLeft = Offset(centerX - firstLabel.size.width / 2f, startY),
        alpha = alpha
    )

    drawText(
        secondLabel,
        topLeft = Offset(centerX - secondLabel.size.width / 2f, startY + firstLabel.size.height),
        alpha = alpha
    )
}

/**
 * Same layout as drawTwoLabels, with a third label stacked beneath the second.
 */
private fun DrawScope.drawThreeLabels(
    titleSize: Size,
    firstLabel: TextLayoutResult,
    secondLabel: TextLayoutResult,
    thirdLabel: TextLayoutResult,
    alpha: Float
) {
    val startY = size.height / 2 - (titleSize.height + firstLabel.size.height + secondLabel.size.height + thirdLabel.size.height) / 2 + titleSize.height
    val centerX = size.width / 2

    drawText(
        firstLabel,
        topLeft = Offset(centerX - firstLabel.size.width / 2f, startY),
        alpha = alpha
    )

    // Each label's top is startY plus the heights of the labels above it, so they stack without
    // gaps or overlap.
    drawText(
        secondLabel,
        topLeft = Offset(centerX - secondLabel.size.width / 2f, firstLabel.size.height + startY),
        alpha = alpha
    )

    drawText(
        thirdLabel,
        topLeft = Offset(centerX - thirdLabel.size.width / 2f, startY + firstLabel.size.height + secondLabel.size.height),
        alpha = alpha
    )
}
