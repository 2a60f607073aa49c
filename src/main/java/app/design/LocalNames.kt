/*
 * Each alias is a getter that returns the original local on every read, so the two names never
 * diverge.
 */
package app.design

/*
 * The design locals under the lower-case names some screens import: the same locals, not copies.
 */

val localDesignColors get() = LocalDesignColors

val localThemeTypography get() = LocalThemeTypography

val localLayoutShapes get() = LocalLayoutShapes

val localLayoutPaddings get() = LocalLayoutPaddings
