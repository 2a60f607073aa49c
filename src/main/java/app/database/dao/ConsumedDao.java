/*
 * Maps rows of the consumed table to and from ConsumedEntity objects through Room, and assembles
 * ConsumedRelation graphs that join each row to its food or recipe and to its chosen serving.
 * Writes use six statement adapters built once in the constructor. The two batch updates block the
 * calling thread, while the suspending methods and the Flow run their work through CoroutinesRoom.
 * Reads go through private loaders that each take a LongSparseArray of wanted ids, run one IN
 * query per chunk of ids and fill in the values. The food, ingredient and recipe loaders also run
 * deeper loaders between two passes over their cursor.
 */
package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.ConsumableIndex;
import app.entity.ConsumableVersionIndex;
import app.entity.ConsumedEntity;
import app.entity.CookingStepsEntity;
import app.entity.EatableUserDataEntity;
import app.entity.FoodEntity;
import app.entity.IngredientEntity;
import app.entity.PublishStateEntity;
import app.entity.RecipeEntity;
import app.entity.Serving;
import app.model2.AuthorType;
import app.model2.Breakdown;
import app.model2.DateTimeValue;
import app.model2.DbConverters;
import app.model2.DbDay;
import app.model2.RegionCode;
import app.relation.ConsumedRelation;
import app.relation.FoodServingsRelation;
import app.relation.IngredientFoodServingRelation;
import app.relation.RecipeIngredientsRelation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class ConsumedDao implements TallDao {
    /**
     * The Room database that every adapter, query and transaction in this class runs against. The
     * adapters are bound to it in the constructor, so all writes and reads share its connection
     * and its transaction state.
     */
    private final RoomDatabase database;
    /**
     * Inserts whole ConsumedEntity rows. Because the statement uses OR ABORT, a key or constraint
     * conflict fails the statement and leaves the existing row untouched.
     */
    private final EntityInsertionAdapter insertAdapter;
    /**
     * Uses the same nine-column insert and the same binding as insertAdapter, but with OR REPLACE
     * in place of OR ABORT.
     */
    private final EntityInsertionAdapter replaceAdapter;
    /**
     * Deletes one consumed row, matched only by id; the other fields of the entity play no part.
     */
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    /**
     * Rewrites every column of a consumed row, found by its id. An UPDATE that matches no row
     * changes nothing and raises no error.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * Updates only daily_order and daily_breakdown from ConsumedEntity.Order values, so reordering
     * a day needs no other columns.
     */
    private final EntityDeletionOrUpdateAdapter updateOrderAdapter;
    /**
     * Sets only is_archived, from ConsumedEntity.IdFlag values keyed by id.
     */
    private final EntityDeletionOrUpdateAdapter archiveAdapter;

    /**
     * Builds each adapter once. Each one pairs a SQL string with a bind method, and the bind
     * positions must line up with the order of the columns and placeholders in that string. Adding
     * a column therefore means changing the bind method and the query together.
     */
    public ConsumedDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<ConsumedEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ConsumedEntity entity) {
                // Position 1 is the id. Through nullif(?, 0) in the query, an id of 0 reaches
                // SQLite as NULL rather than as a literal 0 key.
                statement.bindLong(1, entity.getId());
                // The date and the breakdown are turned into longs through DbConverters.
                // observeRecentFlow turns them back with longToDate and toBreakdown, so each pair
                // of conversions must stay in step.
                statement.bindLong(2, DbConverters.dateToLong(entity.getDate()));

                statement.bindLong(3, entity.getDailyOrder());

                statement.bindLong(4, DbConverters.breakdownTypeId(entity.getDailyBreakdown()));
                statement.bindLong(5, entity.getConsumableVersionId());
                statement.bindLong(6, entity.getServingId());
                statement.bindDouble(7, entity.getServingAmount());
                // last_date_used may be absent. The converter returns a boxed Long that can be
                // null, and that case needs bindNull because bindLong takes a primitive.
                Long lastDateUsed = DbConverters.dateTimeToLong(entity.getLastDateUsed());
                if (lastDateUsed == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, lastDateUsed);
                }

                // SQLite has no boolean type, so the archived flag is stored as 1 or 0. Every
                // reader in this class treats any non-zero value as true.
                long _tmp_2 = entity.isArchived() ? 1 : 0;
                statement.bindLong(9, _tmp_2);
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `consumed` (`id`,`date`,`daily_order`,`daily_breakdown`,`consumable_version_id`,`serving_id`,`serving_amount`,`last_date_used`,`is_archived`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }
        };
        this.replaceAdapter = new EntityInsertionAdapter<ConsumedEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ConsumedEntity entity) {
                // Binds exactly as insertAdapter does; only the conflict clause in createQuery
                // differs.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, DbConverters.dateToLong(entity.getDate()));

                statement.bindLong(3, entity.getDailyOrder());

                statement.bindLong(4, DbConverters.breakdownTypeId(entity.getDailyBreakdown()));
                statement.bindLong(5, entity.getConsumableVersionId());
                statement.bindLong(6, entity.getServingId());
                statement.bindDouble(7, entity.getServingAmount());
                Long lastDateUsed = DbConverters.dateTimeToLong(entity.getLastDateUsed());
                if (lastDateUsed == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, lastDateUsed);
                }

                long _tmp_2 = entity.isArchived() ? 1 : 0;
                statement.bindLong(9, _tmp_2);
            }

            @Override
            public String createQuery() {
                // With OR REPLACE, SQLite first deletes any existing row that conflicts on a
                // unique key, including one with the same id, and then inserts. The statement
                // therefore acts as an overwrite of that row.
                return "INSERT OR REPLACE INTO `consumed` (`id`,`date`,`daily_order`,`daily_breakdown`,`consumable_version_id`,`serving_id`,`serving_amount`,`last_date_used`,`is_archived`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ConsumedEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ConsumedEntity entity) {
                // Only the id is bound, to match the single placeholder in the WHERE clause.
                statement.bindLong(1, entity.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `consumed` WHERE `id` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ConsumedEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ConsumedEntity entity) {
                // Parameters 1 to 9 fill the SET list in column order, and parameter 10 repeats
                // the id for the WHERE clause. The row therefore keeps its id while every other
                // column is replaced.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, DbConverters.dateToLong(entity.getDate()));

                statement.bindLong(3, entity.getDailyOrder());

                statement.bindLong(4, DbConverters.breakdownTypeId(entity.getDailyBreakdown()));
                statement.bindLong(5, entity.getConsumableVersionId());
                statement.bindLong(6, entity.getServingId());
                statement.bindDouble(7, entity.getServingAmount());
                Long lastDateUsed = DbConverters.dateTimeToLong(entity.getLastDateUsed());
                if (lastDateUsed == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, lastDateUsed);
                }

                long _tmp_2 = entity.isArchived() ? 1 : 0;
                statement.bindLong(9, _tmp_2);
                statement.bindLong(10, entity.getId());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `consumed` SET `id` = ?,`date` = ?,`daily_order` = ?,`daily_breakdown` = ?,`consumable_version_id` = ?,`serving_id` = ?,`serving_amount` = ?,`last_date_used` = ?,`is_archived` = ? WHERE `id` = ?";
            }
        };
        this.updateOrderAdapter = new EntityDeletionOrUpdateAdapter<ConsumedEntity.Order>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ConsumedEntity.Order entity) {
                // The id is bound twice: at position 1 it rewrites the key with the same value,
                // and at position 4 it selects the row in the WHERE clause.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getDailyOrder());

                statement.bindLong(3, DbConverters.breakdownTypeId(entity.getDailyBreakdown()));
                statement.bindLong(4, entity.getId());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `consumed` SET `id` = ?,`daily_order` = ?,`daily_breakdown` = ? WHERE `id` = ?";
            }
        };
        this.archiveAdapter = new EntityDeletionOrUpdateAdapter<ConsumedEntity.IdFlag>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ConsumedEntity.IdFlag entity) {
                // As in the order update, the id at positions 1 and 3 both rewrites and selects
                // the same row. Position 2 stores the flag as 1 or 0 in is_archived.
                statement.bindLong(1, entity.getId());

                long _tmp = entity.isEnabled() ? 1 : 0;
                statement.bindLong(2, _tmp);
                statement.bindLong(3, entity.getId());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `consumed` SET `id` = ?,`is_archived` = ? WHERE `id` = ?";
            }
        };
    }

    /**
     * Maps the author_type text from eatable_user_data to AuthorType by exact, case-sensitive
     * name. A null input gives null, so a row without a type keeps a null type. Any other
     * unmatched string throws IllegalArgumentException, which escapes loadEatableUserData and ends
     * the whole load that called it.
     */
    private AuthorType parseSocialPlatform(String _value) {
        if (_value == null) {
            return null;
        }
        switch (_value) {
            case "INSTAGRAM": {
                return AuthorType.INSTAGRAM;
            }
            case "USERNAME": {
                return AuthorType.USERNAME;
            }
            case "ANONYMOUS": {
                return AuthorType.ANONYMOUS;
            }
            case "FACEBOOK": {
                return AuthorType.FACEBOOK;
            }
            default: {
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
            }
        }
    }

    /**
     * Fills in PublishStateEntity values for the PUBLISH_STATES ids that are the keys of _map. A
     * key with no matching row keeps the value it held, which is null when the caller seeds it
     * with null, as loadRecipes does. An empty map returns before any query is built, since an IN
     * list with no placeholders cannot be sent.
     */
    private void loadPublishStates(final LongSparseArray _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Too many keys for one query: load them in chunks within the bind parameter limit
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            LongSparseArray<PublishStateEntity> _tmpInnerMap = new LongSparseArray<PublishStateEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // Each chunk receives only the keys, all with null values. After the recursive
                // call has filled the chunk, putAll copies the loaded values back into _map.
                // Example: with a limit of 999 and 2100 keys, the recursive calls run for 999
                // keys, 999 keys and then the remaining 102.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    loadPublishStates(_tmpInnerMap);
                    _map.putAll(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<PublishStateEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            // Handles the last, partial chunk. When the key count is an exact multiple of the
            // limit, _tmpIndex is 0 here and no further call runs.
            if (_tmpIndex > 0) {
                loadPublishStates(_tmpInnerMap);
                _map.putAll(_tmpInnerMap);
            }
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Adds one placeholder per key, so three keys give IN (?,?,?). The keys are then bound in
        // the map's ascending key order at positions 1, 2 and 3.
        _stringBuilder.append("SELECT `id`,`is_published` FROM `PUBLISH_STATES` WHERE `id` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // The copy flag is false because this cursor is read only once. The loaders that rewind
        // and read their cursor a second time pass true.
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
            // If the key column is missing from the result, the method returns with every value
            // unchanged, and the finally block still closes the cursor.
            if (_itemKeyIndex == -1) {
                return;
            }
            // These positions follow the SELECT list. Position 0 is id, which becomes the first
            // argument of PublishStateEntity.
            final int _cursorIndexOfChange = 0;
            final int _cursorIndexOfIsPublished = 1;
            while(_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                // A row is used only if its key was requested, and its entity replaces the seeded
                // null for that key.
                if (_map.containsKey(_tmpKey)) {
                    final PublishStateEntity _item_1;
                    final long _tmpChange;
                    _tmpChange = _cursor.getLong(_cursorIndexOfChange);
                    final boolean _tmpIsPublished;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfIsPublished);
                    _tmpIsPublished = _tmp != 0;
                    _item_1 = new PublishStateEntity(_tmpChange, _tmpIsPublished);
                    _map.put(_tmpKey, _item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Loads ConsumableIndex rows by id into _map, with the same chunking, null seeding and
     * copy-back as loadPublishStates. loadFoods and loadRecipes seed it with each item's local_id,
     * so an item is linked to the index row whose id equals its local_id.
     */
    private void loadConsumableIndexes(final LongSparseArray _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Too many keys for one query: load them in chunks within the bind parameter limit
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            LongSparseArray<ConsumableIndex> _tmpInnerMap = new LongSparseArray<ConsumableIndex>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    loadConsumableIndexes(_tmpInnerMap);
                    _map.putAll(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ConsumableIndex>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                loadConsumableIndexes(_tmpInnerMap);
                _map.putAll(_tmpInnerMap);
            }
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The SELECT list fixes the positions 0 to 5 that are read below. A column added here must
        // also be added to those constants and to the ConsumableIndex constructor call, in the
        // same order.
        _stringBuilder.append("SELECT `id`,`region_code`,`created_at`,`is_favorite`,`updated_at`,`is_custom` FROM `consumable_index` WHERE `id` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfRegionCode = 1;
            final int _cursorIndexOfCreatedAt = 2;
            final int _cursorIndexOfIsFavorite = 3;
            final int _cursorIndexOfUpdatedAt = 4;
            final int _cursorIndexOfIsCustom = 5;
            while(_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                if (_map.containsKey(_tmpKey)) {
                    final ConsumableIndex _item_1;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final RegionCode _tmpRegionCode;
                    final String _tmp;
                    // region_code, created_at and updated_at may be NULL, so each is read as null
                    // in that case before passing through DbConverters. is_favorite and is_custom
                    // are read as ints, where any non-zero value means true.
                    if (_cursor.isNull(_cursorIndexOfRegionCode)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getString(_cursorIndexOfRegionCode);
                    }
                    _tmpRegionCode = DbConverters.stringToRegionCode(_tmp);
                    final DateTimeValue _tmpCreatedAt;
                    final Long _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
                    }
                    _tmpCreatedAt = DbConverters.longToDateTime(_tmp_1);
                    final boolean _tmpIsFavorite;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
                    _tmpIsFavorite = _tmp_2 != 0;
                    final DateTimeValue _tmpUpdatedAt;
                    final Long _tmp_3;
                    if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _cursor.getLong(_cursorIndexOfUpdatedAt);
                    }
                    _tmpUpdatedAt = DbConverters.longToDateTime(_tmp_3);
                    final boolean _tmpIsCustom;
                    final int _tmp_4;
                    _tmp_4 = _cursor.getInt(_cursorIndexOfIsCustom);
                    _tmpIsCustom = _tmp_4 != 0;
                    _item_1 = new ConsumableIndex(_tmpId,_tmpRegionCode,_tmpCreatedAt,_tmpIsFavorite,_tmpUpdatedAt,_tmpIsCustom);
                    _map.put(_tmpKey, _item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Loads ConsumableVersionIndex rows by id. loadFoods and loadRecipes key it by each item's
     * local_version_id, and it follows the same chunking and null-seed rules as loadPublishStates.
     */
    private void loadConsumableVersionIndexes(final LongSparseArray _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Too many keys for one query: load them in chunks within the bind parameter limit
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            LongSparseArray<ConsumableVersionIndex> _tmpInnerMap = new LongSparseArray<ConsumableVersionIndex>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    loadConsumableVersionIndexes(_tmpInnerMap);
                    _map.putAll(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ConsumableVersionIndex>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                loadConsumableVersionIndexes(_tmpInnerMap);
                _map.putAll(_tmpInnerMap);
            }
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `id`,`consumable_index_id`,`name`,`updated_at_date`,`is_archived`,`is_ingredient` FROM `consumable_version_index` WHERE `id` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfConsumableIndexId = 1;
            final int _cursorIndexOfName = 2;
            final int _cursorIndexOfUpdatedAtDate = 3;
            final int _cursorIndexOfIsArchived = 4;
            final int _cursorIndexOfIsIngredient = 5;
            while(_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                if (_map.containsKey(_tmpKey)) {
                    final ConsumableVersionIndex _item_1;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final long _tmpConsumableIndexId;
                    _tmpConsumableIndexId = _cursor.getLong(_cursorIndexOfConsumableIndexId);
                    final String _tmpName;
                    // A NULL name stays null. updated_at_date is checked for NULL first, so a
                    // missing time reaches longToDateTime as a null Long rather than as a number.
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    final DateTimeValue _tmpUpdatedAtDate;
                    final Long _tmp;
                    if (_cursor.isNull(_cursorIndexOfUpdatedAtDate)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getLong(_cursorIndexOfUpdatedAtDate);
                    }
                    _tmpUpdatedAtDate = DbConverters.longToDateTime(_tmp);
                    final boolean _tmpIsArchived;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsArchived);
                    _tmpIsArchived = _tmp_1 != 0;
                    final boolean _tmpIsIngredient;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfIsIngredient);
                    _tmpIsIngredient = _tmp_2 != 0;
                    _item_1 = new ConsumableVersionIndex(_tmpId,_tmpConsumableIndexId,_tmpName,_tmpUpdatedAtDate,_tmpIsArchived,_tmpIsIngredient);
                    _map.put(_tmpKey, _item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Appends the cooking_steps rows of each recipe version into the list stored under its
     * recipe_local_version_id. Unlike the single-value loaders, the caller must seed every key
     * with a non-null ArrayList, and a key seeded with null is skipped. Rows are added and never
     * replace what is there, so a second call with the same lists would add every step again.
     */
    private void loadCookingSteps(final LongSparseArray _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Too many keys for one query: load them in chunks within the bind parameter limit
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            LongSparseArray<ArrayList<CookingStepsEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<CookingStepsEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // Each chunk holds the same ArrayList objects as _map. The recursive call
                // therefore appends directly into lists that _map already holds, and no putAll
                // copy-back is needed, unlike in the single-value loaders.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), (ArrayList<CookingStepsEntity>) _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    loadCookingSteps(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<CookingStepsEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                loadCookingSteps(_tmpInnerMap);
            }
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `cooking_step_id`,`recipe_local_version_id`,`order_number`,`description` FROM `cooking_steps` WHERE `recipe_local_version_id` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            // The key is recipe_local_version_id rather than the step's own id, because many steps
            // map to one recipe version.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "recipe_local_version_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfCookingStepId = 0;
            final int _cursorIndexOfRecipeLocalVersionId = 1;
            final int _cursorIndexOfOrderNumber = 2;
            final int _cursorIndexOfDescription = 3;
            while(_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                // A row whose recipe version has no list in _map is ignored. Steps are appended in
                // the order the cursor returns them, because the query has no ORDER BY.
                final ArrayList<CookingStepsEntity> _tmpRelation = (ArrayList<CookingStepsEntity>) _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final CookingStepsEntity _item_1;
                    final long _tmpCookingStepId;
                    _tmpCookingStepId = _cursor.getLong(_cursorIndexOfCookingStepId);
                    final long _tmpRecipeLocalVersionId;
                    _tmpRecipeLocalVersionId = _cursor.getLong(_cursorIndexOfRecipeLocalVersionId);
                    final int _tmpOrderNumber;
                    _tmpOrderNumber = _cursor.getInt(_cursorIndexOfOrderNumber);
                    final String _tmpDescription;
                    if (_cursor.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                    }
                    _item_1 = new CookingStepsEntity(_tmpCookingStepId,_tmpRecipeLocalVersionId,_tmpOrderNumber,_tmpDescription);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Loads EatableUserDataEntity rows keyed by index_id; loadRecipes seeds this map with each
     * recipe's local_id. Chunking and copy-back follow loadPublishStates.
     */
    private void loadEatableUserData(final LongSparseArray _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Too many keys for one query: load them in chunks within the bind parameter limit
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            LongSparseArray<EatableUserDataEntity> _tmpInnerMap = new LongSparseArray<EatableUserDataEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    loadEatableUserData(_tmpInnerMap);
                    _map.putAll(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<EatableUserDataEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                loadEatableUserData(_tmpInnerMap);
                _map.putAll(_tmpInnerMap);
            }
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `index_id`,`is_liked`,`like_count`,`author_name`,`author_link`,`author_type` FROM `eatable_user_data` WHERE `index_id` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "index_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfIndexId = 0;
            final int _cursorIndexOfIsLiked = 1;
            final int _cursorIndexOfLikeCount = 2;
            final int _cursorIndexOfAuthorName = 3;
            final int _cursorIndexOfAuthorLink = 4;
            final int _cursorIndexOfAuthorType = 5;
            while(_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                if (_map.containsKey(_tmpKey)) {
                    final EatableUserDataEntity _item_1;
                    final long _tmpIndexId;
                    _tmpIndexId = _cursor.getLong(_cursorIndexOfIndexId);
                    final boolean _tmpIsLiked;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfIsLiked);
                    _tmpIsLiked = _tmp != 0;
                    final int _tmpLikeCount;
                    _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
                    final EatableUserDataEntity.AuthorInfo _tmpAuthor;
                    // The three author columns together make up one AuthorInfo. When all three are
                    // NULL the author is null. When any one of them is set, an AuthorInfo is built
                    // and each missing part is left null.
                    if (!(_cursor.isNull(_cursorIndexOfAuthorName) && _cursor.isNull(_cursorIndexOfAuthorLink) && _cursor.isNull(_cursorIndexOfAuthorType))) {
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfAuthorName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfAuthorName);
                        }
                        final String _tmpLink;
                        if (_cursor.isNull(_cursorIndexOfAuthorLink)) {
                            _tmpLink = null;
                        } else {
                            _tmpLink = _cursor.getString(_cursorIndexOfAuthorLink);
                        }
                        final AuthorType _tmpType;
                        final String _tmp_1;
                        // author_type is read without its own null check and passed to
                        // parseSocialPlatform, which returns null for null and throws on an
                        // unknown name.
                        _tmp_1 = _cursor.getString(_cursorIndexOfAuthorType);
                        _tmpType = parseSocialPlatform(_tmp_1);
                        _tmpAuthor = new EatableUserDataEntity.AuthorInfo(_tmpName,_tmpLink,_tmpType);
                    }  else  {
                        _tmpAuthor = null;
                    }
                    _item_1 = new EatableUserDataEntity(_tmpIndexId,_tmpIsLiked,_tmpLikeCount,_tmpAuthor);
                    _map.put(_tmpKey, _item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Loads food rows keyed by local_version_id into FoodServingsRelation values. It then resolves each
     * food's consumable index by local_id, and its version index and servings by local_version_id,
     * with nested batch loads.
     */
    private void loadFoods(final LongSparseArray _map) {
        // Keys with no food row keep null in _map. observeRecentFlow relies on this to tell foods
        // from recipes, since it seeds the same version ids into this map and into the recipe map.
        if (_map.isEmpty()) {
            return;
        }
        // Too many keys for one query: load them in chunks within the bind parameter limit
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            LongSparseArray<FoodServingsRelation> _tmpInnerMap = new LongSparseArray<FoodServingsRelation>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // Uses the same split and copy-back as the other single-value loaders. Each chunk
                // runs its own nested index, version and serving loads within the recursive call.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    loadFoods(_tmpInnerMap);
                    _map.putAll(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<FoodServingsRelation>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                loadFoods(_tmpInnerMap);
                _map.putAll(_tmpInnerMap);
            }
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `local_id`,`local_version_id`,`remote_id`,`default_serving_remote_id`,`type`,`url`,`barcode`,`brand_name`,`description` FROM `food` WHERE `local_version_id` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // The copy flag is true because this cursor is read twice: first to collect keys for the
        // nested loads, then again to build the results.
        final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "local_version_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            final LongSparseArray<ConsumableIndex> _collectionConsumableIndex = new LongSparseArray<ConsumableIndex>();
            final LongSparseArray<ConsumableVersionIndex> _collectionConsumableVersionIndex = new LongSparseArray<ConsumableVersionIndex>();
            final LongSparseArray<ArrayList<Serving>> _collectionServings = new LongSparseArray<ArrayList<Serving>>();
            // First pass. local_id (column 0) keys the ConsumableIndex map and local_version_id
            // (column 1) keys the version map. Each version id also gets an empty serving list,
            // because loadServings only appends into lists that already exist.
            while (_cursor.moveToNext()) {
                _collectionConsumableIndex.put(_cursor.getLong(0), null);
                _collectionConsumableVersionIndex.put(_cursor.getLong(1), null);
                final long _tmpKey = _cursor.getLong(1);
                ArrayList<Serving> _tmpServingsCollection = _collectionServings.get(_tmpKey);
                if (_tmpServingsCollection == null) {
                    _tmpServingsCollection = new ArrayList<Serving>();
                    _collectionServings.put(_tmpKey, _tmpServingsCollection);
                }
            }
            // Rewinds to before the first row so that the second moveToNext loop starts again at
            // row one. The nested loads must finish before that loop, because it reads their
            // results.
            _cursor.moveToPosition(-1);
            loadConsumableIndexes(_collectionConsumableIndex);
            loadConsumableVersionIndexes(_collectionConsumableVersionIndex);
            loadServings(_collectionServings);
            final int _cursorIndexOfLocalId = 0;
            final int _cursorIndexOfLocalVersionId = 1;
            final int _cursorIndexOfRemoteId = 2;
            final int _cursorIndexOfDefaultServingRemoteId = 3;
            final int _cursorIndexOfType = 4;
            final int _cursorIndexOfUrl = 5;
            final int _cursorIndexOfBarcode = 6;
            final int _cursorIndexOfBrandName = 7;
            final int _cursorIndexOfDescription = 8;
            while(_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                // Only requested keys are built. The food row's own columns are copied one by one,
                // and the nullable remote ids and text columns stay null when NULL.
                if (_map.containsKey(_tmpKey)) {
                    final FoodServingsRelation _item_1;
                    final FoodEntity _tmpLocal;
                    final long _tmpLocalId;
                    _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
                    final long _tmpLocalVersionId;
                    _tmpLocalVersionId = _cursor.getLong(_cursorIndexOfLocalVersionId);
                    final Long _tmpRemoteId;
                    final Long _tmp;
                    if (_cursor.isNull(_cursorIndexOfRemoteId)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getLong(_cursorIndexOfRemoteId);
                    }
                    _tmpRemoteId = _tmp;
                    final Long _tmpDefaultServingRemoteId;
                    final Long _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfDefaultServingRemoteId)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getLong(_cursorIndexOfDefaultServingRemoteId);
                    }
                    _tmpDefaultServingRemoteId = _tmp_1;
                    final String _tmpType;
                    if (_cursor.isNull(_cursorIndexOfType)) {
                        _tmpType = null;
                    } else {
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                    }
                    final String _tmpUrl;
                    if (_cursor.isNull(_cursorIndexOfUrl)) {
                        _tmpUrl = null;
                    } else {
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                    }
                    final String _tmpBarcode;
                    if (_cursor.isNull(_cursorIndexOfBarcode)) {
                        _tmpBarcode = null;
                    } else {
                        _tmpBarcode = _cursor.getString(_cursorIndexOfBarcode);
                    }
                    final String _tmpBrandName;
                    if (_cursor.isNull(_cursorIndexOfBrandName)) {
                        _tmpBrandName = null;
                    } else {
                        _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
                    }
                    final String _tmpDescription;
                    if (_cursor.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                    }
                    _tmpLocal = new FoodEntity(_tmpLocalId,_tmpLocalVersionId,_tmpRemoteId,_tmpDefaultServingRemoteId,_tmpType,_tmpUrl,_tmpBarcode,_tmpBrandName,_tmpDescription);
                    final ConsumableIndex _tmpConsumableIndex_1;
                    // Related rows are looked up by the same columns used in the first pass. An
                    // index or version index with no matching row comes back null, while servings
                    // fall back to an empty list, so the relation never holds a null serving list.
                    _tmpConsumableIndex_1 = _collectionConsumableIndex.get(_cursor.getLong(0));
                    final ConsumableVersionIndex _tmpConsumableVersionIndex_1;
                    _tmpConsumableVersionIndex_1 = _collectionConsumableVersionIndex.get(_cursor.getLong(1));
                    ArrayList<Serving> _tmpServingsCollection_1 = _collectionServings.get(_cursor.getLong(1));
                    if (_tmpServingsCollection_1 == null) {
                        _tmpServingsCollection_1 = new ArrayList<Serving>();
                    }
                    _item_1 = new FoodServingsRelation(_tmpLocal,_tmpConsumableIndex_1,_tmpConsumableVersionIndex_1,_tmpServingsCollection_1);
                    _map.put(_tmpKey, _item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Appends IngredientFoodServingRelation items into the list seeded under each
     * recipe_version_id. As in loadCookingSteps, the caller must supply non-null lists and the
     * chunks share those lists. Each ingredient's food comes from loadFoods and its chosen serving
     * from loadServingsById.
     */
    private void loadIngredients(final LongSparseArray _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Too many keys for one query: load them in chunks within the bind parameter limit
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            LongSparseArray<ArrayList<IngredientFoodServingRelation>> _tmpInnerMap = new LongSparseArray<ArrayList<IngredientFoodServingRelation>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), (ArrayList<IngredientFoodServingRelation>) _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    loadIngredients(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<IngredientFoodServingRelation>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                loadIngredients(_tmpInnerMap);
            }
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `id`,`recipe_version_id`,`food_version_id`,`current_serving_id`,`serving_amount` FROM `ingredients` WHERE `recipe_version_id` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "recipe_version_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            final LongSparseArray<FoodServingsRelation> _collectionFoodBundle = new LongSparseArray<FoodServingsRelation>();
            final LongSparseArray<Serving> _collectionCurrentServing = new LongSparseArray<Serving>();
            // First pass. food_version_id (column 2) keys the food map and current_serving_id
            // (column 3) keys the serving map. Repeated ids collapse into one LongSparseArray key,
            // so a food or serving is loaded once however many ingredients use it.
            while (_cursor.moveToNext()) {
                _collectionFoodBundle.put(_cursor.getLong(2), null);
                _collectionCurrentServing.put(_cursor.getLong(3), null);
            }
            // Rewind, then load. loadFoods itself runs the index, version and serving loads, so
            // this one call can issue several queries before the second pass begins.
            _cursor.moveToPosition(-1);
            loadFoods(_collectionFoodBundle);
            loadServingsById(_collectionCurrentServing);
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfRecipeVersionId = 1;
            final int _cursorIndexOfFoodVersionId = 2;
            final int _cursorIndexOfCurrentServingId = 3;
            final int _cursorIndexOfServingAmount = 4;
            while(_cursor.moveToNext()) {
                final ArrayList<IngredientFoodServingRelation> _tmpRelation = (ArrayList<IngredientFoodServingRelation>) _map.get(_cursor.getLong(_itemKeyIndex));
                if (_tmpRelation != null) {
                    final IngredientFoodServingRelation _item_1;
                    final IngredientEntity _tmpIngredient;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final long _tmpRecipeVersionId;
                    _tmpRecipeVersionId = _cursor.getLong(_cursorIndexOfRecipeVersionId);
                    final long _tmpFoodVersionId;
                    _tmpFoodVersionId = _cursor.getLong(_cursorIndexOfFoodVersionId);
                    final long _tmpCurrentServingId;
                    _tmpCurrentServingId = _cursor.getLong(_cursorIndexOfCurrentServingId);
                    final float _tmpServingAmount;
                    _tmpServingAmount = _cursor.getFloat(_cursorIndexOfServingAmount);
                    _tmpIngredient = new IngredientEntity(_tmpId,_tmpRecipeVersionId,_tmpFoodVersionId,_tmpCurrentServingId,_tmpServingAmount);
                    final FoodServingsRelation _tmpFood;
                    // The food or the serving may be null when no row matched its id; the relation
                    // is still built and added with that null.
                    _tmpFood = _collectionFoodBundle.get(_cursor.getLong(2));
                    final Serving _tmpCurrentServing;
                    _tmpCurrentServing = _collectionCurrentServing.get(_cursor.getLong(3));
                    _item_1 = new IngredientFoodServingRelation(_tmpIngredient,_tmpFood,_tmpCurrentServing);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Builds RecipeIngredientsRelation values for recipes keyed by local_version_id, in two passes
     * over the recipes cursor. Seven nested loaders run between the passes, each seeded from the
     * recipe rows. Keys without a recipe row keep null, which observeRecentFlow uses to tell
     * recipes apart from foods.
     */
    private void loadRecipes(final LongSparseArray _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Too many keys for one query: load them in chunks within the bind parameter limit
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            LongSparseArray<RecipeIngredientsRelation> _tmpInnerMap = new LongSparseArray<RecipeIngredientsRelation>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    loadRecipes(_tmpInnerMap);
                    _map.putAll(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<RecipeIngredientsRelation>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                loadRecipes(_tmpInnerMap);
                _map.putAll(_tmpInnerMap);
            }
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `local_id`,`local_version_id`,`remote_id`,`default_serving_remote_id`,`is_day_local_edition`,`portion`,`image_url`,`description`,`cook_time` FROM `recipes` WHERE `local_version_id` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "local_version_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            final LongSparseArray<ConsumableIndex> _collectionConsumableIndex = new LongSparseArray<ConsumableIndex>();
            final LongSparseArray<ConsumableVersionIndex> _collectionConsumableVersionIndex = new LongSparseArray<ConsumableVersionIndex>();
            final LongSparseArray<ArrayList<IngredientFoodServingRelation>> _collectionIngredient = new LongSparseArray<ArrayList<IngredientFoodServingRelation>>();
            final LongSparseArray<ArrayList<Serving>> _collectionServing = new LongSparseArray<ArrayList<Serving>>();
            final LongSparseArray<ArrayList<CookingStepsEntity>> _collectionCookingSteps = new LongSparseArray<ArrayList<CookingStepsEntity>>();
            final LongSparseArray<PublishStateEntity> _collectionPublishState = new LongSparseArray<PublishStateEntity>();
            final LongSparseArray<EatableUserDataEntity> _collectionUserData = new LongSparseArray<EatableUserDataEntity>();
            // First-pass seeding: the index and user-data maps use local_id (column 0), and the
            // version index, ingredients, servings, cooking steps and publish-state maps use
            // local_version_id (column 1). The three list maps get an empty ArrayList per key,
            // because their loaders only append into existing lists.
            while (_cursor.moveToNext()) {
                _collectionConsumableIndex.put(_cursor.getLong(0), null);
                _collectionConsumableVersionIndex.put(_cursor.getLong(1), null);
                final long _tmpKey = _cursor.getLong(1);
                ArrayList<IngredientFoodServingRelation> _tmpIngredientsCollection = _collectionIngredient.get(_tmpKey);
                if (_tmpIngredientsCollection == null) {
                    _tmpIngredientsCollection = new ArrayList<IngredientFoodServingRelation>();
                    _collectionIngredient.put(_tmpKey, _tmpIngredientsCollection);
                }
                final long _tmpKey_1 = _cursor.getLong(1);
                ArrayList<Serving> _tmpServingCollection = _collectionServing.get(_tmpKey_1);
                if (_tmpServingCollection == null) {
                    _tmpServingCollection = new ArrayList<Serving>();
                    _collectionServing.put(_tmpKey_1, _tmpServingCollection);
                }
                final long _tmpKey_2 = _cursor.getLong(1);
                ArrayList<CookingStepsEntity> _tmpCookingStepsCollection = _collectionCookingSteps.get(_tmpKey_2);
                if (_tmpCookingStepsCollection == null) {
                    _tmpCookingStepsCollection = new ArrayList<CookingStepsEntity>();
                    _collectionCookingSteps.put(_tmpKey_2, _tmpCookingStepsCollection);
                }
                _collectionPublishState.put(_cursor.getLong(1), null);
                _collectionUserData.put(_cursor.getLong(0), null);
            }
            // Rewinds, then runs every nested load before the second pass reads the results. Each
            // loader fills only its own map, so they do not depend on one another, but all of them
            // must finish first.
            _cursor.moveToPosition(-1);
            loadConsumableIndexes(_collectionConsumableIndex);
            loadConsumableVersionIndexes(_collectionConsumableVersionIndex);
            loadIngredients(_collectionIngredient);
            loadServings(_collectionServing);
            loadCookingSteps(_collectionCookingSteps);
            loadPublishStates(_collectionPublishState);
            loadEatableUserData(_collectionUserData);
            final int _cursorIndexOfLocalId = 0;
            final int _cursorIndexOfLocalVersionId = 1;
            final int _cursorIndexOfRemoteId = 2;
            final int _cursorIndexOfDefaultServingRemoteId = 3;
            final int _cursorIndexOfIsDayLocalEdition = 4;
            final int _cursorIndexOfPortion = 5;
            final int _cursorIndexOfImageUrl = 6;
            final int _cursorIndexOfDescription = 7;
            final int _cursorIndexOfCookTime = 8;
            while(_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                if (_map.containsKey(_tmpKey)) {
                    final RecipeIngredientsRelation _item_1;
                    final RecipeEntity _tmpRecipe;
                    final long _tmpLocalId;
                    _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
                    final long _tmpLocalVersionId;
                    _tmpLocalVersionId = _cursor.getLong(_cursorIndexOfLocalVersionId);
                    final Long _tmpRemoteId;
                    final Long _tmp;
                    if (_cursor.isNull(_cursorIndexOfRemoteId)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getLong(_cursorIndexOfRemoteId);
                    }
                    _tmpRemoteId = _tmp;
                    final Long _tmpDefaultServingRemoteId;
                    final Long _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfDefaultServingRemoteId)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getLong(_cursorIndexOfDefaultServingRemoteId);
                    }
                    _tmpDefaultServingRemoteId = _tmp_1;
                    final boolean _tmpIsDayLocalEdition;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfIsDayLocalEdition);
                    _tmpIsDayLocalEdition = _tmp_2 != 0;
                    final int _tmpPortion;
                    _tmpPortion = _cursor.getInt(_cursorIndexOfPortion);
                    final String _tmpImageUrl;
                    if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                        _tmpImageUrl = null;
                    } else {
                        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                    }
                    final String _tmpDescription;
                    if (_cursor.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                    }
                    final int _tmpCookTime;
                    _tmpCookTime = _cursor.getInt(_cursorIndexOfCookTime);
                    _tmpRecipe = new RecipeEntity(_tmpLocalId,_tmpLocalVersionId,_tmpRemoteId,_tmpDefaultServingRemoteId,_tmpIsDayLocalEdition,_tmpPortion,_tmpImageUrl,_tmpDescription,_tmpCookTime);
                    final ConsumableIndex _tmpConsumableIndex_1;
                    // Lookups use the same columns as the seeding: local_id for the index and the
                    // user data, local_version_id for everything else. A missing list becomes an
                    // empty list, while a missing single value stays null.
                    _tmpConsumableIndex_1 = _collectionConsumableIndex.get(_cursor.getLong(0));
                    final ConsumableVersionIndex _tmpConsumableVersionIndex_1;
                    _tmpConsumableVersionIndex_1 = _collectionConsumableVersionIndex.get(_cursor.getLong(1));
                    ArrayList<IngredientFoodServingRelation> _tmpIngredientsCollection_1 = _collectionIngredient.get(_cursor.getLong(1));
                    if (_tmpIngredientsCollection_1 == null) {
                        _tmpIngredientsCollection_1 = new ArrayList<IngredientFoodServingRelation>();
                    }
                    ArrayList<Serving> _tmpServingCollection_1 = _collectionServing.get(_cursor.getLong(1));
                    if (_tmpServingCollection_1 == null) {
                        _tmpServingCollection_1 = new ArrayList<Serving>();
                    }
                    ArrayList<CookingStepsEntity> _tmpCookingStepsCollection_1 = _collectionCookingSteps.get(_cursor.getLong(1));
                    if (_tmpCookingStepsCollection_1 == null) {
                        _tmpCookingStepsCollection_1 = new ArrayList<CookingStepsEntity>();
                    }
                    final PublishStateEntity _tmpPublishState;
                    _tmpPublishState = _collectionPublishState.get(_cursor.getLong(1));
                    final EatableUserDataEntity _tmpUserData;
                    _tmpUserData = _collectionUserData.get(_cursor.getLong(0));
                    _item_1 = new RecipeIngredientsRelation(_tmpRecipe,_tmpConsumableIndex_1,_tmpConsumableVersionIndex_1,_tmpIngredientsCollection_1,_tmpServingCollection_1,_tmpCookingStepsCollection_1,_tmpPublishState,_tmpUserData);
                    _map.put(_tmpKey, _item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Appends Serving rows into the list stored under their consumable_version_id, which gives
     * every serving of each food or recipe version. The caller must seed non-null lists, and the
     * chunks share those lists as in loadCookingSteps.
     */
    private void loadServings(final LongSparseArray _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Too many keys for one query: load them in chunks within the bind parameter limit
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            LongSparseArray<ArrayList<Serving>> _tmpInnerMap = new LongSparseArray<ArrayList<Serving>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), (ArrayList<Serving>) _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    loadServings(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<Serving>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                loadServings(_tmpInnerMap);
            }
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The 28 columns are read back by fixed positions 0 to 27. The SELECT list, the index
        // constants below and the argument order of the Serving constructor must therefore change
        // together.
        _stringBuilder.append("SELECT `id`,`consumable_version_id`,`remote_id`,`calories`,`protein`,`carbohydrate`,`fat`,`metric_serving_amount`,`metric_serving_unit`,`number_of_units`,`serving_description`,`measurement_description`,`calcium`,`cholesterol`,`fiber`,`iron`,`monounsaturated_fat`,`polyunsaturated_fat`,`saturated_fat`,`sodium`,`sugar`,`sugar_alcohol`,`added_sugar`,`trans_fat`,`vitamin_a`,`vitamin_c`,`vitamin_d`,`potassium` FROM `servings` WHERE `consumable_version_id` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "consumable_version_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfConsumableVersionId = 1;
            final int _cursorIndexOfRemoteId = 2;
            final int _cursorIndexOfCalories = 3;
            final int _cursorIndexOfProtein = 4;
            final int _cursorIndexOfCarbohydrate = 5;
            final int _cursorIndexOfFat = 6;
            final int _cursorIndexOfMetricServingAmount = 7;
            final int _cursorIndexOfMetricServingUnit = 8;
            final int _cursorIndexOfNumberOfUnits = 9;
            final int _cursorIndexOfServingDescription = 10;
            final int _cursorIndexOfMeasurementDescription = 11;
            final int _cursorIndexOfCalcium = 12;
            final int _cursorIndexOfCholesterol = 13;
            final int _cursorIndexOfFiber = 14;
            final int _cursorIndexOfIron = 15;
            final int _cursorIndexOfMonounsaturatedFat = 16;
            final int _cursorIndexOfPolyunsaturatedFat = 17;
            final int _cursorIndexOfSaturatedFat = 18;
            final int _cursorIndexOfSodium = 19;
            final int _cursorIndexOfSugar = 20;
            final int _cursorIndexOfSugarAlcohol = 21;
            final int _cursorIndexOfAddedSugar = 22;
            final int _cursorIndexOfTransFat = 23;
            final int _cursorIndexOfVitaminA = 24;
            final int _cursorIndexOfVitaminC = 25;
            final int _cursorIndexOfVitaminD = 26;
            final int _cursorIndexOfPotassium = 27;
            while(_cursor.moveToNext()) {
                // Rows whose version id has no list are skipped. With no ORDER BY, each servings
                // list follows the cursor's order.
                final ArrayList<Serving> _tmpRelation = (ArrayList<Serving>) _map.get(_cursor.getLong(_itemKeyIndex));
                if (_tmpRelation != null) {
                    final Serving _item_1;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final long _tmpConsumableVersionId;
                    _tmpConsumableVersionId = _cursor.getLong(_cursorIndexOfConsumableVersionId);
                    final Long _tmpRemoteId;
                    final Long _tmp;
                    if (_cursor.isNull(_cursorIndexOfRemoteId)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getLong(_cursorIndexOfRemoteId);
                    }
                    _tmpRemoteId = _tmp;
                    final float _tmpCalories;
                    _tmpCalories = _cursor.getFloat(_cursorIndexOfCalories);
                    final float _tmpProtein;
                    _tmpProtein = _cursor.getFloat(_cursorIndexOfProtein);
                    final float _tmpCarbohydrate;
                    _tmpCarbohydrate = _cursor.getFloat(_cursorIndexOfCarbohydrate);
                    final float _tmpFat;
                    _tmpFat = _cursor.getFloat(_cursorIndexOfFat);
                    // metric_serving_amount and the text columns may be NULL and are kept as null.
                    // The other nutrient columns are read straight into primitive floats with no
                    // null check.
                    final Float _tmpMetricServingAmount;
                    if (_cursor.isNull(_cursorIndexOfMetricServingAmount)) {
                        _tmpMetricServingAmount = null;
                    } else {
                        _tmpMetricServingAmount = _cursor.getFloat(_cursorIndexOfMetricServingAmount);
                    }
                    final String _tmpMetricServingUnit;
                    if (_cursor.isNull(_cursorIndexOfMetricServingUnit)) {
                        _tmpMetricServingUnit = null;
                    } else {
                        _tmpMetricServingUnit = _cursor.getString(_cursorIndexOfMetricServingUnit);
                    }
                    final float _tmpNumberOfUnits;
                    _tmpNumberOfUnits = _cursor.getFloat(_cursorIndexOfNumberOfUnits);
                    final String _tmpServingDescription;
                    if (_cursor.isNull(_cursorIndexOfServingDescription)) {
                        _tmpServingDescription = null;
                    } else {
                        _tmpServingDescription = _cursor.getString(_cursorIndexOfServingDescription);
                    }
                    final String _tmpMeasurementDescription;
                    if (_cursor.isNull(_cursorIndexOfMeasurementDescription)) {
                        _tmpMeasurementDescription = null;
                    } else {
                        _tmpMeasurementDescription = _cursor.getString(_cursorIndexOfMeasurementDescription);
                    }
                    final float _tmpCalcium;
                    _tmpCalcium = _cursor.getFloat(_cursorIndexOfCalcium);
                    final float _tmpCholesterol;
                    _tmpCholesterol = _cursor.getFloat(_cursorIndexOfCholesterol);
                    final float _tmpFiber;
                    _tmpFiber = _cursor.getFloat(_cursorIndexOfFiber);
                    final float _tmpIron;
                    _tmpIron = _cursor.getFloat(_cursorIndexOfIron);
                    final float _tmpMonounsaturatedFat;
                    _tmpMonounsaturatedFat = _cursor.getFloat(_cursorIndexOfMonounsaturatedFat);
                    final float _tmpPolyunsaturatedFat;
                    _tmpPolyunsaturatedFat = _cursor.getFloat(_cursorIndexOfPolyunsaturatedFat);
                    final float _tmpSaturatedFat;
                    _tmpSaturatedFat = _cursor.getFloat(_cursorIndexOfSaturatedFat);
                    final float _tmpSodium;
                    _tmpSodium = _cursor.getFloat(_cursorIndexOfSodium);
                    final float _tmpSugar;
                    _tmpSugar = _cursor.getFloat(_cursorIndexOfSugar);
                    final float _tmpSugarAlcohol;
                    _tmpSugarAlcohol = _cursor.getFloat(_cursorIndexOfSugarAlcohol);
                    final float _tmpAddedSugar;
                    _tmpAddedSugar = _cursor.getFloat(_cursorIndexOfAddedSugar);
                    final float _tmpTransFat;
                    _tmpTransFat = _cursor.getFloat(_cursorIndexOfTransFat);
                    final float _tmpVitaminA;
                    _tmpVitaminA = _cursor.getFloat(_cursorIndexOfVitaminA);
                    final float _tmpVitaminC;
                    _tmpVitaminC = _cursor.getFloat(_cursorIndexOfVitaminC);
                    final float _tmpVitaminD;
                    _tmpVitaminD = _cursor.getFloat(_cursorIndexOfVitaminD);
                    final float _tmpPotassium;
                    _tmpPotassium = _cursor.getFloat(_cursorIndexOfPotassium);
                    _item_1 = new Serving(_tmpId,_tmpConsumableVersionId,_tmpRemoteId,_tmpCalories,_tmpProtein,_tmpCarbohydrate,_tmpFat,_tmpMetricServingAmount,_tmpMetricServingUnit,_tmpNumberOfUnits,_tmpServingDescription,_tmpMeasurementDescription,_tmpCalcium,_tmpCholesterol,_tmpFiber,_tmpIron,_tmpMonounsaturatedFat,_tmpPolyunsaturatedFat,_tmpSaturatedFat,_tmpSodium,_tmpSugar,_tmpSugarAlcohol,_tmpAddedSugar,_tmpTransFat,_tmpVitaminA,_tmpVitaminC,_tmpVitaminD,_tmpPotassium);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Loads single Serving rows by their own id into _map. This is the form used when a consumed
     * row or an ingredient points at one chosen serving rather than at a version's whole list. It
     * follows the single-value rules: chunks seeded with null, putAll copy-back, and unmatched ids
     * staying null.
     */
    private void loadServingsById(final LongSparseArray _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Too many keys for one query: load them in chunks within the bind parameter limit
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            LongSparseArray<Serving> _tmpInnerMap = new LongSparseArray<Serving>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    loadServingsById(_tmpInnerMap);
                    _map.putAll(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<Serving>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                loadServingsById(_tmpInnerMap);
                _map.putAll(_tmpInnerMap);
            }
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `id`,`consumable_version_id`,`remote_id`,`calories`,`protein`,`carbohydrate`,`fat`,`metric_serving_amount`,`metric_serving_unit`,`number_of_units`,`serving_description`,`measurement_description`,`calcium`,`cholesterol`,`fiber`,`iron`,`monounsaturated_fat`,`polyunsaturated_fat`,`saturated_fat`,`sodium`,`sugar`,`sugar_alcohol`,`added_sugar`,`trans_fat`,`vitamin_a`,`vitamin_c`,`vitamin_d`,`potassium` FROM `servings` WHERE `id` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            // The key column here is id, whereas loadServings groups by consumable_version_id. The
            // SELECT list is the same, so positions 0 to 27 match in both loaders.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfConsumableVersionId = 1;
            final int _cursorIndexOfRemoteId = 2;
            final int _cursorIndexOfCalories = 3;
            final int _cursorIndexOfProtein = 4;
            final int _cursorIndexOfCarbohydrate = 5;
            final int _cursorIndexOfFat = 6;
            final int _cursorIndexOfMetricServingAmount = 7;
            final int _cursorIndexOfMetricServingUnit = 8;
            final int _cursorIndexOfNumberOfUnits = 9;
            final int _cursorIndexOfServingDescription = 10;
            final int _cursorIndexOfMeasurementDescription = 11;
            final int _cursorIndexOfCalcium = 12;
            final int _cursorIndexOfCholesterol = 13;
            final int _cursorIndexOfFiber = 14;
            final int _cursorIndexOfIron = 15;
            final int _cursorIndexOfMonounsaturatedFat = 16;
            final int _cursorIndexOfPolyunsaturatedFat = 17;
            final int _cursorIndexOfSaturatedFat = 18;
            final int _cursorIndexOfSodium = 19;
            final int _cursorIndexOfSugar = 20;
            final int _cursorIndexOfSugarAlcohol = 21;
            final int _cursorIndexOfAddedSugar = 22;
            final int _cursorIndexOfTransFat = 23;
            final int _cursorIndexOfVitaminA = 24;
            final int _cursorIndexOfVitaminC = 25;
            final int _cursorIndexOfVitaminD = 26;
            final int _cursorIndexOfPotassium = 27;
            while(_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                if (_map.containsKey(_tmpKey)) {
                    final Serving _item_1;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final long _tmpConsumableVersionId;
                    _tmpConsumableVersionId = _cursor.getLong(_cursorIndexOfConsumableVersionId);
                    final Long _tmpRemoteId;
                    final Long _tmp;
                    if (_cursor.isNull(_cursorIndexOfRemoteId)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getLong(_cursorIndexOfRemoteId);
                    }
                    _tmpRemoteId = _tmp;
                    final float _tmpCalories;
                    _tmpCalories = _cursor.getFloat(_cursorIndexOfCalories);
                    final float _tmpProtein;
                    _tmpProtein = _cursor.getFloat(_cursorIndexOfProtein);
                    final float _tmpCarbohydrate;
                    _tmpCarbohydrate = _cursor.getFloat(_cursorIndexOfCarbohydrate);
                    final float _tmpFat;
                    _tmpFat = _cursor.getFloat(_cursorIndexOfFat);
                    final Float _tmpMetricServingAmount;
                    if (_cursor.isNull(_cursorIndexOfMetricServingAmount)) {
                        _tmpMetricServingAmount = null;
                    } else {
                        _tmpMetricServingAmount = _cursor.getFloat(_cursorIndexOfMetricServingAmount);
                    }
                    final String _tmpMetricServingUnit;
                    if (_cursor.isNull(_cursorIndexOfMetricServingUnit)) {
                        _tmpMetricServingUnit = null;
                    } else {
                        _tmpMetricServingUnit = _cursor.getString(_cursorIndexOfMetricServingUnit);
                    }
                    final float _tmpNumberOfUnits;
                    _tmpNumberOfUnits = _cursor.getFloat(_cursorIndexOfNumberOfUnits);
                    final String _tmpServingDescription;
                    if (_cursor.isNull(_cursorIndexOfServingDescription)) {
                        _tmpServingDescription = null;
                    } else {
                        _tmpServingDescription = _cursor.getString(_cursorIndexOfServingDescription);
                    }
                    final String _tmpMeasurementDescription;
                    if (_cursor.isNull(_cursorIndexOfMeasurementDescription)) {
                        _tmpMeasurementDescription = null;
                    } else {
                        _tmpMeasurementDescription = _cursor.getString(_cursorIndexOfMeasurementDescription);
                    }
                    final float _tmpCalcium;
                    _tmpCalcium = _cursor.getFloat(_cursorIndexOfCalcium);
                    final float _tmpCholesterol;
                    _tmpCholesterol = _cursor.getFloat(_cursorIndexOfCholesterol);
                    final float _tmpFiber;
                    _tmpFiber = _cursor.getFloat(_cursorIndexOfFiber);
                    final float _tmpIron;
                    _tmpIron = _cursor.getFloat(_cursorIndexOfIron);
                    final float _tmpMonounsaturatedFat;
                    _tmpMonounsaturatedFat = _cursor.getFloat(_cursorIndexOfMonounsaturatedFat);
                    final float _tmpPolyunsaturatedFat;
                    _tmpPolyunsaturatedFat = _cursor.getFloat(_cursorIndexOfPolyunsaturatedFat);
                    final float _tmpSaturatedFat;
                    _tmpSaturatedFat = _cursor.getFloat(_cursorIndexOfSaturatedFat);
                    final float _tmpSodium;
                    _tmpSodium = _cursor.getFloat(_cursorIndexOfSodium);
                    final float _tmpSugar;
                    _tmpSugar = _cursor.getFloat(_cursorIndexOfSugar);
                    final float _tmpSugarAlcohol;
                    _tmpSugarAlcohol = _cursor.getFloat(_cursorIndexOfSugarAlcohol);
                    final float _tmpAddedSugar;
                    _tmpAddedSugar = _cursor.getFloat(_cursorIndexOfAddedSugar);
                    final float _tmpTransFat;
                    _tmpTransFat = _cursor.getFloat(_cursorIndexOfTransFat);
                    final float _tmpVitaminA;
                    _tmpVitaminA = _cursor.getFloat(_cursorIndexOfVitaminA);
                    final float _tmpVitaminC;
                    _tmpVitaminC = _cursor.getFloat(_cursorIndexOfVitaminC);
                    final float _tmpVitaminD;
                    _tmpVitaminD = _cursor.getFloat(_cursorIndexOfVitaminD);
                    final float _tmpPotassium;
                    _tmpPotassium = _cursor.getFloat(_cursorIndexOfPotassium);
                    _item_1 = new Serving(_tmpId,_tmpConsumableVersionId,_tmpRemoteId,_tmpCalories,_tmpProtein,_tmpCarbohydrate,_tmpFat,_tmpMetricServingAmount,_tmpMetricServingUnit,_tmpNumberOfUnits,_tmpServingDescription,_tmpMeasurementDescription,_tmpCalcium,_tmpCholesterol,_tmpFiber,_tmpIron,_tmpMonounsaturatedFat,_tmpPolyunsaturatedFat,_tmpSaturatedFat,_tmpSodium,_tmpSugar,_tmpSugarAlcohol,_tmpAddedSugar,_tmpTransFat,_tmpVitaminA,_tmpVitaminC,_tmpVitaminD,_tmpPotassium);
                    _map.put(_tmpKey, _item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Returns no type converters for Room to supply, because every conversion in this class is a
     * direct static call on DbConverters.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Applies the order and breakdown update to each ConsumedEntity.Order in the list, inside one
     * transaction on the calling thread. If any update throws, setTransactionSuccessful is skipped
     * and endTransaction rolls back all of them, so a partial reorder is not committed. An id that
     * matches no row is simply not updated.
     */
    @Override
    public void updateOrders(final List list) {
        // Through Room, asserts that this blocking call is not made from within a suspending
        // transaction's coroutine context.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Runs the update statement once per element in the order of the list. An empty list
            // opens and commits a transaction with no changes.
            updateOrderAdapter.handleMultiple(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Uses the same transaction pattern as updateOrders but writes only is_archived. Rows flagged
     * here are then left out by the is_archived = 0 filter in findByDate and observeRecentFlow.
     */
    @Override
    public void updateArchived(final List list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            archiveAdapter.handleMultiple(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Forwards to updateConsumedItem, so the row with the entity's id is rewritten with all of the
     * entity's fields in a suspending transaction. The returned Object is that call's coroutine
     * result.
     */
    @Override
    public Object delete(final ConsumedEntity entity, final Continuation continuation) {
        return this.updateConsumedItem((ConsumedEntity)entity, (Continuation)continuation);
    }

    /**
     * Runs through CoroutinesRoom with its transaction flag set and inserts each entity in the
     * list through insertAdapter, inside an explicit transaction. It returns the row ids in list
     * order. Because the insert uses OR ABORT, one conflicting entity throws, the transaction ends
     * without success and no entity from the list is kept.
     */
    @Override
    public Object deleteAll(final List list, final Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<List<? extends Long>>() {
            @Override
            public List<Long> call() {
                ConsumedDao.this.database.beginTransaction();
                try {
                    List<Long> _result = ConsumedDao.this.insertAdapter.insertAndReturnIdsList(list);
                    ConsumedDao.this.database.setTransactionSuccessful();
                    return _result;
                } finally {
                    ConsumedDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Counts the consumed rows on the given day that are not archived. The Long result arrives
     * through the continuation and is null only when the cursor has no first row.
     */
    @Override
    public Object findByDate(final DbDay date, Continuation continuation) {
        final String _sql = "\n        SELECT COUNT(*) FROM consumed \n        WHERE date = ? AND is_archived = 0\n        ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, DbConverters.dateToLong(date));
        // The cancellation signal lets Room interrupt the running query if the calling coroutine
        // is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, true, _cancellationSignal, new Callable<Long>() {
            @Override
            public Long call() {
                database.beginTransaction();
                try {
                    final Long _result;
                    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                    try {
                        // COUNT(*) produces a single row, so the count is read from column 0 of
                        // the first row.
                        if (_cursor.moveToFirst()) {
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
                        // The statement is used only once here, so it is released as soon as the
                        // cursor is closed, whether the query succeeded or threw.
                        _statement.release();
                    }
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Returns a Flow that runs the query again and emits a fresh list of ConsumedRelation for the
     * day whenever Room reports a change to any of the listed tables. The rows are the day's
     * non-archived consumed entries in daily_order order. Each row gets its food or recipe graph
     * and its chosen serving.
     */
    @Override
    public Flow observeRecentFlow(final DbDay date) {
        final String _sql = "\n        SELECT * FROM consumed \n        WHERE date = ? AND is_archived = 0\n        ORDER BY daily_order\n        ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, DbConverters.dateToLong(date));
        // The table list covers every table the nested loaders read, not just consumed. An edit to
        // a serving or to a recipe's cooking steps therefore also produces a new emission.
        return CoroutinesRoom.createFlow(this.database, true, new String[] {"consumable_index","consumable_version_index","servings","food","ingredients","cooking_steps","PUBLISH_STATES","eatable_user_data","recipes","consumed"}, new Callable<List<ConsumedRelation>>() {
            @Override
            public List<ConsumedRelation> call() {
                // Each run wraps the main query and all nested loads in one transaction, so that
                // they all read the same state of the database.
                database.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(database, _statement, true, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                        final int _cursorIndexOfDailyOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "daily_order");
                        final int _cursorIndexOfDailyBreakdown = CursorUtil.getColumnIndexOrThrow(_cursor, "daily_breakdown");
                        final int _cursorIndexOfConsumableVersionId = CursorUtil.getColumnIndexOrThrow(_cursor, "consumable_version_id");
                        final int _cursorIndexOfServingId = CursorUtil.getColumnIndexOrThrow(_cursor, "serving_id");
                        final int _cursorIndexOfServingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "serving_amount");
                        final int _cursorIndexOfLastDateUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_date_used");
                        final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "is_archived");
                        final LongSparseArray<FoodServingsRelation> _collectionFoodBundle = new LongSparseArray<FoodServingsRelation>();
                        final LongSparseArray<RecipeIngredientsRelation> _collectionRecipeIngredientsRelation = new LongSparseArray<RecipeIngredientsRelation>();
                        final LongSparseArray<Serving> _collectionServing = new LongSparseArray<Serving>();
                        // First pass. Each row's consumable_version_id is seeded into both the
                        // food map and the recipe map, because the row does not say which of the
                        // two it refers to. After loading, the table that holds that version fills
                        // its map, and the other map keeps null. serving_id seeds the
                        // single-serving map.
                        while (_cursor.moveToNext()) {
                            _collectionFoodBundle.put(_cursor.getLong(_cursorIndexOfConsumableVersionId), null);
                            _collectionRecipeIngredientsRelation.put(_cursor.getLong(_cursorIndexOfConsumableVersionId), null);
                            _collectionServing.put(_cursor.getLong(_cursorIndexOfServingId), null);
                        }
                        // Rewinds so the second pass starts at the first row again, after all
                        // three loaders have filled their maps.
                        _cursor.moveToPosition(-1);
                        loadFoods(_collectionFoodBundle);
                        loadRecipes(_collectionRecipeIngredientsRelation);
                        loadServingsById(_collectionServing);
                        // The list is sized to the row count so it never has to grow. Its order
                        // follows daily_order from the query.
                        final List<ConsumedRelation> _result = new ArrayList<ConsumedRelation>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final ConsumedRelation _item;
                            final ConsumedEntity _tmpConsumed;
                            final long _tmpId;
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                            final DbDay _tmpDate;
                            _tmpDate = DbConverters.longToDate(_cursor.getLong(_cursorIndexOfDate));
                            final int _tmpDailyOrder;
                            _tmpDailyOrder = _cursor.getInt(_cursorIndexOfDailyOrder);
                            final Breakdown _tmpDailyBreakdown;
                            // Reverses the adapters' binding: toBreakdown undoes breakdownTypeId
                            // and longToDate undoes dateToLong. last_date_used stays null when the
                            // column is NULL.
                            _tmpDailyBreakdown = DbConverters.toBreakdown(_cursor.getInt(_cursorIndexOfDailyBreakdown));
                            final long _tmpConsumableVersionId;
                            _tmpConsumableVersionId = _cursor.getLong(_cursorIndexOfConsumableVersionId);
                            final long _tmpServingId;
                            _tmpServingId = _cursor.getLong(_cursorIndexOfServingId);
                            final float _tmpServingAmount;
                            _tmpServingAmount = _cursor.getFloat(_cursorIndexOfServingAmount);
                            final DateTimeValue _tmpLastDateUsed;
                            final Long _tmp_1;
                            if (_cursor.isNull(_cursorIndexOfLastDateUsed)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = _cursor.getLong(_cursorIndexOfLastDateUsed);
                            }
                            _tmpLastDateUsed = DbConverters.longToDateTime(_tmp_1);
                            final boolean _tmpIsArchived;
                            final int _tmp_2;
                            _tmp_2 = _cursor.getInt(_cursorIndexOfIsArchived);
                            _tmpIsArchived = _tmp_2 != 0;
                            _tmpConsumed = new ConsumedEntity(_tmpId,_tmpDate,_tmpDailyOrder,_tmpDailyBreakdown,_tmpConsumableVersionId,_tmpServingId,_tmpServingAmount,_tmpLastDateUsed,_tmpIsArchived);
                            final FoodServingsRelation _tmpFoodBundle;
                            // Example: a row with consumable_version_id 42 that exists in food but
                            // not in recipes gets a FoodServingsRelation and a null recipe
                            // relation. Its serving is found by serving_id and is null if no
                            // serving has that id.
                            _tmpFoodBundle = _collectionFoodBundle.get(_cursor.getLong(_cursorIndexOfConsumableVersionId));
                            final RecipeIngredientsRelation _tmpRecipeIngredientsRelation;
                            _tmpRecipeIngredientsRelation = _collectionRecipeIngredientsRelation.get(_cursor.getLong(_cursorIndexOfConsumableVersionId));
                            final Serving _tmpServingId_1;
                            _tmpServingId_1 = _collectionServing.get(_cursor.getLong(_cursorIndexOfServingId));
                            _item = new ConsumedRelation(_tmpConsumed,_tmpFoodBundle,_tmpRecipeIngredientsRelation,_tmpServingId_1);
                            _result.add(_item);
                        }
                        database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    database.endTransaction();
                }
            }

            // The statement is reused for every emission of the Flow, so it cannot be released
            // after a single run. It is released only when this callable is garbage-collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Writes each entity in the list over the row with its id through updateAdapter, inside one
     * suspending transaction. Entities whose id matches no row change nothing, and one failing
     * update rolls back the whole batch.
     */
    @Override
    public Object upsertAll(final List list, final Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ConsumedDao.this.database.beginTransaction();
                try {
                    ConsumedDao.this.updateAdapter.handleMultiple(list);
                    ConsumedDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ConsumedDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Writes one entity over the row with its id in a suspending transaction and returns Unit
     * through the continuation; delete also routes here. If no row has that id, nothing changes
     * and no error is raised.
     */
    public Object updateConsumedItem(final ConsumedEntity consumedEntity, final Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ConsumedDao.this.database.beginTransaction();
                try {
                    // handle binds all nine columns plus the id for the WHERE clause, so every
                    // field of the entity, including date and archived flag, replaces the stored
                    // values.
                    ConsumedDao.this.updateAdapter.handle(consumedEntity);
                    ConsumedDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ConsumedDao.this.database.endTransaction();
                }
            }
        }, (Continuation<? super Unit>) continuation);
    }
}
