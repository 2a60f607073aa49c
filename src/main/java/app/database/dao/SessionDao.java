/*
 * Declares access to FastEntity sessions: suspending reads that return one session or a list
 * through the continuation, and suspending saves of a whole FastEntity or of a
 * FastEntity.FastingEnd.
 */
package app.database.dao;

import app.entity.FastEntity;
import app.model2.DbDay;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface SessionDao extends BaseDao 
{
    /**
     * Returns void and takes no continuation, so it runs synchronously on the caller's thread, as
     * deleteSessionById does.
     */
    void clearSessions();

    Object getCurrentSession(Continuation<? super FastEntity> continuation);

    Object getLatestSession(Continuation<? super FastEntity> continuation);

    Object getSessionsStartingOn(DbDay dbDay, Continuation<? super List<FastEntity>> continuation);

    Object loadAllSessions(Continuation<? super List<FastEntity>> continuation);

    Object loadSessionsByDate(DbDay dbDay, Continuation<? super List<FastEntity>> continuation);

    void deleteSessionById(long id);

    Object getSessionsCovering(DbDay dbDay, Continuation<? super List<FastEntity>> continuation);

    Object saveSession(FastEntity fastEntity, Continuation<? super Unit> continuation);

    Object saveSessionPart(FastEntity.FastingEnd fastingEnd, Continuation<? super Unit> continuation);
}
