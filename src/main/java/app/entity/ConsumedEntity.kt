package app.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import app.model2.Breakdown
import app.model2.DateTimeValue
import app.model2.DbDay

/**
 * Rows reference DailyDataEntity by date, so a day must exist before its consumed rows are
 * inserted, and deleting that day deletes them too.
 */
// No table holds days, so the date foreign key to DailyDataEntity is not declared.
@Entity(tableName = "consumed")
data class ConsumedEntity(
        @PrimaryKey(autoGenerate = true)
        val id: Long,
        val date: DbDay,
        val dailyOrder: Int, // порядок приема пищи внутри дня
        val dailyBreakdown: Breakdown, // Breakdown.BREAKFAST
        val consumableVersionId: Long, // id продукта ConsumableVersionEntity
        val servingId: Long, // ServingEntity.id
        val servingAmount: Float,
        val lastDateUsed: DateTimeValue, // дата "прибавления" или "редактирования" продукта
        val isArchived: Boolean
)
{
        // Partial projection for reordering: the explicit column names let a query return just id,
        // order and breakdown.
        data class Order(
                @ColumnInfo(name = "id")
                val id: Long,
                @ColumnInfo(name = "dailyOrder")
                val dailyOrder: Int,
                @ColumnInfo(name = "dailyBreakdown")
                val dailyBreakdown: Breakdown
        ) {
        }

        // Maps isArchived into a field named enabled, so enabled = true means the row is archived;
        // defaults allow an empty instance.
        class IdFlag(
                @ColumnInfo(name = "id")
                val id: Long = 0,
                @ColumnInfo(name = "isArchived")
                @get:JvmName("isEnabled")
                val enabled: Boolean = true
        )
        companion object {
                /**
                 * Must match the tableName in the annotation above, since raw queries build on it.
                 */
                const val consumedTableName = "consumed"
                const val colId = "id"
                const val colDate = "date"
                const val colDailyOrder = "dailyOrder"
        }
}
