/*
 * Declares a generic two-field data class with an of factory; equality, hashing and copy come from
 * the data class.
 */
package ui.keyboard

/**
 * Two values under one name: a ring's highlighted sector as its meal index ([first]) and the
 * fraction of the goal it adds ([second]).
 */
data class ValuePair<A, B>(val first: A, val second: B) {
    companion object {
        /**
         * Builds the same value as the constructor.
         */
        fun <A, B> of(first: A, second: B): ValuePair<A, B> = ValuePair(first, second)
    }
}

/** A ring's sector added by the open meal: its meal index and its fraction of the goal. */
typealias BufferSector = ValuePair<Int, Float>
