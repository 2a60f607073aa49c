/*
 * Declares a flow of efforts for one day, on top of BaseDao.
 */
package app.database.dao;

import app.model2.DbDay;

import kotlinx.coroutines.flow.Flow;

public interface EffortObserverDao extends BaseDao {

    Flow observeEffortsForDate(DbDay date);
}
