/*
 * Keeps a table of blacklisted remote ids, one remmote_id column per row, through Room. The
 * constructor builds four adapters over the given database, each binding only that id; the update
 * adapter binds it twice, so an update keeps a row under its own id. getAllRemoteIds reads every
 * stored id synchronously on the caller's thread. insert casts its argument and hands it to
 * insertBlacklistEntry, which writes it in a transaction on Room's coroutine executor.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.BlacklistEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room implementation of BlacklistDao for BlacklistEntry data access.
 */
public final class BlacklistRoomDao implements BlacklistDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter insertAdapter;

    /**
     * Used by insertBlacklistEntry; an entry that conflicts with a stored row on a key or unique
     * column replaces that row instead of failing.
     */
    private final EntityInsertionAdapter insertOrReplaceAdapter;

    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    private final EntityDeletionOrUpdateAdapter updateAdapter;

    public BlacklistRoomDao(RoomDatabase db) {
        this.database = db;
        this.insertAdapter = new EntityInsertionAdapter(db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `blacklist` (`remmote_id`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object value) {
                bindEntity(stmt, (BlacklistEntry) value);
            }

            public void bindEntity(SupportSQLiteStatement statement, BlacklistEntry entity) {
                statement.bindLong(1, entity.getRemoteId());
            }
        };
        this.insertOrReplaceAdapter = new EntityInsertionAdapter(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `blacklist` (`remmote_id`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object value) {
                bindEntity(stmt, (BlacklistEntry) value);
            }

            public void bindEntity(SupportSQLiteStatement statement, BlacklistEntry entity) {
                statement.bindLong(1, entity.getRemoteId());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `blacklist` WHERE `remmote_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object value) {
                bindEntity(stmt, (BlacklistEntry) value);
            }

            public void bindEntity(SupportSQLiteStatement statement, BlacklistEntry entity) {
                statement.bindLong(1, entity.getRemoteId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(db) {
            @Override
            public String createQuery() {
                // Both parameters come from the same entry's remote id, so the matched row keeps
                // its id.
                return "UPDATE OR ABORT `blacklist` SET `remmote_id` = ? WHERE `remmote_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object value) {
                bindEntity(stmt, (BlacklistEntry) value);
            }

            public void bindEntity(SupportSQLiteStatement statement, BlacklistEntry entity) {
                statement.bindLong(1, entity.getRemoteId());
                statement.bindLong(2, entity.getRemoteId());
            }
        };
    }

    // No type converters are required by this DAO.
    public static List getRequiredConverters() {
        // Empty because the only column is a long bound directly with bindLong, which needs no
        // converter.
        return Collections.emptyList();
    }

    @Override
    public List getAllRemoteIds() 
    {
        String sql = "SELECT remmote_id FROM blacklist";
        final RoomSQLiteQuery queryObject = RoomSQLiteQuery.acquire(sql, 0);
        // Fails fast when called from inside a suspending Room transaction, where a blocking read
        // on this thread is not allowed.
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, queryObject, false, null);
        try {
            // Sized from the row count; an empty table gives an empty list, not null.
            List list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Column 0 is the only selected column; a NULL value is kept as a null element
                // rather than skipped, so the list has exactly one element per row.
                list.add(cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0)));
            }
            return list;
        } finally {
            // The cursor and the query object are both freed in finally, because this query runs
            // once and is not reused.
            cursor.close();
            queryObject.release();
        }
    }

    public Object insertBlacklistEntry(final BlacklistEntry entry, Continuation continuation) 
    {
        // The true flag runs the callable on Room's transaction executor; the continuation
        // receives the row id that insertAndReturnId reports for the new or replacing row.
        return CoroutinesRoom.execute(
            this.database, 
            true, 
            new Callable<Long>() {
                @Override
                public Long call() {
                    BlacklistRoomDao.this.database.beginTransaction();
                    try {
                        long id = BlacklistRoomDao.this.insertOrReplaceAdapter.insertAndReturnId(entry);
                        BlacklistRoomDao.this.database.setTransactionSuccessful();
                        return id;
                    } finally {
                        // If setTransactionSuccessful was not reached, endTransaction rolls the
                        // insert back, so a failed insert leaves the table unchanged.
                        BlacklistRoomDao.this.database.endTransaction();
                    }
                }
            }, 
            continuation
        );
    }

    @Override
    public Object insert(Object obj, Continuation continuation) 
    {
        // Any object other than a BlacklistEntry fails here with a ClassCastException before any
        // database work starts.
        return insertBlacklistEntry((BlacklistEntry) obj, continuation);
    }
}
