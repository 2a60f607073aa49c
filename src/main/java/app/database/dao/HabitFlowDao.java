package app.database.dao;

import app.entity.FatEntity;
import app.model2.DbDay;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * countAllFatEntries yields the fat row count through the continuation, while the two observe
 * methods return flows without suspending.
 */
public interface HabitFlowDao extends BaseDao 
{
    Object countAllFatEntries(Continuation<? super Integer> continuation);

    Flow<FatEntity> observeAll();

    Flow<FatEntity> observeByDate(DbDay dbDay);
}
