/*
 * Inline wrapper carrying the name order for a recipe-group request.
 */
package app.usecase

import app.model.NameOrder

@JvmInline
value class GetRecipeGroupsRequest(val orderType: NameOrder)
