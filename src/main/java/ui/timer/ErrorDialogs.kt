/*
 * Builds a dialog from the loading-error layout whose close button dismisses it; the dialog is not
 * shown, so callers must call show.
 */
package ui.timer

import android.app.Dialog
import android.content.Context
import android.widget.Button
import keto.droid.zenrovel.com.ketodiettracker.R

fun createErrorDialog(context: Context): Dialog = Dialog(context).apply {
    setContentView(R.layout.dialog_loading_error)
    findViewById<Button>(R.id.btn_close).setOnClickListener { dismiss() }
}
