/*
 * Maps rows of the activity_templates table to ActivityTemplateEntity objects and back through
 * Room. It offers filtered live queries as Flows, a suspending single insert, a blocking batch
 * insert, a count and a distinct list of country codes. The constructor builds four statement
 * adapters over the shared RoomDatabase, each pairing a fixed SQL string with a binder that copies
 * entity fields into positional parameters in the table's column order. Reads acquire a
 * RoomSQLiteQuery, bind its arguments, run it through DBUtil and read the cursor by column name.
 * The two insert paths each wrap their work in a begin, setTransactionSuccessful, end sequence, so
 * a failure commits nothing.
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

import app.entity.ActivityTemplateEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Implements CategoryDao over the activity_templates table; every method reaches the data through
 * the single database field set in the constructor.
 */
public final class ActivityTemplateDaoImpl implements CategoryDao {

    /**
     * Shared by all four adapters, every query and every transaction here; the static getDatabase
     * accessor hands out this same instance.
     */
    private final RoomDatabase database;

    /**
     * INSERT OR ABORT adapter used by insertSuspend and insertAll; a constraint conflict, such as
     * a duplicate key, makes the statement fail instead of overwriting the existing row.
     */
    private final EntityInsertionAdapter insertAdapter;

    /**
     * Same column list and binder as insertAdapter, but with INSERT OR REPLACE, so a conflicting
     * row is removed and the new one is written in its place.
     */
    private final EntityInsertionAdapter insertOrReplaceAdapter;

