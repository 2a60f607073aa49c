/*
 * Inputs to the end-fasting sheet: picking a fast, changing its end time or duration, and saving
 * or deleting it. Every case is also a BaseEvent.
 */
package fasting.end

import fasting.model.Fast
import app.time.TimeOfDay

sealed interface FastingEvent: BaseEvent {
    class FastSelected(val fast: Fast): FastingEvent
    class EndTimeChanged(val time: TimeOfDay): FastingEvent
    class DurationChanged(val hours: TimeOfDay): FastingEvent
    object SaveFasting: FastingEvent
    object DeleteFasting: FastingEvent
}
