/*
 * Describes one gallery image by id, URI string and folder name.
 */
package app.model

data class GalleryImageDto(val id: Long,
                           val uri: String,
                           val folderName: String)
