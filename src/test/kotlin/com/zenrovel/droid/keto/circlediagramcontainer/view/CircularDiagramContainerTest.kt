/*
 * Checks the circle diagrams three ways. In the started app's goals editor, each ring's value text
 * must sit centred and inside its ring, and the calories must match the plan's goal. A bare ring
 * laid out and then cut to zero width must still draw. The ring renderer is drawn onto a canvas
 * that only records its arcs. The first test starts and ends on a fresh database.
 */
package com.zenrovel.droid.keto.circlediagramcontainer.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.widget.TextView
import app.drawer2.LegacyRootFragment
import app.goals2.basicBounds
import app.water.ComposeTaps
import com.google.android.material.navigation.NavigationView
import diagram.RingRenderer
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import kotlin.math.roundToInt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The legacy circle diagram: in the goals editor each goal in its circle; meal sectors on the ring, the sector over the goal in the accent colour. */
@RunWith(RobolectricTestRunner::class)
class CircularDiagramContainerTest {

    /**
     * The goals editor, opened from home's drawer in the started app: each macro's circle is laid out with its goal and
     * label stacked in its middle, the calories reading the plan's goal, and is drawn.
     */
    @Test
    fun theGoalsEditorsCirclesHoldTheirGoalsInTheirMiddle() {
        ComposeTaps.freshDatabase()
        // The finished plan gives the editor its goals, and its answers give the expected calories
        // worked out below.
        val answers = ComposeTaps.startedPlan()
        val app = Robolectric.buildActivity(KetoRootActivity::class.java).setup()
        val activity = app.get()
        ComposeTaps.waitFor { activity.supportFragmentManager.findFragmentById(R.id.root_container) is LegacyRootFragment }
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.drawer_menu_edit_goals, 0)
        fun calories() = activity.findViewById<TextView>(R.id.txv_cal_daily_collapsed)?.text?.toString()?.toIntOrNull()
        // The width is waited for as well as the number, because the centring checks below need
        // laid-out views.
        ComposeTaps.waitFor { calories() != null && activity.findViewById<View>(R.id.container_cal_stats).width > 0 }

        val goal = answers.metrics!!.basicBounds(answers.metricsDetails!!).second.calories.value
        // The tolerance of 1 allows for rounding: a goal of 1849.6 rounds to 1850, and a shown
        // 1849 or 1851 still passes.
        assertEquals(goal.roundToInt().toFloat(), calories()!!.toFloat(), 1f)
        for ((ring, value) in listOf(R.id.container_cal_stats to R.id.txv_cal_daily_collapsed, R.id.container_carbs_stats to R.id.txv_carbs_daily_collapsed,
            R.id.container_protein_stats to R.id.txv_protein_daily_collapsed, R.id.container_fat_stats to R.id.txv_fat_daily_collapsed)) {
            val diagram = activity.findViewById<CircularDiagramContainer>(ring)
            val text = diagram.findViewById<TextView>(value)
            assertTrue(text.text.isNotEmpty() && text.width > 0)
            // The text's midpoint must match the ring's centre: in a ring 300 wide, text spanning
            // 100..200 has its midpoint at 150.
            assertEquals(diagram.width / 2f, (text.left + text.right) / 2f, 1f)
            assertTrue("${text.top}..${text.bottom} in ${diagram.height}", text.top >= 0 && text.bottom <= diagram.height)
            // Drawing into a bitmap of the ring's own size fails the test if drawing throws.
            diagram.draw(Canvas(Bitmap.createBitmap(diagram.width, diagram.height, Bitmap.Config.ARGB_8888)))
        }
        // The activity is destroyed and the looper run out so that no queued work reaches the next
        // test.
        app.destroy()
        TestViews.idle()
        ComposeTaps.freshDatabase()
    }

    /** A ring laid out and then resized to no width, as a collapsed view is, keeps drawing. */
    @Test
    fun aRingResizedToNoWidthStillDraws() {
        val diagram = CircularDiagramContainer(RuntimeEnvironment.getApplication(), null)
        diagram.layout(0, 0, 100, 100)
        // The second layout leaves a zero width after a nonzero one.
        diagram.layout(0, 0, 0, 100)
        diagram.draw(Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)))
        assertEquals(0, diagram.width)
    }

    @Test
    fun ringDrawsTrackThenSectorsWithTheErrorInTheAccentColour() {
        val arcs = mutableListOf<Triple<Float, Float, Int>>()
        // This canvas keeps only each arc's start, sweep and colour.
        val canvas = object : Canvas() {
            override fun drawArc(oval: RectF, start: Float, sweep: Float, useCenter: Boolean, paint: Paint) {
                arcs += Triple(start, sweep, paint.color)
            }
        }
        val colors = ButtonDimens.newBuilder().setBaseColor(Color.GRAY).setBackgroundColor(Color.WHITE).setAccentColor(Color.RED).build()
        val renderer = RingRenderer(20, 40, colors, {})

        renderer.setData(floatArrayOf(0.5f, 0.25f), 0f, 1, false)
        renderer.draw(canvas, Rect(0, 0, 200, 200), 0.5f)

        // The full white track comes first. Sectors start at -90, the top, and each sweeps its
        // fraction of 360: 0.5 gives 180 degrees, ending at 90, where 0.25 adds 90 more in red.
        assertEquals(Triple(0f, 360f, Color.WHITE), arcs[0])
        assertEquals(Triple(-90f, 180f, colors.startColor), arcs[1])
        assertEquals(Triple(90f, 90f, Color.RED), arcs[2])
        // Three arcs in all, so nothing is drawn beyond the track and the two sectors.
        assertEquals(3, arcs.size)
    }
}