    /**
     * Deletes by id alone; only getId() of the passed entity is bound, so the other fields play no
     * part in which row goes.
     */
    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    /**
     * Rewrites all fourteen columns of the row whose id matches the entity's id.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Only stores the database and builds the adapters; none of their SQL runs until a method here
     * calls one of them.
     */
    public ActivityTemplateDaoImpl(final RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new EntityInsertionAdapter(roomDatabase) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an entity built with id 0 is
                // inserted without an explicit key. Any nonzero id, for example 12, is inserted
                // exactly as given.
                return "INSERT OR ABORT INTO `activity_templates` (`id`,`description`,`country_code`,`met`,`max`,`min`,`units`,`coeff`,`is_custom`,`is_archived`,`custom_kcal`,`custom_distance`,`custom_unclassified`,`custom_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds parameters 1 to 14 in the same order as the column list in createQuery.
            // Nullable text and Float fields go in as SQL NULL when absent, while max, min and
            // coeff are bound without a null check.
            public void bindEntity(SupportSQLiteStatement supportSQLiteStatement, ActivityTemplateEntity activityTemplateEntity) {
                supportSQLiteStatement.bindLong(1, activityTemplateEntity.getId());
                if (activityTemplateEntity.getDescription() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, activityTemplateEntity.getDescription());
                }
                if (activityTemplateEntity.getCountryCode() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, activityTemplateEntity.getCountryCode());
                }
                if (activityTemplateEntity.getMet() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    // The Float is widened to double for bindDouble. For example, 3.5f binds as
                    // 3.5, but 0.1f binds as 0.10000000149011612; reading it back with getFloat
                    // gives 0.1f again.
                    supportSQLiteStatement.bindDouble(4, activityTemplateEntity.getMet().floatValue());
                }
                supportSQLiteStatement.bindDouble(5, activityTemplateEntity.getMax());
                supportSQLiteStatement.bindDouble(6, activityTemplateEntity.getMin());
                if (activityTemplateEntity.getUnits() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, activityTemplateEntity.getUnits());
                }
                supportSQLiteStatement.bindDouble(8, activityTemplateEntity.getCoeff());
                // Booleans are stored as 1 or 0; the read side treats any nonzero integer as true.
                supportSQLiteStatement.bindLong(9, activityTemplateEntity.isCustom() ? 1 : 0);
                supportSQLiteStatement.bindLong(10, activityTemplateEntity.isArchived() ? 1 : 0);
                if (activityTemplateEntity.getCustomKcal() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindDouble(11, activityTemplateEntity.getCustomKcal().floatValue());
                }
                if (activityTemplateEntity.getCustomDistance() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindDouble(12, activityTemplateEntity.getCustomDistance().floatValue());
                }
                if (activityTemplateEntity.getCustomUnclassified() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindDouble(13, activityTemplateEntity.getCustomUnclassified().floatValue());
                }
                if (activityTemplateEntity.getCustomTime() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindDouble(14, activityTemplateEntity.getCustomTime().floatValue());
                }
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
                // Room calls this untyped bind; the cast throws ClassCastException if an object of
                // another type reaches the adapter.
                bindEntity(supportSQLiteStatement, (ActivityTemplateEntity) obj);
            }
        };
        this.insertOrReplaceAdapter = new EntityInsertionAdapter(roomDatabase) {
            @Override
            public String createQuery() {
                // On a conflict, the whole stored row is replaced by the entity's values; no
                // columns are merged from the existing row.
                return "INSERT OR REPLACE INTO `activity_templates` (`id`,`description`,`country_code`,`met`,`max`,`min`,`units`,`coeff`,`is_custom`,`is_archived`,`custom_kcal`,`custom_distance`,`custom_unclassified`,`custom_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            public void bindEntity(SupportSQLiteStatement supportSQLiteStatement, ActivityTemplateEntity activityTemplateEntity) {
                supportSQLiteStatement.bindLong(1, activityTemplateEntity.getId());
                if (activityTemplateEntity.getDescription() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, activityTemplateEntity.getDescription());
                }
                if (activityTemplateEntity.getCountryCode() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, activityTemplateEntity.getCountryCode());
                }
                if (activityTemplateEntity.getMet() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindDouble(4, activityTemplateEntity.getMet().floatValue());
                }
                supportSQLiteStatement.bindDouble(5, activityTemplateEntity.getMax());
                supportSQLiteStatement.bindDouble(6, activityTemplateEntity.getMin());
                if (activityTemplateEntity.getUnits() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, activityTemplateEntity.getUnits());
                }
                supportSQLiteStatement.bindDouble(8, activityTemplateEntity.getCoeff());
                supportSQLiteStatement.bindLong(9, activityTemplateEntity.isCustom() ? 1 : 0);
                supportSQLiteStatement.bindLong(10, activityTemplateEntity.isArchived() ? 1 : 0);
                if (activityTemplateEntity.getCustomKcal() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindDouble(11, activityTemplateEntity.getCustomKcal().floatValue());
                }
                if (activityTemplateEntity.getCustomDistance() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindDouble(12, activityTemplateEntity.getCustomDistance().floatValue());
                }
                if (activityTemplateEntity.getCustomUnclassified() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindDouble(13, activityTemplateEntity.getCustomUnclassified().floatValue());
                }
                if (activityTemplateEntity.getCustomTime() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindDouble(14, activityTemplateEntity.getCustomTime().floatValue());
                }
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
                bindEntity(supportSQLiteStatement, (ActivityTemplateEntity) obj);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `activity_templates` WHERE `id` = ?";
            }

            public void bindEntity(SupportSQLiteStatement supportSQLiteStatement, ActivityTemplateEntity activityTemplateEntity) {
                supportSQLiteStatement.bindLong(1, activityTemplateEntity.getId());
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
                bindEntity(supportSQLiteStatement, (ActivityTemplateEntity) obj);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT stops the statement if the new values break a constraint.
                // Parameters 1 and 15 both come from getId(), so the id written always equals the
                // id searched for.
                return "UPDATE OR ABORT `activity_templates` SET `id` = ?,`description` = ?,`country_code` = ?,`met` = ?,`max` = ?,`min` = ?,`units` = ?,`coeff` = ?,`is_custom` = ?,`is_archived` = ?,`custom_kcal` = ?,`custom_distance` = ?,`custom_unclassified` = ?,`custom_time` = ? WHERE `id` = ?";
            }

            public void bindEntity(SupportSQLiteStatement supportSQLiteStatement, ActivityTemplateEntity activityTemplateEntity) {
                supportSQLiteStatement.bindLong(1, activityTemplateEntity.getId());
                if (activityTemplateEntity.getDescription() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, activityTemplateEntity.getDescription());
                }
                if (activityTemplateEntity.getCountryCode() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, activityTemplateEntity.getCountryCode());
                }
                if (activityTemplateEntity.getMet() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindDouble(4, activityTemplateEntity.getMet().floatValue());
                }
                supportSQLiteStatement.bindDouble(5, activityTemplateEntity.getMax());
                supportSQLiteStatement.bindDouble(6, activityTemplateEntity.getMin());
                if (activityTemplateEntity.getUnits() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, activityTemplateEntity.getUnits());
                }
                supportSQLiteStatement.bindDouble(8, activityTemplateEntity.getCoeff());
                supportSQLiteStatement.bindLong(9, activityTemplateEntity.isCustom() ? 1 : 0);
                supportSQLiteStatement.bindLong(10, activityTemplateEntity.isArchived() ? 1 : 0);
                if (activityTemplateEntity.getCustomKcal() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindDouble(11, activityTemplateEntity.getCustomKcal().floatValue());
                }
                if (activityTemplateEntity.getCustomDistance() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindDouble(12, activityTemplateEntity.getCustomDistance().floatValue());
                }
                if (activityTemplateEntity.getCustomUnclassified() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindDouble(13, activityTemplateEntity.getCustomUnclassified().floatValue());
                }
                if (activityTemplateEntity.getCustomTime() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindDouble(14, activityTemplateEntity.getCustomTime().floatValue());
                }
                // The second getId() is the WHERE key; if no row has that id, nothing changes and
                // no error is raised.
                supportSQLiteStatement.bindLong(15, activityTemplateEntity.getId());
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
                bindEntity(supportSQLiteStatement, (ActivityTemplateEntity) obj);
            }
        };
    }

    /**
     * Returns an immutable empty list of classes and touches no instance state.
     */
    public static List<Class<?>> emptyTemplates() {
        return Collections.emptyList();
    }

    @Override
    public Flow<List<ActivityTemplateEntity>> observeBetween(String str, String str2) {
        // The two placeholders are the description fragment and the country code. LIKE with '%' on
        // both sides matches any description containing the fragment, and rows coded 'UNDEFINED'
        // match every country. For example, "run" and "DE" give unarchived rows such as 'Running'
        // coded DE or UNDEFINED, ordered by lowercased description.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("\n        SELECT * FROM activity_templates\n        WHERE description LIKE '%' || ? || '%'\n        AND (country_code = ? OR country_code = 'UNDEFINED')          \n        AND is_archived == 0\n        ORDER BY LOWER(description) ASC", 2);
        // A null fragment binds NULL; '%' || NULL || '%' is NULL, so LIKE never matches and each
        // emission is an empty list.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // A null country binds NULL; country_code = NULL is never true, so only 'UNDEFINED' rows
        // can match.
        if (str2 == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, str2);
        }
        // The Flow reruns call() whenever Room reports a write to activity_templates; false means
        // the query is not run inside a transaction.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"activity_templates"}, new Callable<List<ActivityTemplateEntity>>() {
            // The same bound query serves every emission, so it is released only when this
            // Callable is finalized, not after each call.
            protected void finalize() {
                acquire.release();
            }

            @Override
            public List<ActivityTemplateEntity> call() {
                // Each run opens a new cursor on the same bound query; the finally closes it even
                // if a column lookup throws.
                Cursor query = DBUtil.query(ActivityTemplateDaoImpl.this.database, acquire, false, null);
                try {
                    // Indices are looked up by name once per run, so the column order of SELECT *
                    // does not matter; a missing column throws here before any row is read.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "description");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "country_code");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "met");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "max");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "min");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "units");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "coeff");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "is_custom");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "is_archived");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "custom_kcal");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "custom_distance");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "custom_unclassified");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "custom_time");
                    // getCount() sizes the list up front; if no row matches, an empty list is
                    // returned.
                    ArrayList<ActivityTemplateEntity> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        long j = query.getLong(columnIndexOrThrow);
                        String string = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                        String string2 = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                        // Nullable REAL columns are checked with isNull first, so an absent value
                        // becomes null and is kept apart from a stored number.
                        Float met = query.isNull(columnIndexOrThrow4) ? null : Float.valueOf(query.getFloat(columnIndexOrThrow4));
                        float f5 = query.getFloat(columnIndexOrThrow5);
                        float f6 = query.getFloat(columnIndexOrThrow6);
                        String string3 = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                        float f7 = query.getFloat(columnIndexOrThrow8);
                        // Any nonzero stored value reads as true, which covers the 1 written by
                        // the adapters.
                        boolean isCustom = query.getInt(columnIndexOrThrow9) != 0;
                        boolean isArchived = query.getInt(columnIndexOrThrow10) != 0;
                        Float customKcal = query.isNull(columnIndexOrThrow11) ? null : Float.valueOf(query.getFloat(columnIndexOrThrow11));
                        Float customDistance = query.isNull(columnIndexOrThrow12) ? null : Float.valueOf(query.getFloat(columnIndexOrThrow12));
                        Float customUnclassified = query.isNull(columnIndexOrThrow13) ? null : Float.valueOf(query.getFloat(columnIndexOrThrow13));
                        Float customTime = query.isNull(columnIndexOrThrow14) ? null : Float.valueOf(query.getFloat(columnIndexOrThrow14));
                        // Constructor arguments follow the table's column order, the same order
                        // the adapters bind.
                        arrayList.add(new ActivityTemplateEntity(j, string, string2, met, f5, f6, string3, f7, isCustom, isArchived, customKcal, customDistance, customUnclassified, customTime));
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }
        });
    }

    /**
     * Runs on Room's transaction executor through CoroutinesRoom.execute, with true asking for a
     * transaction. If the insert throws, setTransactionSuccessful is skipped and endTransaction
     * rolls back. The new row id reaches the caller as a Long through the continuation.
     */
    public Object insertSuspend(final ActivityTemplateEntity activityTemplateEntity, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Long>() {
            @Override
            public Long call() {
                ActivityTemplateDaoImpl.this.database.beginTransaction();
                try {
                    // insertAndReturnId returns the rowid of the inserted row; with an id of 0
                    // this is the key SQLite picked.
                    long insertAndReturnId = ActivityTemplateDaoImpl.this.insertAdapter.insertAndReturnId(activityTemplateEntity);
                    // Must run before endTransaction, or the insert is rolled back.
                    ActivityTemplateDaoImpl.this.database.setTransactionSuccessful();
                    return insertAndReturnId;
                } finally {
                    ActivityTemplateDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public List<Long> insertAll(List list) {
        // Blocking variant that runs on the calling thread; assertNotSuspendingTransaction throws
        // if a suspending transaction is open. The whole list shares one transaction, so if any
        // row aborts, no earlier row from the same call is kept.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Ids come back in list order, one per entity; an empty list yields an empty id list.
            List<Long> insertAndReturnIdsList = this.insertAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Object update(Object obj, Continuation continuation) {
        // Delegates to insertSuspend, so it takes the INSERT OR ABORT path in its own transaction
        // and returns the inserted row id.
        return insertSuspend((ActivityTemplateEntity) obj, continuation);
    }

    @Override
    public Flow<List<ActivityTemplateEntity>> observeByCategory(String str) {
        // Uses the same country rule as observeBetween, with no description filter and no ORDER
        // BY, so row order is whatever SQLite returns. A null code binds NULL and leaves only
        // 'UNDEFINED' rows.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("\n        SELECT * FROM activity_templates\n        WHERE is_archived == 0\n            AND (\n                country_code == ? OR \n                country_code == 'UNDEFINED'\n            )", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // Like observeBetween, it re-emits on every write to activity_templates and keeps the
        // query until this Callable is finalized.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"activity_templates"}, new Callable<List<ActivityTemplateEntity>>() {
            protected void finalize() {
                acquire.release();
            }

            @Override
            public List<ActivityTemplateEntity> call() {
                Cursor query = DBUtil.query(ActivityTemplateDaoImpl.this.database, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "description");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "country_code");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "met");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "max");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "min");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "units");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "coeff");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "is_custom");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "is_archived");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "custom_kcal");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "custom_distance");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "custom_unclassified");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "custom_time");
                    ArrayList<ActivityTemplateEntity> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        long j = query.getLong(columnIndexOrThrow);
                        String string = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                        String string2 = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                        Float met = query.isNull(columnIndexOrThrow4) ? null : Float.valueOf(query.getFloat(columnIndexOrThrow4));
                        float f5 = query.getFloat(columnIndexOrThrow5);
                        float f6 = query.getFloat(columnIndexOrThrow6);
                        String string3 = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                        float f7 = query.getFloat(columnIndexOrThrow8);
                        boolean isCustom = query.getInt(columnIndexOrThrow9) != 0;
                        boolean isArchived = query.getInt(columnIndexOrThrow10) != 0;
                        Float customKcal = query.isNull(columnIndexOrThrow11) ? null : Float.valueOf(query.getFloat(columnIndexOrThrow11));
                        Float valueOf = query.isNull(columnIndexOrThrow12) ? null : Float.valueOf(query.getFloat(columnIndexOrThrow12));
                        Float valueOf2 = query.isNull(columnIndexOrThrow13) ? null : Float.valueOf(query.getFloat(columnIndexOrThrow13));
                        Float valueOf3 = query.isNull(columnIndexOrThrow14) ? null : Float.valueOf(query.getFloat(columnIndexOrThrow14));
                        arrayList.add(new ActivityTemplateEntity(j, string, string2, met, f5, f6, string3, f7, isCustom, isArchived, customKcal, valueOf, valueOf2, valueOf3));
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }
        });
    }

    @Override
    public int count() {
        // Counts only rows that are neither archived nor custom; it runs on the calling thread and
        // blocks it until the cursor is read.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("\n        SELECT COUNT(*) FROM activity_templates \n        WHERE is_archived == 0 AND is_custom == 0", 0);
        // Throws if called while a suspending transaction is open.
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // COUNT(*) yields one row holding the count; the moveToFirst guard returns 0 if the
            // cursor has no row.
            return query.moveToFirst() ? query.getInt(0) : 0;
        } finally {
            query.close();
            // Unlike the Flow queries, this query is used once, so it is released as soon as the
            // cursor closes.
            acquire.release();
        }
    }

    @Override
    public Object fetchAll(Continuation continuation) {
        // Returns each distinct country_code once, in no guaranteed order. All NULL codes collapse
        // into a single null entry, since DISTINCT treats NULLs as equal.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT DISTINCT country_code FROM activity_templates", 0);
        // The signal lets Room stop the running query if the calling coroutine is cancelled.
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // false means no transaction; the result is delivered through the continuation.
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<List<String>>() {
            @Override
            public List<String> call() {
                Cursor query = DBUtil.query(ActivityTemplateDaoImpl.this.database, acquire, false, null);
                try {
                    ArrayList<String> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        // Column 0 is the only column the DISTINCT select returns; a NULL code
                        // becomes a null list element.
                        String string = query.isNull(0) ? null : query.getString(0);
                        arrayList.add(string);
                    }
                    return arrayList;
                } finally {
                    query.close();
                    // Released in the finally because this query runs once, not once per emission
                    // like the Flow queries.
                    acquire.release();
                }
            }
        }, continuation);
    }


    /**
     * Static accessor returning the same RoomDatabase instance that every method here uses.
     */
    static RoomDatabase getDatabase(ActivityTemplateDaoImpl dao) {
        return dao.database;
    }

    /**
     * Returns the INSERT OR ABORT adapter, the one that insertSuspend and insertAll write through.
     */
    static EntityInsertionAdapter getInsertAdapter(ActivityTemplateDaoImpl dao) {
        return dao.insertAdapter;
    }
}
