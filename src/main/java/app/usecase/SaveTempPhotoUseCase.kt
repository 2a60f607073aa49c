/*
 * Creates a uniquely named temporary JPEG file through PhotoFileProvider and returns its Uri.
 */
package app.usecase

import android.net.Uri
import app.activity2.PhotoFileProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import usecase.SuspendUseCase

class SaveTempPhotoUseCase(
    private val fileDatasource: PhotoFileProvider
): SuspendUseCase<Uri>() {

    companion object{
        const val BUFFER_SIZE = 8
    }

    override suspend fun doExecute(): Uri {
        // Millisecond precision gives distinct names to calls in the same second. The fixed
        // English locale keeps the digits stable regardless of device settings.
        val timeStamp =  SimpleDateFormat("yyyy-MM-dd_HH_mm_ss.SSS", Locale.ENGLISH).format(Date())
        val fileName = "temp_$timeStamp.jpg"
        val imageFile = fileDatasource.getPicturesFile(fileName)
        return fileDatasource.getFileUri(imageFile)
    }
}
