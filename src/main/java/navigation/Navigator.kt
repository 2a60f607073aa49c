/*
 * Describes a screen host: a LiveData stream of NavCommand lists, the container view id for
 * fragments, and how each NavigationScreen maps to a Fragment.
 */
package navigation

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

/** A screen the navigation commands can open; the same thing as [Screen]. */
typealias NavigationScreen = Screen

/**
 * A host of screens (activity or fragment): it gives the command lists to run, the container the
 * screens go in and the fragment that shows each screen.
 */
interface Navigator {
    fun screens(): LiveData<List<NavCommand>>

    fun containerId(): Int

    fun mapFragment(screen: NavigationScreen): Fragment
}
