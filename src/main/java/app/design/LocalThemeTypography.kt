/*
 * Provides the typography set to composables and fills in a font family on styles that leave it
 * unset.
 */
package app.design

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily

val LocalThemeTypography = staticCompositionLocalOf { ThemeTypography() }

fun TextStyle.withDefaultFontFamily(defaultFontFamily: FontFamily): TextStyle {
    return applyDefaultFontFamily(presetFontFamily = defaultFontFamily)
}

private fun TextStyle.applyDefaultFontFamily(
    presetFontFamily: FontFamily
): TextStyle {
    // A style with its own family keeps it; only a null family takes the preset.
    return when (fontFamily) {
        null -> copy(fontFamily = presetFontFamily)
        else -> this
    }
}
