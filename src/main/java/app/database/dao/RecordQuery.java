/*
 * Contract for reading current-weight entries as Flows over a date range, all rows or one day,
 * plus a suspending integer fetch.
 */
package app.database.dao;

import app.entity.CurrentWeightEntity;
import java.util.List;
import app.model2.DbDay;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface RecordQuery extends BaseDao {

    Flow<List<CurrentWeightEntity>> observeRange(DbDay start, DbDay end);

    Flow<CurrentWeightEntity> observeAll();

    Object fetchLatest(Continuation<? super Integer> continuation);

    Flow<CurrentWeightEntity> observeByDate(DbDay date);

}
