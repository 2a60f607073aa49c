package com.zenrovel.droid.keto.circlediagramcontainer.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.widget.TextView
import diagram.RingRenderer
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import model.PageItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The legacy circle diagram: meal sectors on the ring, the sector over the goal in the accent colour. */
@RunWith(RobolectricTestRunner::class)
class CircularDiagramContainerTest {

    private fun item(value: Float, error: Boolean, position: Int) = object : PageItem {
        override fun getValue() = value
        override fun isMarked() = true
        override fun isError() = error
        override fun getPosition() = position
    }

    @Test
    fun containerLaysOutAndDrawsItsMeals() {
        val context = RuntimeEnvironment.getApplication()
        val diagram = CircularDiagramContainer(context, Robolectric.buildAttributeSet().build())
        diagram.addView(TextView(context).apply { text = "1200" })
        val exactly = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY)
        diagram.measure(exactly, exactly)
        diagram.layout(0, 0, 200, 200)

        diagram.updateDiagram(listOf(item(0.5f, false, 0), item(0.25f, true, 1)), false, true)
        TestViews.idle()
        diagram.draw(Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun ringDrawsTrackThenSectorsWithTheErrorInTheAccentColour() {
        val arcs = mutableListOf<Triple<Float, Float, Int>>()
        val canvas = object : Canvas() {
            override fun drawArc(oval: RectF, start: Float, sweep: Float, useCenter: Boolean, paint: Paint) {
                arcs += Triple(start, sweep, paint.color)
            }
        }
        val colors = ButtonDimens.newBuilder().setBaseColor(Color.GRAY).setBackgroundColor(Color.WHITE).setAccentColor(Color.RED).build()
        val renderer = RingRenderer(20, 40, colors, {})

        renderer.setData(floatArrayOf(0.5f, 0.25f), 0f, 1, false)
        renderer.draw(canvas, Rect(0, 0, 200, 200), 0.5f)

        assertEquals(Triple(0f, 360f, Color.WHITE), arcs[0])
        assertEquals(Triple(-90f, 180f, colors.startColor), arcs[1])
        assertEquals(Triple(90f, 90f, Color.RED), arcs[2])
        assertEquals(3, arcs.size)
    }
}
