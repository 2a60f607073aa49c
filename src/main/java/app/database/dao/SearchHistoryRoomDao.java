/*
 * Records search strings with their time and region in search_string_history, and returns the
 * newest three for a region, through Room. The constructor builds four adapters over the given
 * database. All of them bind nullable columns explicitly, converting the time with
 * DbConverters.dateTimeToLong, and the delete and update adapters use search_string as the row
 * key. getRecentByRegion runs a cancellable read on Room's coroutine executor. insert casts its
 * argument and passes it to insertSearchEntry, which, like insertAllReturningIds, writes inside
 * one transaction with insert-or-replace.
 */
package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.SearchHistoryEntry;
import app.model2.DateTimeValue;
import app.model2.DbConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room implementation of SearchHistoryDao for SearchHistoryEntry data access.
 */
public final class SearchHistoryRoomDao implements SearchHistoryDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter insertAdapter;

    private final EntityInsertionAdapter insertOrReplaceAdapter;

    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    private final EntityDeletionOrUpdateAdapter updateAdapter;

    public SearchHistoryRoomDao(RoomDatabase db) {
        this.database = db;
        this.insertAdapter = new EntityInsertionAdapter(db) {
            @Override
            public String createQuery() {
                // No id column is named, so any row id is left for the database to assign; only
                // the string, the time and the region are written.
                return "INSERT OR ABORT INTO `search_string_history` (`search_string`,`search_date_time`,`search_region`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object value) {
                bindEntity(stmt, (SearchHistoryEntry) value);
            }

            // Each of the three values may be null and is then bound as SQL NULL; the time goes
            // through dateTimeToLong first, and a null result from that is also stored as NULL.
            public void bindEntity(SupportSQLiteStatement statement, SearchHistoryEntry entry) {
                if (entry.getSearchString() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entry.getSearchString());
                }
                DbConverters converters = DbConverters.INSTANCE;
                Long millis = DbConverters.dateTimeToLong(entry.getSearchDateTime());
                if (millis == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, millis);
                }
                if (entry.getSearchRegion() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entry.getSearchRegion());
                }
            }
        };
        this.insertOrReplaceAdapter = new EntityInsertionAdapter(db) {
            @Override
            public String createQuery() {
                // Same binding as the plain insert; a clash on a key or unique column replaces the
                // stored row instead of failing.
                return "INSERT OR REPLACE INTO `search_string_history` (`search_string`,`search_date_time`,`search_region`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object value) {
                bindEntity(stmt, (SearchHistoryEntry) value);
            }

            public void bindEntity(SupportSQLiteStatement statement, SearchHistoryEntry entry) {
                if (entry.getSearchString() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entry.getSearchString());
                }
                DbConverters converters = DbConverters.INSTANCE;
                Long millis = DbConverters.dateTimeToLong(entry.getSearchDateTime());
                if (millis == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, millis);
                }
                if (entry.getSearchRegion() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entry.getSearchRegion());
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(db) {
            @Override
            public String createQuery() {
                // Rows are matched by search string alone, so deleting an entry removes every row
                // with that string, whatever its time or region; a null string binds NULL, and
                // since = NULL is never true in SQL, it deletes nothing.
                return "DELETE FROM `search_string_history` WHERE `search_string` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object value) {
                bindEntity(stmt, (SearchHistoryEntry) value);
            }

            public void bindEntity(SupportSQLiteStatement statement, SearchHistoryEntry entry) {
                if (entry.getSearchString() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entry.getSearchString());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(db) {
            @Override
            public String createQuery() {
                // search_string is both a new value and the WHERE key, with parameter 4 repeating
                // parameter 1, so an update rewrites the time and region of rows with that string
                // and never changes the string itself.
                return "UPDATE OR ABORT `search_string_history` SET `search_string` = ?,`search_date_time` = ?,`search_region` = ? WHERE `search_string` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object value) {
                bindEntity(stmt, (SearchHistoryEntry) value);
            }

            public void bindEntity(SupportSQLiteStatement statement, SearchHistoryEntry entry) {
                if (entry.getSearchString() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entry.getSearchString());
                }
                DbConverters converters = DbConverters.INSTANCE;
                Long millis = DbConverters.dateTimeToLong(entry.getSearchDateTime());
                if (millis == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, millis);
                }
                if (entry.getSearchRegion() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entry.getSearchRegion());
                }
                if (entry.getSearchString() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entry.getSearchString());
                }
            }
        };
    }

    // No type converters are required by this DAO.
    public static List getRequiredConverters() {
        // Empty because the time is converted by direct DbConverters calls in the binders and in
        // the reader.
        return Collections.emptyList();
    }

    @Override
    public Object getRecentByRegion(String region, Continuation continuation) 
    {
        // Worked case: rows for region X stamped 10, 40, 20 and 30 come back as 40, 30, 20, with
        // the oldest dropped by LIMIT 3; a region with fewer rows returns all of them.
        String sql = "\n        SELECT * FROM search_string_history\n        WHERE search_region = ?\n        ORDER BY search_date_time DESC\n        LIMIT 3";
        final RoomSQLiteQuery queryObject = RoomSQLiteQuery.acquire(sql, 1);
        // A null region binds NULL, and since search_region = NULL is never true in SQL, the
        // result is an empty list rather than the rows with no region.
        if (region == null) {
            queryObject.bindNull(1);
        } else {
            queryObject.bindString(1, region);
        }
        // Lets cancelling the calling coroutine also cancel the running query.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag makes this a plain read outside a transaction, and the list is delivered
        // through the continuation.
        return CoroutinesRoom.execute(
            this.database, 
            false, 
            cancellationSignal, 
            new Callable<List<SearchHistoryEntry>>() {
                @Override
                public List<SearchHistoryEntry> call() {
                    Cursor cursor = DBUtil.query(SearchHistoryRoomDao.this.database, queryObject, false, null);
                    try {
                        int searchStringIdx = CursorUtil.getColumnIndexOrThrow(cursor, "search_string");
                        int searchDateTimeIdx = CursorUtil.getColumnIndexOrThrow(cursor, "search_date_time");
                        int searchRegionIdx = CursorUtil.getColumnIndexOrThrow(cursor, "search_region");
                        
                        List<SearchHistoryEntry> list = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            // Each column is checked with isNull first, so SQL NULL reaches the
                            // entry as null instead of as an empty string or 0.
                            String searchString = cursor.isNull(searchStringIdx) ? null : cursor.getString(searchStringIdx);
                            
                            Long dateTimeMillis = cursor.isNull(searchDateTimeIdx) ? null : cursor.getLong(searchDateTimeIdx);
                            // The null check above matters because a NULL time must reach the
                            // converter as null, not as getLong's 0.
                            DateTimeValue searchDateTime = DbConverters.longToDateTime(dateTimeMillis);
                            
                            String searchRegion = cursor.isNull(searchRegionIdx) ? null : cursor.getString(searchRegionIdx);
                            SearchHistoryEntry entry = new SearchHistoryEntry(searchString, searchDateTime, searchRegion);
                            list.add(entry);
                        }
                        return list;
                    } finally {
                        // The query object is released here along with the cursor because this
                        // read runs once; a failing row conversion still frees both.
                        cursor.close();
                        queryObject.release();
                    }
                }
            }, 
            continuation
        );
    }

    @Override
    public Object insertAllReturningIds(List entities, Continuation continuation) 
    {
        // One transaction for the whole list: either every entry is written and the row ids are
        // returned in list order, or a failure rolls back every one.
        return CoroutinesRoom.execute(
            this.database, 
            true, 
            new Callable<List<? extends Long>>() {
                @Override
                public List<? extends Long> call() {
                    SearchHistoryRoomDao.this.database.beginTransaction();
                    try {
                        List<Long> result = SearchHistoryRoomDao.this.insertOrReplaceAdapter.insertAndReturnIdsList(entities);
                        SearchHistoryRoomDao.this.database.setTransactionSuccessful();
                        return result;
                    } finally {
                        SearchHistoryRoomDao.this.database.endTransaction();
                    }
                }
            }, 
            continuation
        );
    }

    /**
     * Single-entry counterpart of insertAllReturningIds; it uses the same insert-or-replace
     * adapter and returns the row id through the continuation.
     */
    public Object insertSearchEntry(final SearchHistoryEntry entry, Continuation continuation) 
    {
        return CoroutinesRoom.execute(
            this.database, 
            true, 
            new Callable<Long>() {
                @Override
                public Long call() {
                    SearchHistoryRoomDao.this.database.beginTransaction();
                    try {
                        long id = SearchHistoryRoomDao.this.insertOrReplaceAdapter.insertAndReturnId(entry);
                        SearchHistoryRoomDao.this.database.setTransactionSuccessful();
                        return id;
                    } finally {
                        // endTransaction commits only when setTransactionSuccessful was reached;
                        // otherwise the insert is undone.
                        SearchHistoryRoomDao.this.database.endTransaction();
                    }
                }
            }, 
            continuation
        );
    }

    @Override
    public Object insert(Object obj, Continuation continuation) 
    {
        // Anything other than a SearchHistoryEntry fails with a ClassCastException before any
        // database work.
        return insertSearchEntry((SearchHistoryEntry) obj, continuation);
    }
}
