/*
 * Declares one query that streams DreamEntity values for a given end day.
 */
package app.database.dao;

import app.entity.DreamEntity;
import kotlinx.coroutines.flow.Flow;
import app.model2.DbDay;

public interface AgeHistoryDao extends BaseDao {
   Flow<DreamEntity> observeAgeHistory(DbDay end);
}
