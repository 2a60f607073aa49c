package app.data.repository

import app.database.dao.SearchHistoryDao
import app.entity.SearchHistoryEntry
import app.model.LanguageCode
import app.model2.DateTimeValue
import app.time.Amount

class SearchHistoryRepository2(
    private val searchHistoryDAO: SearchHistoryDao,
) : SearchHistoryRepository {

    /**
     * The region is stored as its string form, which must match the string passed to
     * getRecentByRegion for the entry to be found.
     */
    override suspend fun insertSearch(query: String, region: LanguageCode) {
        searchHistoryDAO.insert2(
            SearchHistoryEntry(
                query = query,
                timestamp = DateTimeValue(Amount.now()),
                region = region.toString()
            )
        )
    }

    /**
     * Returns only the query text; timestamps and regions are dropped.
     */
    override suspend fun getSearchHistory(region: LanguageCode): List<String> =
        searchHistoryDAO.getRecentByRegion(region.toString()).map { it.query }

    override suspend fun insertSearches(
        queries: List<String>,
        region: LanguageCode
    ) {
        // Each entry reads Amount.now() separately, so timestamps in one batch may differ
        // slightly. An empty list inserts nothing.
        searchHistoryDAO.insertAllReturningIds(
            queries.map {
                SearchHistoryEntry(
                    query = it,
                    timestamp = DateTimeValue(Amount.now()),
                    region = region.toString()
                )
            }
        )
    }
}
