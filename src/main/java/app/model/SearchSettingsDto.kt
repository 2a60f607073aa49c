/*
 * Stores a meal filter and sort order for search, and counts two instances equal when both enum
 * values match.
 */
package app.model

class SearchSettingsDto(val filterType: BreakFilter, val orderType: SortOrder) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchSettingsDto) return false

        if (filterType != other.filterType) return false
        if (orderType != other.orderType) return false

        return true
    }

    override fun hashCode(): Int {
        // Enum hashCode is identity-based, so this hash can differ between runs and should not be
        // persisted.
        var result = filterType.hashCode()
        result = 31 * result + orderType.hashCode()
        return result
    }

    override fun toString(): String {
        return "SearchSettingsDto(filterType=$filterType, orderType=$orderType)"
    }


}
