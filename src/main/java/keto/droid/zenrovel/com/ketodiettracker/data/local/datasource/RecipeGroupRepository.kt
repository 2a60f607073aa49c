/*
 * Persists the expanded or collapsed flag of each recipe group as one JSON list stored under a
 * single preference key. Each save reads and decodes the whole list, replaces or adds one entry,
 * and writes the whole list back. Each load decodes the same list and answers only for the keys it
 * is asked about. States are converted to RecipeGroupKey records before storage and back to
 * RegionState on load.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.local.datasource

import keto.droid.zenrovel.com.ketodiettracker.data.local.datasource.RecipeGroupKey.Companion.fromEatableKey
import keto.droid.zenrovel.com.ketodiettracker.data.local.datasource.RecipeGroupState.Companion.toPair
import app.model.RegionState

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import app.settings.PrefsStore

interface RecipeGroupRepository {

    fun save(groupKey: RegionState, isExpanded: Boolean)

    fun load(keys: List<RegionState>): Map<RegionState, Boolean>

    class RecipeGroupRepositoryImpl(
        private val prefsHelper: PrefsStore,
        private val moshi: Moshi
    ): RecipeGroupRepository {

        private companion object {
            const val SP_KEY_EXPANSION_STATE = "sp-key-recipe-groups"
        }

        override fun save(groupKey: RegionState, isExpanded: Boolean) {
            // Load up the current expanded state
            val expandedStateJson = prefsHelper.getString(SP_KEY_EXPANSION_STATE, null)

            // Keyed by the data class RecipeGroupKey, so a stored list with duplicate keys
            // collapses to its last entry before it is rewritten.
            val stateMap = mutableMapOf<RecipeGroupKey, Boolean>()
            if (expandedStateJson != null) {
                // Types.newParameterizedType builds the List<RecipeGroupState> type at runtime
                // because the generic argument is erased. A JSON null decodes to null and leaves
                // the map empty.
                val loadedStateWrapper = moshi
                    .adapter<List<RecipeGroupState>>(
                        Types.newParameterizedType(List::class.java, RecipeGroupState::class.java)
                    )
                    .fromJson(expandedStateJson)

                loadedStateWrapper?.forEach { stateMap[it.groupKey] = it.isExpanded }
            }

            stateMap[groupKey.fromEatableKey()] = isExpanded

            // Serialize back the input + persisted state
            val serializedState = moshi
                .adapter<List<RecipeGroupState>>(
                    Types.newParameterizedType(List::class.java, RecipeGroupState::class.java)
                )
                .toJson(stateMap.map { RecipeGroupState(it.key, it.value) })

            prefsHelper.putString(SP_KEY_EXPANSION_STATE, serializedState)
        }

        override fun load(keys: List<RegionState>): Map<RegionState, Boolean> {
            val expandedStateJson = prefsHelper.getString(SP_KEY_EXPANSION_STATE, null)

            val loadedState = expandedStateJson
                ?.let {
                    moshi
                        .adapter<List<RecipeGroupState>>(
                            Types.newParameterizedType(
                                List::class.java,
                                RecipeGroupState::class.java
                            )
                        )
                        .fromJson(expandedStateJson)
                }

            // Converting each stored key back with toPair can throw for a malformed or unknown
            // record. Later duplicates overwrite earlier ones.
            val stateMap = loadedState
                ?.associate { it.toPair() }
                ?: emptyMap()

            // Groups without a persisted state are expanded by default
            return keys.associateWith { stateMap[it] ?: true }
        }
    }
}
