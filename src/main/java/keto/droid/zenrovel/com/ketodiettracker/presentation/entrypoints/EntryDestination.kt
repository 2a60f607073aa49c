/*
 * Lists the screens the entry flow can navigate to, as one sealed hierarchy of Screen values; the
 * view model picks one of these for every navigation command it issues.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints

import navigation.Screen

sealed class EntryDestination : Screen {

    object SplashDestination : EntryDestination()
    object WelcomeDestination : EntryDestination()
    data class ProceedDestination(
        val keepFirstScreen: Boolean,
        val isFirstStartMode: Boolean,
        val isNotificationsEnabled: Boolean = false,
    ) : EntryDestination()


    class ContinueDestination(
        val enabled: Boolean,
    ) : EntryDestination()

    object DietStartDestination : EntryDestination()
    object HomeDestination : EntryDestination()
    object CalculatorDestination : EntryDestination()
    object OnboardingDestination : EntryDestination()
}
