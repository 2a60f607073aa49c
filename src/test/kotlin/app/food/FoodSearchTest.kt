/*
 * Drives the food selector opened from home's add button, once through its barcode scanner and
 * once with a query that finds nothing, and checks what the list shows. The started activity and
 * its root are kept in fields so @After can destroy the activity and drain the main looper after
 * each test. frame() forces a draw so views hosted by Compose get laid out, and shown() finds a
 * visible view by id.
 */
package app.food

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.water.ComposeTaps
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.KetoRootActivity
import keto.server.KetoServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Adding food from home's add button: a scanned code lists the backend's (stand-in's) food carrying it. */
@RunWith(RobolectricTestRunner::class)
class FoodSearchTest {
    private val server = KetoServer.ensureStarted()
    private lateinit var app: ActivityController<KetoRootActivity>
    private lateinit var root: View

    @After
    fun close() {
        app.destroy()
        // Draining the main looper after destroy runs the posted teardown before the next test.
        shadowOf(Looper.getMainLooper()).idle()
    }

    // Robolectric draws no frames; the views Compose hosts are laid out on one.
    private fun frame() = root.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
    /**
     * Depth-first, first match wins; isShown also needs every ancestor visible, so views on a
     * hidden page are skipped.
     */
    private fun shown(id: Int, v: View = root): View? = if (v.id == id && v.isShown) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shown(id, g.getChildAt(it)) } }

    @Test
    fun aScannedCodeListsTheFoodCarryingIt() {
        // From home's add button and its Lunch, the selector's barcode button (the camera allowed) shows the scanner
        // page; its decoder reports the code it read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        ComposeTaps.startedHome().let { (started, screen) -> app = started; root = screen }
        ComposeTaps.searchInSelector(root, "Lunch", null)
        // The camera permission was granted before start, so the button goes straight to the
        // scanner page.
        shown(R.id.ib_add_meal_with_bar_code)!!.performClick()
        ComposeTaps.waitFor { frame(); shown(R.id.barcode_input_view) != null }
        // Climbs the parents from the scanner view to the selector's pager, whose view holders
        // expose the scanner binding.
        val pager = generateSequence(shown(R.id.barcode_input_view)) { it.parent as? View }.first { it is RecyclerView && it.adapter is ConsumableSelectorAdapter } as RecyclerView
        // Hands the code straight to the decoder callback, as a camera read would.
        pager.children.map(pager::getChildViewHolder).filterIsInstance<ConsumableSelectorAdapter.ItemViewHolder.SearchViewHolder.BarcodeScannerViewHolder>()
            .single().barcodeBinding.onDecode("0689544083009")

        // Null while the list is not shown, so the wait keeps polling instead of throwing.
        fun rows() = (shown(R.id.rcv_items) as RecyclerView?)?.children?.mapNotNull { it.findViewById<TextView?>(R.id.txv_food_name)?.text?.toString() }?.toList()
        ComposeTaps.waitFor { frame(); rows()?.isNotEmpty() == true }
        // Exactly one row: the food that carries the scanned code.
        assertEquals(listOf("Greek Yogurt Full Fat"), rows())
    }

    @Test
    fun aQueryThatFindsNothingShowsNoMatchingResult() {
        ComposeTaps.startedHome().let { (started, screen) -> app = started; root = screen }
        ComposeTaps.searchInSelector(root, "Lunch", "zzzqx")
        ComposeTaps.waitFor { frame(); shown(R.id.text_error_or_empty) != null }
        // The empty state is a shown text view holding the noMatchingResult string.
        assertEquals(root.context.getString(R.string.noMatchingResult), (shown(R.id.text_error_or_empty) as TextView).text)
    }
}
