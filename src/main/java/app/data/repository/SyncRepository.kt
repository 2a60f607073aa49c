/*
 * Fetches tip polls and pages from TipRepository and caches them in PageRepository. This is done
 * either for one page index or as a flow that serves the cache before the network.
 */
package app.data.repository

import app.activity2.PageRepository
import app.model.PageDto
import app.model.TipPollDto
import app.repository.TipRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

interface SyncRepository {
    suspend fun fetch(tipId: Long, index: Int): List<TipPollDto>
    fun observe(tipId: Long): Flow<List<PageDto>>

    class SyncRepositoryImpl(
        val datasourceAPI: TipRepository,
        val datasourceDB: PageRepository
    ) : SyncRepository {

        // The stored pages for this tip and index are replaced with the fetched polls before the
        // polls are returned.
        override suspend fun fetch(tipId: Long, index: Int): List<TipPollDto> {
            val res = datasourceAPI.fetchPolls(tipId, index)
            datasourceDB.replacePages(tipId, index, res)
            return res
        }

        // Emits the cached pages first, then the fresh ones from the API before caching them.
        override fun observe(tipId: Long): Flow<List<PageDto>> = flow {
            val cachedPages = datasourceDB.getPages(tipId)
            // With an empty cache the flow emits only once, after the network fetch.
            if (cachedPages.isNotEmpty()) {
                emit(cachedPages)
            }

            val newPages = datasourceAPI.fetchPages(tipId)
            for (page in newPages) {
                // The stored index for each poll page is read by page id before savePages runs, so
                // it is copied onto the fresh page rather than lost.
                if (page.poll != null) page.pollAnswerIndex = datasourceDB.getPageIndex(page.pageId.value)
            }
            emit(newPages)
            datasourceDB.savePages(newPages)
        }
    }
}
