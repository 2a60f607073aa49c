package app.usecase

import settings.PrefsEditor
import usecase.SuspendUseCase

/**
 * Reads once whether net carbs are counted: the drawer's switch, stored in the app's preferences
 * (on until the user turns it off).
 */
class UserPreferencesUseCase(
    private val preferencesRepository: PrefsEditor
) : SuspendUseCase<Boolean>() {

    override suspend fun doExecute(): Boolean {
        return preferencesRepository.getBoolean(KEY_COUNT_NET_CARBS, true)
    }

    companion object {
        /** The key under which the drawer (app.drawer2.CalendarViewModel) keeps its net-carbs switch. */
        const val KEY_COUNT_NET_CARBS = "sp-code-count-carbs"
    }
}
