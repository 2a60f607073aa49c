/*
 * Outcomes of loading image folders: nothing yet, a loaded folder list, or dismissal.
 */
package app.imagepicker

import post.ImageFolder

sealed interface FolderLoadResult {
    object Idle : FolderLoadResult
    data class GotFolders(
        val folders: List<ImageFolder>
    ) : FolderLoadResult
    object Dismissed : FolderLoadResult
}
