package app.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.asFlow
import translation.TranslationStore

interface TranslationFlowProvider {
    operator fun invoke(): Flow<TranslationsSubscription.TranslationsEvent>

    class TranslationSubscriptionFlow(
        private val translationsProvider: TranslationStore,
    ) : TranslationFlowProvider {
        override fun invoke(): Flow<TranslationsSubscription.TranslationsEvent> {
            // Bridges the store's reactive subscription into a Kotlin Flow; each invocation
            // collects a new subscription rather than sharing one.
            return translationsProvider.provideSubscription().asFlow()
        }
    }
}
