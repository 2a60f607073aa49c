/*
 * Declares the callbacks a serving sheet's views fire; NetCarbsViewHolder's save button calls
 * onClose, and its header holder gets the same listener.
 */
package app.food.action

import android.view.View

/**
 * What a food info sheet does with the user's input on a serving: amount, serving, favourite,
 * select, remove and close.
 */
interface ServingListener {
    /** The sheet's view is laid out and can anchor tooltips. */
    fun onAnchor(view: View)

    /** Select: the item is taken with the amount shown. */
    fun onClose()

    /** Remove the item from the picked ones. */
    fun onCancel()

    fun onSliderChanged(portion: Float)

    fun onIndexChanged(serving: Int)

    fun onDismiss()

    fun onToggled(isChecked: Boolean)
}
