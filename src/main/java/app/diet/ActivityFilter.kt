/*
 * Offers the activity filter choices, and each one looks up its display name from its string
 * resource.
 */
package app.diet

import android.content.Context
import keto.droid.zenrovel.com.ketodiettracker.R

enum class ActivityFilter(val resId: Int) {
    ALL_ACTIVITIES(R.string.filter_all),
    CUSTOM(R.string.filter_custom);

    fun resolveName(context: Context): String = context.getString(resId)
}
