/*
 * Lists the four sort orders for filtered lists, each tied to a string resource, and resolves that
 * resource to a localized label through a Context.
 */
package app.diet

import android.content.Context
import androidx.annotation.StringRes
import keto.droid.zenrovel.com.ketodiettracker.R

enum class SortOrder(@StringRes val resId: Int) {
    Recent(R.string.filter_sort_recent),
    Frequent(R.string.filter_sort_frequent),
    Alphabetic(R.string.filter_sort_alphabetic),
    AlphabeticInverse(R.string.filter_sort_alphabetic_reversed);

    fun resolveName(context: Context): String {
        return context.getString(this.resId)
    }
}
