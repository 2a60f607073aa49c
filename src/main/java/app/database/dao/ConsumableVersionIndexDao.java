/*
 * Room DAO for consumable_version_index rows. It offers two blocking id lookups that skip archived
 * rows, and a suspending partial update that writes only the archive flag taken from an
 * ArchiveState.
 */
package app.database.dao;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import app.entity.ConsumableVersionIndex;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Dao
public interface ConsumableVersionIndexDao extends BaseDao<ConsumableVersionIndex> {
    /**
     * Matches only rows that are neither archived nor ingredients for the given consumable index.
     * It yields null when nothing matches.
     */
    @Query("""
        SELECT
            consumable_version_index.id
        FROM consumable_version_index
        WHERE is_archived = 0 AND 
            is_ingredient = 0 AND
            consumable_index_id = :consumableId
    """)
    public Long findIdByConsumableIndex(long consumableId);

    /**
     * The inner join keeps only versions referenced by the given ingredients row. Unlike the
     * lookup above, is_ingredient is not filtered here.
     */
    @Query("""
        SELECT
            consumable_version_index.id
        FROM consumable_version_index
        INNER JOIN ingredients
            ON food_version_id = consumable_version_index.id
            
        WHERE is_archived = 0 AND
            ingredients.id = :ingredientRemoteId AND
            consumable_index_id = :consumableIndexId
        
    """)
    public Long findIdByIngredientAndConsumableIndex(long ingredientRemoteId, long consumableIndexId);

    /**
     * ABORT makes a constraint conflict fail this update with an exception instead of ignoring it.
     */
    @Update(entity = ConsumableVersionIndex.class, onConflict = OnConflictStrategy.ABORT)
    @Nullable
    public Object updateArchived(ConsumableVersionIndex.ArchiveState archive, Continuation<? super Unit> $completion);
}
