/*
 * Runs the photo picker as a loop between the sheet and its view model. Taps and activity results
 * go in as PickerResult events. The view model answers with PickerIntent events, which this
 * fragment acts on by asking for the camera permission, opening the camera, or returning the pick
 * and closing. The picker's state lives in the view model; the fragment keeps only the camera
 * file's uri.
 */
package app.imagepicker

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.ui.ComposeDialog
import keto.droid.lappir.com.ketodiettracker.presentation.feature.food.custom.recipe.compose.imagecroppper.ImageCropperActivity
import keto.droid.lappir.com.ketodiettracker.utils.viewModelDelegate

/**
 * The recipe photo picker sheet, opened by the recipe editor: the gallery by folder, the camera,
 * and the picked photo, which it hands back to the fragment manager that showed it as the
 * fragment result [REQUEST_KEY] ([KEY_IMAGE]: the photo's uri). Tapping a photo opens the
 * cropper, and so does a photo just taken; the cropped photo becomes the pick.
 */
class PhotoPickerFragment : ComposeDialog() {

    private val viewModel: PhotoCaptureViewModel by viewModelDelegate { graph.photoCaptureViewModel() }

    /**
     * The launchers are registered while the fragment is built, because registerForActivityResult
     * must be called before the fragment starts. Each launcher only forwards its result to the
     * view model.
     */
    private val storagePermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        viewModel.sendEvent(PickerResult.ReadStoragePermissionResult(it))
    }
    private val cameraPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        viewModel.sendEvent(PickerResult.CameraPermissionResult(it))
    }
    /**
     * A cancelled crop returns null and sends nothing, so the picker stays as it was.
     */
    private val cropImage = registerForActivityResult(ImageCropperActivity.CropResultContract()) { cropped ->
        if (cropped != null) viewModel.sendEvent(PickerResult.ImageCropped(cropped.toString()))
    }

    /** The file the camera writes the photo being taken to. */
    private var photoUri: Uri? = null
    /**
     * TakePicture reports only whether the photo was saved, so the uri comes from photoUri, which
     * is set just before the launch. A photo that was not saved is not cropped.
     */
    private val takePhoto = registerForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        photoUri?.takeIf { saved }?.let { cropImage.launch(it) }
    }

    /**
     * Every action goes to the view model except a photo tap, which parses the photo's uri string
     * and opens the cropper straight away.
     */
    override val content: @Composable () -> Unit = {
        val state by viewModel.states.observeAsState(ImagePickerState.initial())
        ImagePickerBottomSheet(
            imagePickerState = state,
            onCloseClicked = { viewModel.sendEvent(PickerResult.Cancelled) },
            onFolderModeClicked = { viewModel.sendEvent(PickerResult.ShowFolders(it)) },
            onImageSelected = { uri, selected -> viewModel.sendEvent(PickerResult.SelectImage(uri, selected)) },
            onImageClicked = { cropImage.launch(Uri.parse(it)) },
            onTakePhoto = { viewModel.sendEvent(PickerResult.Back) },
            onFolderSelected = { viewModel.sendEvent(PickerResult.SelectFolder(it)) },
            onConfirm = { viewModel.sendEvent(PickerResult.Started) },
            onPermissionRequestClicked = { storagePermission.launch(Manifest.permission.READ_EXTERNAL_STORAGE) },
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with the view's lifecycle stops delivery once the view is destroyed.
        viewModel.events.observe(viewLifecycleOwner) { intent ->
            when (intent) {
                is PickerIntent.ApplySelectedImage -> {
                    // The result is set before dismissing, so the listening fragment manager
                    // receives it.
                    setFragmentResult(REQUEST_KEY, bundleOf(KEY_IMAGE to intent.image))
                    dismiss()
                }
                PickerIntent.Discard, PickerIntent.Close -> dismiss()
                // The camera was asked for without its permission: ask for it; a grant takes the photo.
                PickerIntent.Reload -> cameraPermission.launch(Manifest.permission.CAMERA)
                is PickerIntent.TakePhoto -> {
                    photoUri = intent.imageUri
                    takePhoto.launch(intent.imageUri)
                }
            }
        }
    }

    companion object {
        /**
         * The fragment manager that showed the picker listens under this key and reads the uri
         * under KEY_IMAGE.
         */
        const val REQUEST_KEY = "photo_picker"
        const val KEY_IMAGE = "image_uri"
    }
}
