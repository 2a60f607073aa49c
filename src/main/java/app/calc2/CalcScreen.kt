/*
 * Defines the closed set of calculator screens that the container maps to fragments; because the
 * class is sealed, any new object makes the when in mapFragment fail to compile until it is
 * handled.
 */
package app.calc2

import navigation.Screen

sealed class CalcScreen : Screen {
    object WelcomeScreen : CalcScreen()

    object IntroScreen : CalcScreen()

    object StartScreen : CalcScreen()

    object LoadingScreen : CalcScreen()

    object DetailsScreen : CalcScreen()

    object HelpScreen : CalcScreen()

    object ConfirmScreen : CalcScreen()

    object ReviewScreen : CalcScreen()

    object SummaryScreen : CalcScreen()

    object ResultScreen : CalcScreen()

    object MeasureScreen : CalcScreen()

    object UnknownScreen : CalcScreen()

    object FinishScreen : CalcScreen()
}
