package keto.droid.lappir.com.ketodiettracker.presentation.feature.food.custom.recipe.compose.imagecroppper

import android.net.Uri

/** What the cropper's view model tells the activity once. */
sealed interface ImageCropperEffect {
    /** The cropped picture was written to [uri]; the activity returns it as its result. */
    class ImageCropped(val uri: Uri) : ImageCropperEffect
}
