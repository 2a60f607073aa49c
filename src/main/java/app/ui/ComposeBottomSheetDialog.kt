/*
 * Base DialogFragment that shows its content inside AndroidViewBottomSheet under KetoTheme, themed
 * by styleRes. Cancelling is turned off on both the fragment and the dialog. Back press and the
 * sheet's confirmHide both call onDismiss, so a subclass can change how closing works in that one
 * place.
 */
package app.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentDialog
import androidx.activity.addCallback
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import keto.droid.lappir.com.ketodiettracker.R
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import theme.KetoTheme

abstract class ComposeDialog : DialogFragment() {

    private val cancelable: Boolean = true

    /**
     * The default dismisses the fragment and returns true; as the back-press callback, its return
     * value is dropped.
     */
    open val onDismiss: () -> Boolean = {
        dismiss()
        true
    }

    open val styleRes = R.style.BottomSheetDialog

    val graph = KetoDietTrackerApp.mainComponent

    abstract val content: @Composable () -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in onCreate, before onCreateDialog builds the dialog, so the style, including
        // any subclass override of styleRes, applies to it.
        setStyle(STYLE_NORMAL, styleRes)
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Back-press and outside-touch cancelling are turned off; dismissal, back included, goes
            // through onDismiss, which is handed to AndroidViewBottomSheet.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            (this as ComponentDialog).onBackPressedDispatcher.addCallback(this@ComposeDialog) { onDismiss() }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Edge-to-edge drawing lets the sheet lay out behind the system bars; when there is no
        // dialog or window, this step is skipped.
        dialog?.window?.let { window ->
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                KetoTheme {
                    AndroidViewBottomSheet(
                        confirmHide = onDismiss,
                        content = content
                    )
                }
            }
        }
    }
}
