/*
 * Immutable calculator snapshot; by default it is loading, notifications are off and no
 * notification dialog has been shown.
 */
package app.calc2

data class CalculatorState(
    val isNotificationsEnabled: Boolean = false,
    val autocorrectionMode: Boolean = false,
    val isFirstStartMode: Boolean = false,
    val isLoading: Boolean = true,
    val wasNotificationDialogShown: Boolean = false,
    val screens: ScreensState = ScreensState()
)
