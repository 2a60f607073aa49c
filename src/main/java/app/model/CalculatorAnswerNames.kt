package app.model

/** A day as the DTOs store it: the encoded klock date that `DbDay.toDayNumber()` gives. */
typealias DayNumber = Int

/** The calculator's sleep answer; the mappers and the calculator cache call [DreamQuality] so. */
typealias SleepGoal = DreamQuality

/** The calculator's water answer; the mappers and the calculator cache call [WaterAmount] so. */
typealias WaterIntake = WaterAmount
