/*
 * Stores and reads poll pages and their answers through a PlaybackScheduler DAO, converting
 * between PageDto or TipPollDto and database entities.
 */
package app.activity2

import app.database.dao.PlaybackScheduler
import app.entity.PageUserDataEntity
import app.model.PageDto
import app.model.TipPollDto
import app.model.toModel

interface PageRepository {
    suspend fun getPages(pollId: Long): List<PageDto>
    suspend fun savePages(pollQuestionDtos: List<PageDto>)
    suspend fun replacePages(pollId: Long, remoteId: Int, answers: List<TipPollDto>)
    suspend fun getPageIndex(pollId: Long): Int?

    class PageRepositoryImpl(
        private val pageDAO: PlaybackScheduler
    ) : PageRepository {
        override suspend fun getPages(pollId: Long): List<PageDto> {
            return pageDAO.awaitTick(pollId).map { it.toPage() }
        }

        // Pages are written first, then each page's answers, each answer keyed by its page's
        // pageId.value; a page with a null poll adds no answers.
        override suspend fun savePages(pollQuestionDtos: List<PageDto>) {
            pageDAO.advanceQueue(pollQuestionDtos.map { it.toModel() })
            pollQuestionDtos.forEach { poll ->
                poll.poll?.let { answers ->
                    pageDAO.playQueue(answers.map { answer -> answer.toDomain(poll.pageId.value) })
                }
            }
        }

        // Writes a PageUserDataEntity pairing the poll id with remoteId, then stores the answers
        // under that same poll id.
        override suspend fun replacePages(
            pollId: Long,
            remoteId: Int,
            answers: List<TipPollDto>
        ) {
            pageDAO.handleEvent(PageUserDataEntity(pollId, remoteId))
            pageDAO.playQueue(answers.map { answer -> answer.toDomain(pollId) })
        }

        // Returns null whenever awaitSegment returns null for this poll.
        override suspend fun getPageIndex(pollId: Long): Int? {
            return pageDAO.awaitSegment(pollId)?.pollAnswer
        }
    }
}
