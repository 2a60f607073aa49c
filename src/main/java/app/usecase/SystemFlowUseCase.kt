package app.usecase

import app.activity.SharedFlowUseCase
import app.data.repository.TranslationFlowProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import result.ResultState
import kotlinx.coroutines.CoroutineDispatcher as DispatcherProvider
import translation.TranslationState

/**
 * Use case for observing the system state.
 *
 * [dispatcher] is forwarded to [SharedFlowUseCase].
 *
 * Every value from [TranslationFlowProvider.observeSubscription] is emitted as
 * [ResultState.Success] containing a [SubscribeLanguageChangeResult].
 */
class SystemFlowUseCase(
    private val systemRepository: TranslationFlowProvider,
    dispatcher: DispatcherProvider,
) : SharedFlowUseCase<SystemParams, ResultState<SubscribeLanguageChangeResult>>(dispatcher) {

    /**
     * Delegates to observeSystem, so both entry points return the same flow shape.
     */
    override fun execute2(
        input: SystemParams,
    ): Flow<ResultState<SubscribeLanguageChangeResult>> = observeSystem(input)
    /**
     * Returns a cold [Flow] emitting [ResultState.Success] for every upstream value.
     *
     * @param parameters Not used beyond the call itself.
     */
    fun observeSystem(
        parameters: SystemParams,
    ): Flow<ResultState<SubscribeLanguageChangeResult>> {
        // Nothing runs until the returned flow is collected; each collection starts a fresh
        // collection of the subscription flow.
        return SystemFlowCollector(systemRepository.observeSubscription())
    }

    /**
     * Maps each [TranslationState] of [upstream] to a successful result.
     */
    private class SystemFlowCollector(
        private val upstream: Flow<TranslationState>,
    ) : Flow<ResultState<SubscribeLanguageChangeResult>> {
        /**
         * Collecting this flow collects upstream and forwards each value through the mapper to the
         * downstream collector.
         */
        override suspend fun collect(
            state: FlowCollector<ResultState<SubscribeLanguageChangeResult>>,
        ) = upstream.collect(SystemEmitMapper(state))

        /**
         * Only success results are produced here; any exception from upstream propagates to the
         * collector instead of becoming a failure state.
         */
        private class SystemEmitMapper(
            private val state: FlowCollector<ResultState<SubscribeLanguageChangeResult>>,
        ) : FlowCollector<TranslationState> {
            // Copies only language and isOverridden from the translation state into the result;
            // other fields are dropped.
            override suspend fun emit(value: TranslationState) =
                state.emit(
                    ResultState.Success(
                        SubscribeLanguageChangeResult(
                            translationLanguage = value.language, new = value.isOverridden
                        )
                    )
                )
        }
    }
}

/** What [SystemFlowUseCase] is run with; the subscription alone decides what is emitted. */
interface SystemParams
