/*
 * A fun interface, so callers can pass a Kotlin lambda that takes the untyped scope.
 */
package app.callbacks

/**
 * A block handed to the migration stores of app.db.migration (PrefsObserver.observe runs it for
 * each row a selector finds, PrefsStore.count for the row it writes); it receives that row's scope.
 */
fun interface Callback {
    fun invoke(scope: Any)
}
