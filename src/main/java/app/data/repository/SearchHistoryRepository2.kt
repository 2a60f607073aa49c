/*
 * Stores search queries as SearchHistoryEntry rows keyed by the region's string form, and reads
 * them back through SearchHistoryDao as plain query strings.
 */
package app.data.repository

import app.database.dao.SearchHistoryDao
import app.entity.SearchHistoryEntry
import app.model.LanguageCode
import app.model2.DateTimeValue
import com.soywiz.klock.DateTime as Amount

class SearchHistoryRepository2(
    private val searchHistoryDAO: SearchHistoryDao,
) : SearchHistoryRepository {

    /**
     * The timestamp is the current time in Unix milliseconds from klock, taken at the moment of
     * saving.
     */
    override suspend fun save(query: String, region: LanguageCode) {
        searchHistoryDAO.insert2(
            SearchHistoryEntry(
                searchString = query,
                searchDateTime = DateTimeValue(Amount.now().unixMillis),
                searchRegion = region.toString()
            )
        )
    }

    override suspend fun getHistory(region: LanguageCode): List<String> =
        searchHistoryDAO.getRecentByRegion(region.toString()).map { it.searchString }

    override suspend fun saveHistory(
        queries: List<String>,
        region: LanguageCode
    ) {
        // Each entry calls now() separately, so entries in one batch can carry slightly different
        // timestamps; all of them share one region.
        searchHistoryDAO.insertAllReturningIds(
            queries.map {
                SearchHistoryEntry(
                    searchString = it,
                    searchDateTime = DateTimeValue(Amount.now().unixMillis),
                    searchRegion = region.toString()
                )
            }
        )
    }
}
