/*
 * Rewrites an android.resource URI that names a resource by type and name into its numeric-id
 * form. The id is looked up in the resources of the package named by the authority.
 */
package fetchers

import android.content.ContentResolver
import android.net.Uri
import options.Options

class AndroidResourceFetcher : Fetcher<Uri> {

    private fun Uri.isValidResourceUri(): Boolean {
        return scheme == ContentResolver.SCHEME_ANDROID_RESOURCE
                && this.authority.isNullOrBlank() == false
                && pathSegments.size == 2
    }

    override fun fetch(data: Any, options: Options): Uri? {
        return fetchByName(data as Uri, options);
    }

    fun fetchByName(data: Uri, options: Options): Uri? {
        if(!data.isValidResourceUri()) return null

        val authority = data.authority.orEmpty()
        val resources = options.context.packageManager.getResourcesForApplication(authority)

        val type = data.pathSegments[0]
        val name = data.pathSegments[1]

        // getIdentifier returns 0 for an unknown resource, and check turns that into an
        // IllegalStateException. For example, pkg/drawable/icon becomes pkg followed by icon's id.
        val id =  resources.getIdentifier(name, type, authority)
        check(id != 0) { "Invalid android.resource URI: $data" }

        return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$authority/$id")
    }
}
