/*
 * Holds the start-fasting menu's state: the types offered, the chosen type, the start time, the
 * current screen and any fast being edited.
 */
package app.fasting.start

import com.soywiz.klock.DateTimeTz as DateRange2
import com.soywiz.klock.hours
import fasting.model.Fast as ActiveFast
import fasting.model.FastData
import fasting.model.FastingType

/**
 * startTime defaults to the local time at construction, and a new copy keeps it.
 */
data class StartFastingMenuState(
    val defaultFastTypes: List<FastData> = emptyList(),
    val selectedFastingType: FastData = DEFAULT_TYPE,
    val startTime: DateRange2 = DateRange2.nowLocal(),
    val currentScreen: MenuScreen = MenuScreen.SELECT,
    val startFasting: ActiveFast? = null,
) {
    enum class MenuScreen {
        SELECT,
        SETUP
    }

    companion object {
        // Custom type shown until a fasting type is selected.
        private val DEFAULT_TYPE = FastData((-1).hours, 0.hours, FastingType.CUSTOM)
    }
}
