/*
 * Pairs a sort order with a breakdown type for a history request.
 */
package app.usecase

import app.activity.BreakdownTypeModel
import app.activity.SortOrderModel

data class GetConsumableHistoryRequest(
    val sortOrderModel: SortOrderModel,
    val breakdownTypeModel: BreakdownTypeModel,
)
