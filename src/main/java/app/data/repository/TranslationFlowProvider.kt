/*
 * Turns the translation store's subscription into a Kotlin Flow through the reactive-streams
 * asFlow adapter, with the nested class as the store-backed implementation.
 */
package app.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.asFlow
import translation.TranslationState
import translation.TranslationStore

interface TranslationFlowProvider {
    fun observeSubscription(): Flow<TranslationState>

    class TranslationSubscriptionFlow(
        private val translationsProvider: TranslationStore,
    ) : TranslationFlowProvider {
        override fun observeSubscription(): Flow<TranslationState> {
            return translationsProvider.provideSubscription().asFlow()
        }
    }
}
