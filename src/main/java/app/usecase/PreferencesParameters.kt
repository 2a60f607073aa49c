package app.usecase

/** Which stored switch [UserPreferencesFlowUseCase2] follows: the preference [key]. */
open class PreferencesParameters(val key: String)

/** The drawer's net-carbs switch, as the calendar follows it. */
/** The key app.settings2.AppOptionsDao keeps it under. */
object CountNetCarbsKey : PreferencesParameters("sp-code-count-carbs")

/** One value of the followed switch: whether net carbs are counted. */
data class PreferencesState(val countNetCarbs: Boolean)
