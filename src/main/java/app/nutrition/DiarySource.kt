/*
 * Tags a diary entry's origin as either a food or a recipe. Each kind wraps a FoodKey and returns
 * it from getSourceId.
 */
package app.nutrition

sealed interface DiarySource {

    fun getSourceId(): FoodKey

    class FoodSource(
        private val sourceId: FoodKey
    ) : DiarySource {

        override fun getSourceId() = sourceId

        /**
         * Equality requires the same subclass, so a FoodSource and a RecipeSource holding one key
         * are unequal even though their hashCode values match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            when (other) {
                // Returning inside the when lets the compiler smart-cast other, which the key
                // comparison below relies on.
                !is FoodSource -> return false
            }

            if (sourceId != other.sourceId) return false

            return true
        }

        override fun hashCode(): Int = sourceId.hashCode()

        override fun toString(): String = "Food(sourceId=$sourceId)"

    }

    class RecipeSource(
        private val sourceId: FoodKey
    ) : DiarySource {

        override fun getSourceId() = sourceId

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            when (other) {
                !is RecipeSource -> return false
            }

            if (sourceId != other.sourceId) return false

            return true
        }

        override fun hashCode(): Int = sourceId.hashCode()

        override fun toString(): String = "Recipe(sourceId=$sourceId)"

    }

}
