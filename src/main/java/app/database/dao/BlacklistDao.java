/*
 * Adds a blocking read of every stored remote id to BaseDao.
 */
package app.database.dao;

import java.util.List;

public interface BlacklistDao extends BaseDao 
{
    List getAllRemoteIds();
}
