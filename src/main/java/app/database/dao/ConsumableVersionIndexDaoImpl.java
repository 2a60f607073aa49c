/*
 * Room data access for the consumable_version_index table. The constructor builds five statement
 * adapters over one RoomDatabase, and each method picks one of them: insertVersion and update run
 * the abort insert, updateArchived runs the archive-only update, and upsertAll runs the full-row
 * update over a list. Each write suspends through CoroutinesRoom and runs in a transaction. Both
 * id lookups are blocking queries that return the first matching id or null.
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

import app.entity.ConsumableVersionIndex;
import app.model2.DbConverters;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ConsumableVersionIndexDaoImpl implements ConsumableVersionIndexDao {
    /**
     * Every adapter and query below runs against this one handle, and all their transactions open
     * and close on it.
     */
    private final RoomDatabase database;

    /**
     * Binds the six columns in createQuery order and fails on a key conflict instead of
     * overwriting.
     */
    private final EntityInsertionAdapter<ConsumableVersionIndex> insertAbortAdapter;

    /**
     * Binds exactly like the abort adapter. With INSERT OR REPLACE, though, a row with a clashing
     * key is removed and the new one written in its place.
     */
    private final EntityInsertionAdapter<ConsumableVersionIndex> insertReplaceAdapter;

    /**
     * Keyed by primary key only, so the entity's other fields do not affect which row is deleted.
     */
    private final EntityDeletionOrUpdateAdapter<ConsumableVersionIndex> deleteAdapter;

    /**
     * Full-row update whose WHERE key is the entity's own id, so the id must already exist for any
     * row to change.
     */
    private final EntityDeletionOrUpdateAdapter<ConsumableVersionIndex> updateAdapter;

    /**
     * Takes the smaller ArchiveState rather than a whole entity and touches only id and
     * is_archived.
     */
    private final EntityDeletionOrUpdateAdapter<ConsumableVersionIndex.ArchiveState> updateArchivedAdapter;

    /**
     * Builds each adapter once. All adapters share the passed database, so transactions begun on
     * it cover their statements.
     */
    public ConsumableVersionIndexDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAbortAdapter = new EntityInsertionAdapter<ConsumableVersionIndex>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ConsumableVersionIndex entity) {
                // Positions 1 to 6 must follow the column list in createQuery. Moving one binding
                // without the other shifts every later value into the wrong column.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getConsumableIndexId());
                // A null name is stored as SQL NULL instead of being passed to bindString.
                if (entity.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getName());
                }
                // The update time goes through the shared converter. When it yields null, column 4
                // is stored as NULL.
                var dateTimeToLong = DbConverters.INSTANCE.dateTimeToLong(entity.getUpdatedAtDate());
                if (dateTimeToLong == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, dateTimeToLong);
                }
                // Flags are stored as 1 or 0, which is what the is_archived = 0 and is_ingredient
                // = 0 filters in the lookups compare against.
                final int _tmp = entity.isArchived() ? 1 : 0;
                statement.bindLong(5, _tmp);
                final int _tmp_1 = entity.isIngredient() ? 1 : 0;
                statement.bindLong(6, _tmp_1);
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the row id. For
                // example, binding 0 gets a generated id, while binding 42 keeps 42 and aborts if
                // 42 exists.
                return "INSERT OR ABORT INTO `consumable_version_index` (`id`,`consumable_index_id`,`name`,`updated_at_date`,`is_archived`,`is_ingredient`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
        };
        this.insertReplaceAdapter = new EntityInsertionAdapter<ConsumableVersionIndex>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ConsumableVersionIndex entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getConsumableIndexId());
                if (entity.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getName());
                }
                var dateTimeToLong = DbConverters.INSTANCE.dateTimeToLong(entity.getUpdatedAtDate());
                if (dateTimeToLong == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, dateTimeToLong);
                }
                final int _tmp = entity.isArchived() ? 1 : 0;
                statement.bindLong(5, _tmp);
                final int _tmp_1 = entity.isIngredient() ? 1 : 0;
                statement.bindLong(6, _tmp_1);
            }

            @Override
            public String createQuery() {
                // Same values as the abort insert. An existing row with the same id is deleted
                // first, so its old column values are lost.
                return "INSERT OR REPLACE INTO `consumable_version_index` (`id`,`consumable_index_id`,`name`,`updated_at_date`,`is_archived`,`is_ingredient`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ConsumableVersionIndex>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ConsumableVersionIndex entity) {
                // Only the id is bound, matching the single placeholder in the WHERE clause.
                statement.bindLong(1, entity.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `consumable_version_index` WHERE `id` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ConsumableVersionIndex>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ConsumableVersionIndex entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getConsumableIndexId());
                if (entity.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getName());
                }
                var dateTimeToLong = DbConverters.INSTANCE.dateTimeToLong(entity.getUpdatedAtDate());
                if (dateTimeToLong == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, dateTimeToLong);
                }
                final int _tmp = entity.isArchived() ? 1 : 0;
                statement.bindLong(5, _tmp);
                final int _tmp_1 = entity.isIngredient() ? 1 : 0;
                statement.bindLong(6, _tmp_1);
                // Position 7 repeats the id as the WHERE key, so the SET id = ? writes the same
                // value back and the row never changes key.
                statement.bindLong(7, entity.getId());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `consumable_version_index` SET `id` = ?,`consumable_index_id` = ?,`name` = ?,`updated_at_date` = ?,`is_archived` = ?,`is_ingredient` = ? WHERE `id` = ?";
            }
        };
        this.updateArchivedAdapter = new EntityDeletionOrUpdateAdapter<ConsumableVersionIndex.ArchiveState>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ConsumableVersionIndex.ArchiveState entity) {
                // Positions 1 and 3 both take the ArchiveState id, so only is_archived actually
                // changes. An id with no row updates nothing and raises no error.
                statement.bindLong(1, entity.getId());
                final int _tmp = entity.isArchived() ? 1 : 0;
                statement.bindLong(2, _tmp);
                statement.bindLong(3, entity.getId());
            }

            @Override
            public String createQuery() {
                // ABORT rolls back just this statement on a constraint failure and throws to the
                // caller.
                return "UPDATE OR ABORT `consumable_version_index` SET `id` = ?,`is_archived` = ? WHERE `id` = ?";
            }
        };
    }

    // This DAO needs no type converters.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Suspends while Room runs the abort insert, then resolves to the new row id. A clashing id
     * throws, setTransactionSuccessful is skipped, and the transaction rolls back.
     */
    public Object insertVersion(final ConsumableVersionIndex version,
            Continuation<? super Long> $completion) {
        // The true flag marks the block as transactional, so Room runs it on its transaction
        // executor.
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                database.beginTransaction();
                try {
                    final long result = insertAbortAdapter.insertAndReturnId(version);
                    // Must come before endTransaction; if the insert throws, this line is skipped
                    // and endTransaction rolls the write back.
                    database.setTransactionSuccessful();
                    return result;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Long findIdByConsumableIndex(final long consumableId) {
        final String _sql = "\n"
                + "        SELECT\n"
                + "            consumable_version_index.id\n"
                + "        FROM consumable_version_index\n"
                + "        WHERE is_archived = 0 AND \n"
                + "            is_ingredient = 0 AND\n"
                + "            consumable_index_id = ?\n"
                + "    ";
        // The second argument is the number of bound parameters, 1 here for the single
        // placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, consumableId);
        // Fails fast when called on a thread that holds a suspending Room transaction, where this
        // blocking read could deadlock.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // false asks Room not to copy the cursor, and no cancellation signal is passed.
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
                final Long _result;
                if(_cursor.moveToFirst()) {
                    final Long _tmp;
                    // Column 0 is the id. A NULL there maps to null, the same result as an empty
                    // cursor.
                    if (_cursor.isNull(0)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getLong(0);
                    }
                    _result = _tmp;
                } else {
                    _result = null;
                }
                // Nothing was written, but the transaction is still marked successful so
                // endTransaction commits rather than rolls back.
                database.setTransactionSuccessful();
                return _result;
            } finally {
                // Runs even when reading throws. Release returns the query object to Room's pool,
                // so _statement must not be used afterwards.
                _cursor.close();
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Long findIdByIngredientAndConsumableIndex(final long ingredientRemoteId,
            final long consumableIndexId) {
        final String _sql = "\n"
                + "        SELECT\n"
                + "            consumable_version_index.id\n"
                + "        FROM consumable_version_index\n"
                + "        INNER JOIN ingredients\n"
                + "            ON food_version_id = consumable_version_index.id\n"
                + "            \n"
                + "        WHERE is_archived = 0 AND\n"
                + "            ingredients.id = ? AND\n"
                + "            consumable_index_id = ?\n"
                + "        \n"
                + "    ";
        // Two parameters, bound in placeholder order: ingredient id at 1, consumable index at 2.
        // Swapping them would silently match other rows.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, ingredientRemoteId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, consumableIndexId);
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
                final Long _result;
                if(_cursor.moveToFirst()) {
                    final Long _tmp;
                    if (_cursor.isNull(0)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getLong(0);
                    }
                    _result = _tmp;
                } else {
                    _result = null;
                }
                database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Object update(final ConsumableVersionIndex foods,
            Continuation $completion) {
        return insertVersion(foods, $completion);
    }

    @Override
    public Object updateArchived(final ConsumableVersionIndex.ArchiveState archive,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    updateArchivedAdapter.handle(archive);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object upsertAll(final List versions,
            Continuation $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // handleMultiple reuses the one compiled statement for every element.
                    updateAdapter.handleMultiple(versions);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }
}
