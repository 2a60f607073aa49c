/*
 * Two one-off messages: AuthCancelled is one shared object, and ShowError, as a data class,
 * compares by its message.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget

/**
 * One-off messages from the activity widget's view model to its fragment: the tracker sign-in
 * was cancelled, or a tracker call failed with the given message.
 */
sealed class ActivityWidgetEvent {
    object AuthCancelled : ActivityWidgetEvent()

    data class ShowError(val message: String) : ActivityWidgetEvent()
}
