/*
 * Each factory builds a new instance on every call. The composition locals fall back to the light
 * palettes when nothing provides a value. A theme switch builds the palette for the new mode with
 * a factory, then copies it into the remembered instance through the two update functions.
 */
package app.design

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Light and dark palettes of [LayoutColors] and [AuxiliaryColors], their composition locals and the
 * in-place updates KetoTheme uses to keep one remembered instance across theme changes. The values
 * follow the design palettes of [lightColors] and [darkColors].
 */
val LocalLayoutColors = staticCompositionLocalOf { lightLayoutColors() }

/**
 * As static locals, providing a different instance recomposes everything beneath the provider, not
 * only the readers.
 */
val LocalAuxiliaryColors = staticCompositionLocalOf { lightAuxiliaryColors() }

/**
 * main and mainVariant swap values between the light and the dark palette.
 */
fun lightLayoutColors() = LayoutColors(
    main = Color(0xFF48ACE0),
    mainVariant = Color(0xFF3BA2D0),
    surface = Color(0xFFFFFFFF),
    background = Color(0xFFF6FBFD),
    onMainText = Color(0xFFFFFFFF),
    onMainIcon = Color(0xFFFFFFFF),
    onSurfaceText = Color(0xFF4D4F4C),
    onSurfaceIcon = Color(0xFF666666),
    onBackgroundText = Color(0xFF4D4F4C),
    onBackgroundIcon = Color(0xFF666666),
    error = Color(0xFFFF4050),
    onError = Color(0xFFFFFFFF),
    isLightTheme = true
)

fun darkLayoutColors() = LayoutColors(
    main = Color(0xFF3BA2D0),
    mainVariant = Color(0xFF48ACE0),
    surface = Color(0xFF1F2023),
    background = Color(0xFF0A0A0A),
    onMainText = Color(0xFFFFFFFF),
    onMainIcon = Color(0xFFFFFFFF),
    onSurfaceText = Color(0xFFE9E9E9),
    onSurfaceIcon = Color(0xFFB4B4B4),
    onBackgroundText = Color(0xFFE9E9E9),
    onBackgroundIcon = Color(0xFFB4B4B4),
    error = Color(0xFFF73647),
    onError = Color(0xFFFFFFFF),
    isLightTheme = false
)

/**
 * For each nutrient, the base and Dark shades swap between the light and the dark palette, while
 * the Light shades are separate values.
 */
fun lightAuxiliaryColors() = AuxiliaryColors(
    calories = Color(0xFF48ACE0), caloriesLight = Color(0xFFCCE9F8), caloriesDark = Color(0xFF3BA2D0),
    fat = Color(0xFFFFC453), fatLight = Color(0xFFFFF3DC), fatDark = Color(0xFFF0B33E),
    protein = Color(0xFF63D3AF), proteinLight = Color(0xFFE0F6EF), proteinDark = Color(0xFF51C49F),
    carbohydrate = Color(0xFF48C9E0), carbohydrateLight = Color(0xFFDAEEF9), carbohydrateDark = Color(0xFF36BAD1),
    darkTheme = false
)

fun darkAuxiliaryColors() = AuxiliaryColors(
    calories = Color(0xFF3BA2D0), caloriesLight = Color(0xFF383B40), caloriesDark = Color(0xFF48ACE0),
    fat = Color(0xFFF0B33E), fatLight = Color(0xFF382C14), fatDark = Color(0xFFFFC453),
    protein = Color(0xFF51C49F), proteinLight = Color(0xFF182F28), proteinDark = Color(0xFF63D3AF),
    carbohydrate = Color(0xFF36BAD1), carbohydrateLight = Color(0xFF132832), carbohydrateDark = Color(0xFF48C9E0),
    darkTheme = true
)

/** Writes every value of [other] into this instance, so its readers follow without a new instance. */
fun LayoutColors.updateColorsFrom(other: LayoutColors) {
    // There is one update per argument the factories pass. A new field needs its own line here, or
    // the remembered instance keeps its old value for that field after a theme switch.
    updateMain(other.main)
    updateMainVariant(other.mainVariant)
    updateSurface(other.surface)
    updateBackground(other.background)
    updateOnMainText(other.onMainText)
    updateOnMainIcon(other.onMainIcon)
    updateOnSurfaceText(other.onSurfaceText)
    updateOnSurfaceIcon(other.onSurfaceIcon)
    updateOnBackgroundText(other.onBackgroundText)
    updateOnBackgroundIcon(other.onBackgroundIcon)
    updateError(other.error)
    updateOnError(other.onError)
    // The flag is copied along with the colours, so readers of isLightTheme switch at the same
    // time.
    updateIsLightTheme(other.isLightTheme)
}

/** Writes every value of [other] into this instance, the dark-theme flag included. */
fun AuxiliaryColors.updateAuxiliaryColorsFrom(other: AuxiliaryColors) {
    // Each getter is paired with the setter of the same field. Mixing up a pair, such as fatLight
    // into fatDark, would still compile.
    setCalories(other.getCalories())
    setCaloriesLight(other.getCaloriesLight())
    setCaloriesDark(other.getCaloriesDark())
    setFat(other.getFat())
    setFatLight(other.getFatLight())
    setFatDark(other.getFatDark())
    setProtein(other.getProtein())
    setProteinLight(other.getProteinLight())
    setProteinDark(other.getProteinDark())
    setCarbohydrate(other.getCarbohydrate())
    setCarbohydrateLight(other.getCarbohydrateLight())
    setCarbohydrateDark(other.getCarbohydrateDark())
    // The dark flag comes last, after all twelve colours.
    setDarkTheme(other.isDarkTheme())
}
