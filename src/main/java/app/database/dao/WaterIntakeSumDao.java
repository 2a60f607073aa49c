/*
 * Declares a flow of NotEatEntity lists for one day and a Continuation-based call taking a date,
 * on top of BaseDao.
 */
package app.database.dao;

import app.entity.NotEatEntity;
import java.util.List;
import app.model2.DbDay;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface WaterIntakeSumDao extends BaseDao {

    Flow<List<NotEatEntity>> observeIntakesSummary(DbDay date);

    Object sumIntakesForDate(DbDay date, Continuation continuation);
}
