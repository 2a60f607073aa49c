/*
 * A single read-only property whose type T each implementer picks.
 */
package melvano

/**
 * Holds one value of the quick-food editor (a quantity or a nutrient amount).
 */
interface ValueHolder<T> {
    val value: T
}
