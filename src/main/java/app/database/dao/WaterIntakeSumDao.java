package app.database.dao;

import app.model2.DbDay;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Read access to water intakes summed per day.
 */
public interface WaterIntakeSumDao extends BaseDao {

    /**
     * Emits again on every change to the summarised data.
     */
    Flow observeIntakesSummary(DbDay date);

    Object sumIntakesForDate(DbDay date, Continuation continuation);
}
