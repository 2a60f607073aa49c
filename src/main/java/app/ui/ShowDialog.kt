/*
 * Creates the dialog by class name through the manager's fragment factory and shows it tagged with
 * that same name. Screen forwards to this same function.
 */
package app.ui

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Opens the dialog of class [dialogClass] in [fragmentManager], built the way the manager rebuilds
 * it after a restart (its fragment factory, no arguments) and tagged with its class name.
 */
fun showDialog(fragmentManager: FragmentManager, dialogClass: Class<out DialogFragment>) {
    // The default fragment factory builds the dialog through a public constructor with no
    // arguments, so every dialog class passed here needs one.
    val dialog = fragmentManager.fragmentFactory.instantiate(dialogClass.classLoader!!, dialogClass.name) as DialogFragment
    dialog.show(fragmentManager, dialogClass.name)
}

/** The form screens call: `Screen.showDialog(manager, Dialog::class.java)`. */
object Screen {
    fun showDialog(fragmentManager: FragmentManager, dialogClass: Class<out DialogFragment>) =
        app.ui.showDialog(fragmentManager, dialogClass)
}
