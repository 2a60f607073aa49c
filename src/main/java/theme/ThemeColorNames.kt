/*
 * Adds colour names to DesignColors as extension getters that never read the receiver. The palette
 * getters read LocalLayoutColors.current, so AppTheme.colors.main gives the layout palette's main
 * colour whichever DesignColors instance it is called on. The chart colours come from top-level
 * values instead of any local.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import app.design.DesignColors
import app.design.LocalLayoutColors

/*
 * The layout palette's colours under the names that screens read from AppTheme.colors: the same
 * values KetoTheme provides through LocalLayoutColors, not copies.
 */

val DesignColors.main: Color
    /**
     * Reads the nearest provided layout palette, so a nested provider changes the result for the
     * content under it.
     */
    @Composable @ReadOnlyComposable get() = LocalLayoutColors.current.main

/** Material's name for the main colour (checked boxes). */
val DesignColors.primary: Color
    /**
     * Same value as main, so a change to the palette's main colour changes both.
     */
    @Composable @ReadOnlyComposable get() = LocalLayoutColors.current.main

val DesignColors.surface: Color
    @Composable @ReadOnlyComposable get() = LocalLayoutColors.current.surface

val DesignColors.onMainText: Color
    @Composable @ReadOnlyComposable get() = LocalLayoutColors.current.onMainText

val DesignColors.onSurfaceText: Color
    @Composable @ReadOnlyComposable get() = LocalLayoutColors.current.onSurfaceText

/*
 * The pie chart's segment colours (carbs, protein, fat), the same ones its legend
 * (app.ui.food.NutrientsPieChartLegend) gives those nutrients.
 */
val DesignColors.chartPrimary: Color
    /**
     * Not read from LocalLayoutColors, unlike the getters above, so a different layout palette
     * leaves the chart colours as they are.
     */
    @Composable @ReadOnlyComposable get() = appColorClear

val DesignColors.chartSecondary: Color
    @Composable @ReadOnlyComposable get() = appColorLightText

val DesignColors.chartTertiary: Color
    @Composable @ReadOnlyComposable get() = appColorGreen
