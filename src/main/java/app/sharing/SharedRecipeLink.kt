/*
 * Acts only on an ACTION_VIEW intent whose data path is exactly /recipes/shared. If the id query
 * parameter is missing, nothing happens; otherwise the id string is passed to the dialog.
 */
package app.sharing

import android.content.Intent
import androidx.fragment.app.FragmentManager

/**
 * Opens a shared recipe's link (https://deeplink.example/recipes/shared?id=ID, the backend's own path
 * for a shared recipe): [SharingDialogFragment] shows the recipe with that remote id over the screen
 * shown. Any other intent is left alone.
 */
fun Intent.openSharedRecipe(fragmentManager: FragmentManager) {
    val link = data?.takeIf { action == Intent.ACTION_VIEW && it.path == "/recipes/shared" } ?: return
    link.getQueryParameter("id")?.let { SharingDialogFragment.show(fragmentManager, it) }
}
