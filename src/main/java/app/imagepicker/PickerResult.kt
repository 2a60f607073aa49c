/*
 * Events feeding the image picker, covering permission answers, folder and image selection,
 * cropping, cancelling and going back. Each event is also a FolderLoadResult, so a value from
 * either family can be handled as that one type.
 */
package app.imagepicker

sealed interface PickerResult : FolderLoadResult{
    object Started : PickerResult
    data class CameraPermissionResult(val granted: Boolean) : PickerResult
    object Cancelled : PickerResult
    data class ImageCropped(val uri: String) : PickerResult
    data class ReadStoragePermissionResult(val granted: Boolean) : PickerResult
    data class SelectFolder(val index: Int) : PickerResult
    data class SelectImage(
        val uri: String,
        val selected: Boolean
    ) : PickerResult
    data class ShowFolders(val showFolders: Boolean) : PickerResult
    object Back : PickerResult
}
