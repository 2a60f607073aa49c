/*
 * Dialog fragment that shows ReportResult and dismisses itself when OK is tapped.
 */
package app.feature.reportrecipe

import androidx.compose.runtime.Composable
import app.ui.ComposeDialog

class ReportResultFragment: ComposeDialog() {
    override val content: @Composable () -> Unit = {
        ReportResult(onOk = { dismiss() })
    }
}
