/*
 * Decodes the image at a Uri into a Bitmap through Coil's shared image loader, suspending until
 * loading finishes; doExecute only delegates to loadBitmap.
 */
package app.usecase

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import coil.Coil
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Precision
import usecase.SuspendUseCaseWithInput

class LoadBitmapUseCase(
    private val context: Context
): SuspendUseCaseWithInput<Uri, Bitmap>() {

    override suspend fun doExecute(input: Uri): Bitmap {
        return loadBitmap(input)
    }

    protected suspend fun loadBitmap(uri: Uri): Bitmap {
        val request = ImageRequest.Builder(context)
            .data(uri)
            .precision(Precision.INEXACT)
            .build()

        // A failed load rethrows Coil's throwable; a successful load whose drawable is not a
        // BitmapDrawable throws ClassCastException at the cast.
        return when (val result = Coil.imageLoader(context).execute(request)) {
            is ErrorResult -> throw result.throwable
            is SuccessResult -> (result.drawable as BitmapDrawable).bitmap
        }
    }
}
