/*
 * A Spinner built from XML attributes; its constructor needs a non-null AttributeSet, and on
 * detach it only calls the Spinner behaviour.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.layouts

import android.content.Context
import android.util.AttributeSet
import android.widget.Spinner

class DetachSpinner(
    context: Context,
    attrs: AttributeSet
) : Spinner(context, attrs) {
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
