package fasting.end

import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.hours
import fasting.model.Fast
import fasting.model.FastData
import fasting.model.FastingType

/**
 * Holds UI state for ending a fast: the fast and its start and end times.
 */
data class EndFastingMenuState(
        val fast: Fast = Fast(0L,
                start = DateTimeTz.nowLocal(),
                plan = FastData(0.hours, null, FastingType.CUSTOM),
                end = DateTimeTz.nowLocal())) {

    /**
     * Lazy conversion is done once per state instance. A copy with a new fast gets new values,
     * because it is a new instance.
     */
    val startTime by lazy { fast.start.local }
    val endTime by lazy { (fast.end ?: DateTimeTz.nowLocal()).local }
}
