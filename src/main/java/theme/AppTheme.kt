/*
 * Gives composables read access to the theme's composition locals through one object. Each
 * property reads its local's current value at the call site, so it sees whatever the nearest
 * provider set.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import app.design.DesignColors
import app.design.LayoutPaddings
import app.design.LayoutShapes
import app.design.LocalDesignColors
import app.design.LocalLayoutPaddings
import app.design.LocalLayoutShapes
import app.design.LocalThemeTypography
import app.design.ThemeTypography

/**
 * Reads the values [KetoTheme] provides: design colours, typography, shapes and paddings.
 */
object AppTheme {
    /**
     * The getters are read-only composables: they only read locals and add nothing to the
     * composition.
     */
    val colors: DesignColors
        @Composable @ReadOnlyComposable get() = LocalDesignColors.current

    val typography: ThemeTypography
        @Composable @ReadOnlyComposable get() = LocalThemeTypography.current

    val shapes: LayoutShapes
        @Composable @ReadOnlyComposable get() = LocalLayoutShapes.current

    val paddings: LayoutPaddings
        @Composable @ReadOnlyComposable get() = LocalLayoutPaddings.current
}
