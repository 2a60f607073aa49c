package post

import app.model.RegionState
import app.nutrition.RegionItem

sealed class GroupSelection {

    object Everyone: GroupSelection()
    object Local: GroupSelection()
    data class Remote(val groupId: Long, val groupName: String, val region: RegionItem): GroupSelection()

    companion object {
        /**
         * Everyone maps to Unset and Local maps to Unknown. Keep this in step with fromModel so a
         * round trip gives the same value.
         */
        fun GroupSelection.toModel(): RegionState? {
            return when (this) {
                Everyone -> RegionState.Unset
                Local -> RegionState.Unknown
                is Remote -> RegionState.Remote(groupId, groupName, region.toDomain())
                else -> null
            }
        }

        fun RegionState.fromModel(): GroupSelection = when (this) {
            RegionState.Unset -> Everyone
            RegionState.Unknown -> Local
            is RegionState.Remote -> Remote(id, name, regionCodeDto.toDomain())
        }
    }
}
