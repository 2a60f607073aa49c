/*
 * Declares a DAO that streams one age row selected by an end day.
 */
package app.database.dao;

import app.entity.AgeEntity;
import kotlinx.coroutines.flow.Flow;
import app.model2.DbDay;

public interface AgeDao extends BaseDao {
   Flow<AgeEntity> observeAges(DbDay end);
}
