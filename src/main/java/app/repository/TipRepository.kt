package app.repository

import app.model.PageDto
import app.model.TipPollDto
import app.remote.KetoApi
import tip.TipPageMapper

interface TipRepository {
    suspend fun fetchPolls(categoryId: Long, language: Int): List<TipPollDto>
    suspend fun fetchPages(categoryId: Long): List<PageDto>

    class TipRepositoryImpl(
        private val api: KetoApi,
    ) : TipRepository {

        // Each poll entry is converted with toRecord; the category and language only shape the
        // request.
        override suspend fun fetchPolls(categoryId: Long, language: Int) =
            api.postTipPoll(categoryId, language).poll.map { it.toRecord() }

        // Every page is mapped with the category id it was fetched for, so pages carry their
        // category.
        override suspend fun fetchPages(categoryId: Long) =
            api.getTipPages(categoryId).map { TipPageMapper.map(it, categoryId) }
    }
}
