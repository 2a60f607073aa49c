/*
 * Checks the macro rings on the started home screen against the plan. The plan's day goals come
 * from its metrics, one cream cheese entry is logged, and the eaten nutrients are read back from
 * the repository. The header is then drawn onto a recording canvas, and the captured texts give
 * each ring's remaining number. Each ring must equal its goal less the eaten amount, within one
 * unit.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.main

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import app.diet.FoodModel
import app.goals2.basicBounds
import app.water.ComposeTaps
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.waitFor
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.server.KetoServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The main screen's macro rings on home of the started app: once a food is logged they read the plan's day goals less what it holds. */
@RunWith(RobolectricTestRunner::class)
// Home's vector icons draw through bitmaps that only the native graphics make.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainScreenHeaderTest {
    /**
     * Makes sure the local server is running before the app is started below; the field is not
     * read again.
     */
    private val server = KetoServer.ensureStarted()

    // The started plan stays in the app's one database; later tests start from a fresh install.
    @After
    fun forgetThePlan() = freshDatabase()

    @OptIn(ExperimentalComposeUiApi::class)
    @Test
    fun ringsShowTheStartedPlansGoalsLessALoggedFood() {
        // The plan's day goals (startedHome starts this same plan again on a fresh database).
        val goals = ComposeTaps.startedPlan().let { it.metrics!!.basicBounds(it.metricsDetails!!).second }
        val (app, screen) = ComposeTaps.startedHome()
        ComposeTaps.loggedCreamCheese("cream")
        val graph = KetoDietTrackerApp.mainComponent.graph
        // Reads today's consumed entries once on the IO dispatcher. single() fails unless the
        // cream cheese is the only entry, and toIngredientUsage gives the nutrients for the amount
        // eaten.
        val eaten = runBlocking(Dispatchers.IO) { graph.consumedItemRepository.observeConsumedOnDay(graph.dateRepository.getCurrentDayNumber()).first() }
            .single().toModel().let { it.toIngredientUsage((it.consumable as FoodModel).toPresentation()) }.nutrients

        // The rings draw their texts on a canvas, with no semantics: the header is laid out and drawn, and what it writes kept.
        val compose = (screen as ViewGroup).getChildAt(0) as ViewRootForTest
        // Each call lays the Compose tree out again and draws the whole screen fresh, so a later
        // call sees values that changed since the one before.
        fun drawn(): List<String> {
            compose.measureAndLayoutForTest()
            val texts = mutableListOf<String>()
            // Every drawText and drawTextRun overload records its text without calling super.
            // Whichever path text rendering takes, the strings land in texts in draw order, and
            // nothing is painted on the bitmap.
            val canvas = object : Canvas(Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)) {
                override fun drawText(text: CharArray, index: Int, count: Int, x: Float, y: Float, paint: Paint) { texts += String(text, index, count) }
                override fun drawText(text: String, x: Float, y: Float, paint: Paint) { texts += text }
                override fun drawText(text: String, start: Int, end: Int, x: Float, y: Float, paint: Paint) { texts += text.substring(start, end) }
                override fun drawText(text: CharSequence, start: Int, end: Int, x: Float, y: Float, paint: Paint) { texts += text.subSequence(start, end).toString() }
                override fun drawTextRun(text: CharArray, index: Int, count: Int, contextIndex: Int, contextCount: Int, x: Float, y: Float, isRtl: Boolean, paint: Paint) { texts += String(text, index, count) }
                override fun drawTextRun(text: CharSequence, start: Int, end: Int, contextStart: Int, contextEnd: Int, x: Float, y: Float, isRtl: Boolean, paint: Paint) { texts += text.subSequence(start, end).toString() }
            }
            screen.draw(canvas)
            return texts
        }
        // Collapsed, each ring writes its title, what is left of its goal, and "left".
        fun left(title: String) = drawn().let { it.subList(it.indexOf(title), it.indexOf(title) + 3) }
        // For example, left("Calories") slices the title and the next two strings, such as
        // [Calories, 1750, left], and index 1 is the number. The wait ends once that number is
        // more than 1 below the goal, which means the logged food has reached the header.
        waitFor { left("Calories")[1].toFloat() < goals.calories.value - 1f }
        assertEquals(goals.calories.value - eaten.calories, left("Calories")[1].toFloat(), 1f)
        // The gram rings print a g suffix, which is stripped before parsing, while calories print
        // a bare number. The tolerance of 1 absorbs rounding in the shown value.
        assertEquals(goals.carbohydrate.toGrams() - eaten.carbohydrate, left("Net carbs")[1].removeSuffix("g").toFloat(), 1f)
        assertEquals(goals.protein.toGrams() - eaten.protein, left("Protein")[1].removeSuffix("g").toFloat(), 1f)
        assertEquals(goals.fat.toGrams() - eaten.fat, left("Fat")[1].removeSuffix("g").toFloat(), 1f)
        assertTrue(listOf("Calories", "Net carbs", "Protein", "Fat").all { left(it)[2] == "left" })
        // Destroys the activity and idles so its teardown has finished before the after-hook wipes
        // the database.
        app.destroy()
        TestViews.idle()
    }
}
