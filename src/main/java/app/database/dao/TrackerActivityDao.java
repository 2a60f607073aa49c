/*
 * Declares a suspending read of activities over a day range and a Flow observing activities on one
 * day.
 */
package app.database.dao;

import app.model2.DbDay;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface TrackerActivityDao extends BaseDao {
   Object getActivitiesBetween(DbDay from, DbDay to, Continuation continuation);

   Flow observeActivitiesOn(DbDay day);
}
