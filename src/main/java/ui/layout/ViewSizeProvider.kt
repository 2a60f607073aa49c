/*
 * Measures a given view through ViewSizeHelper.awaitSize and subtracts the view's padding when
 * paddingIncluded is true. Two providers are equal when they hold the same view and the same
 * padding setting.
 */
package ui.layout

import android.view.View

class ViewSizeProvider(
    override val view: View,
    private val paddingIncluded: Boolean
) : ViewSizeSource {
    override val isPaddingIncluded get() = paddingIncluded
    override suspend fun onResult() = ViewSizeSource.ViewSizeHelper.awaitSize(this)

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is ViewSizeProvider -> view == other.view && isPaddingIncluded == other.isPaddingIncluded
        else -> false
    }

    override fun hashCode(): Int {
        return view.hashCode() * 31 + isPaddingIncluded.hashCode()
    }
}
