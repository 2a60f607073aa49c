/*
 * Converts an EatableType into a GroupSelection. Unassigned yields null, and Remote drops its
 * order.
 */
package post

fun EatableType.toGroup(): GroupSelection? = when (this) {
    EatableType.Pinned -> GroupSelection.Everyone
    EatableType.Shared -> GroupSelection.Local
    is EatableType.Remote -> GroupSelection.Remote(
        groupId, groupName, region
    )
    else  -> null
}
