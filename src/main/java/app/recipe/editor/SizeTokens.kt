/*
 * Holds four fixed Dp sizes for the recipe editor as properties of one object that Kotlin creates
 * once.
 */
package app.recipe.editor

import androidx.compose.ui.unit.dp

/**
 * Fixed Dp sizes for the recipe editor, shared through one instance. (Kotlin form of the decompiled
 * Java class, whose Dp.constructor_impl calls Java cannot make.)
 */
object SizeTokens {
    val smallSize = 44.dp
    val largeSize = 140.dp
    val mediumSize = 40.dp
    val tinySize = 18.dp
}
