package app.database.dao;

import app.entity.ConsumableVersionIndex;
import app.model2.DbDay;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * Exposes DbDay rows matching the given query as a Flow of lists.
 */
public interface ConsumableVersionFlowDao extends BaseDao<ConsumableVersionIndex> {
    /**
     * Each emission of the Flow carries a full list.
     */
    public Flow<List<DbDay>> observeByQuery(DbDay searchQuery);
}
