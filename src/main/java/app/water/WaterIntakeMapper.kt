package app.water

import app.model.VolumeUnit
import app.model.WaterIntakeDto
import com.soywiz.klock.DateTime as RTime

// The stored entry keeps the day and the time of day apart; they are joined back into one moment here.
fun WaterIntakeDto.toWaterIntake(): WaterIntake {
    return WaterIntake(
        id,
        ml,
        RTime(
            date.date, time.time
        )
    )
}

/**
 * The when has no else branch, so a new VolumeUnit entry stops this from compiling until it is
 * mapped.
 */
fun VolumeUnit.toWaterUnit(): WaterUnit {
    return when (this) {
        VolumeUnit.ML -> WaterUnit.ML
        VolumeUnit.CUPS -> WaterUnit.CUP
        VolumeUnit.OZ -> WaterUnit.OZ
    }
}

fun WaterUnit.toDbUnit(): VolumeUnit {
    return when (this) {
        WaterUnit.ML -> VolumeUnit.ML
        WaterUnit.OZ -> VolumeUnit.OZ
        WaterUnit.CUP -> VolumeUnit.CUPS
    }
}

/**
 * The day is taken from the start of the intake's own day and the full moment goes in as the time,
 * matching how toWaterIntake joins them back.
 */
fun WaterIntake.toDbEntity(): WaterIntakeDto {
    return WaterIntakeDto(
        id,
        dateTime.startOfDay,
        dateTime,
        mlValue
    )
}
