/*
 * Lists the device's external images through a ContentResolver query on MediaStore, sorted by
 * descending id so the highest id comes first. Each cursor row becomes a GalleryImageDto of id,
 * file path and bucket folder name. A null cursor yields an empty list.
 */
package app.activity2

import android.content.ContentResolver
import android.provider.MediaStore
import app.model.GalleryImageDto

interface ImageSource {
    suspend fun loadImages(): List<GalleryImageDto>

    class MediaStoreImageSource(
        private val contentResolver: ContentResolver
    ) : ImageSource {
        private val imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // Only these three columns are requested, and the column indexes looked up below are
        // resolved against them.
        private val projection = arrayOf(
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media._ID
        )

        override suspend fun loadImages(): List<GalleryImageDto> {
            val result = contentResolver.query(imagesUri, projection, null, null, MediaStore.Images.Media._ID + " DESC")
            if (result != null) {

                // Indexes are resolved once before the loop so each row is read by position;
                // getColumnIndex returns -1 for a column that is absent.
                val imagePathColumn = result.getColumnIndex(MediaStore.Images.Media.DATA)
                val folderNameColumn = result.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                val idColumn = result.getColumnIndex(MediaStore.Images.Media._ID)

                // use closes the cursor after the loop, even if a read throws; count only presizes
                // the list.
                return result.use { buildList(result.count) {
                    while (result.moveToNext()) {
                        val imagePath = result.getString(imagePathColumn)
                        val imageFolder = result.getString(folderNameColumn);
                        val id = result.getLong(idColumn)
                        add(GalleryImageDto(id, imagePath, imageFolder))
                    }
                } }
            }
            return emptyList()
        }
    }
}
