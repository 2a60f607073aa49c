/*
 * Draws a ring chart that splits a circle among three values, with a rounded number and a caption
 * in its hollow center, plus a legend row pairing a color swatch with text. The chart turns the
 * values into sweep angles and sizes two Android paints once the draw scope's density is known. It
 * draws both texts on the native canvas, then draws three wedges clipped by an inner circle so
 * only a ring shows.
 */
package app.charts

import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect as ComposeRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import theme.AppTheme
import app.design.LocalDesignColors
import theme.chartPrimary
import theme.chartSecondary
import theme.chartTertiary
import kotlin.math.roundToInt

/**
 * The row takes its children's minimum intrinsic height so the 12dp swatch and the text center
 * against each other; labelTrailingSpace pads the swatch on both sides, so it also sets the gap
 * before the text.
 */
@Composable
fun LegendRow(color: Color, legendLabel: String, labelTrailingSpace: Dp) {
        Row(
            modifier = Modifier.height(IntrinsicSize.Min),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .padding(start = labelTrailingSpace, end = labelTrailingSpace)
                    .size(12.dp)
                    .background(color = color, shape = RoundedCornerShape(3.dp))
            )

            Text(
                text = legendLabel, modifier = Modifier.wrapContentHeight(),
                color = LocalDesignColors.current.appColorText,
                textAlign = TextAlign.Start,
                style = AppTheme.typography.body1
            )
        }
}

@Composable
fun NutrientsPieChart(
        modifier: Modifier, number: Float, svalue: Float,
        hvalue: Float, cvalue: Float, label: String
) {
    val cvfColor = AppTheme.colors.chartTertiary
    val hvfColor = AppTheme.colors.chartSecondary
    val svfColor = AppTheme.colors.chartPrimary

    val textColor = LocalDesignColors.current.appColorLightText
    val numberColor = LocalDesignColors.current.appColorText
    val textSP = 14.sp
    val numberSp = 18.sp

    val circleFontPaint = android.graphics.Paint().apply {
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
        isAntiAlias = true
        color = numberColor.toArgb()
    }

    val textPaint = android.graphics.Paint().apply {
        textAlign = Paint.Align.CENTER
        isAntiAlias = true
        color = textColor.toArgb()
    }

    val total = svalue + hvalue + cvalue
    val empty = svalue == 0f && hvalue == 0f && cvalue == 0f
    // Each value takes its share of 360 degrees: values 2, 1 and 1 give 180, 90 and 90. When all
    // three are zero, the circle is split into equal 120 degree thirds and later drawn in the text
    // color.
    val sfDeg = if (empty) 120f else svalue / total * 360f
    val hfDeg = if (empty) 120f else hvalue / total * 360f
    val cfDeg = if (empty) 120f else cvalue / total * 360f
    val bounds = Rect()
    // Shadows the parameter with its rounded text, so 72.6 is shown as 73.
    val number = number.roundToInt().toString()
    Canvas(modifier = modifier.size(104.dp)) {
        val center = center
        // Radius in pixels of the hollow center; the arcs fill the whole canvas square, so only
        // the part outside this circle stays visible.
        val innerCircleRadius = 100f

        val clipCanvasPath = Path().apply {
            this.addOval(ComposeRect(
                    center = center,
                    radius = innerCircleRadius))
        }
        circleFontPaint.textSize = numberSp.toPx()
        textPaint.textSize = textSP.toPx()

        // The end index is raised to 1 so a one-character number still measures its character;
        // only the height is used, to shift the caption downward.
        circleFontPaint.getTextBounds(number, 0, number.lastIndex.let { if (it == 0) 1 else it }, bounds)
        // With centered alignment the number's baseline sits on the chart center, so the number
        // rises above it and the caption goes one number-height below.
        drawLabel(this, number, circleFontPaint, center)
        drawLabel(this, label, textPaint, center + Offset(0f, bounds.height().toFloat()))

        // The inner circle is cut out so the arcs form a ring around the labels.
        clipPath(clipCanvasPath, clipOp = ClipOp.Difference) {
            // Each wedge starts where the previous one ends, counted from -89 degrees near the
            // top, and sweeps 3 degrees short of its share to leave a gap: shares 180, 90 and 90
            // start at -89, 91 and 181.
            drawArc(brush = SolidColor(if (empty) textColor else svfColor),
                    startAngle = -89f,
                    sweepAngle = sfDeg - 3f,
                    useCenter = true)
            drawArc(brush = SolidColor(if (empty) textColor else hvfColor),
                    startAngle = -89f + sfDeg,
                    sweepAngle = hfDeg - 3f,
                    useCenter = true)
            drawArc(brush = SolidColor(if (empty) textColor else cvfColor),
                    startAngle = -89f + sfDeg + hfDeg,
                    sweepAngle = cfDeg - 3f,
                    useCenter = true)
        }
    }
}

fun drawLabel(scope: DrawScope, text: String, paint: android.graphics.Paint, position: Offset) {
    drawNativeText(scope, text, paint, position)
}

private fun drawNativeText(scope: DrawScope, text: String, paint: android.graphics.Paint, position: Offset) {
    // The position is the text baseline, with x read according to the paint's alignment.
    scope.drawContext.canvas.nativeCanvas.drawText(text, position.x, position.y, paint)
}
