package app.diet

/**
 * A Kotlin interface, so that the exercises' `override val isEmpty` / `items` implement it.
 */
interface TrackerSource {

    val isEmpty: Boolean

    val items: List<*>
}
