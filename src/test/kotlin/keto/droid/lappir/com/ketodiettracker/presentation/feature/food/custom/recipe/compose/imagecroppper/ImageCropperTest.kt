package keto.droid.lappir.com.ketodiettracker.presentation.feature.food.custom.recipe.compose.imagecroppper

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import app.water.ComposeTaps
import java.io.File
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The cropper as the photo picker starts it (CropResultContract): the framed part comes back, turned if asked. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageCropperTest {

    /** Crops a 300x150 photo (smaller than the screen, so it loads at its size) after tapping [taps], and reads back the picture the cropper returns. */
    private fun crop(vararg taps: String): Bitmap {
        val app = RuntimeEnvironment.getApplication()
        val photo = File(app.cacheDir, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val contract = ImageCropperActivity.CropResultContract()
        val activity = Robolectric.buildActivity(ImageCropperActivity::class.java, contract.createIntent(app, Uri.fromFile(photo))).setup().get()
        val root = activity.window.decorView
        ComposeTaps.waitFor { TestViews.composeTexts(root).any { it.equals("Save", ignoreCase = true) } }
        taps.forEach { ComposeTaps.tap(root, it) }
        ComposeTaps.tap(root, "Save")
        ComposeTaps.waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val cropped = contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)!!
        // The FileProvider's uri names the file in the app's pictures folder (PhotoFileProvider).
        return File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), cropped.lastPathSegment!!).inputStream().use { BitmapFactory.decodeStream(it) }
    }

    @Test
    fun returnsTheFramedPartAndARotatedOneTurned() {
        // The 3:2 frame over the 300x150 photo covers its middle 225x150.
        crop().let { assertEquals(listOf(225, 150), listOf(it.width, it.height)) }
        // A quarter turn makes the photo 150x300; the frame then spans its width: 150x100.
        crop("Rotate").let { assertEquals(listOf(150, 100), listOf(it.width, it.height)) }
    }
}
