/*
 * Declares batch insert and delete of entity lists, plus a lookup by DbDay both as a suspending
 * call and as a Flow.
 */
package app.database.dao;

import java.util.List;

import app.model2.DbDay;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface DayDao extends BaseDao {

    void insertList(List entities);

    void deleteList(List entities);

    Object getByDate(DbDay date, Continuation $completion);

    Flow findByDate(DbDay date);
}
