package app.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.model2.DateTimeValue

/**
 * Когда продукт использовался последний раз.
 */
@Entity(tableName = "consumedHistory")
data class ConsumedHistoryEntity(
        @PrimaryKey
        val consumableIndexId: Long,
        val lastDateUsed: DateTimeValue // когда последний раз добавил
) {
        /**
         * Key is the consumable index id, so each product keeps one row and a new use overwrites
         * its date.
         */
        companion object {
                const val colId= "consumableIndexId"
        }
}
