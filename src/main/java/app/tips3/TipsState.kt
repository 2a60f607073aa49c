package app.tips3

/**
 * Empty is distinct from Loaded with an empty list.
 */
sealed interface TipsState {
    object Empty : TipsState

    class Loaded(val tips: List<TipState>) : TipsState
}
