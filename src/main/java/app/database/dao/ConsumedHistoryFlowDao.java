/*
 * Declares a reactive lookup that emits the UserNameEntity stored for a given day.
 */
package app.database.dao;

import app.entity.UserNameEntity;
import app.model2.DbDay;

import kotlinx.coroutines.flow.Flow;

public interface ConsumedHistoryFlowDao extends BaseDao<UserNameEntity> {
   Flow<UserNameEntity> observeByDate(DbDay day);
}
