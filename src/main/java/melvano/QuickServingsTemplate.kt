/*
 * Bundles a default serving unit with a list of units and acts as that list through delegation, so
 * size, indexing and iteration read servings. Equality and hashing compare only default and
 * servings.
 */
package melvano

class QuickServingsTemplate(
    val default: ServingUnit = ServingUnit.NoUnit,
    val servings: List<ServingUnit> = emptyList()
) : List<ServingUnit> by servings {

    /** The unit a new quick food starts with. */
    val defaultUnit: ServingUnit get() = default

    /**
     * Built on first access and then cached, so later reads reuse this subset instead of filtering
     * again.
     */
    private val metrics: List<ServingUnit.Metric> by lazy {
        servings.filterIsInstance<ServingUnit.Metric>()
    }

    private val nonMetrics: List<ServingUnit.NonMetric> by lazy {
        servings.filterIsInstance<ServingUnit.NonMetric>()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuickServingsTemplate) return false

        if (default != other.default) return false

        return servings == other.servings
    }

    override fun hashCode(): Int {
        var result = default.hashCode()
        result = 31 * result + servings.hashCode()
        return result
    }

    override fun toString(): String {
        return "QuickServingsTemplate(default=$default, servings=$servings)"
    }
}
