package navigation

/**
 * Back-stack entries pushed for screens of the same class share this key unless it is overridden.
 */
interface Screen {
    /** Identity used as the back-stack name; defaults to the runtime class name. */
    val key: String
        get() = this::class.java.name
}
