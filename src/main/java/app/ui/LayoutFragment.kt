/*
 * Base fragment that inflates layoutRes as its view, with graph defaulting to the app's main
 * component.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp

abstract class LayoutFragment : Fragment() {

    open val graph = KetoDietTrackerApp.mainComponent

    abstract val layoutRes: Int

    /**
     * The view is not attached here, because the fragment manager adds it to the container; the
     * container still supplies the layout params.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(layoutRes, container, false)
}
