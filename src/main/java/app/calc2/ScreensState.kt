/*
 * Holds the state of a step-by-step questionnaire: an ordered list of screens, the index of the
 * one shown, and one answer object per question. Which screen is current, its neighbours, and
 * whether its answer is present are derived lazily from those fields, once per instance. Since
 * every field is a val, a change comes through copy(), which builds a new instance whose derived
 * values are computed afresh.
 */
package app.calc2

data class ScreensState(
    val screenSet: ScreenSet? = null,
    val currentScreenPosition: Int = 0,
    val screens: List<CalcScreen> = emptyList(),
    val gender: UserAnswer.Gender = UserAnswer.Gender(),
    val age: UserAnswer.Age = UserAnswer.Age(),
    val tall: UserAnswer.Tall = UserAnswer.Tall(),
    val username: UserAnswer.Username = UserAnswer.Username(),
    val currentWeight: UserAnswer.WeightGoal.CurrentWeight = UserAnswer.WeightGoal.CurrentWeight(),
    val deshiredWeight: UserAnswer.WeightGoal.DesiredWeight = UserAnswer.WeightGoal.DesiredWeight(),
    val weightExpectations: UserAnswer.WeightExpectations = UserAnswer.WeightExpectations(),
    val fatPercent: UserAnswer.FatPercent = UserAnswer.FatPercent(),
    val dailyActivity: UserAnswer.DailyActivity = UserAnswer.DailyActivity(),
    val dream: UserAnswer.Dream = UserAnswer.Dream(),
    val waterIntake: UserAnswer.WaterIntake = UserAnswer.WaterIntake(),
    val badHabits: UserAnswer.BadHabits = UserAnswer.BadHabits(),
    val notEat: UserAnswer.NotEat = UserAnswer.NotEat(),
) {
    // True when the answer belonging to the current screen has been given.
    val isCurrentScreenValid: Boolean by lazy {
        // Pairs each screen with the answer its page asks for (the pages of
        // CalcContainerFragment.createScreenFragment; the screen names don't say which). The
        // table had drifted from the pages, so Next waited for an answer the page never asks.
        val answer = when (currentScreen) {
            // This when is an expression with no else branch, so each CalcScreen value needs its
            // own case here, and adding a screen forces a new pairing.
            CalcScreen.StartScreen -> fatPercent
            CalcScreen.WelcomeScreen -> currentWeight
            CalcScreen.IntroScreen -> weightExpectations
            CalcScreen.MeasureScreen -> waterIntake
            CalcScreen.LoadingScreen -> gender
            CalcScreen.SummaryScreen -> deshiredWeight
            CalcScreen.DetailsScreen -> dailyActivity
            CalcScreen.HelpScreen -> badHabits
            CalcScreen.ReviewScreen -> notEat
            CalcScreen.ResultScreen -> dream
            CalcScreen.FinishScreen -> tall
            CalcScreen.ConfirmScreen -> age
            CalcScreen.UnknownScreen -> username
            // With no current screen (an empty list or an index out of range) there is no answer,
            // so the elvis below makes the check false.
            null -> null
        }
        answer?.hasAnswer() ?: false
    }

    /**
     * With 3 screens, position 1 gives 2, while position 2 gives 3, which is out of range, so the
     * result is null.
     */
    val nextPosition: Int? by lazy {
        val next = currentScreenPosition + 1
        if (next in 0 until screens.size) next else null
    }

    /**
     * Position 0 gives -1, which fails the range test, so the first screen has no previous
     * position.
     */
    val previousPosition: Int? by lazy {
        val previous = currentScreenPosition - 1
        if (previous in 0 until screens.size) previous else null
    }

    val currentScreen: CalcScreen? by lazy {
        // The range guard means a position outside the list, including any position when screens
        // is empty, gives null instead of throwing.
        if (currentScreenPosition in 0 until screens.size) screens[currentScreenPosition] else null
    }

    /**
     * False on the last screen, where the next index runs past the list.
     */
    fun hasNextScreen() = nextPosition != null
}
