/*
 * Bundles a sort order model and a breakdown type model so they travel together.
 */
package app.usecase

import app.activity.BreakdownTypeModel
import app.activity.SortOrderModel

class BreakdownSortSettings(
    val sortOrderModel: SortOrderModel,
    val breakdownTypeModel: BreakdownTypeModel
)
