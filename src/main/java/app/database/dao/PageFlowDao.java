/*
 * Extends BaseDao with a Flow of WeightExpectationsEntity for a DbDay and a suspending call
 * returning an Integer.
 */
package app.database.dao;

import app.entity.WeightExpectationsEntity;
import app.model2.DbDay;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface PageFlowDao extends BaseDao {

    Flow<WeightExpectationsEntity> observePages(DbDay day);

    Object getAllPages(Continuation<? super Integer> $completion);
}
