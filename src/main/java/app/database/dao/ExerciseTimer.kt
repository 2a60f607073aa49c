package app.database.dao

import app.entity.TipUserDataEntity

interface ExerciseTimer : BaseDao {
    suspend fun recordTimer(request: TipUserDataEntity.TipMark)
    suspend fun pauseTimer(request: TipUserDataEntity.ReadIndex)
    suspend fun handleReset(request: TipUserDataEntity.TipReadTime)
    suspend fun checkTimer(request: TipUserDataEntity.TipMark)
    suspend fun saveState(state: TipUserDataEntity.TimerStart)
    suspend fun delayStep(delay: Long): TipUserDataEntity.TipMark
    suspend fun scheduleRepeat(delay: Long, step: Int)
    suspend fun logEvent(event: String)
    suspend fun scheduleNext(delay: Long, step: Int)
    suspend fun tick()
    suspend fun updateList(list: List<*>)


    abstract class ExerciseTimerImpl() {

        companion object {
            /**
             * The stored isLiked is read before recordTimer overwrites it. A new like schedules
             * repeat +1, and next -1 only when the old value was false; otherwise next +1, and
             * repeat -1 only when the old value was true. Null old values skip the undo step.
             */
            suspend fun runTimer(timer: ExerciseTimer, request: TipUserDataEntity.TipMark) {
                val enabled = timer.delayStep(request.parentTipId).isLiked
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
