/*
 * Drives the crop screen: it loads a bitmap for a Uri, keeps it in state, and crops it into a new
 * Uri. handleEvent starts background work for LoadImage and CropImage, while reduceState only
 * folds events into ImageCropperState. A successful load is fed back as BitmapLoaded, which sets
 * the state's image. A successful crop is published as an ImageCropped effect for the activity to
 * return.
 */
package keto.droid.lappir.com.ketodiettracker.presentation.feature.food.custom.recipe.compose.imagecroppper

import android.graphics.Bitmap
import app.coroutines.Dispatchers
import app.imagecropper.ImageCropperState
import mvi.viewmodel.MviViewModel
import app.usecase.CropImageUseCase
import app.usecase.LoadBitmapUseCase

class ImageCropperViewModel(
    appDispatchers: Dispatchers,
    val getImageBitmapUseCase: LoadBitmapUseCase,
    val saveCroppedImageUseCase: CropImageUseCase
) : MviViewModel<CropEvent, ImageCropperEvent, ImageCropperState, ImageCropperEffect>(
    CropEvent::class,
    appDispatchers
) {

    override fun initialState(): ImageCropperState {
        return ImageCropperState()
    }

    /**
     * Reset starts no work; it falls to the else branch here and is handled only in reduceState.
     */
    override fun handleEvent(event: CropEvent, state: ImageCropperState) {
        when (event) {
            is CropEvent.LoadImage -> {
               launchOnDefault {
                   val result = getImageBitmapUseCase.execute(event.uri)

                   // A failed load emits nothing, so the image stays null and the screen shows no
                   // cropper.
                   result.onSuccess { bitmap ->
                       emitInput(ImageCropperEvent.BitmapLoaded(bitmap))
                   }
               }
            }

            is CropEvent.CropImage -> {
                launchOnDefault {
                    // Crops the bitmap in the state passed in with this event; if no image has
                    // loaded yet, nothing happens.
                    state.image?.let {
                        val cropResult = saveCroppedImageUseCase.execute(
                            CropImageUseCase.Parameters(
                                bitmap = it,
                                cropRect = event.rect,
                                angle = event.angle
                            )
                        )

                        cropResult.onSuccess { uri ->
                            launchOnMain {
                               publishEvent(ImageCropperEffect.ImageCropped(uri))
                            }
                        }
                    }
                }
            }

            else -> Unit
        }
    }

    override fun reduceState(
        event: ImageCropperEvent,
        state: ImageCropperState
    ): ImageCropperState {
        return when (event) {
            is CropEvent.LoadImage -> {
                state
            }

            is ImageCropperEvent.BitmapLoaded -> {
                state.copy(
                    image = event.bitmap
                )
            }

            // The image is replaced by passThrough's result, which is the same bitmap, so the
            // image is kept; with no image the state is returned unchanged.
            CropEvent.Reset -> {
                state.image?.let {
                    val bitmap = it.passThrough()
                    state.copy(
                        image = bitmap
                    )
                } ?: state
            }

            is CropEvent.CropImage -> {
                state
            }
        }
    }

    private fun Bitmap.passThrough(): Bitmap {
        return this
    }

}
