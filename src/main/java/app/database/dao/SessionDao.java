package app.database.dao;

import app.entity.FastEntity;
import app.model2.DbDay;

import kotlin.coroutines.Continuation;

/**
 * clearSessions and deleteSessionById run synchronously on the caller's thread. Every other method
 * here completes through its continuation.
 */
public interface SessionDao extends BaseDao 
{
    void clearSessions();

    Object countSessions(Continuation continuation);

    Object getLatestSession(Continuation continuation);

    Object getSessionsAfter(DbDay dbDay, Continuation continuation);

    Object loadAllSessions(Continuation continuation);

    Object loadSessionsByDate(DbDay dbDay, Continuation continuation);

    void deleteSessionById(long id);

    Object deleteSessionsBefore(DbDay dbDay, Continuation continuation);

    Object saveSession(FastEntity fastEntity, Continuation continuation);

    Object saveSessionPart(FastEntity.FastingEnd fastingEnd, Continuation continuation);
}
