/*
 * A region selection is a remote region with id, name and code, not set, or unknown.
 */
package app.model

import app.model.LanguageCode as RegionCodeDto

sealed class RegionState {

    data class Remote(val id: Long, val name: String, val regionCodeDto: RegionCodeDto) : RegionState()
    object Unset : RegionState()
    object Unknown : RegionState()

}
