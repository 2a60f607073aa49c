/*
 * Immutable snapshot of the image picker screen: the picked image strings, the folders and the
 * open folder, whether the folder chooser shows, and two permission flags.
 */
package app.imagepicker

import post.ImageFolder

data class ImagePickerState(
val pickedImages : Set<String>,
val folders: List<ImageFolder>,
val currentFolder: ImageFolder?,
val isSelectingFolder: Boolean,
val hasStoragePermission: Boolean,
val hasCameraPermission: Boolean
) {
    companion object {
        /**
         * Starting state, in which nothing is picked, there are no folders, and both permissions
         * count as not granted.
         */
        fun initial() = ImagePickerState(
            pickedImages = emptySet(),
            folders = emptyList(),
            currentFolder = null,
            isSelectingFolder = false,
            hasStoragePermission = false,
            hasCameraPermission = false
        )
    }
}
