package app.database.dao

import app.entity.TipEntity
import app.entity.TipUserDataEntity
import app.relation.TipMetaDataRelation

interface ExerciseTimer : BaseDao<TipEntity> {
    /** Writes the user's like or dislike of a tip (TipDaoImpl.pauseTimer). */
    suspend fun recordTimer(request: TipUserDataEntity.TipMark) = pauseTimer(request)
    suspend fun pauseTimer(request: TipUserDataEntity.TipMark)
    suspend fun pauseTimer(request: TipUserDataEntity.ReadIndex) = updateReadIndex(request)
    suspend fun updateReadIndex(request: TipUserDataEntity.ReadIndex)
    suspend fun handleReset(request: TipUserDataEntity.TipReadTime)
    /** Records a like or dislike and moves the tip's counters; TipDaoImpl runs it in a transaction. */
    suspend fun checkTimer(request: TipUserDataEntity.TipMark) = ExerciseTimerImpl.runTimer(this, request)
    suspend fun saveState(state: TipUserDataEntity.TimerStart)
    /** The tip's current like state (TipDaoImpl.tick). */
    suspend fun delayStep(delay: Long): TipUserDataEntity.TipMark? = tick(delay)
    suspend fun scheduleRepeat(delay: Long, step: Int)
    /** The tips of one country with their metadata. */
    suspend fun logEvent(event: String): List<TipMetaDataRelation>
    suspend fun scheduleNext(delay: Long, step: Int)
    suspend fun tick(tipId: Long): TipUserDataEntity.TipMark?
    /** Deletes every tip, before a fresh list is stored. */
    suspend fun tick() = deleteAll()
    suspend fun deleteAll()
    suspend fun insertOrIgnoreUserData(list: List<TipUserDataEntity>)


    abstract class ExerciseTimerImpl() {

        companion object {
            /**
             * The stored isLiked is read before recordTimer overwrites it. A new like schedules
             * repeat +1, and next -1 only when the old value was false; otherwise next +1, and
             * repeat -1 only when the old value was true. Null old values skip the undo step.
             */
            suspend fun runTimer(timer: ExerciseTimer, request: TipUserDataEntity.TipMark) {
                val enabled = timer.delayStep(request.parentTipId)?.isLiked
                timer.recordTimer(request)
                if (request.isLiked == true) {
                    timer.scheduleRepeat(request.parentTipId, 1)
                    if (enabled == false) {
                        timer.scheduleNext(request.parentTipId, -1)
                    }
                } else {
                    timer.scheduleNext(request.parentTipId, 1)
                    if (enabled == true) {
                        timer.scheduleRepeat(request.parentTipId, -1)
                    }
                }
            }
        }

    }
}
