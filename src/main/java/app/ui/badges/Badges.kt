/*
 * Draws small caption-text badges. CircleBadge places a themed TextLabel inside CommonBadge and
 * makes the badge a clickable button with a ripple only when onClick is supplied. CommonBadge puts
 * an outer Box that carries the caller's modifier around an inner Box. The inner Box paints a
 * translucent shaped background and fixes the badge at 24 dp. The default colours and typography
 * are read from composition locals, so they follow the current theme.
 */
package app.ui.badges

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.design.LocalDesignColors
import app.design.LocalThemeTypography
import app.ui.controls.TextLabel
import androidx.compose.material.ripple

@Composable
fun CircleBadge(
    text: String,
    textColor: Color = LocalDesignColors.current.appColorBg,
    backgroundColor: Color = LocalDesignColors.current.appColorText,
    alpha: Float = 0.5f,
    onClick: (() -> Unit)? = null
) {
    // A null onClick leaves a plain Modifier, so the badge gets no click handling, ripple or
    // button role.
    CommonBadge(
        if (onClick == null) Modifier
        else Modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = ripple(),
            role = Role.Button,
            onClick = onClick
        ),
        backgroundColor = backgroundColor,
        alpha = alpha
    ) {
        TextLabel(
            text = text,
            color = textColor,
            style =LocalThemeTypography.current.caption
        )
    }
}






@Composable
private fun CommonBadge(
    modifier: Modifier = Modifier,
    shape: Shape = CircleShape,
    backgroundColor: Color = LocalDesignColors.current.appColorText,
    alpha: Float = 0.5f,
    isCircle: Boolean = true,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(
        modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            Modifier
                .background(backgroundColor.copy(alpha),shape)
                .let {
                    val badgeSize = 24.dp

                    // When true, the badge is fixed at 24×24. Otherwise the height stays 24 dp and
                    // the width can grow past 24 dp to fit wider content.
                    if (isCircle)
                        it.size(badgeSize)
                    else
                        it.defaultMinSize(badgeSize, badgeSize).height(badgeSize)

                }
                .padding(4.dp)
                .clip(shape),
            contentAlignment = Alignment.Center,
            content = content
        )
    }
}
