/*
 * Builds the app's themed Compose buttons. The outline, solid and surface variants share one
 * pattern: they take their colors from AppTheme, fade to 40% opacity when disabled, and draw
 * either the caller's content or a text label with an optional icon before or after it. Smaller
 * wrappers cover a floating action button, a clickable image and a clickable text label. Icons in
 * the label variants go through the private IconButton helper, which uses the button text as the
 * icon's content description.
 */
package app.ui.controls

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.design.LocalDesignColors
import app.design.LocalThemeTypography
import theme.AppTheme
import theme.main
import theme.onMainText
import theme.onSurfaceText
import theme.surface
import ui.keyboard.KeyboardClickable
import java.util.Locale

/** The app's buttons; callers reach them as Buttons.x. */
object Buttons {
/**
 * Draws a surface-colored button with a 1dp border in the theme's main color, so its edge stays
 * visible against a surface background.
 */
@Composable
fun outlineButton(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle = LocalTextStyle.current,
    color: Color = LocalDesignColors.current.appColorText,
    enabled: Boolean = true,
    icon: IconSlot? = null,
    content: (@Composable RowScope.() -> Unit)?=null,
    callback: () -> Unit) {
    val themeColors = AppTheme.colors
    // The disabled background is onSurfaceText at 12% alpha composited over surface, which gives
    // an opaque color instead of one that lets whatever lies behind the button show through.
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = themeColors.surface,
        contentColor = themeColors.onSurfaceText,
        disabledBackgroundColor = themeColors.onSurfaceText.copy(alpha = 0.12f)
            .compositeOver(themeColors.surface),
        disabledContentColor = themeColors.onSurfaceText.copy(alpha = 0.12f)
    )
    val outline = BorderStroke(1.dp, themeColors.main)

    Button(
        onClick = callback,
        modifier = modifier.alpha(if (enabled) 1f else 0.4f),
        enabled = enabled,
        border = outline,
        colors = colors) {
            // When content is given, it replaces the whole default layout, and text, style, color
            // and icon are ignored.
            if (content != null) {
                content()

            } else {

                // A null icon fails both position checks, so only the text is drawn. An icon is
                // drawn only on the side its position names.
                if (icon?.position == IconSlot.Position.START) {
                    IconButton(icon, text, color)
                }
                Text(text, color = color, style = style, )
                if (icon?.position == IconSlot.Position.END) {
                    IconButton(icon, text, color)
                }
            }
    }
}

/**
 * Draws a main-colored button whose border uses the same main color, so the border blends into the
 * fill. Unlike the other variants, text defaults to an empty string, and content is a plain
 * composable rather than a RowScope lambda.
 */
@Composable
fun solidButton(
    modifier: Modifier = Modifier,
    text: String= "",
    style: TextStyle = LocalTextStyle.current,
    color: Color = LocalDesignColors.current.appColorText,
    enabled: Boolean = true,
    icon: IconSlot? = null,
    content: (@Composable ()->Unit)?=null,
    callback: () -> Unit) {
    val themeColors = AppTheme.colors
    // The disabled background is onMainText at 12% alpha composited over main, so it stays opaque.
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = themeColors.main,
        contentColor = themeColors.onMainText,
        disabledBackgroundColor = themeColors.onMainText.copy(alpha = 0.12f)
            .compositeOver(themeColors.main),
        disabledContentColor = themeColors.onMainText.copy(alpha = 0.12f)
    )
    val outline = BorderStroke(1.dp, themeColors.main)
    Button(
        onClick = callback,
        modifier = modifier.alpha(if (enabled) 1f else 0.4f),
        enabled = enabled,
        border = outline,
        colors = colors) {
        if (content != null) {
            content()
        } else {
            if (icon?.position == IconSlot.Position.START) {
                IconButton(icon, text, color)
            }
            Text(text, color = color, style = style )
            if (icon?.position == IconSlot.Position.END) {
                IconButton(icon, text, color)
            }
        }
    }
}

/**
 * Works like outlineButton, but the border matches the surface background, and the button has no
 * resting shadow.
 */
@Composable
fun surfaceButton(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle = LocalTextStyle.current,
    color: Color = LocalDesignColors.current.appColorText,
    enabled: Boolean = true,
    icon: IconSlot? = null,
    content: (@Composable RowScope.() -> Unit)? = null,
    callback: () -> Unit) {
    val themeColors = AppTheme.colors
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = themeColors.surface,
        contentColor = themeColors.onSurfaceText,
        disabledBackgroundColor = themeColors.onSurfaceText.copy(alpha = 0.12f)
            .compositeOver(themeColors.surface),
        disabledContentColor = themeColors.onSurfaceText.copy(alpha = 0.12f)
    )
    val outline = BorderStroke(1.dp, themeColors.surface)
    Button(
        onClick = callback,
        modifier = modifier.alpha(if (enabled) 1f else 0.4f),
        enabled = enabled,
        elevation = ButtonDefaults.elevation(0.dp, 4.dp, 0.dp, 2.dp, 2.dp),
        border = outline,
        colors = colors) {
        if (content != null) {
            content()
        } else {
            if (icon?.position == IconSlot.Position.START) {
                IconButton(icon, text, color)
            }
            Text(text, color = color, style = style, )
            if (icon?.position == IconSlot.Position.END) {
                IconButton(icon, text, color)
            }
        }
    }
}

@Composable
fun floatingActionButton(
    modifier: Modifier=Modifier,
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // Passes every argument straight through, with no theme colors applied.
    FloatingActionButton(onClick =onClick,
        modifier = modifier,
                       content = content)
}

/**
 * Draws nothing when icon is null. The default 7dp size is used by every shown caller, since none
 * of them passes a size.
 */
@Composable
private fun IconButton(icon: IconSlot?,
                                 contentDescription: String,
                                 color: Color = LocalContentColor.current,
                                 size: Dp = 7.dp) {
    val modifier = Modifier.wrapContentSize()
    if (icon != null) {
        Icon(icon.icon,
            contentDescription = contentDescription,
            tint = color,
            modifier = modifier.size(size)
        )
    }
}

@Composable
fun imageButton(
    modifier: Modifier=Modifier,
    image: Painter,
    color: Color = Color.Transparent,
    onClick: () -> Unit) {

    // The click modifier comes first, and the caller's modifier is appended with then, so size or
    // padding from the caller apply after the click handling in the chain. The image has no
    // content description of its own.
    Image(painter = image, contentDescription = null, modifier = Modifier.KeyboardClickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = ripple(bounded = false),
        role = Role.Button,
        contentColor = color,
        onClick = onClick
    ).then(modifier))
}

@Composable
fun textButton(
        modifier: Modifier = Modifier,
        text: String,
        onClick: () -> Unit,
        allCaps: Boolean = true,
        color: Color = LocalDesignColors.current.appColorMain,
        style: TextStyle = LocalThemeTypography.current.body1.copy(fontWeight = FontWeight.Bold),
        ) {

    // The circle clip comes before clickable, so the press feedback is clipped to that shape.
    // Padding comes after, so the 8dp border is part of the tap area.
    TextLabel(
        modifier = modifier
            .clip(CircleShape)
            .clickable(onClick = { onClick() })
            .padding(8.dp),
        text = if (allCaps) text.uppercase(Locale.getDefault()) else text,
        color = color,
        style = style
    )

}
}
