/*
 * Holds the chosen breakdown type and sort order, defaulting to ALL and RECENT, and exposes each
 * as its position in values() alongside label lists built in that same order.
 */
package app.nutrition

import android.content.Context
import app.activity.BreakdownTypeModel
import app.activity.getFilterLabel
import app.activity.getSortLabel
import app.activity.SortOrderModel

data class Filter(val type: BreakdownTypeModel = BreakdownTypeModel.ALL,
                  val sortOrderModel: SortOrderModel = SortOrderModel.RECENT) {
    /**
     * Index i here matches entry i of sortOrderNames, since both walk values() in declaration
     * order.
     */
    val sortOrderModelIndex: Int
        get() = SortOrderModel.values().indexOf(sortOrderModel)
    val typeIndex: Int
        get() = BreakdownTypeModel.values().indexOf(type)
    fun typeNames(context: Context): List<String> =
        BreakdownTypeModel.values().map { type -> type.getFilterLabel(context)}
    fun sortOrderNames(context: Context): List<String> =
        SortOrderModel.values().map { mode -> mode.getSortLabel(context) }
}

typealias FilterChangedListener = (sortOrderModel: SortOrderModel, breakdownTypeModel: BreakdownTypeModel) -> Unit
