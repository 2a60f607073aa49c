package fasting

import com.soywiz.klock.TimeSpan
import fasting.model.FastData
import time.DayMath

/**
 * One fasting plan as the repository offers it: the schedule, how long to fast and the feeding
 * window after it.
 */
data class FastSettingsDto(
    val plan: PlanType,
    val goalValue: DayMath,
    val feedingValue: DayMath,
) {
    /** The plan as the fasting sheets use it; a custom plan has no feeding window. */
    fun toFastData(): FastData = FastData(
        duration = TimeSpan(goalValue.value),
        feeding = if (plan == PlanType.CUSTOM) null else TimeSpan(feedingValue.value),
        type = plan,
    )
}
