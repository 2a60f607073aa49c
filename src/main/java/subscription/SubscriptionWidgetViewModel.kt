/*
 * Turns subscription widget events into data-layer calls. A close event dismisses the
 * subscriptions tip through the API client and then closes the widget in the subscription store.
 * toState maps every result to the initial screen with nothing shown, and handleResult emits no
 * effect.
 */
package subscription

import app.nutrition.RepresentationKey
import app.nutrition.SettingsSection
import app.settings.SubscriptionStore
import app.widget2.ApiClient
import result.ResultState
import ui.base.BaseViewModel

class SubscriptionWidgetViewModel(
    private val subscriptionsSharedSource: SubscriptionStore,
    private val feedRepository: ApiClient
    ) : BaseViewModel() {
    override fun getInitialValue(): Screen = Screen(showSubscriptions = false,showSettings = false)

    /**
     * Both calls run in sequence on every close event; no result from them is checked.
     */
    private fun refreshSubscriptions() {
        feedRepository.dismissTip(RepresentationKey.Tip(SettingsSection.SUBSCRIPTIONS))
        subscriptionsSharedSource.closeSubscriptionsWidget()
    }

    /**
     * Success, Loading and Error all return the same initial screen.
     */
    override fun toState(result: ResultState<Any>): Screen {
        return when(result) {
            is ResultState.Success<*>,
            is ResultState.Loading,
            is ResultState.Error -> getInitialValue()
        }
    }

    override fun handleResult(result: ResultState<Any>): SubscriptionWidgetEffect? {
        return null
    }

    fun handleEvent(event: SubscriptionWidgetEvent) {
        when(event) {
            is SubscriptionWidgetEvent.CloseClicked -> refreshSubscriptions()
        }
    }
}
