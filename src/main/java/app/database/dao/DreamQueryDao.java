package app.database.dao;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import app.model2.DbDay;

public interface DreamQueryDao extends BaseDao {

    /**
     * Emits dreams up to the given day as the data changes.
     */
    Flow observeDreamsUpTo(DbDay day);

    Object deleteDream(DbDay date, Continuation continuation);
}
