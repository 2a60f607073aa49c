package app.zenrolin

/**
 * An input the weight card menu's state is reduced with.
 */
interface ZenroLinAction
