package app.fasting.start

import qb.ActiveFast
import qb.FastData
import qb.FastingType
import r3.Amount
import r3.DateRange2
import r3.DayMath

/**
 * Screen state of the start-fasting sheet. Defaults match the first screen: no types loaded,
 * SELECT shown, no active fast.
 */
data class StartFastingMenuState(
    val defaultFastTypes: List<FastData> = emptyList(),
    val selectedFastingType: FastData = DEFAULT_TYPE,
    val startTime: DateRange2 = Amount.now(),
    val currentScreen: MenuScreen = MenuScreen.SELECT,
    val startFasting: ActiveFast? = null,
) {
    /**
     * SELECT lists the fast types. SETUP edits start time and goal for the chosen type.
     */
    enum class MenuScreen {
        SELECT,
        SETUP
    }

    companion object {
        // Custom type shown until a fasting type is selected.
        private val DEFAULT_TYPE = FastData(DayMath.of(-1), DayMath.of(0), FastingType.CUSTOM)
    }
}
