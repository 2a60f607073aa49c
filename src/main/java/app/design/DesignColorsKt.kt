/*
 * Defines two factories that build a dark and a light DesignColors, a composition local that
 * passes a palette down the UI tree, and an extension that overwrites one palette's values with
 * another's. Because each palette value is snapshot state, copyInto can restyle a palette instance
 * that is already provided, and its readers recompose without a new instance being provided.
 */
package app.design

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * A static composition local does not track individual reads, so providing a different instance
 * recomposes everything under the provider. lightColors() supplies the value when nothing above
 * provides one.
 */
val LocalDesignColors = staticCompositionLocalOf { lightColors() }

/**
 * Each call builds a new instance with its own states, so updating one result never affects
 * another. Here isLightTheme is false.
 */
fun darkColors() = DesignColors(
    appTransparent = Color(0x00000000), //00000000

    appColorRed =  Color(0xFFF73647), //FFF73647
    appColorWater = Color(0xFF36BAD1), //FF36BAD1
    appColorGreen = Color(0xFF51C49F), //FF51C49F
    appColorSubText = Color(0xFFB4B4B4), //FFB4B4B4

    appColorLightText = Color(0xFF737373), //FF737373
    appColorYellow = Color(0xFFF0B33E), //FFF0B33E
    appColorText = Color(0xFFE9E9E9), //FFE9E9E9
    appColorMain = Color(0xFF3BA2D0), //FF3BA2D0
    appColorLightBg = Color(0xFF1F2023), //FF1F2023
    appColorBg = Color(0xFF0A0A0A), //FF0A0A0A
    appColorMediumTone = Color(0xFF383B40), //FF383B40
    appColorClear = Color(0xFF0A0A0A), //FF0A0A0A
    appColorClearOpposite = Color(0xFFFFFFFF), //FFFFFFFF

    appColorWaterEmpty = Color(0xFF132832), //FF132832
    appColorGreenEmpty = Color(0xFF182F28), //FF182F28
    appColorYellowEmpty = Color(0xFF382C14), //FF382C14
    appColorMainEmpty = Color(0xFF383B40), //FF383B40
    appColorCalEmpty = Color(0xFF373737), //FF373737
    appColorCaloriesUndefined = Color(0xFF8FAFBF), //FF8FAFBF
    appColorAccent = Color(0xFF723EB9), //FF723EB9
    isLightTheme = false
)

/**
 * Takes the same parameter set as darkColors. Some roles share a colour: appColorBg equals
 * appColorLightBg, appColorMediumTone equals appColorMainEmpty, and appColorAccent is the same
 * value as in darkColors.
 */
fun lightColors() = DesignColors(
    appTransparent = Color(0x00000000), //00000000

    appColorRed = Color(0xFFFF4050), //FFFF4050
    appColorWater = Color(0xFF48C9E0), //FF48C9E0
    appColorGreen = Color(0xFF63D3AF), //FF63D3AF
    appColorSubText = Color(0xFF666666), //FF666666

    appColorLightText =Color(0xFFB3B3B3), //FFB3B3B3
    appColorYellow = Color(0xFFFFC453), //FFFFC453
    appColorText = Color(0xFF4D4F4C), //FF4D4F4C
    appColorMain = Color(0xFF48ACE0), //FF48ACE0
    appColorLightBg = Color(0xFFF6FBFD), //FFF6FBFD
    appColorBg = Color(0xFFF6FBFD), //FFF6FBFD
    appColorMediumTone = Color(0xFFCCE9F8), //FFCCE9F8
    appColorClear = Color(0xFFFFFFFF), //FFFFFFFF
    appColorClearOpposite = Color(0xFF0A0A0A), //FF0A0A0A

    appColorWaterEmpty = Color(0xFFDAEEF9), //FFDAEEF9
    appColorGreenEmpty = Color(0xFFE0F6EF), //FFE0F6EF
    appColorYellowEmpty = Color(0xFFFFF3DC), //FFFFF3DC
    appColorMainEmpty = Color(0xFFCCE9F8), //FFCCE9F8
    appColorCalEmpty = Color(0xFFDBDCDB), //FFDBDCDB
    appColorCaloriesUndefined = Color(0xFFB4C9D4), //FFB4C9D4
    appColorAccent = Color(0xFF723EB9), //FF723EB9
    isLightTheme = true
)

// Writes every value of [other] into this palette's states.
fun DesignColors.copyInto(
    other: DesignColors
) {
    // Writes into this existing instance rather than returning a new one, so any holder of this
    // instance sees the new values. Each write goes through the structural policy, so only values
    // that actually differ from the current ones invalidate readers. For example, copying
    // lightColors() into a light palette that has not been changed alters nothing.
    updateAppTransparent(other.getAppTransparent())
    updateAppColorRed(other.getAppColorRed())
    updateAppColorWater(other.getAppColorWater())
    updateAppColorGreen(other.getAppColorGreen())
    updateAppColorSubText(other.getAppColorSubText())
    updateAppColorLightText(other.getAppColorLightText())

    updateAppColorYellow(other.getAppColorYellow())
    updateAppColorText(other.getAppColorText())
    updateAppColorMain(other.getAppColorMain())
    updateAppColorLightBg(other.getAppColorLightBg())
    updateAppColorBg(other.getAppColorBg())
    updateAppColorMediumTone(other.getAppColorMediumTone())
    updateAppColorClear(other.getAppColorClear())
    updateAppColorClearOpposite(other.getAppColorClearOpposite())

    updateAppColorWaterEmpty(other.getAppColorWaterEmpty())
    updateAppColorGreenEmpty(other.getAppColorGreenEmpty())
    updateAppColorYellowEmpty(other.getAppColorYellowEmpty())
    updateAppColorMainEmpty(other.getAppColorMainEmpty())
    updateAppColorCalEmpty(other.getAppColorCalEmpty())
    updateAppColorCaloriesUndefined(other.getAppColorCaloriesUndefined())
    updateAppColorAccent(other.getAppColorAccent())

    // The flag is copied together with the colours, so after the call it matches the palette the
    // colours came from.
    updatIsLightTheme(other.isLightTheme())
}
