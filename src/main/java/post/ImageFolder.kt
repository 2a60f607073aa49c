/*
 * Names an image folder and holds its image URIs and preview URI.
 */
package post

data class ImageFolder(
    val name: String,
    val images: List<String>,
    val previewUri: String
)
