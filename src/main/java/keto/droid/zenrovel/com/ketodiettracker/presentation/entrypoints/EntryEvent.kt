/*
 * Defines the inputs the entry view model reacts to, from screen actions and lifecycle signals to
 * the loaded user status and a request to record consumed nutrition.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints

import app.nutrition.UserDataStatus
import app.state2.UiEvent
import app.usecase.TrackedNutritionData

sealed interface EntryEvent : UiEvent {

    class StatusLoaded(
        val status: UserDataStatus,
    ) : EntryEvent {
        /**
         * True only when all six profile flags are set; hasCache and isOnboardShowed play no part,
         * so a status with every flag but hasGoals counts as incomplete.
         */
        val isOnboardingComplete: Boolean
            get() = status.hasWeight &&
                    status.hasGender &&
                    status.hasFat &&
                    status.hasGoals &&
                    status.hasTarget &&
                    status.hasActivity

    }

    data object Start : EntryEvent
    data object Launch : EntryEvent
    data object Resume : EntryEvent

    data class ContinueRequested(
        val isFromStart: Boolean,
    ) : EntryEvent

    data object CalculatorOpened : EntryEvent
    data object Dismiss : EntryEvent
    data object RetryRequested : EntryEvent
    data object OpenHome : EntryEvent
    data object OpenOnboarding : EntryEvent
    data object StartDiet : EntryEvent
    data object DietStartCleared : EntryEvent
    data class ConsumedRequested(
        val request: TrackedNutritionData,
    ) : EntryEvent
}
