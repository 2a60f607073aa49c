/*
 * Hosts a full-screen cropper that takes an image Uri from its launching intent and returns a
 * cropped image Uri as the activity result. onCreate reads the Uri, passes it to the view model as
 * a LoadImage event, and then draws ImageCropper from the observed state once a bitmap is there. A
 * confirmed crop goes back to the view model, and its ImageCropped effect sets the result and
 * closes the screen. CropResultContract is the caller's side: it builds the launching intent and
 * reads the result back.
 */
package keto.droid.lappir.com.ketodiettracker.presentation.feature.food.custom.recipe.compose.imagecroppper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.livedata.observeAsState
import cropper.ImageCropper
import app.imagecropper.ImageCropperState
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.lappir.com.ketodiettracker.utils.viewModelDelegate
import theme.KetoTheme

class ImageCropperActivity : AppCompatActivity() {

    val viewModel by viewModelDelegate {
        KetoDietTrackerApp.getMainComponent().createImageCropperViewModel()
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.extras?.getParcelable("image_uri", Uri::class.java)
        } else {
            intent.extras?.getParcelable("image_uri") as Uri
        }

        supportActionBar?.hide()
        // Both branches above need the "image_uri" extra; without it onCreate throws here instead
        // of showing an empty cropper.
        viewModel.sendEvent(CropEvent.LoadImage(uri!!))
        viewModel.events.observe(this) { event ->
            when (event) {
                is ImageCropperEffect.ImageCropped -> {
                    val data = Intent()
                    data.data = event.uri
                    setResult(RESULT_OK, data)
                    finish()
                }
            }
        }
        setContent {
            KetoTheme {
                // Starts from an empty state, so nothing is drawn until the loaded bitmap is put
                // into state.
                val state = viewModel.states.observeAsState(ImageCropperState())

                state.value.image?.let {
                    // Cancel finishes without setting a result, so parseResult sees a code other
                    // than RESULT_OK and returns null.
                    ImageCropper(
                        it,
                        onCrop = { rect, angle ->
                            viewModel.sendEvent(CropEvent.CropImage(rect, angle))
                        },
                        onCancel = {
                            finish()
                        }
                    )
                }

            }
        }
    }

    companion object

    class CropResultContract : ActivityResultContract<Uri, Uri?>() {
        override fun createIntent(context: Context, input: Uri): Intent {
            val intent = Intent(context, ImageCropperActivity::class.java)
            // Same key that onCreate reads back.
            intent.putExtra("image_uri", input)
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
            // Return the cropped image uri from the result intent if successful
            return if (resultCode == Activity.RESULT_OK) intent?.data else null
        }
    }
}
