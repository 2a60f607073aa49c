/*
 * Wraps the text of a search as a single value.
 */
package app.usecase

class SearchQuery(val searchString: String)
