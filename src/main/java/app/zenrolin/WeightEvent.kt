package app.zenrolin

/**
 * An event of the weight card: what the user does on the card or its menu sheet.
 */
interface WeightEvent
