/*
 * Turns every spinner selection into a call of the no-argument callback, whatever the position,
 * and ignores the case where nothing is selected.
 */
package app.food

import android.view.View
import android.widget.AdapterView

class SpinnerSelectionListener(
    private val callback: () -> Unit
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        callback.invoke()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
