/*
 * A closed set of eatable group kinds, each exposing a Source through info. The three singleton
 * kinds reuse fixed LocalSource values. Remote builds a Source.Remote from its groupName and
 * order, so groupId and region never reach info.
 */
package post

import app.nutrition.RegionItem
import app.nutrition.Source

sealed class EatableType {

    abstract val info: Source

    object Pinned : EatableType() {
        override val info = Source.LocalSource.Default
    }

    object Shared : EatableType() {
        override val info = Source.LocalSource.Empty
    }

    object Unassigned : EatableType() {
        override val info = Source.LocalSource.Cached
    }

    data class Remote(
        val groupId: Long,
        val groupName: String,
        val order: Int,
        val region: RegionItem
    ) : EatableType() {
        override val info = Source.Remote(
                groupName,
                order
            )
    }
}
