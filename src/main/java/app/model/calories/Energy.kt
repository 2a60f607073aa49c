package app.model.calories

/**
 * The goal bounds call a day's kilocalories Energy; they are the same boxed value as [Calories].
 */
typealias Energy = Calories
