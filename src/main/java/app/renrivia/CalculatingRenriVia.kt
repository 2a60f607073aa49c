/*
 * Immutable state of the plan screen. It derives the visible steps from a fixed list, the step
 * after the checked position, and an even per-step share of a 1500 ms span. Derived values are
 * lazy, so each copy computes them once from its own fields.
 */
package app.renrivia

import app.nutrition.KetoForm
import com.soywiz.klock.TimeSpan as DayMath
// The steps and polls of the plan screen under the names this state reads them by.
import app.renrivia.OnboardingItem as EditedFoodState
import app.renrivia.OnboardingStep as RoundedBackgroundDrawable
import app.renrivia.TipCategory as QueryScope

data class CalculatingRenriVia(
	val checked: Set<EditedFoodState> = setOf(),
	val currentlyCheckedPosition: Int = -1,
	val finished: Boolean = false,
	val started: Boolean = false,
	val isFirstStart: Boolean = false,
	val filledForms: List<KetoForm> = listOf()
) {
	/**
	 * Position after the checked one, or null once it runs past the list; the default of -1 gives
	 * 0, the first visible step.
	 */
	val nextIndex by lazy {
		val newIndex = currentlyCheckedPosition + 1
		val formsList = visibleForms

		newIndex.takeIf { it >= formsList.indices.first && it <= formsList.indices.last }
	}
	val visibleForms: List<EditedFoodState> by lazy {
		listOf(
			RoundedBackgroundDrawable.Profile,
			RoundedBackgroundDrawable.MetabolicAge,
			QueryScope.MealTime,
			RoundedBackgroundDrawable.Goals,
			RoundedBackgroundDrawable.Schedule,
			QueryScope.KnowKeto,
			RoundedBackgroundDrawable.Recommendations
		)
			// Question steps are only shown on first start and while not yet filled in
			.filterNot { form ->
				form is QueryScope && (form.name in filledForms.map(KetoForm::name) || !isFirstStart)
			}
	}
	val threshold by lazy {
		DayMath(1500.0)
	}
	/**
	 * Splits the span evenly over the visible steps; for example, seven steps give about 214 ms
	 * each.
	 */
	val progress by lazy {
		val getNumSteps = threshold
		val getCurrentStep = visibleForms.size

		getNumSteps / getCurrentStep
	}
	/**
	 * Falls back to the last visible step when nextIndex is null.
	 */
	val currentForm: EditedFoodState
		get() = visibleForms[nextIndex ?: visibleForms.lastIndex]
	val hasMetabolicAge get() = RoundedBackgroundDrawable.MetabolicAge in checked
	val hasGoals get() = RoundedBackgroundDrawable.Goals in checked
	val hasProfile get() = RoundedBackgroundDrawable.Profile in checked
	val hasRecommendations get() = RoundedBackgroundDrawable.Recommendations in checked
	val hasSchedule get() = RoundedBackgroundDrawable.Schedule in checked
}
