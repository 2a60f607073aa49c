/*
 * Re-exports the app.design locals as top-level properties whose getters return those objects on
 * each read.
 */
package theme

/*
 * The design locals of app.design under the names some screens import from this package: the same
 * locals, not copies.
 */

val LocalDesignColors get() = app.design.LocalDesignColors

/**
 * Both properties would otherwise compile to the JVM getter getLocalDesignColors; this name keeps
 * them apart.
 */
@get:JvmName("localDesignColors")
val localDesignColors get() = app.design.LocalDesignColors

val LocalLayoutColors get() = app.design.LocalLayoutColors
