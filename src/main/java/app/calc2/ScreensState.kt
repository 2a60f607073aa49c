package app.calc2

/**
 * Immutable snapshot: each navigation or answer produces a copy, so the lazy values below are
 * computed once per copy and never go stale.
 */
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
        // Pairs each screen with the answer it validates; the pairing is by this table, not by
        // screen name.
        val answer = when (currentScreen) {
            CalcScreen.StartScreen -> badHabits
            CalcScreen.WelcomeScreen -> dailyActivity
            CalcScreen.IntroScreen -> dream
            CalcScreen.MeasureScreen -> fatPercent
            CalcScreen.LoadingScreen -> gender
            CalcScreen.SummaryScreen -> notEat
            CalcScreen.DetailsScreen -> waterIntake
            CalcScreen.HelpScreen -> currentWeight
            CalcScreen.ReviewScreen -> weightExpectations
            CalcScreen.ResultScreen -> deshiredWeight
            CalcScreen.FinishScreen -> username
            CalcScreen.ConfirmScreen -> age
            CalcScreen.TallScreen -> tall
            // Out-of-range position or empty screens list gives no current screen, so the screen
            // counts as invalid.
            null -> null
        }
        answer?.hasAnswer() ?: false
    }

    /**
     * Null on the last screen or when screens is empty; e.g. position 2 of 3 screens gives null.
     */
    val nextPosition: Int? by lazy {
        val next = currentScreenPosition + 1
        if (next in 0 until screens.size) next else null
    }

    /**
     * Null at position 0, so callers cannot step back before the first screen.
     */
    val previousPosition: Int? by lazy {
        val previous = currentScreenPosition - 1
        if (previous in 0 until screens.size) previous else null
    }

    val currentScreen: CalcScreen? by lazy {
        if (currentScreenPosition in 0 until screens.size) screens[currentScreenPosition] else null
    }

    fun hasNextScreen() = nextPosition != null
}
