/*
 * Declares lookups of DailyGoalsEntity rows by day: flows for one date and for all rows, a direct
 * summary, and Continuation-based calls for a date range and a count.
 */
package app.database.dao;

import java.util.List;
import app.entity.DailyGoalsEntity;
import app.model2.DbDay;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface WaterIntakeDao2 extends BaseDao {

    Flow<DailyGoalsEntity> observeIntakesForDate(DbDay date);

    Object getIntakesBetween(DbDay from, DbDay to, Continuation<? super List<DailyGoalsEntity>> continuation);

    Flow<List<DailyGoalsEntity>> observeAllIntakes();

    DailyGoalsEntity getIntakeSummary(DbDay date);

    Object countAllIntakes(Continuation<? super Integer> continuation);
}
