package melvano

import app.nutrition.Candidate

/**
 * The modes in which a user may enter values.
 */
sealed interface EntryMode {
    /**
     * Marker modes with no data; they differ only by identity, so match them with is or ==.
     */
    object EntryModeOne : EntryMode

    object EntryModeTwo : EntryMode

    object EntryModeThree : EntryMode

    object EntryModeFour : EntryMode

    /**
     * Entry mode for a quick food.
     *
     * @param quickFood the quick food being entered
     */
    class EntryModeQuickFood(
        val quickFood: Candidate
    ) :  EntryMode

    /**
     * Entry mode for a selected [CountMode].
     *
     * @param mode the selected count mode
     */
    class EntryModeSelected(
        val mode: CountMode
    ) :  EntryMode
}
