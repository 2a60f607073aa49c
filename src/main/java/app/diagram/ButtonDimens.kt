/*
 * Each id is a fixed string. The layout and its constraint sets must use the same id for a ring.
 */
package app.diagram

/**
 * Layout ids of the four macro rings, shared by the diagram layout and its constraint sets.
 */
object ButtonDimens {
    fun caloriesId(): String = "calories"
    fun carbsId(): String = "carbs"
    fun proteinId(): String = "protein"
    fun fatId(): String = "fat"
}
