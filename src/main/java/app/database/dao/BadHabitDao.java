/*
 * Stores and reads daily BadHabitEntry rows in the bad_habits table through Room. The constructor
 * builds four entity adapters and one shared delete statement over the given RoomDatabase. Each
 * binds an entry's id, its date as a long via DbConverters, and its habit as the enum constant's
 * name. deleteDream and insertAllReturningIds each run their write in one transaction on Room's
 * coroutine executor, while observeDreamsUpTo returns a Flow that re-runs its query whenever
 * bad_habits changes. Habit values pass to and from the table only through the two private switch
 * converters, which must stay mirror images of each other.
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

import app.entity.BadHabitEntry;
import app.model2.DbConverters;
import app.model2.DbDay;
import app.nutrition.BadHabit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of DreamQueryDao for BadHabitEntry data access.
 */
public final class BadHabitDao implements DreamQueryDao {
    /**
     * Shared by every adapter and statement below, and used by the methods to open transactions
     * and, for the Flow, to watch bad_habits for changes.
     */
    private final RoomDatabase database;

    private final EntityInsertionAdapter insertAdapter;

    /**
     * Used by insertAllReturningIds; with OR REPLACE, an entry that clashes with a stored row on
     * its key overwrites that row instead of making the whole insert fail.
     */
    private final EntityInsertionAdapter insertOrReplaceAdapter;

    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    private final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Prepared once and shared, so deleteDream must acquire it before binding and release it
     * afterwards for the same compiled statement to be reused.
     */
    private final SharedSQLiteStatement deleteByDateStatement;

    public BadHabitDao(RoomDatabase db) {
        this.database = db;
        this.insertAdapter = new EntityInsertionAdapter(db) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so an entry not yet given an id is not
                // inserted with the literal key 0; any other id is written as given.
                return "INSERT OR ABORT INTO `bad_habits` (`id`,`date`,`bad_habit`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object value) {
                bindEntity(stmt, (BadHabitEntry) value);
            }

