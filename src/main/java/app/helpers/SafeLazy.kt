package app.helpers

/**
 * Holds a value created once from the argument of the first request, using double-checked locking.
 */
abstract class SafeLazy<out T : Any> internal constructor(creator: (Any?) -> T?) {

    private var initializer: ((Any?) -> T?)? = creator
    @Volatile private var cachedValue: T? = null

    fun getValue(operator: Any?): T? {
        cachedValue?.let { return it }
        return synchronized(this) {
            // Re-checked under the lock; the initializer is released after the first non-null
            // result.
            cachedValue
                    ?: initializer!!(operator)?.also {
                        cachedValue = it
                        initializer = null
                    }
        }
    }

}
