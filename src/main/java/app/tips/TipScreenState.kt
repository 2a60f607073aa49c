/*
 * Holds the tip states together with the index of the tip being shown.
 */
package app.tips

data class TipScreenState(
    val tipStates: List<TipViewState>,
    val currentPosition: Int
) {
    val currentTipState: TipViewState by lazy { tipStates[currentPosition] }

    val currentTipId: Long by lazy { when (val state = currentTipState) {
        // When the tip is Idle, -1 stands in for the id.
        TipViewState.Idle -> -1
        is TipViewState.TipState -> state.tipId
    } }
}
