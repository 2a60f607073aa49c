/*
 * Parses any string into a Uri without checking it, so parseUri never returns null.
 */
package fetchers

import android.net.Uri
import options.Options

class StringUriFetcher: Fetcher<Uri> {
    override fun fetch(data: Any, options: Options): Uri? {
        return parseUri((data as String), options)
    }

    fun parseUri(data: String, options: Options): Uri {
        val uri = Uri.parse(data)
        return uri;
    }
}
