/*
 * Stores and reads rows of the `tall` table, each a day and a value, with the day turned into a
 * long by DbConverters. The constructor builds four statement adapters over the shared
 * RoomDatabase, and each adapter binds entity fields to the positional parameters of its SQL.
 * insert runs the replace-on-conflict adapter inside a write transaction through CoroutinesRoom.
 * observeByQuery binds the day into one query and returns a Flow that re-runs it whenever `tall`
 * changes. Each run maps the first row to a TallEntity, or emits null when no row matches.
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

import app.entity.TallEntity;
import app.model2.DbConverters;
import app.model2.DbDay;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class TallDaoImpl implements ConsumableVersionFlowDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<TallEntity> __insertAdapterOfTallEntity;
    /**
     * Binds the same way as the adapter above, but a conflicting row is replaced instead of
     * aborting the insert.
     */
    private final EntityInsertionAdapter<TallEntity> __insertAdapterOfTallEntity_1;
    private final EntityDeletionOrUpdateAdapter<TallEntity> __deleteAdapterOfTallEntity;
    private final EntityDeletionOrUpdateAdapter<TallEntity> __updateAdapterOfTallEntity;

    public TallDaoImpl(RoomDatabase database) {
        __db = database;
        __insertAdapterOfTallEntity = new EntityInsertionAdapter<TallEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, TallEntity entity) {
                DbConverters converters = DbConverters.INSTANCE;
                // Parameter indexes are 1-based and follow the column order in createQuery.
                statement.bindLong(1, DbConverters.dayToLong(entity.getDate()));
                statement.bindDouble(2, entity.getTall());
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `tall` (`date`,`tall`) VALUES (?,?)";
            }
        };
        __insertAdapterOfTallEntity_1 = new EntityInsertionAdapter<TallEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, TallEntity entity) {
                DbConverters converters = DbConverters.INSTANCE;
                statement.bindLong(1, DbConverters.dayToLong(entity.getDate()));
                statement.bindDouble(2, entity.getTall());
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `tall` (`date`,`tall`) VALUES (?,?)";
            }
        };
        __deleteAdapterOfTallEntity = new EntityDeletionOrUpdateAdapter<TallEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, TallEntity entity) {
                DbConverters converters = DbConverters.INSTANCE;
                statement.bindLong(1, DbConverters.dayToLong(entity.getDate()));
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `tall` WHERE `date` = ?";
            }
        };
        __updateAdapterOfTallEntity = new EntityDeletionOrUpdateAdapter<TallEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, TallEntity entity) {
                DbConverters converters = DbConverters.INSTANCE;
                statement.bindLong(1, DbConverters.dayToLong(entity.getDate()));
                statement.bindDouble(2, entity.getTall());
                // The third parameter fills the WHERE clause, so the row is found by the entity's
                // own date; because the same date is written back, only tall changes.
                statement.bindLong(3, DbConverters.dayToLong(entity.getDate()));
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `tall` SET `date` = ?,`tall` = ? WHERE `date` = ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        // Reports no converters; DbConverters is called through its static methods.
        return Collections.emptyList();
    }

    @Override
    public Object insert(final TallEntity entity, final Continuation continuation) {
        // Runs the callable as a suspending call, and the new row id reaches the caller through
        // the continuation.
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() {
                // If insertAndReturnId throws, setTransactionSuccessful is skipped and
                // endTransaction rolls the insert back.
                __db.beginTransaction();
                try {
                    long id = __insertAdapterOfTallEntity_1.insertAndReturnId(entity);
                    __db.setTransactionSuccessful();
                    return id;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    // Emits the latest entry on or before the given day, or the earliest entry if there is none.
    @Override
    public Flow<TallEntity> observeByQuery(DbDay date) {
        // With rows dated 10, 20 and 30, asking for 25 returns 20 and then 10 by descending date,
        // so 20 is emitted. Asking for 5 matches only the MIN row, 10. An empty table yields no
        // rows.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("\n        SELECT * FROM tall\n        WHERE date <= ? OR date == (SELECT MIN(date) FROM tall)\n        ORDER BY date DESC",
                1);
        statement.bindLong(1, DbConverters.dayToLong(date));
        // Listing `tall` makes Room's invalidation tracker re-run the callable on every change to
        // that table, and each re-run reuses the bound statement.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"tall"}, new Callable<TallEntity>() {
            @Override
            public TallEntity call() {
                TallEntity result = null;
                Cursor cursor = DBUtil.query(__db, statement, false, null);
                try {
                    int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                    int tallIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tall");
                    // Only the first row is read; the DESC order makes it the latest match. With
                    // no rows, result stays null.
                    if (cursor.moveToFirst()) {
                        DbDay day = DbConverters.longToDay(cursor.getLong(dateIndex));
                        // The value was bound as a double but is read back as a float, so
                        // precision beyond float is lost.
                        float tall = cursor.getFloat(tallIndex);
                        result = new TallEntity(day, tall);
                    }
                } finally {
                    cursor.close();
                }
                return result;
            }

            @Override
            protected void finalize() {
                // The statement is shared by every re-run, so it is released only when the
                // callable is finalized.
                statement.release();
            }
        });
    }
}
