/*
 * Declares a flow of DesiredWeightEntity looked up by DbDay, extending BaseDao.
 */
package app.database.dao;

import app.entity.DesiredWeightEntity;
import app.model2.DbDay;

import kotlinx.coroutines.flow.Flow;

public interface WeightFlowDao extends BaseDao {

    Flow<DesiredWeightEntity> observeLatestBefore(DbDay date);
}
