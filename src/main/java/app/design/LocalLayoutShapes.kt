/*
 * Supplies LayoutShapes through composition; readers with no provider above get the defaults.
 */
package app.design

import androidx.compose.runtime.staticCompositionLocalOf

val LocalLayoutShapes = staticCompositionLocalOf { LayoutShapes() }
