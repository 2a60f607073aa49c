/*
 * Turns a file-scheme Uri, or a scheme-less absolute-path Uri, into a java.io.File, and returns
 * null for any other Uri.
 */
package fetchers

import android.net.Uri
import java.io.File
import options.Options
import util.firstPathSegment
import util.isReservedUri

class FileUriFetcher: Fetcher<File> {
    private fun Uri.isFileUri(): Boolean {
        return !isReservedUri() && (scheme == null || scheme == "file") &&
            path.orEmpty().startsWith('/') && firstPathSegment() != null
    }

    override fun fetch(data: Any, options: Options): File? {
        return fetchFile(data as Uri, options)
    }

    fun fetchFile(data: Uri, options: Options): File? {
        if(!data.isFileUri()) return null

        val uri = if(data.scheme != null)
            data.buildUpon().scheme(null).build()
        else
            data
        return File(if(data.scheme != null) uri.path.orEmpty() else uri.toString())
    }
}
