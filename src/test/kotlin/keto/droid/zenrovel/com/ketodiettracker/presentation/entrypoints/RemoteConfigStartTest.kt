/*
 * Starts the app for a returning user and checks two results of the remote config sync the start
 * runs. The first test clears the stored button colour, then waits until a pixel drawn from the
 * drawer's Become PRO icon has the expected colour. The second stores a two-region list, then
 * waits until the sync leaves only US. NATIVE graphics mode makes drawing produce real pixels to
 * read. The @After clears the database so the started plan does not reach the next test.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageView
import app.water.ComposeTaps
import com.google.android.material.navigation.NavigationView
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start syncs the remote config (EntryViewModel -> FirebaseSyncUseCase -> RemoteConfigSyncImpl); the stand-in's
 * values (the code's defaults) are stored, and the drawer's Become PRO star takes the default colour 63D3AF.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RemoteConfigStartTest {
    @After
    fun forgetThePlan() = ComposeTaps.freshDatabase()

    @Test
    fun theStartStoresTheRemoteConfigsButtonColourThatTheDrawersStarShows() {
        ComposeTaps.freshDatabase()
        ComposeTaps.startedPlan()
        // The colour stored before any sync, as on a fresh install ("#63D3AF": the drawer cannot read it and the star is clear).
        KetoDietTrackerApp.mainComponent.graph.subscriptionStore.setButtonColor(null)

        val activity = Robolectric.buildActivity(KetoRootActivity::class.java).setup().get()
        fun star(): Int? {
            // Any step not yet there (drawer, menu item, action view or image) gives null, so the
            // wait keeps polling until the drawer is built.
            val icon = activity.findViewById<NavigationView?>(R.id.nav_view)?.menu?.findItem(R.id.drawer_menu_become_a_pro)
                ?.actionView?.findViewById<ImageView>(R.id.iv_become_a_pro_icon)?.drawable ?: return null
            // The icon is scaled to fill an 8 × 8 bitmap, and its centre pixel (4, 4) is read as
            // ARGB.
            val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
            icon.setBounds(0, 0, 8, 8)
            icon.draw(Canvas(bitmap))
            return bitmap.getPixel(4, 4)
        }
        // The expected value has full alpha, so a clear star, whose pixel is transparent, never
        // matches.
        ComposeTaps.waitFor { star() == 0xFF63D3AF.toInt() }
    }

    @Test
    fun theStartRunsTheSyncToItsLastStepTheSupportedRegions() {
        ComposeTaps.freshDatabase()
        ComposeTaps.startedPlan()
        val regions = KetoDietTrackerApp.mainComponent.graph.regionRepository
        // A list stored before this start; the sync's last step replaces it with the stand-in's ["US"].
        regions.setCountriesList("[\"US\",\"DE\"]")

        Robolectric.buildActivity(KetoRootActivity::class.java).setup()
        // blockingFirst takes the list's current value on each poll. The codes must equal ["US"]
        // exactly, so DE must be gone.
        ComposeTaps.waitFor { regions.observeCountriesList().blockingFirst().map { it.code } == listOf("US") }
    }
}
