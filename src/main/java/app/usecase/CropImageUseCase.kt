/*
 * Rotates a bitmap by a given angle, cuts the requested rectangle out of the rotated result,
 * writes it to a pictures file and returns that file's Uri. doExecute builds a timestamped name,
 * then rotates and crops on the calling dispatcher. Only the file write moves to Dispatchers.IO.
 * PhotoFileProvider supplies both the file and its Uri.
 */
package app.usecase

import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import androidx.compose.ui.geometry.Rect
import app.activity2.PhotoFileProvider
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ui.cropper.CropGeometry
import usecase.SuspendUseCaseWithInput

class CropImageUseCase(
    private val fileDatasource: PhotoFileProvider
) : SuspendUseCaseWithInput<CropImageUseCase.Parameters, Uri>() {

    data class Parameters(
        val bitmap: Bitmap,
        val cropRect: Rect,
        val angle: Float,
    )

    override suspend fun doExecute(input: Parameters): Uri {
        /**
         * Millisecond precision gives distinct names for calls at least one millisecond apart.
         * Locale.ENGLISH keeps the digits ASCII.
         */
        val fileName =
            "temp_" + SimpleDateFormat(
                "yyyy-MM-dd_HH_mm_ss.SSS",
                Locale.ENGLISH
            ).format(Date()) + ".jpg"

        // Rotate the bitmap based on the rotation angle
        val matrix = Matrix().apply { postRotate(input.angle) }
        /**
         * The crop rect is read in this rotated bitmap's coordinates. For angles that are not
         * multiples of 90 degrees, this bitmap is the enlarged bounding box of the rotated image.
         */
        val resultBitmap = Bitmap.createBitmap(
            input.bitmap,
            0,
            0,
            input.bitmap.width,
            input.bitmap.height,
            matrix,
            true
        )

        val topLeft = CropGeometry.toIntOffset(input.cropRect.topLeft)
        val size = CropGeometry.toIntSize(input.cropRect.size)
        /**
         * Bitmap.createBitmap throws IllegalArgumentException when the rect extends past
         * resultBitmap's bounds.
         */
        val croppedImage = Bitmap.createBitmap(resultBitmap, topLeft.x, topLeft.y, size.width, size.height)
        val file = fileDatasource.getPicturesFile(fileName)
        try {
            withContext(Dispatchers.IO) {
                FileOutputStream(file).use {
                    croppedImage.compress(Bitmap.CompressFormat.PNG, 100, it)
                }
            }
        } catch (exception: IOException) {
            exception.printStackTrace()
        }
        return fileDatasource.getFileUri(file)
    }
}
