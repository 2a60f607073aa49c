/*
 * Parcelable origin of an entry: one of three singleton local kinds, or a remote one with a name
 * and an order; mapSource converts each kind to a remote option.
 */
package app.nutrition

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface Source : Parcelable {
    sealed interface LocalSource : Source {
        @Parcelize
        object Empty : LocalSource
        @Parcelize
        object Default : LocalSource
        @Parcelize
        object Cached : LocalSource
    }
    @Parcelize
    data class Remote(val name: String, val order: Int) : Source
}
