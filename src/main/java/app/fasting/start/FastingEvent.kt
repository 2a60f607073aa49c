package app.fasting.start

import app.time.TimeOfDay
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
     * The picked start, as the time picker hands it back (a UTC instant).
     */
    class SetStartTime(val time: TimeOfDay): FastingEvent
    class EditFast(val fast: FastEntry): FastingEvent
    object ChangeTypeTap: FastingEvent
}
