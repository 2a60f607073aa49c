package app.ui.badges

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.ripple
import app.design.LocalDesignColors
import app.design.LocalThemeTypography
import app.ui.controls.TextLabel

/**
 * _simple badge
 * create a [Row] panel displaying a centred [text] and, optionally, a [subtitle] below.
 * defaults to the [appBar] theme style font.
 * if required, additional formatting and styling may be added for the [Modifier], [TextStyle] and [subtitleStyle]
 *
 *
 * @param modifier [Modifier] applied to the holding [Row]
 * @param text [String] the value for display
 * @param style [TextStyle] defaults to LocalThemeTypography.current.appBar
 * @param subtitle [String] displays a subtitle, either 1 line or lengthy additional text
 * @param subtitleStyle [TextStyle] defaults to LocalThemeTypography.current.subtitle2 with a 12.sp fontSize and normal weight
 * @param backgroundColor [Color] defaults to the appColor from the current design colors
 * @param shape [Shape] defaults to RoundedCornerShape(0.dp)
 * @param onClick [Function0]<[Unit]>? applies click handler and enables ripple feedback
 * @param verticalPadding [Dp] applies padding to the top and bottom, defaults to 10.dp
 * @param leadingIcon [ComposableLambda]? displays an icon, in a [Box] ahead of the [text]. if not required, set to null
 * @param trailingIcon [ComposableLambda]? displays an icon, in a [Box] after of the [text]. if not required, set to null
 * @param softWrap [Boolean] whether the title and subtitle wrap, defaults to true
 *
 */
@Composable
fun TitleBlock(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle = LocalThemeTypography.current.appBar,
    subtitle: String? = null,
    subtitleStyle: TextStyle = LocalThemeTypography.current.subtitle2.copy(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal
    ),
    shape: Shape = RoundedCornerShape(0.dp),
    onClick: (() -> Unit)? = null,
    verticalPadding: Dp = 10.dp,
    leadingIcon: @Composable (BoxScope.() -> Unit)? = null,
    trailingIcon: @Composable (RowScope.() -> Unit)? = null,
    backgroundColor: Color = LocalDesignColors.current.appColorMediumTone,
    softWrap: Boolean = true
) {
    // The interaction source is only remembered when onClick is non-null; switching onClick
    // between null and non-null changes the composition structure, so the source is recreated each
    // time.
    val buildModifier = if (onClick != null) {
        val interactionSource = remember { MutableInteractionSource() }
        modifier.clickable(
            enabled = true,
            interactionSource = interactionSource,
            indication = ripple(bounded = true),
            role = Role.Button,
            onClick = onClick
        )
    } else {
        modifier
    }

    // The click modifier comes before background and padding, so the ripple and touch area cover
    // the whole shaped background including the padding.
    Row(
        buildModifier
            .background(backgroundColor, shape)
            .padding(horizontal = 16.dp, vertical = verticalPadding),
        Arrangement.Start, Alignment.CenterVertically
    ) {
        // The leading Box is always composed; with no icon it is empty and unpadded, so it takes
        // no width and the title starts at the row's 16.dp horizontal padding.
        Box(
            leadingIcon?.let { Modifier.padding(end = 16.dp) } ?: Modifier,
            Alignment.TopStart
        ) {
            leadingIcon?.invoke(this)
        }

        // The weight of 1f makes the text column fill the space between the two icon slots, so
        // long text wraps here rather than pushing the trailing icon off the row.
        Column(
            Modifier.weight(1f), Arrangement.Top, Alignment.Start
        ) {
            TextLabel(
                text = text,
                color = LocalDesignColors.current.appColorText,
                style = style,
                softWrap = softWrap
            )
            // A null subtitle adds no second label, while an empty string still composes one with
            // the subtitle style.
            if (subtitle != null) {
                TextLabel(
                    text = subtitle,
                    color = LocalDesignColors.current.appColorText,
                    style = subtitleStyle,
                    softWrap = softWrap
                )
            }
        }
        // The trailing Box is always composed, even with no icon, so the Column's weight still
        // takes every remaining width and the trailing slot wraps to its content; the 16.dp start
        // gap is only added when an icon is present.
        Box(
            trailingIcon?.let { Modifier.wrapContentWidth().padding(start = 16.dp) } ?: Modifier.wrapContentWidth(),
            Alignment.CenterEnd
        ) {
            // With a null trailingIcon an empty lambda is passed, so this Row measures to zero
            // size rather than being skipped.
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                content = trailingIcon ?: { }
            )
        }
    }
}
