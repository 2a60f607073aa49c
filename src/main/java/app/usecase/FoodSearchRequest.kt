package app.usecase

/**
 * One page of a food search: the typed text and the page asked for, counting from 0.
 */
class FoodSearchRequest(val searchString: String, val page: Int)
