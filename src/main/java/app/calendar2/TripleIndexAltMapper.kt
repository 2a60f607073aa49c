/*
 * Maps a position to three times its value; for example, 4 becomes 12.
 */
package app.calendar2

object TripleIndexAltMapper : (Int) -> Int {
    override fun invoke(
        index: Int
    ): Int {
        return index * 3
    }
}
