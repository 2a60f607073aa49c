/*
 * Declares suspend calls, each taking a Continuation, to insert a record, read one by id or
 * several by a list, read all records, and update like counts and a single like entry.
 */
package app.database.dao;

import java.util.List;

import kotlin.coroutines.Continuation;
import app.entity.EatableUserDataEntity;

public interface WellnessBulkDao extends BaseDao {

    Object insertRecord(EatableUserDataEntity entity, Continuation continuation);

    Object getByIndexId(long id, Continuation continuation);

    Object updateLikeCounts(List items, Continuation continuation);

    Object updateRecord(EatableUserDataEntity.Like entry, Continuation continuation);

    Object getRecordsByIds(List items, Continuation continuation);

    /**
     * Every consumable that has user data.
     */
    Object getAllRecords(Continuation continuation);
}
