/*
 * Decides where the app goes on entry and after entry-screen actions, turning each EntryEvent into
 * navigation commands and background work on the default dispatcher. At construction it loads the
 * user status and refreshes remote config. The loaded status comes back as a StatusLoaded input,
 * which picks the first screen and, through reduceState, records whether the calculator is
 * complete and hides the splash. Launch later reads that flag to decide on the calculator prompt,
 * and DietStartCleared sets it to true so the prompt is not shown again. Other events map straight
 * to a fixed destination or a use-case call.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints

import app.helpers.AnalyticsTracker
import app.coroutines.Dispatchers
import mvi.viewmodel.CommandProducer
import mvi.viewmodel.CommandViewModel
import navigation.NavCommand
import app.data.repository.DateRepository
import app.state2.RootState
import uistate.ShowCalculatorPrompt
import app.state2.UiEvent
import app.usecase.DateSettingUseCase
import app.usecase.FirebaseSyncUseCase
import app.usecase.GetDisplayFlagsUseCase
import app.usecase.LoadSearchSettingsUseCase
import app.usecase.TrackConsumedRemoteUseCase

/**
 * The type arguments are the events handled here, the wider event type that reduceState receives,
 * the navigation command type and the screen state.
 */
class EntryViewModel(
    private val getUserDataStatusUseCase: GetDisplayFlagsUseCase,
    private val storeDietStartDateUseCase: DateSettingUseCase,
    private val checkAppTokenUseCase: LoadSearchSettingsUseCase,
    private val updateRemoteConfigUseCase: FirebaseSyncUseCase,
    private val trackConsumedRemoteUseCase: TrackConsumedRemoteUseCase,
    dispatchers: Dispatchers,
) : CommandViewModel<EntryEvent, UiEvent, NavCommand, RootState>(
    EntryEvent::class, dispatchers
) {

    /**
     * Both jobs start when the view model is created, so the first screen is chosen without any
     * event from the UI.
     */
    init {
        loadUserDataStatus()
        refreshRemoteConfig()
    }

    private fun loadUserDataStatus() = launchOnDefault {
        val outcome = getUserDataStatusUseCase.execute()
        // A failed lookup sends no StatusLoaded, so calcFullyPassed and splashScreen keep their
        // initial values.
        // As an input, which waits for the collector: sent as an event before it subscribes, the
        // status was replaced in the one replay slot by Resume and no screen was ever shown.
        if (outcome.isSuccess) {
            emitInput(EntryEvent.StatusLoaded(outcome.getOrThrow()))
        }
    }

    // Stores the default date as the diet start date.
    private fun storeDefaultDietStart() = launchOnDefault {
        storeDietStartDateUseCase.execute(DateRepository.Defaults.defaultDate())
    }

    /**
     * The result is ignored, and navigation does not wait for this refresh.
     */
    private fun refreshRemoteConfig() {
        launchOnDefault {
            updateRemoteConfigUseCase.execute()
        }
    }


    private fun checkAppToken() = launchOnDefault {
        checkAppTokenUseCase.execute()
    }

    override fun CommandProducer<NavCommand>.processWithCommands(
        event: EntryEvent,
        state: RootState,
    ) {
        when (event) {

            EntryEvent.Launch -> {
                // Calculator known to be unfinished: show the prompt and mark it as handled.
                if (state.calcFullyPassed == false) {
                    publishEvent(ShowCalculatorPrompt)
                    sendEvent(EntryEvent.DietStartCleared)
                }

                // Home is opened after going back with the current screen included, in this order
                // within one command list.
                commands(
                    listOf(
                        NavCommand.Back(includeCurrent = true),
                        NavCommand.New(EntryDestination.HomeDestination)
                    )
                )
            }

            EntryEvent.Start -> commands(listOf(NavCommand.Next(EntryDestination.SplashDestination)))
            EntryEvent.Dismiss -> commands(listOf(NavCommand.Next(EntryDestination.ContinueDestination(false))))
            // Positional arguments: keepFirstScreen is true, isFirstStartMode is false, and
            // notifications keep the default false.
            EntryEvent.OpenHome -> commands(listOf(NavCommand.Next(EntryDestination.ProceedDestination(true, false))))
            EntryEvent.OpenOnboarding -> commands(
                listOf(
                    NavCommand.Back(),
                    NavCommand.Next(EntryDestination.WelcomeDestination)
                )
            )

            // Each Resume repeats the token check, and its outcome is not read here.
            EntryEvent.Resume -> checkAppToken()

            is EntryEvent.ConsumedRequested -> launchOnDefault {
                trackConsumedRemoteUseCase.execute(event.request)
            }

            is EntryEvent.StatusLoaded -> {


                if (!event.isOnboardingComplete) {
                    AnalyticsTracker.trackEvent(
                        "Base_FirstStart",
                        "has_unfinished_calculator" to event.status.hasCache
                    )
                }
                // Branch order matters: an onboarding never shown is shown first even when
                // a cache exists; every incomplete branch resets the diet start date.
                val next = when {
                    // Worked case: with onboarding already shown, hasCache true and hasWeight
                    // false, this branch is skipped and the next one opens the calculator. With
                    // all six flags set, the else branch opens Home whatever isOnboardShowed or
                    // hasCache say.
                    !event.status.isOnboardShowed && !event.isOnboardingComplete -> {
                        storeDefaultDietStart()
                        EntryDestination.OnboardingDestination
                    }


                    event.status.hasCache && !event.isOnboardingComplete -> {
                        storeDefaultDietStart()
                        EntryDestination.CalculatorDestination
                    }

                    !event.status.hasCache && !event.isOnboardingComplete -> {
                        storeDefaultDietStart()
                        EntryDestination.ProceedDestination(true, true)
                    }

                    else -> EntryDestination.HomeDestination
                }

                commands(listOf(NavCommand.New(next)))

            }

            // Same as OpenHome, but with isNotificationsEnabled set to true.
            EntryEvent.StartDiet -> commands(
                listOf(
                    NavCommand.Next(
                        EntryDestination.ProceedDestination(
                            true, false, true
                        )
                    )
                )
            )

            EntryEvent.RetryRequested -> commands(listOf(NavCommand.Next(EntryDestination.ContinueDestination(true))))
            EntryEvent.CalculatorOpened -> commands(
                listOf(NavCommand.New(EntryDestination.ProceedDestination(true, true)))
            )

            is EntryEvent.ContinueRequested -> {
                AnalyticsTracker.trackSimpleEvent(
                    if (event.isFromStart) "ContinueScreen_FromStart"
                    else "ContinueScreen_FromLatest"
                )
                // isFromStart becomes keepFirstScreen, and first-start mode is always on here.
                commands(listOf(NavCommand.New(EntryDestination.ProceedDestination(event.isFromStart, true))))
            }

            // No navigation: its only effect is in reduceState, where calcFullyPassed becomes
            // true.
            EntryEvent.DietStartCleared -> {}
        }
    }

    /**
     * Only StatusLoaded and DietStartCleared change state, and every other event returns it
     * unchanged. DietStartCleared is sent from Launch so that a later Launch finds calcFullyPassed
     * true and skips the prompt.
     */
    override fun reduceState(
        event: UiEvent,
        state: RootState,
    ): RootState = when (event) {
        is EntryEvent.StatusLoaded -> state.copy(
            calcFullyPassed = event.isOnboardingComplete,
            splashScreen = false
        )

        EntryEvent.DietStartCleared -> state.copy(
            calcFullyPassed = true
        )

        else -> state
    }

    override fun initialState(): RootState {
        return RootState()
    }
}
