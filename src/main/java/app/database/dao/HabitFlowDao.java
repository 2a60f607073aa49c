package app.database.dao;

import app.entity.FatEntity;
import app.model2.DbDay;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * loadAll completes through the continuation, while the two observe methods return flows without
 * suspending.
 */
public interface HabitFlowDao extends BaseDao 
{
    Object loadAll(Continuation<? super Integer> continuation);

    Flow<FatEntity> observeAll();

    Flow<FatEntity> observeByDate(DbDay dbDay);
}
