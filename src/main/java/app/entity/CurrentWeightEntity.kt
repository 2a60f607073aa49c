/*
 * Keeps one weight per day: the date is the primary key, so a second entry for that date
 * conflicts.
 */
package app.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.model2.DbDay

@Entity(tableName = "currentWeight")
data class CurrentWeightEntity(


        @PrimaryKey
        val date: DbDay,
        val weight: Float // Текущий вес
) {
        companion object {
                const val colDate = "date"
        }
}
