package ui

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.drawerlayout.widget.DrawerLayout

/**
 * What the root screen does as its navigation drawer moves: the soft keyboard of a search or
 * input under the drawer is put away, so it does not stay over the opening drawer.
 */
object DrawerHelper {

    fun onStateChanged(drawerLayout: DrawerLayout) {
        val imm = drawerLayout.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(drawerLayout.windowToken, 0)
    }
}