            // Binds the three columns in the order of the column list above: the id, the date
            // converted to a long, and the habit as its constant name, or SQL NULL when there is
            // no habit.
            public void bindEntity(SupportSQLiteStatement statement, BadHabitEntry entity) {
                statement.bindLong(1, entity.getId());
                DbConverters converters = DbConverters.INSTANCE;
                statement.bindLong(2, DbConverters.dateToLong(entity.getDate()));
                if (entity.getBadHabit() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, convertHabitTypeToString(entity.getBadHabit()));
                }
            }
        };
        this.insertOrReplaceAdapter = new EntityInsertionAdapter(db) {
            @Override
            public String createQuery() {
                // Same column binding as the plain insert; only the conflict rule differs, so a
                // clash on the key replaces the old row.
                return "INSERT OR REPLACE INTO `bad_habits` (`id`,`date`,`bad_habit`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object value) {
                bindEntity(stmt, (BadHabitEntry) value);
            }

            public void bindEntity(SupportSQLiteStatement statement, BadHabitEntry entity) {
                statement.bindLong(1, entity.getId());
                DbConverters converters = DbConverters.INSTANCE;
                statement.bindLong(2, DbConverters.dateToLong(entity.getDate()));
                if (entity.getBadHabit() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, convertHabitTypeToString(entity.getBadHabit()));
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `bad_habits` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object value) {
                bindEntity(stmt, (BadHabitEntry) value);
            }

            public void bindEntity(SupportSQLiteStatement statement, BadHabitEntry entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(db) {
            @Override
            public String createQuery() {
                // The id is bound twice from the same entity, as the new value and as the WHERE
                // key, so an update never moves a row to another id, and an entity with no
                // matching stored id changes nothing.
                return "UPDATE OR ABORT `bad_habits` SET `id` = ?,`date` = ?,`bad_habit` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object value) {
                bindEntity(stmt, (BadHabitEntry) value);
            }

            public void bindEntity(SupportSQLiteStatement statement, BadHabitEntry entity) {
                statement.bindLong(1, entity.getId());
                DbConverters converters = DbConverters.INSTANCE;
                statement.bindLong(2, DbConverters.dateToLong(entity.getDate()));
                if (entity.getBadHabit() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, convertHabitTypeToString(entity.getBadHabit()));
                }
                statement.bindLong(4, entity.getId());
            }
        };
        this.deleteByDateStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // Removes every row whose stored date equals the bound value, whatever its habit.
                return "\n        DELETE FROM bad_habits WHERE date == ?";
            }
        };
    }

    // No type converters are required by this DAO.
    public static List getRequiredConverters() {
        // Empty because every column is bound by hand in this class: the date through DbConverters
        // and the habit through the switches below.
        return Collections.emptyList();
    }

    @Override
    public Object deleteDream(DbDay date, Continuation continuation) 
    {
        // The true flag runs the callable on Room's transaction executor; the continuation gets
        // Unit once that day's rows are gone, and finding zero matching rows is not an error.
        return CoroutinesRoom.execute(
            this.database,
            true,
            new Callable<Unit>() {
                @Override
                public Unit call() {
                    SharedSQLiteStatement sharedSQLiteStatement = BadHabitDao.this.deleteByDateStatement;
                    // The shared statement is reused across calls, so its single parameter must be
                    // bound afresh after each acquire.
                    SupportSQLiteStatement acquire = sharedSQLiteStatement.acquire();
                    DbConverters converters = DbConverters.INSTANCE;
                    acquire.bindLong(1, DbConverters.dateToLong(date));
                    BadHabitDao.this.database.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        BadHabitDao.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        // endTransaction commits only if setTransactionSuccessful ran, so a
                        // throwing executeUpdateDelete rolls the delete back; in either case the
                        // statement is released afterwards so the next deleteDream can take it.
                        BadHabitDao.this.database.endTransaction();
                        sharedSQLiteStatement.release(acquire);
                    }
                }
            },
            continuation
        );
    }

    @Override
    public Flow observeDreamsUpTo(DbDay date) 
    {
        // The rows of the latest day on or before this one, so a day without its own answer
        // keeps the last one given.
        String sql = "\n        SELECT * FROM bad_habits\n        WHERE \n            date == (SELECT MAX(date) FROM bad_habits WHERE date <= ?)";
        // Bound once here, outside the callable, because the Flow re-runs this same query object
        // on each emission. Worked case: with stored date values 3 and 7, a bound 5 makes the
        // subquery yield 3 and returns the rows of day 3; a bound 2 makes the subquery NULL, the
        // equality fails for every row, and the list is empty.
        final RoomSQLiteQuery queryObject = RoomSQLiteQuery.acquire(sql, 1);
        queryObject.bindLong(1, DbConverters.dateToLong(date));
        final String TABLE_NAME = "bad_habits";
        // Watching bad_habits means any write to that table, including deleteDream and
        // insertAllReturningIds, makes the Flow run call again and emit a fresh list; the false
        // flag reads without a transaction.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{TABLE_NAME}, new Callable<List<BadHabitEntry>>() {
            @Override
            public List<BadHabitEntry> call() {
                // The cursor is closed in the finally block even if a conversion below throws.
                Cursor cursor = DBUtil.query(BadHabitDao.this.database, queryObject, false, null);
                try {
                    // Columns are found by name rather than by position, so the SELECT * maps
                    // correctly whatever the column order; a missing column throws.
                    int idIdx = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int dateIdx = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                    int badHabitIdx = CursorUtil.getColumnIndexOrThrow(cursor, "bad_habit");
                    
                    List<BadHabitEntry> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIdx);
                        DbDay entryDate = DbConverters.longToDate(cursor.getLong(dateIdx));
                        String habitStr = cursor.getString(badHabitIdx);
                        // A stored string that matches no constant throws here, failing this
                        // emission of the Flow instead of yielding a partial list.
                        BadHabit.BadHabitValue habitVal = BadHabitDao.this.convertStringToHabitType(habitStr);
                        
                        BadHabitEntry entry = new BadHabitEntry(id, entryDate, habitVal);
                        list.add(entry);
                    }
                    return list;
                } finally {
                    cursor.close();
                }
            }

            // Every emission reuses the query object, so it is handed back to Room's pool only
            // when this callable is garbage collected, not after each call.
            protected void finalize() {
                queryObject.release();
            }
        });
    }

    @Override
    public Object insertAllReturningIds(List entities, Continuation continuation) 
    {
        // Inserts the whole list in one transaction: either every entry is written and the row ids
        // come back in the list's order, or a failure rolls all of them back and the exception
        // reaches the continuation.
        return CoroutinesRoom.execute(
            this.database,
            true,
            new Callable<List<? extends Long>>() {
                @Override
                public List<? extends Long> call() {
                    BadHabitDao.this.database.beginTransaction();
                    try {
                        List<Long> result = BadHabitDao.this.insertOrReplaceAdapter.insertAndReturnIdsList(entities);
                        BadHabitDao.this.database.setTransactionSuccessful();
                        return result;
                    } finally {
                        BadHabitDao.this.database.endTransaction();
                    }
                }
            },
            continuation
        );
    }

    /**
     * Writes each constant as its own name, so SWEET_TOUCH is stored as the string SWEET_TOUCH;
     * null yields null, though the binders check for null before calling.
     */
    private String convertHabitTypeToString(BadHabit.BadHabitValue enumValue) {
        if (enumValue == null) {
            return null;
        }
        switch (enumValue) {
            case MIDNIGHT_SHACKS:
                return "MIDNIGHT_SHACKS";
            case SWEET_TOUCH:
                return "SWEET_TOUCH";
            case NONE:
                return "NONE";
            case BAD_REST:
                return "BAD_REST";
            case EMPTY:
                return "EMPTY";
            case HAVE_MANY_SODA:
                return "HAVE_MANY_SODA";
            case LOVE_SALTY:
                return "LOVE_SALTY";
            // Reached only by a constant with no case above; a value added to BadHabitValue needs
            // a case here and in convertStringToHabitType, or writing it throws.
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + enumValue);
        }
    }

    /**
     * Inverse of convertHabitTypeToString: a name read from the table maps back to the constant of
     * that name, and a NULL column yields null.
     */
    private BadHabit.BadHabitValue convertStringToHabitType(String value) {
        if (value == null) {
            return null;
        }
        switch (value) {
            case "MIDNIGHT_SHACKS":
                return BadHabit.BadHabitValue.MIDNIGHT_SHACKS;
            case "SWEET_TOUCH":
                return BadHabit.BadHabitValue.SWEET_TOUCH;
            case "NONE":
                return BadHabit.BadHabitValue.NONE;
            case "BAD_REST":
                return BadHabit.BadHabitValue.BAD_REST;
            case "EMPTY":
                return BadHabit.BadHabitValue.EMPTY;
            case "HAVE_MANY_SODA":
                return BadHabit.BadHabitValue.HAVE_MANY_SODA;
            case "LOVE_SALTY":
                return BadHabit.BadHabitValue.LOVE_SALTY;
            // A stored string outside the seven names throws instead of guessing a value, so
            // renaming a constant leaves rows that hold the old name unreadable here.
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
        }
    }
}
