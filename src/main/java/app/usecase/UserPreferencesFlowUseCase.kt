/*
 * Turns the reactive preferences stream into a Kotlin Flow of the expanded flag.
 */
package app.usecase

import app.diet.ViewState
import app.store.PreferencesRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.reactive.asFlow
import usecase.FlowUseCase

class UserPreferencesFlowUseCase(
    private val preferencesRepository: PreferencesRepository
) : FlowUseCase<Boolean>() {

    /**
     * distinctUntilChanged drops preference emissions that leave isExpanded unchanged, so
     * collectors see only changes of the flag.
     */
    override fun createFlow(): Flow<Boolean> =
        preferencesRepository.userPreferences
            .asFlow()
            .map(ViewState::isExpanded)
            .distinctUntilChanged()
}
