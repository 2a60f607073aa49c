package app.database.dao;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * The Object return and trailing Continuation follow Kotlin's suspend calling convention, so
 * callers may get a suspension marker.
 */
public interface BaseDao 
{
    Object delete(Object obj, Continuation continuation);

    Object deleteAll(List list, Continuation continuation);

    Object insertAllReturningIds(List list, Continuation continuation);

    Object insert(Object obj, Continuation continuation);

    Object update(Object obj, Continuation continuation);

    Object updateAll(List list, Continuation continuation);

    Object upsert(Object obj, Continuation continuation);

    Object upsertAll(List list, Continuation continuation);
}
