package app.imagepicker

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore.Images.Media
import android.provider.MediaStore
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.fragment.app.FragmentActivity
import app.ui.show
import app.water.ComposeTaps
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The recipe photo picker as the recipe editor shows it: the gallery by folder, a photo ticked and confirmed. */
@RunWith(RobolectricTestRunner::class)
class PhotoPickerTest {

    /** The device's gallery (MediaStore's images): two photos in Camera, one in Download. */
    class Gallery : ContentProvider() {
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(Media.DATA, Media.BUCKET_DISPLAY_NAME, Media._ID)).apply {
                addRow(arrayOf("/sdcard/DCIM/b.jpg", "Camera", 3L))
                addRow(arrayOf("/sdcard/DCIM/a.jpg", "Camera", 2L))
                addRow(arrayOf("/sdcard/Download/c.jpg", "Download", 1L))
            }
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun listsTheGalleryByFolderAndConfirmHandsBackThePickedPhoto() {
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        var picked: String? = null
        activity.supportFragmentManager.setFragmentResultListener(PhotoPickerFragment.REQUEST_KEY, activity) { _, result ->
            picked = result.getString(PhotoPickerFragment.KEY_IMAGE)
        }
        activity.supportFragmentManager.show(PhotoPickerFragment::class.java)
        TestViews.idle()
        val root = { activity.supportFragmentManager.findFragmentByTag(PhotoPickerFragment::class.java.name)!!.requireView() }
        ComposeTaps.waitFor { "Recent" in TestViews.composeTexts(root()) }

        ComposeTaps.tap(root(), "Recent")
        ComposeTaps.waitFor { TestViews.composeTexts(root()).containsAll(listOf("Recent", "3", "Camera", "2", "Download", "1")) }
        ComposeTaps.tap(root(), "Download")

        // Tick the folder's photo (the check box inside its tile), then confirm.
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        fun SemanticsNode.clickable() = config.contains(SemanticsActions.OnClick)
        val tree = ((root() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
        tree.all().first { it.clickable() && it.parent?.clickable() == true }.config[SemanticsActions.OnClick].action!!.invoke()
        ComposeTaps.waitFor { "Select" in TestViews.composeTexts(root()) }
        ComposeTaps.tap(root(), "Select")

        ComposeTaps.waitFor { picked != null }
        assertEquals("/sdcard/Download/c.jpg", picked)
    }
}
