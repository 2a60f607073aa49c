/*
 * A sealed interface with one object, the single destination.
 */
package fasting.end

/**
 * Where the end-fast sheet sends the user once a fast is saved or deleted: the tips screen.
 */
sealed interface Screen {
    object TipObject : Screen
}
