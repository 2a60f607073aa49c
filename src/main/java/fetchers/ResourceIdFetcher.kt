/*
 * Turns an id found in the app's own resources into an android.resource URI, and returns null for
 * an unknown id.
 */
package fetchers

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import options.Options

class ResourceIdFetcher: Fetcher<Uri> {

    private fun Int.hasResource(context: Context): Boolean {
        return try {
            // getResourceEntryName throws Resources.NotFoundException for an unknown id, and the
            // catch turns that into false.
            var name: String? = context.resources.getResourceEntryName(this)
            return name != null
        } catch (e: Resources.NotFoundException) {
            false
        }
    }

    override fun fetch(data: Any, options: Options): Uri? {
        return fetchResourceId(data as Int, options)
    }

    fun fetchResourceId(data: Int, options: Options): Uri? {
        if(!data.hasResource(options.context)) return null

        val uri = Uri.parse("android.resource://${options.context.packageName}/${data}")
        return uri
    }
}
