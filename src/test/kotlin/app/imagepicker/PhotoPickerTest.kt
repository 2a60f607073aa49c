/*
 * Drives the photo picker fragment against a fake MediaStore and checks what it hands back. The
 * first test shows the picker alone in a plain activity and reads the chosen path from the
 * fragment result. The second starts the whole app, walks from home to the recipe editor's picker
 * and taps the camera. It then plays the camera's part, writing a JPEG through the provider uri
 * the picker sent and answering OK, and checks that the cropper is started on that uri. Compose
 * nodes are found by walking the unmerged semantics tree of the view's first child, the Compose
 * root.
 */
package app.imagepicker

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore.Images.Media
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.food.BaseListFragment
import app.food.RecipeEvent
import app.recipe.editor.RecipeEditorFragment
import app.ui.show
import app.water.ComposeTaps
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import keto.droid.lappir.com.ketodiettracker.presentation.feature.food.custom.recipe.compose.imagecroppper.ImageCropperActivity
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import keto.server.KetoServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The recipe photo picker as the recipe editor shows it: the gallery by folder, a photo ticked and confirmed; from the
 * started app's editor, the camera's photo (written through the app's FileProvider) handed to the cropper.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoPickerTest {

    /** The device's gallery (MediaStore's images): two photos in Camera, one in Download. */
    class Gallery : ContentProvider() {
        /**
         * Ignores projection, selection and order, and always answers the same three rows, newest
         * id first. The folder counts asserted below are therefore 3 for Recent, 2 for Camera and
         * 1 for Download.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(Media.DATA, Media.BUCKET_DISPLAY_NAME, Media._ID)).apply {
                addRow(arrayOf("/sdcard/DCIM/b.jpg", "Camera", 3L))
                addRow(arrayOf("/sdcard/DCIM/a.jpg", "Camera", 2L))
                addRow(arrayOf("/sdcard/Download/c.jpg", "Download", 1L))
            }
        /**
         * Only query is used; the other operations store nothing and report no type or rows.
         */
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun listsTheGalleryByFolderAndConfirmHandsBackThePickedPhoto() {
        // Registered under MediaStore's authority, so the picker's media queries reach Gallery.
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        var picked: String? = null
        // The listener is set before the picker is shown, so its result can't arrive unheard.
        activity.supportFragmentManager.setFragmentResultListener(PhotoPickerFragment.REQUEST_KEY, activity) { _, result ->
            picked = result.getString(PhotoPickerFragment.KEY_IMAGE)
        }
        activity.supportFragmentManager.show(PhotoPickerFragment::class.java)
        TestViews.idle()
        // A lambda, so each use looks the fragment and its view up again instead of keeping one
        // view.
        val root = { activity.supportFragmentManager.findFragmentByTag(PhotoPickerFragment::class.java.name)!!.requireView() }
        ComposeTaps.waitFor { "Recent" in TestViews.composeTexts(root()) }

        // Tapping the current folder's name is what brings up the folder names with their photo
        // counts, as the wait below expects.
        ComposeTaps.tap(root(), "Recent")
        ComposeTaps.waitFor { TestViews.composeTexts(root()).containsAll(listOf("Recent", "3", "Camera", "2", "Download", "1")) }
        ComposeTaps.tap(root(), "Download")

        // Tick the folder's photo (the check box inside its tile), then confirm.
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        fun SemanticsNode.clickable() = config.contains(SemanticsActions.OnClick)
        val tree = ((root() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
        // The tick box is taken to be the first clickable node, in depth-first order, whose
        // parent, the tile, is clickable too.
        tree.all().first { it.clickable() && it.parent?.clickable() == true }.config[SemanticsActions.OnClick].action!!.invoke()
        ComposeTaps.waitFor { "Select" in TestViews.composeTexts(root()) }
        ComposeTaps.tap(root(), "Select")

        ComposeTaps.waitFor { picked != null }
        // Download holds only c.jpg, so the ticked photo's path is that row's DATA value.
        assertEquals("/sdcard/Download/c.jpg", picked)
    }

    @Test
    fun theCamerasPhotoIsTakenIntoTheAppsFileProviderAndGoesToTheCropper() {
        KetoServer.ensureStarted()
        val (app, root) = ComposeTaps.startedHome()
        val activity = app.get()
        // The gallery (read granted) and the camera, its permission given before.
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val picker = pickerFromHome(activity, root)
        ComposeTaps.waitFor { picker()?.let { "Recent" in TestViews.composeTexts(it) } == true }

        // The camera is the top bar's clickable after its folder switcher ("Recent").
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        fun SemanticsNode.texts() = all().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        val clickables = ((picker() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
            .all().filter { SemanticsActions.OnClick in it.config }
        val camera = clickables[clickables.indexOfFirst { "Recent" in it.texts() } + 1]
        // FileProvider keeps its paths in a static cache that outlives a test, and each test has files folders of its own:
        // after a test that read through the provider (FoodInfoTest's cropped photo), the photo's file would be outside
        // the cached root and no uri made. Reached once here, this app's provider is attached, which drops the cache.
        activity.contentResolver.getType(Uri.parse("content://${activity.packageName}.provider/pictures/none.jpg"))
        camera.config[SemanticsActions.OnClick].action!!.invoke()
        // The photo's file is made off the main thread before the camera is asked.
        ComposeTaps.waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        // Reading the started intent also takes it off the queue, so the peek below sees only the
        // next start, the cropper's.
        val taking = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, taking.action)
        val photo = taking.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("content", photo.scheme)
        assertEquals("${activity.packageName}.provider", photo.authority)

        // The camera writes its picture through the provider and answers OK: the cropper is started on that photo.
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        // (Through the provider's descriptor: Robolectric's ParcelFileDescriptor.close needs java.io opened to it.)
        FileOutputStream(activity.contentResolver.openFileDescriptor(photo, "w")!!.fileDescriptor).use { it.write(jpeg) }
        // No result data is given, because the picture is already at the EXTRA_OUTPUT uri.
        shadowOf(activity).receiveResult(taking, Activity.RESULT_OK, null)
        ComposeTaps.waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val cropping = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(ImageCropperActivity::class.java.name, cropping.component?.className)
        assertEquals(photo, cropping.getParcelableExtra<Uri>("image_uri"))
        // The photo is the file in the app's pictures folder (PhotoFileProvider) that the provider's uri names.
        assertArrayEquals(jpeg, File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photo.lastPathSegment!!).readBytes())
        // The activity is destroyed and the looper run out, so none of its work spills into
        // another test.
        app.destroy()
        TestViews.idle()
    }

    companion object {
        /**
         * On the started home [root] of [activity]: the add button, Lunch, the selector's new recipe (sent as its recipes
         * tab's create icon sends it) and the editor's "Add photo". Returns the look-up of the photo picker it opens.
         */
        fun pickerFromHome(activity: FragmentActivity, root: View): () -> View? {
            // Flattens the fragment tree depth first, so fragments nested in children are found
            // too.
            fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
            ComposeTaps.tapMenu(root)
            ComposeTaps.waitFor { "Lunch" in TestViews.composeTexts(root) }
            ComposeTaps.tap(root, "Lunch")
            // Of the list fragments, the one laid out with some height is taken as the page on
            // screen.
            fun shown() = activity.supportFragmentManager.all().filterIsInstance<BaseListFragment>().firstOrNull { (it.view?.height ?: 0) > 0 }
            // Drawing the root into a 1 by 1 bitmap on each poll forces a frame, in which the
            // selector is laid out and gains its height.
            ComposeTaps.waitFor { root.rootView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))); shown() != null }
            val host = shown()!!
            host.processor.processUserEvent(RecipeEvent.CreateRecipe)
            // The editor shows as a dialog, so its texts are sought in the dialog window's decor
            // view; singleOrNull gives null until exactly one editor exists.
            fun editor() = host.childFragmentManager.all().filterIsInstance<RecipeEditorFragment>().singleOrNull()?.dialog?.window?.decorView
            ComposeTaps.waitFor { editor()?.let { "Add photo" in TestViews.composeTexts(it) } == true }
            ComposeTaps.tap(editor()!!, "Add photo")
            // A look-up rather than a view, since the picker is added after this returns and its
            // view may not exist yet.
            return { host.childFragmentManager.all().filterIsInstance<PhotoPickerFragment>().singleOrNull()?.view }
        }
    }
}
