/*
 * Declares suspending reads that answer through the continuation: two lookups by a string key and
 * one load of all keys.
 */
package app.database.dao;

import kotlin.coroutines.Continuation;

public interface StringKeyedDao extends BaseDao 
{
    Object findByKeyA(String key, Continuation continuation);

    Object findByKeyB(String key, Continuation continuation);

    Object loadAllKeys(Continuation continuation);
}
