package app.database.dao;

import kotlin.coroutines.Continuation;

/**
 * The Room implementation returns at most three entries, newest first.
 */
public interface SearchHistoryDao extends BaseDao 
{
    Object getRecentByRegion(String region, Continuation continuation);
}
