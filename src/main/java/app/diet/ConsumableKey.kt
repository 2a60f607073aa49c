package app.diet

import keto.droid.lappir.com.ketodiettracker.presentation.model.RegionCodeModel

/**
 * Either indexId or remoteIdentifier with a region identifies the item; isCustom and isRecipe say
 * which applies.
 */
data class ConsumableKey(
    val indexId: Long?,
    val remoteIdentifier: Long?,
    val regionCodeModel: RegionCodeModel?,
    val isCustom: Boolean,
    val isRecipe: Boolean
)
