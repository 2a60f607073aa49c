/*
 * Every call is scoped to one region, so the histories of different regions stay apart;
 * saveHistory writes a whole list, while save writes a single query.
 */
package app.data.repository

import app.model.LanguageCode

/**
 * The search strings the user ran, kept per region (the selector's history and suggestions);
 * [SearchHistoryRepository2] keeps them in the database.
 */
interface SearchHistoryRepository {
    suspend fun save(query: String, region: LanguageCode)

    suspend fun getHistory(region: LanguageCode): List<String>

    suspend fun saveHistory(queries: List<String>, region: LanguageCode)
}
