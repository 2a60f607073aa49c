/*
 * A read-only holder for two values with covariant types; data class supplies equality, hashing
 * and destructuring.
 */
package ui.keyboard

data class ImmutablePair<out T1, out T2>(val first: T1, val second: T2)
