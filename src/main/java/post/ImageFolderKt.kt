/*
 * Copies an ImagesFolderDto's name, imagesUri and previewUri into an ImageFolder.
 */
package post

import app.model.ImagesFolderDto

fun ImagesFolderDto.toImageFolder(): ImageFolder {
    return ImageFolder(name, imagesUri, previewUri)
}
