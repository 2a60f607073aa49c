/*
 * Finds where photo files live and shares them. getPicturesFile joins a file name onto the app's
 * external Pictures directory. getFileUri turns a File into a content Uri through FileProvider,
 * using the authority packageName + ".provider".
 */
package app.activity2

import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import java.io.File

interface PhotoFileProvider {
    suspend fun getFileUri(file: File): Uri
    suspend fun getPicturesFile(fileName: String): File

    class PhotoFileProviderImpl(
        private val context: Context
    ) : PhotoFileProvider {
        override suspend fun getFileUri(file: File): Uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.provider",
            file
        )

        override suspend fun getPicturesFile(fileName: String): File {
            val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            // getExternalFilesDir can return null when external storage is unavailable, and the !!
            // then throws NullPointerException.
            val absolutePath = storageDir!!.absolutePath + File.separator + fileName
            return File(absolutePath)
        }
    }
}
