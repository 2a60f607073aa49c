package app.usecase

import app.model.WellnessEntryDto

/** The one key [WellnessFlowUseCase] is observed with: the wellness of the selected day. */
object WellnessRequest

/** The selected day's wellness entry, as [WellnessFlowUseCase] finds or creates it. */
data class WellnessItem(val wellness: WellnessEntryDto?)
