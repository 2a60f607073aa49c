/*
 * Returns up to three search suggestion strings per language from a bundled JSON asset that maps
 * language-code strings to suggestion lists.
 */
package app.activity2

import android.content.Context
import app.helpers.readAssetText
import app.model.LanguageCode
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import keto.droid.zenrovel.com.ketodiettracker.data.local.datasource.SearchSuggestion

class JsonSearchSuggestionSource(
    private val context: Context,
    private val moshi: Moshi
) : SyncSource {

    /**
     * Parsed once on first access and then cached; !! makes a null parse throw rather than give an
     * empty map.
     */
    private val suggestions: Map<String, List<SearchSuggestion>> by lazy {
        val asset = context.readAssetText("suggestions.json")
        val listType = Types.newParameterizedType(List::class.java, SearchSuggestion::class.java)
        val mapType = Types.newParameterizedType(Map::class.java, String::class.java, listType)
        moshi.adapter<Map<String, List<SearchSuggestion>>>(mapType).fromJson(asset)!!
    }

    override suspend fun runSync(languageCode: LanguageCode): List<String> {
        // A key that is missing from the map yields an empty list.
        return suggestions[languageCode.toString()].orEmpty().take(3).map { it.searchString }
    }
}
