/*
 * Extension functions on SortOrderModel that give each sort mode its display label from string
 * resources and its SortOrder counterpart. Both when expressions are exhaustive without an else
 * branch, so a new value must be handled in both.
 */
package app.activity

import android.content.Context
import app.model.SortOrder
import keto.droid.zenrovel.com.ketodiettracker.R

fun SortOrderModel.getSortLabel(context: Context): String {
    return when (this) {
        SortOrderModel.RECENT -> context.getString(R.string.filter_sort_recent)
        SortOrderModel.FREQUENT -> context.getString(R.string.filter_sort_frequent)
        SortOrderModel.ALPHABETIC -> context.getString(R.string.filter_sort_alphabetic)
        SortOrderModel.ALPHABETIC_INVERSE -> context.getString(R.string.filter_sort_alphabetic_reversed)
    }
}

fun SortOrderModel.toSortOrder(): SortOrder {
    return when (this) {
        SortOrderModel.RECENT -> SortOrder.BY_RECENT
        SortOrderModel.FREQUENT -> SortOrder.BY_FREQUENT
        // ALPHABETIC maps to AZ and ALPHABETIC_INVERSE to ZA.
        SortOrderModel.ALPHABETIC -> SortOrder.AZ
        SortOrderModel.ALPHABETIC_INVERSE -> SortOrder.ZA
    }
}
