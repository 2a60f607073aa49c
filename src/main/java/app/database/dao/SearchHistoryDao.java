/*
 * Declares a suspending lookup of recent search entries for a region, delivered through the
 * continuation.
 */
package app.database.dao;

import app.entity.SearchHistoryEntry;
import java.util.List;

import kotlin.coroutines.Continuation;

public interface SearchHistoryDao extends BaseDao 
{
    Object getRecentByRegion(String region, Continuation<? super List<SearchHistoryEntry>> continuation);
}
