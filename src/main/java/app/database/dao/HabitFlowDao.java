package app.database.dao;

import app.model2.DbDay;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * loadAll completes through the continuation, while the two observe methods return flows without
 * suspending.
 */
public interface HabitFlowDao extends BaseDao 
{
    Object loadAll(Continuation continuation);

    Flow observeAll();

    Flow observeByDate(DbDay dbDay);
}
