/*
 * Declares one untyped flow lookup keyed by a day, extending BaseDao.
 */
package app.database.dao;

import app.model2.DbDay;

import kotlinx.coroutines.flow.Flow;

public interface UserNameQueryDao extends BaseDao {

    Flow observeNameByDate(DbDay date);
}
