/*
 * Converts app enums and sealed values into analytics values and codes. Each mapping is an
 * exhaustive when with no else branch, so adding a member to any source type stops compilation
 * until it is mapped here. Each pairing is set case by case.
 */
package app.helpers

import app.diet.BodyMetricType
import app.diet.MassUnit
import app.diet.PoundMetric
import app.diet.WeightMetric
import fasting.model.FastingType
import app.renrivia.PollAnswer
import app.renrivia.PollAnswer.PollBasicAnswer
import app.renrivia.PollAnswer.PollYesNoAnswer
import app.calc2.CalcScreen
import app.calc2.ScreenSet

internal fun toScreenType(calculatorScreen: CalcScreen): CalculatorScreenType {
    return when (calculatorScreen) {
        CalcScreen.ConfirmScreen -> CalculatorScreenType.age_screen
        CalcScreen.HelpScreen -> CalculatorScreenType.bad_habit_screen
        CalcScreen.WelcomeScreen -> CalculatorScreenType.current_weight_screen
        CalcScreen.DetailsScreen -> CalculatorScreenType.daily_activity_screen
        CalcScreen.SummaryScreen -> CalculatorScreenType.target_weight_screen
        CalcScreen.ResultScreen -> CalculatorScreenType.sleep_quality_screen
        CalcScreen.StartScreen -> CalculatorScreenType.fat_percent_screen
        CalcScreen.LoadingScreen -> CalculatorScreenType.gender_screen
        CalcScreen.ReviewScreen -> CalculatorScreenType.excluded_meals_screen
        CalcScreen.FinishScreen -> CalculatorScreenType.tall_screen
        CalcScreen.UnknownScreen -> CalculatorScreenType.name_screen
        CalcScreen.MeasureScreen -> CalculatorScreenType.water_consumption_screen
        CalcScreen.IntroScreen -> CalculatorScreenType.diet_goal_screen
    }
}

internal fun toWeightUnit(weightMetric: WeightMetric): WeightUnit {
    return when (weightMetric) {
        MassUnit -> WeightUnit.kg
        PoundMetric -> WeightUnit.lbs
        BodyMetricType -> WeightUnit.st
    }
}

/**
 * Returns a code from 1 to 5 set per type, so INTER_18_6 gives 3 and CUSTOM gives 5.
 */
internal fun toFastHours(fastType: FastingType): Int {
    return when (fastType) {
        FastingType.CIRCADIAN -> 1
        FastingType.INTER_16_8 -> 2
        FastingType.INTER_18_6 -> 3
        FastingType.INTER_20_4 -> 4
        FastingType.CUSTOM -> 5
    }
}

/**
 * ScreenSetDefault1 gives 1, and the other two sets give the number in their name.
 */
internal fun toScreenSetCount(calculatorScreenSet: ScreenSet): Int {
    return when (calculatorScreenSet) {
        ScreenSet.ScreenSetDefault1 -> 1
        ScreenSet.ScreenSet2 -> 2
        ScreenSet.ScreenSet3 -> 3
    }
}

/**
 * One when covers both answer families, so it compiles only while these five values are every case
 * of PollAnswer.
 */
internal fun toOnboardingAnswer(pollAnswer: PollAnswer): OnboardingAnswer {
    return when (pollAnswer) {
        PollBasicAnswer.BEGINNER -> OnboardingAnswer.beginner
        PollBasicAnswer.BASIC -> OnboardingAnswer.basic
        PollBasicAnswer.EXPERIENCED -> OnboardingAnswer.experienced
        PollYesNoAnswer.YES -> OnboardingAnswer.yes
        PollYesNoAnswer.NO -> OnboardingAnswer.no
    }
}
