/*
 * Robolectric helpers that drive the main looper and read what the screens show. idle moves the
 * paused main looper's clock forward by a set span. waitFor alternates short real sleeps with such
 * steps, so results posted by work on other threads get run. composeTexts walks the view tree to
 * each Compose root and gathers the text of every semantics node under it, while viewTexts gathers
 * the text of visible TextViews. screenshot draws a laid-out view into a PNG file. Every function
 * is @JvmStatic, so Java tests call them as plain static methods.
 */
package keto.droid.zenrovel.com.ketodiettracker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** Helpers shared by the Kotlin and the Java tests. */
object TestViews {
    /** Lets the main looper run for a while (Compose frames, fragment transactions, Coil). */
    @JvmStatic
    fun idle(millis: Long = 500) {
        // idleFor runs every task due within the span and moves the shadow clock on, so delayed
        // posts such as timers and animations fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /**
     * Runs the main looper in real time until [done] holds or [millis] have passed, for screens
     * that wait on work off the main thread (the entry flow reads the user's status from the
     * database on a background dispatcher); answers [done] at the end.
     */
    @JvmStatic
    fun waitFor(millis: Long = 15000, done: () -> Boolean): Boolean {
        // The deadline is wall-clock time, not shadow time. Each pass sleeps 20 ms so background
        // threads can finish, then advances the looper 50 ms. With the default 15000 ms this
        // allows a few hundred passes.
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle(50)
        }
        // The condition is checked once more after the loop, so one met on the last pass still
        // returns true. False means the wait timed out, and a caller that ignores the result
        // carries on anyway.
        return done()
    }

    /** All texts that Compose shows under [root] (any ComposeView found in the view tree). */
    @JvmStatic
    fun composeTexts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walkSemantics(node: SemanticsNode) {
            // Text is a list on each node. The unmerged tree is read, so each node adds only its
            // own texts, in depth-first order.
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            node.children.forEach(::walkSemantics)
        }
        fun walkViews(v: View) {
            // A view that is a ViewRootForTest is a Compose host and its semantics tree is read.
            // It can also be a ViewGroup, so the walk still goes on into the Android views it
            // holds.
            if (v is ViewRootForTest) walkSemantics(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walkViews(v.getChildAt(i))
        }
        walkViews(root)
        return out
    }

    /** The texts of the shown TextViews (buttons included) under [root], in view-tree order. */
    @JvmStatic
    fun viewTexts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            // isShown is false when this view or any ancestor is not visible, so returning here
            // skips a whole hidden subtree.
            if (!v.isShown) return
            // Blank texts are dropped, so empty labels and buttons never reach the list.
            if (v is TextView && !v.text.isNullOrBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** Draws [view] into a bitmap and writes it as PNG; returns the file. */
    @JvmStatic
    fun screenshot(view: View, name: String): File {
        // The folder comes from the screenshot.dir system property, or else target/screenshots
        // relative to the working directory.
        val dir = File(System.getProperty("screenshot.dir", "target/screenshots"))
        dir.mkdirs()
        // createBitmap throws on a zero width or height, so the view must already be measured and
        // laid out.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(dir, "$name.png")
        // use closes the stream even when compress throws. The quality argument has no effect on
        // lossless PNG.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
