/*
 * Compose content for the sharing flow: a thank-you card confirming that a shared recipe was
 * created, and a loading step. Confirm stacks an image over a padded card inside a top-centered
 * Box and hands the done button's click to the caller's onDoneClicked callback. Loading only calls
 * sendSwipeMessage.
 */
package app.sharing

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.design.LocalDesignColors
import app.design.LocalLayoutPaddings
import app.design.LocalLayoutShapes
import app.design.LocalThemeTypography
import app.ui.common.sendSwipeMessage
import app.ui.controls.TextLabel
import app.ui.food.BottomSheetActionButton

import keto.droid.zenrovel.com.ketodiettracker.R

@Composable
fun Confirm(
    onDoneClicked: () -> Unit
) {
    // Children align TopCenter, and the Image comes after the Column, so it is drawn over the
    // card's upper part.
    Box(
        modifier = Modifier.padding(LocalLayoutPaddings.current.normal),
        contentAlignment = Alignment.TopCenter
    ) {
        // Modifier order matters here: the 40.dp top padding comes before background, so the card
        // starts 40.dp below the Box's content top, while the later medium padding applies inside
        // the card.
        Column(
            modifier = Modifier
                .padding(top = 40.dp)
                .background(
                    color = LocalDesignColors.current.appColorLightBg,
                    shape = LocalLayoutShapes.current.card
                )
                .padding(LocalLayoutPaddings.current.medium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Leaves empty room at the top of the card where the overlapping image sits, so the
            // title appears below it.
            Spacer(modifier = Modifier.size(100.dp))
            TextLabel(
                text = stringResource(R.string.editFood_thankyou_title),
                color = LocalDesignColors.current.appColorText,
                style = LocalThemeTypography.current.appBar.copy(
                    fontSize = 20.sp
                )
            )
            Spacer(modifier = Modifier.size(LocalLayoutPaddings.current.normalMinus))
            TextLabel(
                text = stringResource(R.string.loadingView_sharing_messageLabel_sharedRecipeCreated),
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.size(26.dp))
            BottomSheetActionButton(
                text = stringResource(R.string.done),
                onClick = onDoneClicked
            )
            Spacer(modifier = Modifier.size(50.dp))
        }

        // A null contentDescription means accessibility services treat the image as decorative.
        Image(
            painter = painterResource(R.drawable.avocato_chief),
            contentDescription = null
        )
    }
}

/**
 * Emits nothing of its own; all of its output comes from sendSwipeMessage.
 */
@Composable
fun Loading() {
    sendSwipeMessage()
}
