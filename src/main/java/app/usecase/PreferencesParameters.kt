package app.usecase

/** Which stored switch [UserPreferencesFlowUseCase2] follows: the preference [key]. */
open class PreferencesParameters(val key: String)

/** The drawer's net-carbs switch, as the calendar follows it. */
object CountNetCarbsKey : PreferencesParameters(UserPreferencesUseCase.KEY_COUNT_NET_CARBS)

/** One value of the followed switch: whether net carbs are counted. */
data class PreferencesState(val countNetCarbs: Boolean)
