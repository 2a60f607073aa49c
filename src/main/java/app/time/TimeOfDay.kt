package app.time

/**
 * A time the user picks in the fasting sheets (their pickers hand back a klock DateTime).
 */
typealias TimeOfDay = com.soywiz.klock.DateTime
