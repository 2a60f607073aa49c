/*
 * Collects the root screen's drawer, keyboard and fragment helpers in one object. None keeps
 * state; each works only on the arguments it is given.
 */
package ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * What the root screen does as its navigation drawer moves: the soft keyboard of a search or
 * input under the drawer is put away, so it does not stay over the opening drawer.
 */
object DrawerHelper {

    fun onStateChanged(drawerLayout: DrawerLayout) {
        val imm = drawerLayout.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the drawer's window token with flags 0; if no keyboard is shown for that window,
        // nothing happens.
        imm.hideSoftInputFromWindow(drawerLayout.windowToken, 0)
    }

    /** Shows [fragment] in [containerId] in place of what is there, on the back stack if [addToBackStack]. */
    fun replaceFragment(fragmentManager: FragmentManager, fragment: Fragment, containerId: Int, addToBackStack: Boolean) {
        val transaction = fragmentManager.beginTransaction().replace(containerId, fragment)
        // The back-stack entry is named after the fragment's class name.
        if (addToBackStack) transaction.addToBackStack(fragment.javaClass.name)
        // commit runs the transaction later on the main thread, and throws if the activity's state
        // has already been saved.
        transaction.commit()
    }

    /** Lets the drawer of the root screen that holds [view] (the home card list) be opened again. */
    fun attachDrawer(view: View?) {
        // Walks up from the view's parent to the first DrawerLayout ancestor; a null view or no
        // drawer above it does nothing.
        generateSequence(view?.parent) { it.parent }.filterIsInstance<DrawerLayout>().firstOrNull()
            ?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    fun hideKeyboard(view: View) = app.utils.hideKeyboard(view)

    /** A typed portion; an empty or unreadable one is none (0). */
    fun parsePortion(text: CharSequence): Float = format.parseFloat(text.toString()) ?: 0f
}
