/*
 * Supplies a size known in advance: onResult returns the given Size at once, and two providers are
 * equal when their sizes are equal.
 */
package ui.layout

class FixedSizeProvider(private val size: Size) : Listener {
    override suspend fun onResult(): Size = size

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is FixedSizeProvider -> size == other.size
        else -> false
    }

    override fun hashCode(): Int {
        return size.hashCode()
    }
}
