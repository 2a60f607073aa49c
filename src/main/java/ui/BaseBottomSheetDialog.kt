/*
 * Base for bottom-sheet fragments that inflate layoutRes, use a theme chosen through getThemeRes,
 * and pass instance state through an optional view model. The style is set in onCreate, the
 * model's bundle is merged into the saved state and handed back on restore, and window transitions
 * are shortened once the activity exists.
 */
package ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.injection.AppComponent
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import keto.droid.lappir.com.ketodiettracker.R
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp

abstract class BaseBottomSheetDialog<VM : BaseViewModel>
    : BottomSheetDialogFragment() {

    companion object {
        private const val TRANSITION_DURATION = 200L
    }

    private val themeRes = R.style.BottomSheetDialog

    val appDependencies: AppComponent = KetoDietTrackerApp.mainComponent

    abstract val layoutRes: Int

    abstract val viewModel: VM?

    open fun getThemeRes() = themeRes

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle has to run before the dialog is created for the theme to take effect, and
        // subclasses change the theme by overriding getThemeRes.
        setStyle(STYLE_NORMAL, getThemeRes())
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        viewModel?.restoreState(savedInstanceState)
        super.onViewStateRestored(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (viewModel != null) {
            outState.putAll(viewModel!!.saveState())
        }
        super.onSaveInstanceState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog?.window?.apply {
            // Both transitions can be null on the window, so only transitions that are set get the
            // 200 ms duration.
            exitTransition?.duration = TRANSITION_DURATION
            enterTransition?.duration = TRANSITION_DURATION
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(layoutRes, container, false)
    }
}
