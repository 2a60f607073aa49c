/*
 * Declares, on top of BaseDao, a flow of daily effort rows looked up by a day and a suspending
 * count of those rows.
 */
package app.database.dao;

import app.entity.DailyEffortEntity;
import app.model2.DbDay;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface UserNameFlowDao extends BaseDao {

    Flow<DailyEffortEntity> observeNameByDate(DbDay date);

    /**
     * Suspends and yields the daily_effort row count.
     */
    Object countAllEfforts(Continuation<? super Integer> continuation);
}
