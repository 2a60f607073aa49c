package app.database.dao

import app.entity.PageEntity
import app.entity.PageUserDataEntity
import app.entity.TipPollEntity
import app.relation.PagePollRelation

interface PlaybackScheduler : BaseDao<PageEntity> {
    /** Stores the user's poll answer of a page. */
    suspend fun handleEvent(data: PageUserDataEntity)
    /** Deletes the pages of a tip. */
    suspend fun waitDuration(duration: Long)
    /** Replaces the pages of the queue's tip by the queue (PageDaoImpl runs it in a transaction). */
    suspend fun advanceQueue(queue: List<PageEntity>): Any? = PlaybackSchedulerImpl.playAll(this, queue)
    /** Stores the polls of pages. */
    suspend fun playQueue(queue: List<TipPollEntity>)
    /** The pages of a tip with their polls and user data. */
    suspend fun awaitTick(delay: Long): List<PagePollRelation>
    /** The user data of one page, or null. */
    suspend fun awaitSegment(delay: Long): PageUserDataEntity?


    abstract class PlaybackSchedulerImpl {
        companion object {
            /**
             * An empty queue does nothing; otherwise the wait uses the first entry's tipId as the
             * duration before the whole queue is inserted, so the wait always comes first.
             */
            suspend fun playAll(scheduler: PlaybackScheduler, queue:List<PageEntity>) {
                if (queue.isEmpty()) {
                    return
                }
                scheduler.waitDuration(queue.first().tipId.toLong())
                scheduler.insertAllReturningIds(queue)
            }
        }

    }


}
