/*
 * Drives a step-through poll screen on an MVI base: on creation it loads filled forms and the
 * first-start flag and feeds them in as CatEvents, which reduceState folds into
 * CalculatingRenriVia. Started advances to the next visible form, and once handleEvent sees a
 * finished state it caches the stored profile and publishes the single effect. Each picked answer
 * is saved as a KetoForm, with two poll categories also logged to analytics.
 */
package app.renrivia

import app.coroutines.Dispatchers
import app.helpers.AnalyticsTracker
import app.helpers.toOnboardingAnswer
import mvi.viewmodel.MviViewModel
import app.nutrition.KetoForm
import app.usecase.GetUserDataUseCase
import app.usecase.GetUserProfileUseCase
import app.usecase.SaveCachedStateUseCase
import app.usecase.SaveUserDataUseCase
// The screen's only effect, Finished, is the placeholder singleton; the polls are the tip categories.
import app.renrivia.Placeholder as FormEffect
import app.renrivia.TipCategory as QueryScope

class KetoFormViewModel(
    private val getCalculatorStateUseCase: GetUserProfileUseCase,
    private val setCachedCalculatorStateUseCase: SaveCachedStateUseCase,
    private val getFilledFormsUseCase: GetUserDataUseCase,
    private val saveKetoFormUseCase: SaveUserDataUseCase,
    dispatchers: Dispatchers
) : MviViewModel<FormEvent, CatEvent, CalculatingRenriVia, FormEffect>(FormEvent::class, dispatchers) {

    init {
        // A failed read still emits InitialEvent, with an empty list, so started becomes true
        // either way.
        launchOnMain {
            val filledForms =
                filledFormsOrEmpty()
            emitInput(CatEvent.InitialEvent(filledForms))
        }
        launchOnDefault {
            val result = getCalculatorStateUseCase.execute()
            // A failed lookup emits nothing, leaving isFirstStart at the initial state's value.
            if (result.isSuccess) {
                // A missing profile counts as a first start
                emitInput(CatEvent.BooleanEvent((result.getOrNull()?.isFirstStart != false)))
            }
        }
    }

    private suspend fun filledFormsOrEmpty() =
        getFilledFormsUseCase.execute().getOrNull() ?: listOf()

    override fun initialState(): CalculatingRenriVia {
        return CalculatingRenriVia()
    }

    override fun handleEvent(event: FormEvent, state: CalculatingRenriVia) {
        when (event) {

            is FormEvent.Started -> {
                // The finished flag is set by reduceState when Started reaches the last visible
                // form.
                if (state.finished) {
                    saveFilledForm()

                }
            }

            is FormEvent.AnswerSelected -> {
                // Only these two poll categories are reported to analytics; every answer, reported
                // or not, is still saved below.
                when (event.progressQuestion) {
                    QueryScope.KnowKeto -> {
                        AnalyticsTracker.trackEvent(
                            "Poll_Familiar_With_Keto",
                            "answer" to toOnboardingAnswer(event.answerKey)
                        )
                    }
                    QueryScope.MealTime -> {
                        AnalyticsTracker.trackEvent(
                            "Poll_Meal_Time",
                            "answer" to toOnboardingAnswer(event.answerKey)
                        )
                    }
                    else -> {
                    }
                }
                launchOnDefault {
                    // Stored as the category's enum name, the answer key's toString() and the
                    // offered labels; the save result is not checked.
                    saveKetoFormUseCase.execute(
                        KetoForm(
                            event.progressQuestion.name,
                            event.answerKey.toString(),
                            event.availableAnswers
                        )
                    )

                }

            }
        }
    }

    override fun reduceState(event: CatEvent, state: CalculatingRenriVia): CalculatingRenriVia {
        return when (event) {
            is FormEvent.Started -> {
                // Example: with three visible forms and nextIndex 2, form 2 is added to checked,
                // the position becomes 2 and finished is true since 2 + 1 >= 3.
                val nextIndex = state.nextIndex
                if (nextIndex != null) {
                    val next = state.visibleForms.getOrNull(nextIndex)
                    state.copy(
                        checked = next?.let { state.checked + it } ?: state.checked,
                        currentlyCheckedPosition = nextIndex,
                        finished = nextIndex + 1 >= state.visibleForms.size
                    )
                } else {
                    state
                }
            }

            is CatEvent.BooleanEvent -> state.copy(isFirstStart = event.value)

            is CatEvent.InitialEvent -> state.copy(
                started = true,
                filledForms = event.filledForms
            )

            else -> state

        }
    }


    private fun saveFilledForm() {
        launchOnDefault {
            // No profile or a failed read ends quietly, so no effect is published.
            val calculatorState = getCalculatorStateUseCase.execute()
            val state = calculatorState.getOrNull() ?: return@launchOnDefault
            // Saved whole: Start the diet stores the gender for good from this cache alone.
            val result =
                setCachedCalculatorStateUseCase.execute(
                    SaveCachedStateUseCase.Params(
                        state
                    )
                )
            if (result.isSuccess) {
                // The effect is published on the main dispatcher, and only after the cache write
                // succeeded.
                launchOnMain {
                    publishEvent(FormEffect.PlaceholderImpl.INSTANCE)
                }
            }
        }
    }
}
