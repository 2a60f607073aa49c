package ui.base

import androidx.fragment.app.Fragment
import app.injection.AppComponent2
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp

/**
 * App specific base class for Fragments
 */
open class BaseFragment : Fragment() {
    /**
     * Resolved when the fragment is constructed; subclasses may override to supply a different
     * component.
     */
    open val appTracker: AppComponent2 = KetoDietTrackerApp.getAppComponent()

    /** The component of the activity hosting this fragment, which hands out its shared view models. */
    fun hostActivity(): AppComponent2 = appTracker
}
