/*
 * Names an image folder and gives its preview and image URIs as strings.
 */
package app.model

data class ImagesFolderDto(
    val name: String,
    val previewUri: String,
    val imagesUri: List<String>
)
