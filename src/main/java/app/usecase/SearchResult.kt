package app.usecase

/**
 * The names the backend suggests for a typed query (the selector's autocomplete), in its order.
 */
class SearchResult(val products: List<String>)
