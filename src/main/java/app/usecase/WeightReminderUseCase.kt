/*
 * Compares the weight stored for the given day with the weight stored on an earlier date, which
 * comes from a FatPercentDto loaded for that day. The size of the change in pounds and the gap
 * between the two dates become a yes-or-no reminder answer.
 */
package app.usecase

import app.data.repository.DateRepository
import app.data.repository.StateRepository
import app.diet.MassUnit
import app.diet.PoundMetric
import app.model.toEntity
import app.model.toWeightModel
import app.model.FatPercentDto
import app.model.WeightDto
import com.soywiz.klock.days
import time.DayDate as DateHelper
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.abs
import usecase.SuspendUseCaseWithInput

class WeightReminderUseCase(
    private val repository: StateRepository
) : SuspendUseCaseWithInput<DateHelper, Boolean>() {

    override suspend fun doExecute(input: DateHelper): Boolean {
        return shouldRemind(input)
    }

    /**
     * Reminds only on today; any other day returns false without loading stored weights.
     */
    private suspend fun shouldRemind(dayCount: DateHelper): Boolean {
        if (DateRepository.Defaults.defaultDate() != dayCount) {
            return false
        }
        // Both lookups are cast directly, so a stored value of another type throws
        // ClassCastException.
        val currentWeight = (repository.loadFlagById(id = dayCount.dayNumber) as WeightDto)
            .toWeightModel()
        val previousDay = (repository.loadSettingsList(dayCount.dayNumber) as FatPercentDto).toEntity().date
        val previousWeight = (repository.loadFlagById(previousDay.dayNumber) as WeightDto)
            .toWeightModel()
        val difference = abs(currentWeight.weightKg - previousWeight.weightKg)
        // Because abs is taken, the direction of the change does not matter; for example, 80.0 kg
        // against 75.5 kg is 4.5 kg, which is 9.9 lb after HALF_UP rounding to one decimal, so
        // weight alone gives no reminder.
        val differenceLbs = BigDecimal(MassUnit.convertTo(difference, PoundMetric).toString())
            .setScale(1, RoundingMode.HALF_UP)
            .toFloat()

        // Remind when the weight changed by at least 10 lbs or the previous entry is 30 or more days old.
        if (differenceLbs >= 10.0f) {
            return true
        }
        if (dayCount.date.dateTimeDayStart - previousDay.date.dateTimeDayStart >= 30.days) {
            return true
        }

        return false
    }
}
