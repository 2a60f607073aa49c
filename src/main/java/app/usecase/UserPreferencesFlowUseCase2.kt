package app.usecase

import android.content.SharedPreferences
import app.activity.SharedFlowUseCase
import settings.PrefsEditor as PreferencesRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import result.ResultState

class UserPreferencesFlowUseCase2(
    private val preferencesRepository: PreferencesRepository,
    coroutineDispatcher: CoroutineDispatcher
) :
    SharedFlowUseCase<PreferencesParameters, ResultState<PreferencesState>>(coroutineDispatcher) {

    /**
     * Each call wraps the repository publisher anew, so every collector gets its own subscription.
     */
    override fun execute2(parameters: PreferencesParameters): Flow<ResultState<PreferencesState>> =
        PreferencesFlow(getUserPreferences(parameters.key))

    /** The switch stored under [key], followed. */
    fun observePreferences(key: PreferencesParameters) = observe(key)

    /** The stored switch now, then again each time that key changes (on until turned off, as the drawer reads it). */
    private fun getUserPreferences(key: String): Flow<Boolean> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changed ->
            if (changed == key) trySend(preferencesRepository.getBoolean(key, true))
        }
        send(preferencesRepository.getBoolean(key, true))
        preferencesRepository.preferences().registerOnSharedPreferenceChangeListener(listener)
        awaitClose { preferencesRepository.preferences().unregisterOnSharedPreferenceChangeListener(listener) }
    }


    /**
     * A hand-written flow that maps each stored value to a success result; it never emits a failure
     * state itself.
     */
    class PreferencesFlow(
        private val upstream: Flow<Boolean>,
    ) : Flow<ResultState<PreferencesState>> {
        override suspend fun collect(collector: FlowCollector<ResultState<PreferencesState>>) {
            upstream.collect(PreferencesFlowCollector(collector))
        }


        class PreferencesFlowCollector(private val downstream: FlowCollector<ResultState<PreferencesState>>):
            FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                downstream.emit(ResultState.Success(PreferencesState(value)))
            }
        }
    }


}
