/*
 * Stores and reads not_eats rows, each an id, a day and an optional NotEat.NotEatValue kept as its
 * enum name text. The constructor builds prepared-statement adapters that bind an entity's fields
 * through DbConverters.dayToTimestamp and notEatToString. The suspending methods run these
 * adapters inside Room write transactions via CoroutinesRoom.execute. The observer builds a Flow
 * that re-queries whenever not_eats or not_eat_dates_view change. Reading maps text back with
 * stringToNotEat, so every non-null stored value must be one of the six listed names or the query
 * throws.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.NotEatEntity;
import app.model2.DbConverters;
import app.model2.DbDay;
import app.nutrition.NotEat;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class NotEatDao implements WaterIntakeSumDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<NotEatEntity> insertionAdapterOfNotEat;
    /**
     * Same bindings as the aborting adapter, but a row with a conflicting key is replaced instead
     * of failing; insertAllReturningIds uses this adapter.
     */
    private final EntityInsertionAdapter<NotEatEntity> insertionAdapterOfNotEatReplacing;
    private final EntityDeletionOrUpdateAdapter<NotEatEntity> deletionAdapterOfNotEat;
    private final EntityDeletionOrUpdateAdapter<NotEatEntity> updateAdapterOfNotEat;
    /**
     * Reusable delete-by-day statement; each use must acquire it and release it afterwards so the
     * shared compiled statement is handed back.
     */
    private final SharedSQLiteStatement deleteByDateStatement;

    public NotEatDao(RoomDatabase database) {
        this.database = database;
        insertionAdapterOfNotEat = new EntityInsertionAdapter<NotEatEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, NotEatEntity entity) {
                // Columns bind in the query's order: id, then the day as a timestamp, then the
                // enum text or NULL.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, DbConverters.dayToTimestamp(entity.getDate()));
                if (entity.getNotEat() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, notEatToString(entity.getNotEat()));
                }
            }

            @Override
            public String createQuery() {
                // A zero id is bound as NULL through nullif instead of as the literal 0.
                return "INSERT OR ABORT INTO `not_eats` (`id`,`date`,`not_eat`) VALUES (nullif(?, 0),?,?)";
            }
        };
        insertionAdapterOfNotEatReplacing = new EntityInsertionAdapter<NotEatEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, NotEatEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, DbConverters.dayToTimestamp(entity.getDate()));
                if (entity.getNotEat() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, notEatToString(entity.getNotEat()));
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `not_eats` (`id`,`date`,`not_eat`) VALUES (nullif(?, 0),?,?)";
            }
        };
        deletionAdapterOfNotEat = new EntityDeletionOrUpdateAdapter<NotEatEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, NotEatEntity entity) {
                statement.bindLong(1, entity.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `not_eats` WHERE `id` = ?";
            }
        };
        updateAdapterOfNotEat = new EntityDeletionOrUpdateAdapter<NotEatEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, NotEatEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, DbConverters.dayToTimestamp(entity.getDate()));
                if (entity.getNotEat() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, notEatToString(entity.getNotEat()));
                }
                // The id is bound a second time for the WHERE clause, so the matched row keeps its
                // own id.
                statement.bindLong(4, entity.getId());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `not_eats` SET `id` = ?,`date` = ?,`not_eat` = ? WHERE `id` = ?";
            }
        };
        deleteByDateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "\n        DELETE FROM not_eats WHERE date == ?";
            }
        };
    }

    /**
     * Maps each enum constant to its name text; null passes through as null, and the default
     * branch throws for any constant this switch does not list.
     */
    private String notEatToString(NotEat.NotEatValue notEat) {
        if (notEat == null) {
            return null;
        }
        switch (notEat) {
            case NONE:
                return "NONE";
            case MEAT:
                return "MEAT";
            case FISH:
                return "FISH";
            case CHICKEN:
                return "CHICKEN";
            case MILK:
                return "MILK";
            case EGGS:
                return "EGGS";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + notEat);
        }
    }

    /**
     * Inverse of notEatToString; an unknown stored string throws IllegalArgumentException, which
     * fails the whole query call rather than skipping the row.
     */
    private NotEat.NotEatValue stringToNotEat(String value) {
        if (value == null) {
            return null;
        }
        switch (value) {
            case "EGGS":
                return NotEat.NotEatValue.EGGS;
            case "FISH":
                return NotEat.NotEatValue.FISH;
            case "MEAT":
                return NotEat.NotEatValue.MEAT;
            case "MILK":
                return NotEat.NotEatValue.MILK;
            case "NONE":
                return NotEat.NotEatValue.NONE;
            case "CHICKEN":
                return NotEat.NotEatValue.CHICKEN;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
        }
    }

    /**
     * No extra type converters are reported, because days are converted directly through
     * DbConverters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object sumIntakesForDate(DbDay date, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The day is bound before the transaction starts, and the statement is released
                // only in the finally after the transaction ends, so it returns to the pool even
                // when the delete throws.
                SupportSQLiteStatement statement = deleteByDateStatement.acquire();
                statement.bindLong(1, DbConverters.dayToTimestamp(date));
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    // Without this mark endTransaction rolls back, so an exception from the delete
                    // leaves the rows in place.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteByDateStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Flow observeIntakesSummary(DbDay date) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT * FROM not_eats\n        WHERE \n            date == COALESCE(\n                (SELECT MAX(key_date) FROM not_eat_dates_view \n                 WHERE key_date <= ?),\n                (SELECT MIN(key_date) FROM not_eat_dates_view))\n            \n    ",
                1);
        query.bindLong(1, DbConverters.dayToTimestamp(date));
        // Room re-runs the callable whenever either listed table is invalidated, so this one bound
        // query is reused across emissions.
        return CoroutinesRoom.createFlow(database, false, new String[]{"not_eats", "not_eat_dates_view"},
                new Callable<List<NotEatEntity>>() {
            @Override
            public List<NotEatEntity> call() {
                Cursor cursor = DBUtil.query(database, query, false, null);
                List<NotEatEntity> list;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                    int notEatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "not_eat");
                    // The list is sized from the cursor count; an empty result yields an empty
                    // list, not null.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        DbDay rowDate = DbConverters.timestampToDay(cursor.getLong(dateIndex));
                        NotEat.NotEatValue notEat = stringToNotEat(cursor.getString(notEatIndex));
                        list.add(new NotEatEntity(id, rowDate, notEat));
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }

            @Override
            protected void finalize() {
                // The query goes back to Room's pool only when the callable is collected, since
                // every re-run of the flow needs it still bound.
                query.release();
            }
        });
    }

    @Override
    public Object insertAllReturningIds(List entities, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() {
                database.beginTransaction();
                List<Long> ids;
                try {
                    ids = insertionAdapterOfNotEatReplacing.insertAndReturnIdsList(entities);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return ids;
            }
        }, continuation);
    }
}
