/*
 * Exposes a filled flag and an untyped list of items to implementers.
 */
package app.diet

/**
 * A Kotlin interface, so that the exercises' `override val isFilled` / `items` implement it.
 */
interface TrackerSource {

    val isFilled: Boolean

    val items: List<*>
}
