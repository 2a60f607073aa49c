package app.fasting.start

import fasting.model.FastData
import fasting.model.Fast as FastEntry

sealed interface FastingEvent: FastingBaseEvent {
    object ConfirmStart: FastingEvent
    /**
     * Null means no type is chosen yet, which opens the selection screen.
     */
    class SetFastType(val fastType: FastData?): FastingEvent
    data class SelectFastType(val fastType: FastData): FastingEvent
    class SetGoal(val amount: Int): FastingEvent
    /**
     * Raw time value that reduceState converts with f_2.D.
     */
    class SetStartTime(val time: Double): FastingEvent
    class EditFast(val fast: FastEntry): FastingEvent
    object ChangeTypeTap: FastingEvent
}
