/*
 * Hosts child-fragment navigation. A CommandExecutor on the child fragment manager runs the
 * commands emitted by screens(), which is observed for the life of each view. The executor is set
 * pending when the view is destroyed and released in onViewCreated. While resumed, the fragment
 * becomes the parent's primary navigation fragment and holds a back callback that runs
 * onBeforeBack and then passes the press on.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentContainerView
import navigation.CommandExecutor
import navigation.Navigator
import navigation.NavigationScreen
import ui.base.BaseFragment

abstract class NavigationHostFragment<T : NavigationScreen> : BaseFragment(), Navigator {
    private val containerView : FragmentContainerView? by lazy {
        view?.findViewById(containerId())
    }

    private val navigator: CommandExecutor by lazy {
        CommandExecutor(childFragmentManager, containerId(), this::mapFragment)
    }

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Let the activity handle the back press without this callback
            val activity = activity ?: return
            onBeforeBack()
            // Disabling first makes the dispatcher skip this callback on the re-dispatch below.
            // The press then falls through to the next callback or the activity instead of
            // recursing, and the callback is re-enabled afterwards.
            this.isEnabled = false
            activity.onBackPressedDispatcher.onBackPressed()
            this.isEnabled = true
        }
    }

    open fun onBeforeBack() {}

    /** The host's own layout (holding the container), or 0 for none. */
    open val layoutId: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = if (layoutId != 0) inflater.inflate(layoutId, container, false) else super.onCreateView(inflater, container, savedInstanceState)

        if (view != null) {
            // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so
            // a recreated view adds no duplicate.
            screens().observe(viewLifecycleOwner) {
                navigator.executeCommands(it)
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Close the navigator until the view is created again
        navigator.setPending(true)
    }

    override fun onResume() {
        super.onResume()
        requireActivity().onBackPressedDispatcher.addCallback(backCallback)

        val transaction = parentFragmentManager.beginTransaction()
        // Makes the parent manager route back-stack pops to this fragment's child manager.
        transaction.setPrimaryNavigationFragment(this)
        transaction.commit()
    }

    override fun onPause() {
        super.onPause()
        backCallback.remove()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initialize the navigator if is has not been done yet
        navigator.setPending(false)
    }
}
