package app.database.dao;

import app.model2.DbDay;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * fetchLatest takes a Continuation, so Kotlin callers invoke it as a suspend function.
 */
public interface RecordQuery extends BaseDao {

    Flow observeRange(DbDay start, DbDay end);

    Flow observeAll();

    Object fetchLatest(Continuation continuation);

    Flow observeByDate(DbDay date);

}
