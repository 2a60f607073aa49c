package app.weight

/**
 * The weight card could not be loaded; [throwable] says why.
 */
data class WeightWidgetError(val throwable: Throwable) : WeightWidgetStateBase()
