/*
 * Room data access for the wellness table, one row per date with optional ketones, glucose,
 * feeling and note. The constructor builds statement adapters that bind a whole WellnessEntity, or
 * one of its single-field entry types, to fixed SQL. Each adapter converts the date with
 * DbConverters.fromDbDay and the feeling with DbConverters.fromFeeling. Each write method runs its
 * adapter on Room's coroutine transaction executor inside an explicit transaction, so a failure
 * rolls the change back. getByDate reads one row through a cancellable query and rebuilds the
 * entity with the reverse converters.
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

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.model2.ApiFeeling;
import app.model2.DbConverters;
import app.model2.DbDay;
import app.entity.WellnessEntity;

public final class WellnessDaoImpl implements WeightRecordDao {
    /**
     * Every adapter and query here runs against this database, and each write method opens and
     * closes its transaction on it.
     */
    private final RoomDatabase database;
    /**
     * Insert of all five columns that fails on a conflicting row instead of overwriting it;
     * insertWellness uses this adapter.
     */
    private final EntityInsertionAdapter insertAbortAdapter;
    /**
     * Same five-column binding as insertAbortAdapter but with INSERT OR REPLACE, so a conflicting
     * row is replaced by the new one.
     */
    private final EntityInsertionAdapter insertReplaceAdapter;
    /**
     * Deletes by date only, and only parameter 1 is bound.
     */
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    /**
     * Rewrites all five columns of the row whose date matches, binding six parameters with the
     * date in both first and last place.
     */
    private final EntityDeletionOrUpdateAdapter updateAllAdapter;
    /**
     * Each of the four single-field adapters binds date, one value, then date again. Only that one
     * column changes on the matched row, and its other columns keep their stored values.
     */
    private final EntityDeletionOrUpdateAdapter updateKetonesAdapter;
    private final EntityDeletionOrUpdateAdapter updateGlucoseAdapter;
    private final EntityDeletionOrUpdateAdapter updateFeelingAdapter;
    private final EntityDeletionOrUpdateAdapter updateNoteAdapter;

    public WellnessDaoImpl(RoomDatabase database) {
        this.database = database;
        insertAbortAdapter = new EntityInsertionAdapter(database) {
            public void bindEntity(SupportSQLiteStatement statement, WellnessEntity entity) {
                DbConverters converters = DbConverters.INSTANCE;
                // Parameter indexes are 1-based and follow the column list in createQuery: date,
                // ketones, glucose, feeling, note.
                statement.bindLong(1, DbConverters.fromDbDay(entity.getDate()));
                // An absent numeric field becomes SQL NULL. Otherwise the float is widened to
                // double for bindDouble, and getByDate reads it back with getFloat.
                if (entity.getKetones() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindDouble(2, entity.getKetones().floatValue());
                }
                if (entity.getGlucose() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindDouble(3, entity.getGlucose().floatValue());
                }
                // The feeling is converted first and the result is checked, so any null that
                // fromFeeling returns is stored as NULL.
                String s = DbConverters.fromFeeling(entity.getFeeling());
                if (s == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, s);
                }
                if (entity.getNote() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getNote());
                }
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                // Room passes the entity untyped, and anything but a WellnessEntity throws
                // ClassCastException here.
                bindEntity(statement, (WellnessEntity) o);
            }

            @Override
            public String createQuery() {
                // The five placeholders match the five binds above in order, so adding a column
                // means changing both the SQL and the binds.
                return "INSERT OR ABORT INTO `wellness` (`date`,`ketones`,`glucose`,`feeling`,`note`) VALUES (?,?,?,?,?)";
            }
        };
        insertReplaceAdapter = new EntityInsertionAdapter(database) {
            public void bindEntity(SupportSQLiteStatement statement, WellnessEntity entity) {
                DbConverters converters = DbConverters.INSTANCE;
                statement.bindLong(1, DbConverters.fromDbDay(entity.getDate()));
                if (entity.getKetones() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindDouble(2, entity.getKetones().floatValue());
                }
                if (entity.getGlucose() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindDouble(3, entity.getGlucose().floatValue());
                }
                String s = DbConverters.fromFeeling(entity.getFeeling());
                if (s == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, s);
                }
                if (entity.getNote() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getNote());
                }
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                bindEntity(statement, (WellnessEntity) o);
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `wellness` (`date`,`ketones`,`glucose`,`feeling`,`note`) VALUES (?,?,?,?,?)";
            }
        };
        deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
            public void bindEntity(SupportSQLiteStatement statement, WellnessEntity entity) {
                DbConverters converters = DbConverters.INSTANCE;
                // The row is matched on date alone; the other fields of the entity are not bound.
                statement.bindLong(1, DbConverters.fromDbDay(entity.getDate()));
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                bindEntity(statement, (WellnessEntity) o);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `wellness` WHERE `date` = ?";
            }
        };
        updateAllAdapter = new EntityDeletionOrUpdateAdapter(database) {
            public void bindEntity(SupportSQLiteStatement statement, WellnessEntity entity) {
                DbConverters converters = DbConverters.INSTANCE;
                statement.bindLong(1, DbConverters.fromDbDay(entity.getDate()));
                if (entity.getKetones() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindDouble(2, entity.getKetones().floatValue());
                }
                if (entity.getGlucose() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindDouble(3, entity.getGlucose().floatValue());
                }
                String s = DbConverters.fromFeeling(entity.getFeeling());
                if (s == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, s);
                }
                if (entity.getNote() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getNote());
                }
                // Parameter 6 is the WHERE date, taken from the same entity, so the update targets
                // the row with the entity's date and leaves that date as it is.
                statement.bindLong(6, DbConverters.fromDbDay(entity.getDate()));
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                bindEntity(statement, (WellnessEntity) o);
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `wellness` SET `date` = ?,`ketones` = ?,`glucose` = ?,`feeling` = ?,`note` = ? WHERE `date` = ?";
            }
        };
        updateKetonesAdapter = new EntityDeletionOrUpdateAdapter(database) {
            // Binds a KetonesEntry and reads only its date and ketones, so the full entity is not
            // needed to change one reading.
            public void bindEntity(SupportSQLiteStatement statement, WellnessEntity.KetonesEntry entry) {
                DbConverters converters = DbConverters.INSTANCE;
                statement.bindLong(1, DbConverters.fromDbDay(entry.getDate()));
                // A null ketones value writes NULL, which clears any stored reading for that date
                // instead of leaving it unchanged.
                if (entry.getKetones() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindDouble(2, entry.getKetones().floatValue());
                }
                // Example: an entry for day D with ketones 1.5 runs SET date = D, ketones = 1.5
                // WHERE date = D, and leaves that row's glucose, feeling and note untouched.
                statement.bindLong(3, DbConverters.fromDbDay(entry.getDate()));
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                bindEntity(statement, (WellnessEntity.KetonesEntry) o);
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `wellness` SET `date` = ?,`ketones` = ? WHERE `date` = ?";
            }
        };
        updateGlucoseAdapter = new EntityDeletionOrUpdateAdapter(database) {
            public void bindEntity(SupportSQLiteStatement statement, WellnessEntity.GlucoseEntry entry) {
                DbConverters converters = DbConverters.INSTANCE;
                statement.bindLong(1, DbConverters.fromDbDay(entry.getDate()));
                if (entry.getGlucose() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindDouble(2, entry.getGlucose().floatValue());
                }
                statement.bindLong(3, DbConverters.fromDbDay(entry.getDate()));
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                bindEntity(statement, (WellnessEntity.GlucoseEntry) o);
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `wellness` SET `date` = ?,`glucose` = ? WHERE `date` = ?";
            }
        };
        updateFeelingAdapter = new EntityDeletionOrUpdateAdapter(database) {
            public void bindEntity(SupportSQLiteStatement statement, WellnessEntity.FeelingEntry entry) {
                DbConverters converters = DbConverters.INSTANCE;
                statement.bindLong(1, DbConverters.fromDbDay(entry.getDate()));
                // Same null handling as the whole-entity adapters: a null result from the
                // converter becomes SQL NULL.
                String s = DbConverters.fromFeeling(entry.getFeeling());
                if (s == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, s);
                }
                statement.bindLong(3, DbConverters.fromDbDay(entry.getDate()));
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                bindEntity(statement, (WellnessEntity.FeelingEntry) o);
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `wellness` SET `date` = ?,`feeling` = ? WHERE `date` = ?";
            }
        };
        updateNoteAdapter = new EntityDeletionOrUpdateAdapter(database) {
            public void bindEntity(SupportSQLiteStatement statement, WellnessEntity.NoteEntry entry) {
                DbConverters converters = DbConverters.INSTANCE;
                statement.bindLong(1, DbConverters.fromDbDay(entry.getDate()));
                // A null note clears the stored note to NULL.
                if (entry.getNote() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entry.getNote());
                }
                statement.bindLong(3, DbConverters.fromDbDay(entry.getDate()));
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                bindEntity(statement, (WellnessEntity.NoteEntry) o);
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `wellness` SET `date` = ?,`note` = ? WHERE `date` = ?";
            }
        };
    }

    /**
     * Reports no extra type converter classes for this DAO, because DbConverters is called
     * directly.
     */
    public static List converterClasses() {
        return Collections.emptyList();
    }

    /**
     * Suspends and yields the new row id as a Long from Room's coroutine runner; true routes the
     * callable to the transaction executor.
     */
    public Object insertWellness(WellnessEntity wellness, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Long call() {
                // setTransactionSuccessful must run before endTransaction for the insert to
                // commit. If an exception skips that call, endTransaction in finally rolls the
                // insert back.
                database.beginTransaction();
                try {
                    // Conflict handling is ABORT, so inserting a row that conflicts with a stored
                    // one throws a constraint exception to the caller after the rollback, and
                    // nothing is overwritten.
                    long insertAndReturnId = insertAbortAdapter.insertAndReturnId(wellness);
                    database.setTransactionSuccessful();
                    return insertAndReturnId;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateGlucose(WellnessEntity.GlucoseEntry glucose, Continuation continuation) {
        // Same transaction pattern as insertWellness, but the row count from handle is discarded
        // and the call completes with Unit.
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // Writes only the glucose column of the row for the entry's date; no row is
                    // deleted.
                    updateGlucoseAdapter.handle(glucose);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateFeeling(WellnessEntity.FeelingEntry feeling, Continuation continuation) {
        // Feeling-only counterpart of updateGlucose. A date with no stored row changes nothing,
        // and the call still completes normally.
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    updateFeelingAdapter.handle(feeling);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateKetones(WellnessEntity.KetonesEntry ketones, Continuation continuation) {
        // Ketones-only counterpart of updateGlucose, with the same transaction and the same Unit
        // result.
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    updateKetonesAdapter.handle(ketones);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getByDate(DbDay date, Continuation continuation) {
        // Exact match on the converted date, with one bind slot for it.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("\n        SELECT * FROM wellness \n        WHERE date = ?\n        ",
                1);
        roomQuery.bindLong(1, DbConverters.fromDbDay(date));
        // The signal lets Room cancel the running query if the calling coroutine is cancelled.
        CancellationSignal signal = DBUtil.createCancellationSignal();
        // false runs this as a plain read, not on the transaction executor.
        return CoroutinesRoom.execute(this.database, false, signal, new Callable() {
            @Override
            public WellnessEntity call() {
                RoomDatabase database = WellnessDaoImpl.this.database;
                RoomSQLiteQuery query = roomQuery;
                String s = null;
                WellnessEntity wellness = null;
                // The cursor is closed in finally, and the query is released there too because it
                // serves only this single read.
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                    int columnIndexOrThrow1 = CursorUtil.getColumnIndexOrThrow(cursor, "ketones");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "glucose");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "feeling");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "note");
                    // Only the first row is read; if no row matches, the method returns null.
                    if (cursor.moveToFirst()) {
                        DbDay day = DbConverters.toDbDay(cursor.getLong(columnIndexOrThrow));
                        // isNull is checked before getFloat so that a missing reading comes back
                        // as a null Float rather than as a number.
                        Float f1 = cursor.isNull(columnIndexOrThrow1) ? null
                                : Float.valueOf(cursor.getFloat(columnIndexOrThrow1));
                        Float f2 = cursor.isNull(columnIndexOrThrow2) ? null
                                : Float.valueOf(cursor.getFloat(columnIndexOrThrow2));
                        ApiFeeling feeling = DbConverters.toFeeling(cursor.isNull(columnIndexOrThrow3) ? null
                                : cursor.getString(columnIndexOrThrow3));
                        // s is always null here, so a NULL note column gives a null note.
                        String note = !cursor.isNull(columnIndexOrThrow4) ? cursor.getString(columnIndexOrThrow4) : s;
                        wellness = new WellnessEntity(day, f1, f2, feeling, note);
                    }
                } finally {
                    cursor.close();
                    roomQuery.release();
                }
                return wellness;
            }
        }, continuation);
    }

    @Override
    public Object update(Object obj, Continuation continuation) {
        return insertWellness((WellnessEntity) obj, continuation);
    }

    @Override
    public Object updateNote(WellnessEntity.NoteEntry note, Continuation continuation) {
        // Note-only counterpart of updateGlucose: the date is bound in both SET and WHERE, so the
        // row keeps its date.
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    updateNoteAdapter.handle(note);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }
}
