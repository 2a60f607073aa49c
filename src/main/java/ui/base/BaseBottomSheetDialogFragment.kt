/*
 * Base for bottom sheet dialogs: onCreate applies the style from themeResId, onCreateDialog sets
 * 200 ms enter and exit transitions on the window when one exists, and onCreateView inflates the
 * layout the subclass names.
 */
package ui.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.injection.AppComponent2
import keto.droid.lappir.com.ketodiettracker.R
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A simple [Fragment] subclass.
 *
 */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Read in onCreate before the dialog is built, so an override must give its value without
     * relying on views.
     */
    open val themeResId = R.style.BottomSheetDialog
    /**
     * Fetched once when the fragment is constructed and handed out through getAppTracker.
     */
    private val appTracker = KetoDietTrackerApp.getAppComponent()

    abstract fun getLayoutResId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before onCreateDialog builds the dialog, which is why it is called
        // here.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, themeResId)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // With no window, or with no transitions set on it, the dialog is returned unchanged.
        dialog.window?.let {
            it.exitTransition?.duration = TRANSITION_DURATION
            it.enterTransition?.duration = TRANSITION_DURATION
            return dialog
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    fun getAppTracker(): AppComponent2 {
        return appTracker
    }

    companion object {
        private const val TRANSITION_DURATION = 200L
    }
}
