package app.database.dao;

import java.util.List;

import kotlin.coroutines.Continuation;
import app.entity.EatableUserDataEntity;

/**
 * Suspend CRUD operations over EatableUserDataEntity rows, single and in bulk.
 */
public interface WellnessBulkDao extends BaseDao {

    Object insertUserData(EatableUserDataEntity entity, Continuation continuation);

    Object getById(long id, Continuation continuation);

    Object insertAll(List items, Continuation continuation);

    Object updateEntry(EatableUserDataEntity.Entry entry, Continuation continuation);

    Object updateAll(List items, Continuation continuation);

    /**
     * Clears every stored row in one call.
     */
    Object deleteAll(Continuation continuation);
}
