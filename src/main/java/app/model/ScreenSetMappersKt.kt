/*
 * Gives each calculator screen set its ordered list of screens and converts sets to and from the
 * ScreenSet key type of this package. getSections fixes which screens a set shows and in what
 * order. toScreenSetKey and toScreenSet are exact inverses, so a set survives a round trip through
 * its key.
 */
package app.model

import app.calc2.CalcScreen
import app.calc2.ScreenSet as CalcScreenSet

fun CalcScreenSet.getSections(): List<CalcScreen> = when (this) {
    CalcScreenSet.ScreenSetDefault1 -> listOf(
        CalcScreen.LoadingScreen,
        CalcScreen.IntroScreen,
        CalcScreen.WelcomeScreen,
        CalcScreen.SummaryScreen,
        CalcScreen.FinishScreen,
        CalcScreen.StartScreen,
        CalcScreen.DetailsScreen
    )
    // Set 2 is the default list plus ConfirmScreen, ReviewScreen and UnknownScreen, ten screens in
    // all.
    CalcScreenSet.ScreenSet2 -> listOf(
        CalcScreen.LoadingScreen,
        CalcScreen.IntroScreen,
        CalcScreen.WelcomeScreen,
        CalcScreen.SummaryScreen,
        CalcScreen.FinishScreen,
        CalcScreen.StartScreen,
        CalcScreen.DetailsScreen,
        CalcScreen.ConfirmScreen,
        CalcScreen.ReviewScreen,
        CalcScreen.UnknownScreen,
    )
    // Set 3 adds MeasureScreen before DetailsScreen and ResultScreen after ConfirmScreen, giving
    // twelve screens.
    CalcScreenSet.ScreenSet3 -> listOf(
        CalcScreen.LoadingScreen,
        CalcScreen.IntroScreen,
        CalcScreen.WelcomeScreen,
        CalcScreen.SummaryScreen,
        CalcScreen.FinishScreen,
        CalcScreen.StartScreen,
        CalcScreen.MeasureScreen,
        CalcScreen.DetailsScreen,
        CalcScreen.ConfirmScreen,
        CalcScreen.ResultScreen,
        CalcScreen.ReviewScreen,
        CalcScreen.UnknownScreen,
    )
}

fun CalcScreenSet.toScreenSetKey(): ScreenSet = when (this) {
    CalcScreenSet.ScreenSetDefault1 -> ScreenSet.SCREEN_SET_1_DEFAULT
    CalcScreenSet.ScreenSet2 -> ScreenSet.SCREEN_SET_2
    CalcScreenSet.ScreenSet3 -> ScreenSet.SCREEN_SET_3
}
fun ScreenSet.toScreenSet(): CalcScreenSet = when (this) {
    ScreenSet.SCREEN_SET_1_DEFAULT -> CalcScreenSet.ScreenSetDefault1
    ScreenSet.SCREEN_SET_2 -> CalcScreenSet.ScreenSet2
    ScreenSet.SCREEN_SET_3 -> CalcScreenSet.ScreenSet3
}
