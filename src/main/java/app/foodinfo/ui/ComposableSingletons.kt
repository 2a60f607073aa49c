/*
 * Two composable lambdas are stored once as object properties, so every caller reuses the same
 * instances. The first draws a serving as one centered line of text. The second draws a help icon
 * beside a tooltip header string.
 */
package app.foodinfo.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.LocalDesignColors
import app.food.consumed.ServingLabel
import app.nutrition.Serving
import app.ui.controls.TextLabel
import keto.droid.zenrovel.com.ketodiettracker.R

object ComposableSingletons {
    /**
     * The text comes from ServingLabel(serving).itemText. Full width plus TextAlign.Center centers
     * it across the available space, and maxLines = 1 keeps it to one line.
     */
    val centeredTextLambda: @Composable (Serving) -> Unit =
        { serving ->
           TextLabel(
               modifier = Modifier.fillMaxWidth(),
               text = ServingLabel(serving).itemText,
               color = colorResource(R.color.appColorText),
               textAlign = TextAlign.Center,
               maxLines = 1,
           )
        }

    val iconRowLambda: @Composable () -> Unit =  {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // The icon overrides the row's Top alignment with CenterVertically, so only the label
            // stays top-aligned.
            Image(painterResource(R.drawable.ic_help_btn), contentDescription = null, modifier = Modifier.align(Alignment.CenterVertically))
            Spacer(Modifier.width(8.dp))
            // The color is read from LocalDesignColors, so it follows whatever design colors the
            // composition provides.
            TextLabel(
                text = stringResource(R.string.food_tooltip_header_nCarbs),
                color = LocalDesignColors.current.appColorLightText, style = TextStyle.Default.copy(fontSize = 14.sp))
        }
    }

}
