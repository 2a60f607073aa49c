/*
 * Maps a stored cooking step to its transfer object, renaming two fields.
 */
package app.model

import app.entity.CookingStepsEntity

fun CookingStepsEntity.toRecord(): CookingStepDto =
    CookingStepDto(
        recipeLocalVersionId = recipeLocalId,
        text = description,
        orderNumber = orderNumber,
    )
