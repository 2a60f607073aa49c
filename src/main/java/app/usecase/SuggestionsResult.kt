/*
 * Holds the suggestion strings a lookup returns, in their given order.
 */
package app.usecase

class SuggestionsResult(val suggestions: List<String>)
