/*
 * Supplies LayoutPaddings through composition; readers with no provider above get the defaults.
 */
package app.design

import androidx.compose.runtime.staticCompositionLocalOf

val LocalLayoutPaddings = staticCompositionLocalOf { LayoutPaddings() }
