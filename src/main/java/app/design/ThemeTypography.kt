/*
 * Defines the app's named text styles and a constructor that builds them from defaults. The
 * secondary constructor takes one default font family plus optional per-role styles. It passes
 * each style through withDefaultFontFamily before the primary constructor stores them. Roles with
 * no explicit family therefore share the default, while explicit families stay unchanged.
 */
package app.design

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The primary constructor stores the styles as given and fills in no font family.
 * ThemeTypography() with no arguments resolves to the secondary constructor, because every
 * parameter there has a default.
 */
data class ThemeTypography constructor(
    val appBar: TextStyle,
    val subtitle1: TextStyle,
    val subtitle2: TextStyle,
    val body1: TextStyle,
    val body2: TextStyle,
    val button: TextStyle,
    val caption: TextStyle,
    val overline: TextStyle,
    val textFieldLabel: TextStyle
) {
    /**
     * Default sizes step from 18 sp for appBar down to 10 sp for overline. textFieldLabel sets no
     * letter spacing, so it keeps TextStyle's unspecified value. For example, passing
     * FontFamily.Serif makes every default style serif.
     */
    constructor(
        defaultFontFamily: FontFamily = FontFamily.Default,
        appBar: TextStyle = TextStyle(
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.15.sp
        ),
        subtitle1: TextStyle = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.15.sp
        ),
        subtitle2: TextStyle = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.1.sp
        ),
        body1: TextStyle = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.5.sp
        ),
        body2: TextStyle = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.25.sp
        ),
        button: TextStyle = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = 1.25.sp
        ),
        caption: TextStyle = TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.4.sp
        ),
        overline: TextStyle = TextStyle(
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 1.5.sp
        ),
        textFieldLabel: TextStyle = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal
        )
    ) : this(
        appBar = appBar.withDefaultFontFamily(defaultFontFamily),
        subtitle1 = subtitle1.withDefaultFontFamily(defaultFontFamily),
        subtitle2 = subtitle2.withDefaultFontFamily(defaultFontFamily),
        body1 = body1.withDefaultFontFamily(defaultFontFamily),
        body2 = body2.withDefaultFontFamily(defaultFontFamily),
        button = button.withDefaultFontFamily(defaultFontFamily),
        caption = caption.withDefaultFontFamily(defaultFontFamily),
        overline = overline.withDefaultFontFamily(defaultFontFamily),
        textFieldLabel = textFieldLabel.withDefaultFontFamily(defaultFontFamily)
    )
}
