package app.diet

/**
 * Sealed so conversions can list every target unit without an else branch.
 */
sealed class Metric<T> {
    abstract fun convert(number: Float, to: T): Float

    /** The same conversion under the name most callers use. */
    fun convertTo(number: Float, to: T): Float = convert(number, to)
}
