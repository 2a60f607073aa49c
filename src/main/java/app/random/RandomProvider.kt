/*
 * Supplies a Random object obtained from this provider's own RandomHolder.
 */
package app.random

import java.util.Random

internal class RandomProvider : RandomBase() {

    private val storage = RandomHolder()

    override fun random(): Random = storage.get()
}
