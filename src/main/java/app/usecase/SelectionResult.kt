/*
 * A selection ends as Indexed with an Int value, Instance, or Empty.
 */
package app.usecase

sealed class SelectionResult {
    class Indexed(
        val value: Int
    ) : SelectionResult()
    object Instance : SelectionResult()
    object Empty : SelectionResult()
}
