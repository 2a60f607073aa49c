/*
 * Declares a Flow of entry lists for days up to a given day and a suspending delete by date, on
 * top of BaseDao.
 */
package app.database.dao;

import app.entity.BadHabitEntry;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import app.model2.DbDay;

public interface DreamQueryDao extends BaseDao {

    Flow<List<BadHabitEntry>> observeDreamsUpTo(DbDay day);

    Object deleteDream(DbDay date, Continuation continuation);
}
