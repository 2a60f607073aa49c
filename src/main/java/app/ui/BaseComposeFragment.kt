/*
 * Base fragment whose view is a ComposeView rendering the subclass's content inside KetoTheme;
 * graph defaults to the app's main component and can be overridden.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import theme.KetoTheme

abstract class ComposeFragment : Fragment() {

    open val graph = KetoDietTrackerApp.mainComponent

    abstract val content: @Composable () -> Unit

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // The composition is disposed with the fragment's view lifecycle, so the content is
        // rebuilt when the view is recreated.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent { KetoTheme { content() } }
    }
}
