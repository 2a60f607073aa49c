/*
 * Extension functions on BreakdownTypeModel that give each meal filter its display label from
 * string resources and its BreakFilter counterpart. Both when expressions cover all five values
 * without an else branch, so adding a value to BreakdownTypeModel stops compilation until both are
 * extended.
 */
package app.activity

import android.content.Context
import app.model.BreakFilter
import keto.droid.zenrovel.com.ketodiettracker.R

fun BreakdownTypeModel.getFilterLabel(context: Context): String {
    return when (this) {
        BreakdownTypeModel.ALL -> context.getString(R.string.filter_all)
        BreakdownTypeModel.BREAKFAST -> context.getString(R.string.breakast)
        BreakdownTypeModel.LUNCH -> context.getString(R.string.lunch)
        BreakdownTypeModel.DINNER -> context.getString(R.string.dinner)
        BreakdownTypeModel.SNACKS -> context.getString(R.string.snacks)
    }
}

fun BreakdownTypeModel.toFilterType(): BreakFilter {
    return when (this) {
        // ALL means no meal filter at all.
        BreakdownTypeModel.ALL -> BreakFilter.NO_FILTER
        BreakdownTypeModel.BREAKFAST -> BreakFilter.BREAK_BREAKFAST
        BreakdownTypeModel.LUNCH -> BreakFilter.BREAK_LUNCH
        BreakdownTypeModel.DINNER -> BreakFilter.BREAK_DINNER
        BreakdownTypeModel.SNACKS -> BreakFilter.BREAK_SNACKS
    }
}
