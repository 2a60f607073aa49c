/*
 * Builds the rate-app view model by hand from the app component's context, application and
 * dispatchers.
 */
package app.feedback

import android.preference.PreferenceManager
import app.injection.AppComponent2
import app.settings.PrefsStore
import app.settings.ReviewPromptManager
import app.widget2.WidgetRepository
import com.squareup.moshi.Moshi
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.PurchasePreferences
import settings.PrefsEditor

/**
 * The component's getter for the rate-app card's view model. It wires the home cards' store and
 * the review prompt over the default preferences file, as PreferencesModule and
 * AppRepositoryModule provide them (those modules are not in the build yet).
 */
fun AppComponent2.feedbackViewModel(): FeedbackViewModel {
    val preferences = PreferenceManager.getDefaultSharedPreferences(context)
    // Each call makes a new repository and a default Moshi instance. View models from separate
    // calls share only the preferences file, not these objects.
    val cards = WidgetRepository(PrefsEditor(preferences), Moshi.Builder().build())
    // The review prompt gets the same cards repository as the view model, so both read and write
    // one instance.
    val reviewPrompt = ReviewPromptManager(
        PrefsEditor(preferences), PrefsStore(preferences), PurchasePreferences(application), cards
    )
    return FeedbackViewModel(cards, reviewPrompt, dispatchers)
}
