/*
 * Starts home, writes a 300x150 PNG to the cache and registers Gallery under MediaStore's
 * authority, so the picker lists that one file. The picker is then opened from the recipe editor.
 * Tapping the photo's tile starts the cropper for a result; the test builds that activity from the
 * recorded intent, rotates the photo, saves, and passes the result back to home's activity by
 * hand. The editor's view model must then hold the returned uri, and the file that uri names must
 * have the rotated and cropped size.
 */
package keto.droid.lappir.com.ketodiettracker.presentation.feature.food.custom.recipe.compose.imagecroppper

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.MediaStore.Images.Media
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.lifecycle.ViewModelProvider
import app.imagepicker.PhotoPickerTest
import app.recipe.editor.RecipeCreateViewModel
import app.water.ComposeTaps
import java.io.File
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.server.KetoServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The cropper as the app reaches it: a gallery photo tapped in the recipe editor's photo picker, from home. The framed
 * part comes back, turned if asked, as the picker's pick.
 */
@RunWith(RobolectricTestRunner::class)
class ImageCropperTest {

    /** The device's gallery: one 300x150 photo (smaller than the screen, so it loads at its size) in the app's cache. */
    class Gallery : ContentProvider() {
        /**
         * Answers every query, whatever the uri, projection or selection, with the same single
         * row: the photo's path, a bucket name and id 1.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(Media.DATA, Media.BUCKET_DISPLAY_NAME, Media._ID)).apply {
                // context is set once setupContentProvider attaches the provider, which happens
                // before any query reaches it.
                addRow(arrayOf(File(context!!.cacheDir, "photo.png").path, "Camera", 1L))
            }
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        /**
         * Gallery is read-only: inserts return no uri, and deletes and updates report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Test
    fun aGalleryPhotoRotatedAndCroppedIsThePickersPick() {
        KetoServer.ensureStarted()
        val (app, root) = ComposeTaps.startedHome()
        val activity = app.get()
        // A blank ARGB bitmap is enough for checking sizes; PNG is lossless, so the quality of 100
        // has no effect.
        File(activity.cacheDir, "photo.png").outputStream().use { Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Registered under MediaStore's authority so the picker's media queries reach Gallery.
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        // Granted in advance so reading external storage needs no permission request.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Home's add button, Lunch, the selector's new recipe and the editor's "Add photo" open the picker.
        val picker = PhotoPickerTest.pickerFromHome(activity, root)

        // The photo's tile (the clickable around its check box) opens the cropper on it, once the grid has laid it out.
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        // Measures and lays out first so the grid's tile exists before the semantics are read. The
        // tile is found as the clickable parent of a clickable node.
        fun tile() = picker()?.let { (it as ViewGroup).getChildAt(0) as ViewRootForTest }?.also { it.measureAndLayoutForTest() }
            ?.semanticsOwner?.unmergedRootSemanticsNode?.all()
            ?.firstOrNull { SemanticsActions.OnClick in it.config && it.parent?.config?.contains(SemanticsActions.OnClick) == true }?.parent
        ComposeTaps.waitFor { tile() != null }
        tile()!!.config[SemanticsActions.OnClick].action!!.invoke()
        // The tile starts the cropper for a result, and Robolectric records that intent instead of
        // launching the activity.
        ComposeTaps.waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val cropping = shadowOf(activity).nextStartedActivityForResult.intent
        // Built by hand from the recorded intent, which carries the photo to crop.
        val cropper = Robolectric.buildActivity(ImageCropperActivity::class.java, cropping).setup().get()
        val screen = cropper.window.decorView
        // The Save label appears once the cropper has loaded the photo.
        ComposeTaps.waitFor { TestViews.composeTexts(screen).any { it.equals("Save", ignoreCase = true) } }
        ComposeTaps.tap(screen, "Rotate")
        // The cropped photo is handed back as a FileProvider uri: reached once here, the provider drops the paths that an
        // earlier test class left in its static cache (PhotoPickerTest).
        activity.contentResolver.getType(Uri.parse("content://${activity.packageName}.provider/pictures/none.jpg"))
        ComposeTaps.tap(screen, "Save")
        // Saving writes the crop and finishes the cropper.
        ComposeTaps.waitFor { cropper.isFinishing }

        // The cropper's answer closes the picker and is its pick: the editor holds it as the recipe's photo.
        shadowOf(activity).receiveResult(cropping, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        ComposeTaps.waitFor { picker() == null }
        val cropped = shadowOf(cropper).resultIntent.data!!
        // The editor's recipe photo must be exactly the uri the cropper returned.
        assertEquals(cropped.toString(), ViewModelProvider(activity)[RecipeCreateViewModel::class.java].states.value!!.descriptionEditorState.imageUri)
        // A quarter turn makes the photo 150x300; the 3:2 frame then spans its width: 150x100 (the file in the app's
        // pictures folder that the FileProvider's uri names, PhotoFileProvider).
        val picture = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), cropped.lastPathSegment!!).inputStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(listOf(150, 100), listOf(picture.width, picture.height))
        // Destroying the activity and then idling lets queued main-looper work finish before the
        // next test.
        app.destroy()
        TestViews.idle()
    }
}
