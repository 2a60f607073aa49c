/*
 * Carries the suggestion query text as a single string.
 */
package app.usecase

class SuggestionRequest(val suggestionRequest: String)
