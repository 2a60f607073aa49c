/*
 * Small Compose buttons for the recipe editor. NextButton passes its arguments straight to
 * BottomSheetActionButton, TextButton is clickable text in the app's main colour with no press
 * indication, and DeleteButton is a round delete icon with an unbounded ripple.
 */
package app.recipe.editor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.design.LocalThemeTypography
import androidx.compose.material.ripple as rememberAppRipple
import app.ui.controls.TextLabel
import app.ui.food.BottomSheetActionButton
import keto.droid.zenrovel.com.ketodiettracker.R

/**
 * The default label is resolved with stringResource when the button is called, which works because
 * default arguments of a composable are evaluated inside composition.
 */
@Composable
fun NextButton(modifier: Modifier = Modifier, text: String = stringResource(R.string.next), enabled: Boolean, onClick: () -> Unit) {
    BottomSheetActionButton(modifier, text, enabled, onClick)
}

@Composable
fun TextButton(text: String, onClick: () -> Unit) {
    // Passing null as the indication gives no visual feedback on press; remember keeps the same
    // interaction source across recompositions.
    TextLabel(
        modifier = Modifier.clickable(remember { MutableInteractionSource() }, null, onClick = onClick),
        text = text,
        color = colorResource(R.color.appColorMain),
        style = LocalThemeTypography.current.body1.copy(fontWeight = FontWeight.Medium)
    )
}

@Composable
fun DeleteButton(onClick: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    // Padding comes before clickable, so the 4dp margin sits outside the touch target, and the
    // ripple and taps cover only the icon-sized area.
    Image(
        modifier = Modifier
            .padding(4.dp)
            .clickable(interactionSource = interactionSource, indication = rememberAppRipple(false), onClick = onClick)
            .size(SizeTokens.tinySize),
        painter = painterResource(id = R.drawable.ic_delete_round),
        contentDescription = null
    )
}
