/*
 * Draws a thank-you card: a clear-coloured panel with large shapes holding an image, a bold title,
 * a centred message and an OK button, stacked in a horizontally centred column. The only input is
 * onOk, which goes to the button, so the caller decides what confirming does.
 */
package app.feature.reportrecipe

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.recipe.editor.NextButton
import app.ui.controls.TextLabel
import keto.droid.zenrovel.com.ketodiettracker.R

@Composable
fun ReportResult(onOk: () -> Unit) {
    // Background comes before padding, so the coloured shape covers the padded area and the
    // content sits 28dp from the sides and 40dp from the top and bottom.
    Column(
        Modifier
            .background(colorResource(R.color.appColorClear), MaterialTheme.shapes.large)
            .padding(horizontal = 28.dp, vertical = 40.dp),
        Arrangement.Top,
        Alignment.CenterHorizontally
    ) {
        // With contentDescription null, accessibility services treat the image as decorative.
        Image(
            painter = painterResource(R.drawable.avocato_policy),
            contentDescription = null
        )

        // The fixed spacers (28, 12, 35dp) set the gaps between image, title, message and button.
        Spacer(modifier = Modifier.size(28.dp))

        TextLabel(
            text = stringResource(R.string.recipes_report_thankYou_title),
            style = TextStyle.Default.copy(fontWeight = FontWeight.Bold, fontSize = 20.sp)
        )

        Spacer(modifier = Modifier.size(12.dp))

        TextLabel(
            text = stringResource(R.string.recipes_report_thankYou_text),
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.size(35.dp))

        // Arguments are positional: an empty Modifier, the OK label, true, then onOk passed
        // through unchanged.
        NextButton(
            Modifier,
            stringResource(R.string.ok),
            true,
            onOk
        )
    }
}
