/*
 * Room data access for the dream table, where each row holds a date and an optional dream quality.
 * The constructor builds four statement adapters on one RoomDatabase, and each binds a DreamEntity
 * to a fixed SQL statement. The date goes through DbConverters.fromDbDay as a long, and the
 * quality goes through a private enum-to-name mapping. insertDream runs the replace insert inside
 * a transaction on Room's coroutine runner, and observeAgeHistory returns a Flow that reads the
 * table again whenever Room reports a write to it.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlinx.coroutines.flow.Flow;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

import app.model2.DbConverters;
import app.model2.DbDay;
import app.model2.DreamQuality;
import app.entity.DreamEntity;

public final class DreamDaoImpl implements AgeHistoryDao {
    private final RoomDatabase database;
    /**
     * Binds date and then quality to an INSERT OR ABORT, which fails with a constraint error
     * instead of overwriting a conflicting row.
     */
    private final EntityInsertionAdapter insertAbortAdapter;
    /**
     * Same binding as insertAbortAdapter but with INSERT OR REPLACE, so a row that conflicts on a
     * unique key is removed and the new one is written; insertDream uses this adapter.
     */
    private final EntityInsertionAdapter insertReplaceAdapter;
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    /**
     * Binds three parameters: date and quality for SET, then the same date again for WHERE, so the
     * matched row keeps its date and only its quality can change.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    public DreamDaoImpl(RoomDatabase database) {
        this.database = database;
        insertAbortAdapter = new EntityInsertionAdapter(database) {
            public void bindEntity(SupportSQLiteStatement statement, DreamEntity entity) {
                DbConverters converters = DbConverters.INSTANCE;
                statement.bindLong(1, DbConverters.fromDbDay(entity.getDate()));
                // A null quality is stored as SQL NULL, and the read path maps NULL back to a null
                // quality.
                if (entity.getDreamQuality() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, __DreamQuality_enumToString(entity.getDreamQuality()));
                }
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                bindEntity(statement, (DreamEntity) o);
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `dream` (`date`,`dream_quality`) VALUES (?,?)";
            }
        };
        insertReplaceAdapter = new EntityInsertionAdapter(database) {
            public void bindEntity(SupportSQLiteStatement statement, DreamEntity entity) {
                DbConverters converters = DbConverters.INSTANCE;
                statement.bindLong(1, DbConverters.fromDbDay(entity.getDate()));
                if (entity.getDreamQuality() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, __DreamQuality_enumToString(entity.getDreamQuality()));
                }
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                bindEntity(statement, (DreamEntity) o);
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `dream` (`date`,`dream_quality`) VALUES (?,?)";
            }
        };
        deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
            public void bindEntity(SupportSQLiteStatement statement, DreamEntity entity) {
                DbConverters converters = DbConverters.INSTANCE;
                statement.bindLong(1, DbConverters.fromDbDay(entity.getDate()));
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                bindEntity(statement, (DreamEntity) o);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `dream` WHERE `date` = ?";
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            public void bindEntity(SupportSQLiteStatement statement, DreamEntity entity) {
                DbConverters converters = DbConverters.INSTANCE;
                statement.bindLong(1, DbConverters.fromDbDay(entity.getDate()));
                if (entity.getDreamQuality() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, __DreamQuality_enumToString(entity.getDreamQuality()));
                }
                // The WHERE date comes from the entity itself, so an update whose date matches no
                // stored row changes nothing.
                statement.bindLong(3, DbConverters.fromDbDay(entity.getDate()));
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                bindEntity(statement, (DreamEntity) o);
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `dream` SET `date` = ?,`dream_quality` = ? WHERE `date` = ?";
            }
        };
    }

    /**
     * Each quality is stored as its constant's name, and null stays null. Any constant without a
     * case here throws IllegalArgumentException, so a new DreamQuality constant needs a case here
     * and in __DreamQuality_stringToEnum.
     */
    private String __DreamQuality_enumToString(DreamQuality _value) {
        if (_value == null) {
            return null;
        }
        switch (_value) {
            case DREAM_MINIMAL:
                return "DREAM_MINIMAL";
            case DREAM_MIDL:
                return "DREAM_MIDL";
            case DREAM_NORMAL:
                return "DREAM_NORMAL";
            case DREAM_HIGH:
                return "DREAM_HIGH";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
        }
    }

    /**
     * Reverse of __DreamQuality_enumToString, using exact, case-sensitive matching: a stored name
     * becomes its constant, NULL becomes null, and any other text throws IllegalArgumentException.
     */
    private DreamQuality __DreamQuality_stringToEnum(String value) {
        if (value == null) {
            return null;
        }
        switch (value) {
            case "DREAM_MINIMAL":
                return DreamQuality.DREAM_MINIMAL;
            case "DREAM_NORMAL":
                return DreamQuality.DREAM_NORMAL;
            case "DREAM_HIGH":
                return DreamQuality.DREAM_HIGH;
            case "DREAM_MIDL":
                return DreamQuality.DREAM_MIDL;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
        }
    }

    public static List converterClasses() {
        return Collections.emptyList();
    }

    /**
     * Suspends through the Continuation and yields the new row id as a Long; true makes Room run
     * the callable on its transaction executor.
     */
    public Object insertDream(DreamEntity dream, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Long call() {
                // The insert commits only if setTransactionSuccessful runs. If an exception skips
                // that call, endTransaction in finally rolls the insert back.
                database.beginTransaction();
                try {
                    // Because this is the REPLACE adapter, saving a DreamEntity that conflicts
                    // with a stored row overwrites that row instead of failing.
                    long insertAndReturnId = insertReplaceAdapter.insertAndReturnId(dream);
                    database.setTransactionSuccessful();
                    return insertAndReturnId;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    // Latest dream on or before the given day, or the earliest one if none precedes it.
    @Override
    public Flow observeAgeHistory(DbDay date) {
        // Example, with stored dates converted to the longs 5, 10 and 20. For 12, the rows 10 and
        // 5 match and sort as 10, 5, so 10 is emitted. For 3, no row is on or before it, but the
        // MIN subquery still matches 5. On an empty table no row matches, and null is emitted.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("\n        SELECT * FROM dream\n        WHERE \n            date <= ? \n            OR date == (SELECT MIN(date) FROM dream)\n        ORDER BY date DESC",
                1);
        roomQuery.bindLong(1, DbConverters.fromDbDay(date));
        // false runs the read outside a transaction. The table array makes Room run the callable
        // again and emit a new value after each write to dream.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"dream"}, new Callable() {
            @Override
            public DreamEntity call() {
                RoomDatabase database = DreamDaoImpl.this.database;
                RoomSQLiteQuery query = roomQuery;
                DreamEntity dream = null;
                // The cursor is closed in finally, even if a column lookup or the enum mapping
                // throws.
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                    int columnIndexOrThrow1 = CursorUtil.getColumnIndexOrThrow(cursor, "dream_quality");
                    // Only the first row is read; with ORDER BY date DESC it is the greatest
                    // matching date.
                    if (cursor.moveToFirst()) {
                        DbDay day = DbConverters.toDbDay(cursor.getLong(columnIndexOrThrow));
                        // A stored text outside the four known names throws here, inside the flow,
                        // so the collector receives the exception.
                        DreamQuality quality = __DreamQuality_stringToEnum(cursor.getString(columnIndexOrThrow1));
                        dream = new DreamEntity(day, quality);
                    }
                } finally {
                    cursor.close();
                }
                return dream;
            }

            // The query is shared by every emission, so it is released only when the callable is collected.
            @Override
            protected void finalize() {
                roomQuery.release();
            }
        });
    }

    @Override
    public Object insert(Object obj, Continuation continuation) {
        // Entry point from the base interface: it casts to DreamEntity and forwards to
        // insertDream, so it also replaces on conflict, and any other object type throws
        // ClassCastException.
        return insertDream((DreamEntity) obj, continuation);
    }
}
