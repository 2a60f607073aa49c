/*
 * Declares one lookup that emits TallEntity values for a DbDay query as a coroutine Flow.
 */
package app.database.dao;

import app.entity.TallEntity;
import app.model2.DbDay;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface ConsumableVersionFlowDao extends BaseDao<TallEntity> {
    public Flow<TallEntity> observeByQuery(DbDay searchQuery);
}
