/*
 * Actions the picker can request: apply or discard a chosen image, reload, close, or take a photo
 * into a given Uri.
 */
package app.imagepicker

import android.net.Uri

sealed interface PickerIntent {
    data class ApplySelectedImage(val image: String) : PickerIntent
    object Discard : PickerIntent
    object Reload : PickerIntent
    object Close : PickerIntent
    data class TakePhoto(val imageUri: Uri) : PickerIntent
}
