/*
 * Builds the app's Compose theme. It picks light or dark palettes from the darkTheme flag and
 * keeps one remembered copy of each palette across recompositions. It overlays the app's
 * typography onto Material's typography. The remembered palettes, shapes, typography and paddings
 * are published through composition locals. MaterialTheme is then configured from the same palette
 * and shapes, so stock Material components inside content match the app's own components.
 */
package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import app.design.LayoutPaddings
import app.design.LayoutShapes
import app.design.LocalAuxiliaryColors
import app.design.LocalDesignColors
import app.design.LocalLayoutColors
import app.design.LocalLayoutPaddings
import app.design.LocalLayoutShapes
import app.design.LocalThemeTypography
import app.design.ThemeTypography
import app.design.copyInto
import app.design.darkAuxiliaryColors
import app.design.darkColors
import app.design.darkLayoutColors
import app.design.lightAuxiliaryColors
import app.design.lightColors
import app.design.lightLayoutColors
import app.design.updateAuxiliaryColorsFrom
import app.design.updateColorsFrom

/**
 * Parameters default to AppTheme values and to the system dark-mode setting.
 */
@Composable
fun KetoTheme(
    typography: ThemeTypography = AppTheme.typography,
    shapes: LayoutShapes = AppTheme.shapes,
    paddings: LayoutPaddings = AppTheme.paddings,
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit) {
    // Fresh palettes are built on every recomposition, so a change in darkTheme switches all three
    // sets at once.
    var layoutColors = if (darkTheme) darkLayoutColors() else lightLayoutColors()
    var auxiliaryColors = if (darkTheme) darkAuxiliaryColors() else lightAuxiliaryColors()
    var designColors = if (darkTheme) darkColors() else lightColors()

    // remember creates the copy only on first composition. The also block runs on each
    // recomposition and hands the remembered copy the newly chosen palette, so the object given to
    // LocalLayoutColors keeps the same identity.
    val rememberedLayoutColors = remember { layoutColors.copy() }.also { it.updateColorsFrom(layoutColors) }
    val rememberedAuxiliaryColors = remember { auxiliaryColors.copy() }.also { it.updateAuxiliaryColorsFrom(auxiliaryColors) }
    // The design palette follows the same remember pattern, here through copyInto.
    val rememberedDesignColors = remember { designColors.copy() }.also { it.copyInto(designColors) }

    // This reads the typography of any enclosing MaterialTheme, or Material's defaults, because
    // the new MaterialTheme below is not set up yet.
    val typographyMaterial = MaterialTheme.typography

    // Only weight, size and letter spacing come from the app typography. Font family, line height
    // and other attributes stay as in the Material style; here the app's appBar style drives h6.
    val appBar = typographyMaterial.h6.copy(
        fontWeight = typography.appBar.fontWeight,
        fontSize = typography.appBar.fontSize,
        letterSpacing = typography.appBar.letterSpacing,
    )
    val subtitle1 = typographyMaterial.subtitle1.copy(
        fontWeight = typography.subtitle1.fontWeight,
        fontSize = typography.subtitle1.fontSize,
        letterSpacing = typography.subtitle1.letterSpacing,
    )
    val subtitle2 = typographyMaterial.subtitle2.copy(
        fontWeight = typography.subtitle2.fontWeight,
        fontSize = typography.subtitle2.fontSize,
        letterSpacing = typography.subtitle2.letterSpacing,
    )
    val body1 = typographyMaterial.body1.copy(
        fontWeight = typography.body1.fontWeight,
        fontSize = typography.body1.fontSize,
        letterSpacing = typography.body1.letterSpacing,
    )
    val body2 = typographyMaterial.body2.copy(
        fontWeight = typography.body2.fontWeight,
        fontSize = typography.body2.fontSize,
        letterSpacing = typography.body2.letterSpacing,
    )
    val button = typographyMaterial.button.copy(
        fontWeight = typography.button.fontWeight,
        fontSize = typography.button.fontSize,
        letterSpacing = typography.button.letterSpacing,
    )
    val caption = typographyMaterial.caption.copy(
        fontWeight = typography.caption.fontWeight,
        fontSize = typography.caption.fontSize,
        letterSpacing = typography.caption.letterSpacing,
    )
    val overline = typographyMaterial.overline.copy(
        fontWeight = typography.overline.fontWeight,
        fontSize = typography.overline.fontSize,
        letterSpacing = typography.overline.letterSpacing,
    )

    // Material styles not listed here, such as h1 to h5, keep their enclosing values.
    val materialTypography = typographyMaterial.copy(
        h6 = appBar,
        subtitle1 = subtitle1,
        subtitle2 = subtitle2,
        body1 = body1,
        body2 = body2,
        button = button,
        caption = caption,
        overline = overline
    )

    // The locals get the remembered palettes, while the Colors below read the freshly built
    // layoutColors directly.
    CompositionLocalProvider(
        LocalLayoutColors provides rememberedLayoutColors,
        LocalAuxiliaryColors provides rememberedAuxiliaryColors,
        LocalDesignColors provides rememberedDesignColors,
        LocalLayoutShapes provides shapes,
        LocalThemeTypography provides typography,
        LocalLayoutPaddings provides paddings
    ) {
        MaterialTheme(
            colors = Colors(
                primary = layoutColors.main,
                primaryVariant = layoutColors.mainVariant,
                secondary = layoutColors.main,
                secondaryVariant = layoutColors.mainVariant,
                background = layoutColors.background,
                surface = layoutColors.surface,
                error = layoutColors.error,
                onPrimary = layoutColors.onMainText,
                onSecondary = layoutColors.onMainText,
                onBackground = layoutColors.onBackgroundText,
                onSurface = layoutColors.onSurfaceText,
                onError = layoutColors.onError,
                isLight = layoutColors.isLightTheme
            ),
            typography = materialTypography,
            shapes = Shapes(
                small = shapes.button,
                medium = shapes.card,
                large = shapes.modalBottomSheet,
            ),
            content = content
        )
    }
}
