/*
 * A remote option is either one of three fixed variants or a named, ordered, possibly hidden
 * Remote.
 */
package app.model

sealed interface RemoteOption {
    sealed interface RemoteVariant : RemoteOption {
        object Default : RemoteVariant
        object Alternate : RemoteVariant
        object Other : RemoteVariant
    }

    data class Remote(
        val name: String,
        val order: Int,
        val hidden: Boolean,
    ) : RemoteOption
}
