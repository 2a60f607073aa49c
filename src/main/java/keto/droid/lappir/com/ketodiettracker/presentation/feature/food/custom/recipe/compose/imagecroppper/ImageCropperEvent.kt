/*
 * Events for the cropper's state; BitmapLoaded carries the loaded bitmap that cropping works on.
 */
package keto.droid.lappir.com.ketodiettracker.presentation.feature.food.custom.recipe.compose.imagecroppper

import android.graphics.Bitmap

/**
 * What changes the cropper's state: the user's [CropEvent]s and the bitmap once it is loaded.
 */
sealed interface ImageCropperEvent {
    class BitmapLoaded(val bitmap: Bitmap) : ImageCropperEvent
}
