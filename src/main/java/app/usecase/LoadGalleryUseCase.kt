/*
 * Groups the data source's images by folder name into ImagesFolderDto entries, each holding a
 * label, a cover uri and its image uris. A single pass fills the folder map and the cover map. The
 * list then starts with an all-images entry labelled by the localized recent text. One entry per
 * folder follows, in order of first appearance, because mutableMapOf keeps insertion order. No
 * images gives an empty list.
 */
package app.usecase

import app.activity2.ImageSource
import app.activity2.QuickFoodProvider
import app.model.ImagesFolderDto
import usecase.SuspendUseCase

/**
 * Class for retrieving galleries from the device
 * */
class LoadGalleryUseCase(
    private val galleryDatasource: ImageSource,
    private val localizedAssetsDatasource: QuickFoodProvider,
) : SuspendUseCase<List<ImagesFolderDto>>() {

    override suspend fun doExecute(): List<ImagesFolderDto> {
        val map = mutableMapOf<String, MutableList<String>>() // key is folderName, values are URIs
        val firstUriMap = mutableMapOf<String, String>()
        val allImages = galleryDatasource.loadImages()

        allImages.forEach {
            when {
                map.containsKey(it.folderName) -> {
                    map[it.folderName]?.add(it.uri)
                }
                else -> {
                    map[it.folderName] = mutableListOf(it.uri)
                    // The first image met in each folder becomes its cover; for example A(f1),
                    // B(f2), C(f1) gives f1 cover A with [A, C] and f2 cover B with [B].
                    firstUriMap[it.folderName] = it.uri
                }
            }
        }

        return buildList(map.keys.size + 1) {
            // Entry holding every image, placed before the per-folder entries
            if (allImages.isNotEmpty()) {
                val firstUri = allImages.first().uri
                val images = allImages.map { it.uri }
                add(
                    ImagesFolderDto(
                        getRecentLabel(),
                        firstUri, images
                    )
                )
            }
            map.forEach { entry ->
                add(ImagesFolderDto(entry.key, firstUriMap[entry.key] ?: "", entry.value.toList()))
            }
        }
    }

    private suspend fun getRecentLabel() = localizedAssetsDatasource.getRecentLabel()
}
