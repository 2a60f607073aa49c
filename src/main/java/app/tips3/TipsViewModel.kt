/*
 * Loads tips through GetTipsUseCase when created and again after a locale change, and turns each
 * result into a Loaded or Empty input. Those inputs, together with user actions that are also
 * TipsState, are reduced into a TipsWidgetState holding the raw tips and an error flag.
 * handleEvent reacts only to LocaleChanged, by reloading; all other state changes happen in
 * reduceState.
 */
package app.tips3

import app.coroutines.Dispatchers
import com.soywiz.klock.DateTime
import app.tipmodel.Tip
import app.usecase.GetTipsUseCase
import mvi.viewmodel.MviViewModel

class TipsViewModel(
    private val getTipsUseCase: GetTipsUseCase,
    dispatchers: Dispatchers
) : MviViewModel<TipsAction, TipsState, TipsWidgetState, Unit>(
    eventClass = TipsAction::class,
    dispatchers = dispatchers
) {

    init {
        loadTips()
    }

    private fun loadTips() {
        launchOnDefault {
            // Every load asks for remote data, including reloads after a locale change.
            val params = GetTipsUseCase.TipsParams(loadRemote = true)
            getTipsUseCase.execute(
                param = params
            ).collect(
                collector = {
                    val tips: List<Tip>? = it.getOrNull()
                    tips?.let { list ->
                        emitInput(TipsState.Loaded(list))
                    }
                    val error = it.exceptionOrNull()
                    if (error != null) {
                        // A failure only sets the error flag; the raw tips already in state are
                        // kept.
                        emitInput(TipsState.Empty)
                    }
                }
            )
        }
    }

    override fun initialState(): TipsWidgetState {
        return TipsWidgetState()
    }

    override fun handleEvent(
        event: TipsAction,
        state: TipsWidgetState
    ) {
        // Other actions change no state here; TipSelected also matches no reduce branch, so it
        // leaves state unchanged.
        if (event == TipsAction.LocaleChanged) {
            loadTips()
        }
    }

    override fun reduceState(
        event: TipsState,
        state: TipsWidgetState
    ): TipsWidgetState {
        return when (event) {
            is TipsState.Loaded -> {
                // Loaded replaces the tips but does not clear error, so a failure followed by a
                // success leaves error true; the fragment still hides the error text while tips
                // exist.
                state.copy(
                    rawTips = event.tips
                )
            }

            is TipsState.Empty -> {
                state.copy(
                    error = true
                )
            }

            is TipsAction.TipRead -> {
                val tips = state.rawTips.map {
                    // Matches a raw Long against the tip id's value, while TipDismissed compares
                    // TipId objects.
                    if (event.tipId == it.owner.tipId.value) {
                        // Only the read time of the read tip is refreshed
                        val tipTimers = it.userData.copy(
                            readTime = DateTime.now()
                        )
                        it.copy(
                            userData = tipTimers
                        )
                    } else {
                        it
                    }
                }
                state.copy(
                    rawTips = tips
                )
            }

            is TipsAction.TipDismissed -> {
                val tips = state.rawTips.map {
                    // Only the dismissed tip loses its flags; the other tips are returned
                    // unchanged.
                    if (it.owner.tipId == event.tipId) {
                        it.copy(
                            isNewTipPublished = false,
                            isTimerActive = false
                        )
                    } else {
                        it
                    }
                }
                state.copy(
                    rawTips = tips
                )
            }

            is TipsAction.PurchasesUpdated -> {
                // Clears both flags on every tip, so a timer or lock tip without isAlarm renders
                // as common content.
                val tips = state.rawTips.map {
                    it.copy(
                        isNewTipPublished = false,
                        isTimerActive = false
                    )
                }
                state.copy(
                    rawTips = tips
                )
            }

            TipsAction.LocaleChanged -> {
                // Empties the list; the reload started by handleEvent refills it through Loaded.
                state.copy(
                    rawTips = emptyList()
                )
            }

            else -> state
        }
    }

}
