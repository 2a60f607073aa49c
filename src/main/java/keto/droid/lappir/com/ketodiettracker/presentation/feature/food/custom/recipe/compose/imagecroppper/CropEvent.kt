/*
 * Events the crop screen sends to its view model: load an image from a Uri, reset, or crop a
 * rectangle at an angle.
 */
package keto.droid.lappir.com.ketodiettracker.presentation.feature.food.custom.recipe.compose.imagecroppper

import android.net.Uri
import androidx.compose.ui.geometry.Rect

sealed interface CropEvent : ImageCropperEvent {
    data class LoadImage(val uri: Uri) : CropEvent
    object Reset : CropEvent
    data class CropImage(val rect: Rect, val angle: Float) : CropEvent
}
