package app.database.dao

import app.entity.PageEntity
import app.entity.PageUserDataEntity

interface PlaybackScheduler : BaseDao {
    suspend fun handleEvent(data: PageUserDataEntity)
    suspend fun waitDuration(duration: Long)
    suspend fun advanceQueue(queue: List<PageEntity>)
    suspend fun playQueue(queue: List<PageEntity>)
    suspend fun awaitTick(delay: Long)
    suspend fun awaitSegment(delay: Long)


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
