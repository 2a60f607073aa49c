/*
 * An interface with a default empty onNothingSelected, so an implementer writes only
 * onItemSelected.
 */
package widget

import android.widget.AdapterView

/**
 * An [AdapterView.OnItemSelectedListener] for spinners that only react to a pick: clearing the
 * selection does nothing, so a listener overrides just [onItemSelected].
 */
interface SimpleItemSelectedListener : AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
