/*
 * Drives the onboarding screens through an MVI view model. On creation it emits the three pages as
 * an input, which reduceState copies into state. The first-onboard event marks onboarding as
 * shown. The second event makes sure a water goal exists, saves the default calculator state, and
 * publishes the marker event on the main thread only if that save succeeds.
 */
package app.onboarding

import app.calc2.QueryScope
import app.data.repository.DateRepository.Defaults
import app.diet.RegionSettings
import app.nutrition.WaterGoalModel
import app.usecase.MarkUserDataUseCase
import app.usecase.SaveCachedStateUseCase
import app.usecase.WaterDayUseCase
import app.usecase.WaterLogUseCase
import app.coroutines.Dispatchers
import keto.droid.zenrovel.com.ketodiettracker.R
import mvi.viewmodel.MviViewModel

class OnboardingViewModel(
    private val markOnboardShowedUseCase: MarkUserDataUseCase,
    private val setCachedCalculatorStateUseCase: SaveCachedStateUseCase,
    private val getWaterGoalUseCase: WaterDayUseCase,
    private val storeWaterGoalUseCase: WaterLogUseCase,
    dispatchers: Dispatchers
) : MviViewModel<OnboardMarker, OnboardData, OnboardState, Marker>(
    OnboardMarker::class,
    dispatchers
) {
    override fun initialState() = OnboardState()

    /**
     * The pages are sent as an input rather than built into initialState, so they reach state only
     * through reduceState.
     */
    init {
        launchOnMain {
            emitInput(
                OnboardData.ItemList(
                    listOf(
                        OnboardItem(
                            R.drawable.ic_welcome_to_app,
                            R.string.onboarding_catscreens_welcome_header,
                            R.string.onboarding_catscreens_welcome_text
                        ),
                        OnboardItem(
                            R.drawable.ic_welcome_result,
                            R.string.onboarding_catscreens_motivated_header,
                            R.string.onboarding_catscreens_motivated_text
                        ),
                        OnboardItem(
                            R.drawable.ic_welcome_recipe,
                            R.string.onboarding_catscreens_recipes_header,
                            R.string.onboarding_catscreens_recipes_text
                        )
                    )
                )
            )
        }
    }

    override fun handleEvent(event: OnboardMarker, state: OnboardState) {
        when (event) {
            OnboardMarker.FirstOnboard.INSTANCE -> launchOnMain {
                markOnboardShowedUseCase.execute()
            }
            // SecondOnboard runs the finishing work, which ends by publishing
            // Marker.MarkerInstance.
            OnboardMarker.SecondOnboard.INSTANCE -> finishOnboarding()
        }
    }

    override fun reduceState(event: OnboardData, state: OnboardState): OnboardState {
        // Any input other than ItemList leaves the state unchanged.
        return when (event) {
            is OnboardData.ItemList -> state.copy(items = event.items)
            else -> state
        }
    }

    private fun finishOnboarding() {
        // The steps run one after another on the default dispatcher; only the final publish
        // switches back to main.
        launchOnDefault {
            val waterGoalResult = getWaterGoalUseCase.execute(
                Defaults.defaultDate()
            )
            // The water goal could not be loaded: store the default one
            if (waterGoalResult.exceptionOrNull() != null) {
                // The result of this store is not checked, so the calculator save below runs
                // whether or not it succeeded.
                storeWaterGoalUseCase.execute(
                    WaterGoalModel(
                        date = Defaults.defaultDate().date.dateTimeDayStart,
                        waterGoal = RegionSettings.createForLocale().getFluidMl()
                    )
                )
            }

            // Saves the default query state as the cached calculator state; this outcome alone
            // decides whether the marker is sent.
            val cachedState = setCachedCalculatorStateUseCase.execute(
                SaveCachedStateUseCase.Params(QueryScope.defaultState())
            )
            // If the save fails, nothing is published, so the screen never receives the marker
            // from this call.
            if (cachedState.isSuccess) {
                launchOnMain { publishEvent(Marker.MarkerInstance.INSTANCE) }
            }
        }
    }
}
