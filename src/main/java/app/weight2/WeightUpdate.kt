/*
 * Wraps a whole WeightState as this hierarchy's only declared update.
 */
package app.weight2

sealed interface WeightUpdate {
  data class StateUpdate(val weightState: WeightState) : WeightUpdate
}
