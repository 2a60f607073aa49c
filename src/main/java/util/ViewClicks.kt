package util

import android.content.res.Resources
import android.view.View
import timber.log.Timber

/**
 * The click hook that screens call first in their click handlers: it leaves a log line naming the
 * clicked view (its id's entry name where it has one), so a crash report shows the last tap.
 */
fun handleViewClick(view: View) {
    // Views without an id log their class name.
    val name = try {
        if (view.id == View.NO_ID) view.javaClass.simpleName else view.resources.getResourceEntryName(view.id)
    } catch (e: Resources.NotFoundException) {
        // getResourceEntryName throws for an id that has no resource entry, such as one made at
        // runtime; the class name is logged instead.
        view.javaClass.simpleName
    }
    Timber.d("click: %s", name)
}
