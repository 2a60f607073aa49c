/*
 * Records how the user left the feedback prompt. Rating marks it closed by going to the store,
 * while reminding later marks it closed by the user and resets the ingestion count. Both dismiss
 * the feedback tip, and events never change state.
 */
package app.feedback

import app.coroutines.Dispatchers
import app.nutrition.RepresentationKey
import app.nutrition.SettingsSection
import app.settings.ReviewPrompt
import app.widget2.ApiClient
import mvi.viewmodel.MviViewModel

class FeedbackViewModel(private val feedRepository: ApiClient, private val reviewSharedSource: ReviewPrompt, dispatchers: Dispatchers) :
        MviViewModel<Any, Any, Any, Any>(Any::class, dispatchers) {

    override fun reduceState(event: Any, state: Any): Any = state

    override fun handleEvent(event: Any, state: Any) {
    }

    override fun initialState(): Any = states

    fun rate() {
        reviewSharedSource.setClosedByGotoStore(true)
        feedRepository.dismissTip(RepresentationKey.Tip(SettingsSection.FEEDBACK))
    }

    fun remindLater() {
        reviewSharedSource.setClosedByUser(true)
        reviewSharedSource.resetIngestionCount()
        feedRepository.dismissTip(RepresentationKey.Tip(SettingsSection.FEEDBACK))
    }
}
