package fasting.end

import app.fasting.model.Fast
import app.fasting.model.FastData
import app.fasting.model.FastingType
import r3.f_2
import r3.j
import r3.x_2

/**
 * Holds UI state for ending a fast: the fast and its start and end times.
 */
data class EndFastingMenuState(
        val fast: Fast = Fast(0L,
                timezoneOffset = j.c_3.d(),
                fastData = FastData(x_2.b.b(0), null, FastingType.CUSTOM, null),
                endTime = j.c_3.d())) {

    /**
     * Lazy conversion is done once per state instance. A copy with a new fast gets new values,
     * because it is a new instance.
     */
    val startTime by lazy { f_2.B(fast.startDate().q()) }
    val endTime by lazy { f_2.B(fast.endDate().q()) }
}
