/*
 * Exposes one read-only time field that implementing sessions provide.
 */
package app.diet

/**
 * A Kotlin interface, so that the exercise sessions' `override val time` implement it.
 */
interface TimeProvider {
    val time: TimeField
}
