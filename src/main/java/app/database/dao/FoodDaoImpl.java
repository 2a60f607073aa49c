/*
 * Maps `FoodEntity` rows in the `food` table to and from SQLite through Room, using the composite
 * key (`local_id`, `local_version_id`). Four statement adapters built in the constructor cover
 * insert, insert-or-replace, delete and update. The suspend insert runs one of them inside a
 * transaction. `findByName` returns only the names of matching custom foods. `listByName` reads
 * whole food rows, then fills three key maps through the batched private loaders, so each row is
 * assembled into a `FoodServingsRelation`. All methods share the one `RoomDatabase`, and the
 * loaders must run after the keys are collected and inside the caller's transaction.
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
import app.entity.FoodEntity;
import app.entity.Serving;
import app.model2.DateTimeValue;
import app.model2.DbConverters;
import app.model2.RegionCode;
import app.relation.FoodServingsRelation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class FoodDaoImpl implements ConsumableNameDao {
    private final RoomDatabase database;
    /**
     * OR ABORT makes the statement fail, rather than overwrite, when a row with the same
     * `local_id` and `local_version_id` already exists.
     */
    private final EntityInsertionAdapter<FoodEntity> insertionAdapter;
    /**
     * Uses the same column list and binding as `insertionAdapter`, but OR REPLACE deletes any row
     * with a conflicting key and writes the new one in its place.
     */
    private final EntityInsertionAdapter<FoodEntity> replaceAdapter;
    /**
     * Matches rows by the composite key alone, so the entity's other fields play no part in what
     * is deleted.
     */
    private final EntityDeletionOrUpdateAdapter<FoodEntity> deletionAdapter;
    /**
     * Rewrites every column of the row found by the entity's own key.
     */
    private final EntityDeletionOrUpdateAdapter<FoodEntity> updateAdapter;
    public FoodDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<FoodEntity>(database) {
            public String createQuery() {
                return "INSERT OR ABORT INTO `food` (`local_id`,`local_version_id`,`remote_id`,`default_serving_remote_id`,`type`,`url`,`barcode`,`brand_name`,`description`) VALUES (?,?,?,?,?,?,?,?,?)";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, FoodEntity value) {
                // Placeholders are numbered from 1 in the order of the column list in
                // `createQuery`. The two key ids are primitives and always bound. Each nullable
                // field binds SQL NULL when absent, because `bindString` rejects a null String and
                // a null Long cannot be unboxed.
                stmt.bindLong(1, value.getLocalId());
                stmt.bindLong(2, value.getLocalVersionId());
                if (value.getRemoteId() == null) stmt.bindNull(3);
                else stmt.bindLong(3, value.getRemoteId());
                if (value.getDefaultServingRemoteId() == null) stmt.bindNull(4);
                else stmt.bindLong(4, value.getDefaultServingRemoteId());
                if (value.getType() == null) stmt.bindNull(5);
                else stmt.bindString(5, value.getType());
                if (value.getUrl() == null) stmt.bindNull(6);
                else stmt.bindString(6, value.getUrl());
                if (value.getBarCode() == null) stmt.bindNull(7);
                else stmt.bindString(7, value.getBarCode());
                if (value.getBrandName() == null) stmt.bindNull(8);
                else stmt.bindString(8, value.getBrandName());
                if (value.getDescription() == null) stmt.bindNull(9);
                else stmt.bindString(9, value.getDescription());
            }
        };
        this.replaceAdapter = new EntityInsertionAdapter<FoodEntity>(database) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `food` (`local_id`,`local_version_id`,`remote_id`,`default_serving_remote_id`,`type`,`url`,`barcode`,`brand_name`,`description`) VALUES (?,?,?,?,?,?,?,?,?)";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, FoodEntity value) {
                // Binding order must stay identical to the column list above; a swapped index
                // would silently store a value in the wrong column.
                stmt.bindLong(1, value.getLocalId());
                stmt.bindLong(2, value.getLocalVersionId());
                if (value.getRemoteId() == null) stmt.bindNull(3);
                else stmt.bindLong(3, value.getRemoteId());
                if (value.getDefaultServingRemoteId() == null) stmt.bindNull(4);
                else stmt.bindLong(4, value.getDefaultServingRemoteId());
                if (value.getType() == null) stmt.bindNull(5);
                else stmt.bindString(5, value.getType());
                if (value.getUrl() == null) stmt.bindNull(6);
                else stmt.bindString(6, value.getUrl());
                if (value.getBarCode() == null) stmt.bindNull(7);
                else stmt.bindString(7, value.getBarCode());
                if (value.getBrandName() == null) stmt.bindNull(8);
                else stmt.bindString(8, value.getBrandName());
                if (value.getDescription() == null) stmt.bindNull(9);
                else stmt.bindString(9, value.getDescription());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<FoodEntity>(database) {
            public String createQuery() {
                return "DELETE FROM `food` WHERE `local_id` = ? AND `local_version_id` = ?";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, FoodEntity value) {
                // Bound in the same order as the WHERE clause: `local_id` first, then
                // `local_version_id`.
                stmt.bindLong(1, value.getLocalId());
                stmt.bindLong(2, value.getLocalVersionId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<FoodEntity>(database) {
            public String createQuery() {
                return "UPDATE OR ABORT `food` SET `local_id` = ?,`local_version_id` = ?,`remote_id` = ?,`default_serving_remote_id` = ?,`type` = ?,`url` = ?,`barcode` = ?,`brand_name` = ?,`description` = ? WHERE `local_id` = ? AND `local_version_id` = ?";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, FoodEntity value) {
                stmt.bindLong(1, value.getLocalId());
                stmt.bindLong(2, value.getLocalVersionId());
                if (value.getRemoteId() == null) stmt.bindNull(3);
                else stmt.bindLong(3, value.getRemoteId());
                if (value.getDefaultServingRemoteId() == null) stmt.bindNull(4);
                else stmt.bindLong(4, value.getDefaultServingRemoteId());
                if (value.getType() == null) stmt.bindNull(5);
                else stmt.bindString(5, value.getType());
                if (value.getUrl() == null) stmt.bindNull(6);
                else stmt.bindString(6, value.getUrl());
                if (value.getBarCode() == null) stmt.bindNull(7);
                else stmt.bindString(7, value.getBarCode());
                if (value.getBrandName() == null) stmt.bindNull(8);
                else stmt.bindString(8, value.getBrandName());
                if (value.getDescription() == null) stmt.bindNull(9);
                else stmt.bindString(9, value.getDescription());
                // Parameters 10 and 11 feed the WHERE clause with the same key values as 1 and 2.
                // The row is therefore found by the entity's current key and keeps that key.
                stmt.bindLong(10, value.getLocalId());
                stmt.bindLong(11, value.getLocalVersionId());
            }
        };
    }
    /**
     * Fills each key of the map with its `consumable_index` row, matched on `id`. Keys arrive with
     * null values and stay null when no row matches, which is how `listByName` ends up passing
     * null indexes on.
     */
    private void loadConsumableIndexes(LongSparseArray<ConsumableIndex> map) {
        if (map.isEmpty()) return;
        // Large key sets are loaded in batches of 999 keys
        if (map.size() > 999) {
            // Each key takes one bound parameter, and 999 is SQLite's long-standing default limit
            // on parameters per statement. For 2500 keys, batches of 999 are loaded when i reaches
            // 998 and 1997, and the last 502 are loaded after the loop. `putAll` copies each
            // filled batch back, since the batch holds its own entries.
            LongSparseArray<ConsumableIndex> batch = new LongSparseArray<>(999);
            int count = 0, i = 0;
            while (i < map.size()) {
                batch.put(map.keyAt(i), null);
                if (++count == 999) {
                    loadConsumableIndexes(batch);
                    map.putAll(batch);
                    batch = new LongSparseArray<>(999);
                    count = 0;
                }
                i++;
            }
            if (count > 0) { loadConsumableIndexes(batch); map.putAll(batch); }
            return;
        }
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("SELECT `id`,`region_code`,`created_at`,`is_favorite`,`updated_at`,`is_custom` FROM `consumable_index` WHERE `id` IN (");
        int size = map.size();
        // Appends one "?" per key, so 3 keys give "IN (?,?,?)". The argument count passed to
        // `acquire` must equal this count.
        StringUtil.appendPlaceholders(stringBuilder, size);
        stringBuilder.append(")");
        String sql = stringBuilder.toString();
        int inputSize = 0 + size;
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, inputSize);
        int stmtIndex = 1;
        for (int i = 0; i < map.size(); i++) {
            statement.bindLong(stmtIndex++, map.keyAt(i));
        }
        // Runs on the caller's thread and inside whatever transaction the caller holds; no cursor
        // copy is requested.
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            int itemKeyIndex = CursorUtil.getColumnIndex(cursor, "id");
            // Without an id column nothing can be matched, so every value in the map stays null.
            if (itemKeyIndex == -1) return;
            while (cursor.moveToNext()) {
                long k = cursor.getLong(itemKeyIndex);
                // Skips any row whose key was not asked for, so only requested entries are
                // written.
                if (map.containsKey(k)) {
                    // Columns are read by position 0–5 in SELECT order; changing the column list
                    // means changing these indexes too.
                    long tmpId = cursor.getLong(0);
                    RegionCode regionCode = DbConverters.stringToRegionCode(cursor.isNull(1) ? null : cursor.getString(1));
                    DateTimeValue createdAt = DbConverters.longToDateTime(cursor.isNull(2) ? null : Long.valueOf(cursor.getLong(2)));
                    // Booleans are stored as integers, and any nonzero value reads as true.
                    boolean isFav = !(cursor.getInt(3) == 0);
                    DateTimeValue updatedAt = DbConverters.longToDateTime(cursor.isNull(4) ? null : Long.valueOf(cursor.getLong(4)));
                    boolean isCustom = !(cursor.getInt(5) == 0);
                    ConsumableIndex index = new ConsumableIndex(tmpId, regionCode, createdAt, isFav, updatedAt, isCustom);
                    map.put(k, index);
                }
            }
        } finally { cursor.close(); }
    }
    /**
     * Same pattern as `loadConsumableIndexes`, but for `consumable_version_index` rows.
     * `listByName` keys them by each food's `local_version_id`, and unmatched keys stay null.
     */
    private void loadConsumableVersionIndexes(LongSparseArray<ConsumableVersionIndex> map) {
        if (map.isEmpty()) return;
        // Large key sets are loaded in batches of 999 keys
        if (map.size() > 999) {
            LongSparseArray<ConsumableVersionIndex> batch = new LongSparseArray<>(999);
            int count = 0, i = 0;
            while (i < map.size()) {
                batch.put(map.keyAt(i), null);
                if (++count == 999) {
                    loadConsumableVersionIndexes(batch);
                    map.putAll(batch);
                    batch = new LongSparseArray<>(999);
                    count = 0;
                }
                i++;
            }
            if (count > 0) { loadConsumableVersionIndexes(batch); map.putAll(batch); }
            return;
        }
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("SELECT `id`,`consumable_index_id`,`name`,`updated_at_date`,`is_archived`,`is_ingredient` FROM `consumable_version_index` WHERE `id` IN (");
        int size = map.size();
        StringUtil.appendPlaceholders(stringBuilder, size);
        stringBuilder.append(")");
        String sql = stringBuilder.toString();
        int inputSize = 0 + size;
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, inputSize);
        int stmtIndex = 1;
        for (int i = 0; i < map.size(); i++) {
            statement.bindLong(stmtIndex++, map.keyAt(i));
        }
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            int itemKeyIndex = CursorUtil.getColumnIndex(cursor, "id");
            if (itemKeyIndex == -1) return;
            while (cursor.moveToNext()) {
                long k = cursor.getLong(itemKeyIndex);
                if (map.containsKey(k)) {
                    long tmpId = cursor.getLong(0);
                    // `consumable_index_id` is read as a primitive long, unlike the nullable name
                    // and date.
                    long consumableIndexId = cursor.getLong(1);
                    String name = cursor.isNull(2) ? null : cursor.getString(2);
                    DateTimeValue updatedAtDate = DbConverters.longToDateTime(cursor.isNull(3) ? null : Long.valueOf(cursor.getLong(3)));
                    boolean isArchived = !(cursor.getInt(4) == 0);
                    boolean isIngredient = !(cursor.getInt(5) == 0);
                    ConsumableVersionIndex index = new ConsumableVersionIndex(tmpId, consumableIndexId, name, updatedAtDate, isArchived, isIngredient);
                    map.put(k, index);
                }
            }
        } finally { cursor.close(); }
    }
    /**
     * Appends every `servings` row to the list stored under its `consumable_version_id`. Unlike
     * the index loaders, the map values are pre-made lists, and one key can collect many rows.
     */
    private void loadServings(LongSparseArray<ArrayList<Serving>> map) {
        if (map.isEmpty()) return;
        // Large key sets are loaded in batches of 999 keys
        if (map.size() > 999) {
            LongSparseArray<ArrayList<Serving>> batch = new LongSparseArray<>(999);
            int count = 0, i = 0;
            while (i < map.size()) {
                // The batch holds the same list objects as the map, so rows appended during the
                // recursive call land in the caller's lists; that is why no `putAll` is needed
                // here.
                batch.put(map.keyAt(i), map.valueAt(i));
                if (++count == 999) {
                    loadServings(batch);
                    batch = new LongSparseArray<>(999);
                    count = 0;
                }
                i++;
            }
            if (count > 0) loadServings(batch);
            return;
        }
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("SELECT `id`,`consumable_version_id`,`remote_id`,`calories`,`protein`,`carbohydrate`,`fat`,`metric_serving_amount`,`metric_serving_unit`,`number_of_units`,`serving_description`,`measurement_description`,`calcium`,`cholesterol`,`fiber`,`iron`,`monounsaturated_fat`,`polyunsaturated_fat`,`saturated_fat`,`sodium`,`sugar`,`sugar_alcohol`,`added_sugar`,`trans_fat`,`vitamin_a`,`vitamin_c`,`vitamin_d`,`potassium` FROM `servings` WHERE `consumable_version_id` IN (");
        int size = map.size();
        StringUtil.appendPlaceholders(stringBuilder, size);
        stringBuilder.append(")");
        String sql = stringBuilder.toString();
        int inputSize = 0 + size;
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, inputSize);
        int stmtIndex = 1;
        for (int i = 0; i < map.size(); i++) {
            statement.bindLong(stmtIndex++, map.keyAt(i));
        }
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // The match column is the foreign key `consumable_version_id`, not the serving's own
            // id.
            int itemKeyIndex = CursorUtil.getColumnIndex(cursor, "consumable_version_id");
            if (itemKeyIndex == -1) return;
            while (cursor.moveToNext()) {
                long k = cursor.getLong(itemKeyIndex);
                // A missing list means the version id was not requested, and the row is skipped.
                ArrayList<Serving> list = map.get(k);
                if (list != null) {
                    long tmpId = cursor.getLong(0);
                    long consumableVersionId = cursor.getLong(1);
                    // Only the remote id, the metric amount and unit, and the two descriptions are
                    // null-checked; calories and the nutrient columns are read as primitive floats
                    // without a null check.
                    Long remoteId = cursor.isNull(2) ? null : cursor.getLong(2);
                    float calories = cursor.getFloat(3);
                    float protein = cursor.getFloat(4);
                    float carbohydrate = cursor.getFloat(5);
                    float fat = cursor.getFloat(6);
                    Float metricServingAmount = cursor.isNull(7) ? null : cursor.getFloat(7);
                    String metricServingUnit = cursor.isNull(8) ? null : cursor.getString(8);
                    float numberOfUnits = cursor.getFloat(9);
                    String servingDescription = cursor.isNull(10) ? null : cursor.getString(10);
                    String measurementDescription = cursor.isNull(11) ? null : cursor.getString(11);
                    float calcium = cursor.getFloat(12);
                    float cholesterol = cursor.getFloat(13);
                    float fiber = cursor.getFloat(14);
                    float iron = cursor.getFloat(15);
                    float monounsaturatedFat = cursor.getFloat(16);
                    float polyunsaturatedFat = cursor.getFloat(17);
                    float saturatedFat = cursor.getFloat(18);
                    float sodium = cursor.getFloat(19);
                    float sugar = cursor.getFloat(20);
                    float sugarAlcohol = cursor.getFloat(21);
                    float addedSugar = cursor.getFloat(22);
                    float transFat = cursor.getFloat(23);
                    float vitaminA = cursor.getFloat(24);
                    float vitaminC = cursor.getFloat(25);
                    float vitaminD = cursor.getFloat(26);
                    float potassium = cursor.getFloat(27);
                    Serving item = new Serving(tmpId, consumableVersionId, remoteId, calories, protein, carbohydrate, fat, metricServingAmount, metricServingUnit, numberOfUnits, servingDescription, measurementDescription, calcium, cholesterol, fiber, iron, monounsaturatedFat, polyunsaturatedFat, saturatedFat, sodium, sugar, sugarAlcohol, addedSugar, transFat, vitaminA, vitaminC, vitaminD, potassium);
                    list.add(item);
                }
            }
        } finally { cursor.close(); }
    }
    /**
     * Returns the shared immutable empty list; adding to it throws
     * `UnsupportedOperationException`.
     */
    public static List getEmptyList() { return Collections.emptyList(); }
    /**
     * Inserts on Room's coroutine path and answers the new row id through the continuation. The
     * transaction commits only if `setTransactionSuccessful` runs, so an abort on a duplicate key
     * leaves the table unchanged and the exception reaches the caller.
     */
    public Object insertAndReturnId2(FoodEntity entity, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Long>() {
            public Long call() {
                FoodDaoImpl.this.database.beginTransaction();
                try {
                    long result = FoodDaoImpl.this.insertionAdapter.insertAndReturnId(entity);
                    FoodDaoImpl.this.database.setTransactionSuccessful();
                    return result;
                } finally {
                    FoodDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }
    /**
     * Casts to `FoodEntity`, so any other type throws `ClassCastException`. It then passes the row
     * to `insertAndReturnId2`, which writes it with the INSERT OR ABORT adapter and returns the
     * new row id.
     */
    @Override public Object update(Object foodEntity, Continuation continuation) {
        return insertAndReturnId2((FoodEntity) foodEntity, continuation);
    }
    @Override public Object findByName(String name, Continuation continuation) {
        // Keeps only custom, non-archived, non-ingredient foods. The same pattern is bound twice:
        // once matched as given, and once with " (%)" appended. Binding "SOUP" therefore matches
        // "Soup" and also "Soup (2)". Any % or _ inside the name acts as a wildcard.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("\n        SELECT\n            _foodName\n        FROM food\n        INNER JOIN (\n            SELECT \n                id AS _vid,\n                name AS _foodName,\n                is_archived AS _is_arch,\n                is_ingredient AS _is_ingredient\n            FROM consumable_version_index\n        ) ON _vid = local_version_id\n        INNER JOIN (\n            SELECT \n                id AS _cid,\n                is_custom AS _is_custom\n            FROM consumable_index\n        ) ON _cid = local_id\n        WHERE\n            _is_custom = 1 AND\n            _is_arch = 0 AND \n            _is_ingredient = 0 AND (\n                UPPER(_foodName) LIKE ? OR\n                UPPER(_foodName) LIKE ? || ' (%)'\n            )\n    ", 2);
        // A null name binds NULL, and LIKE NULL is never true, so the result is an empty list.
        if (name == null) statement.bindNull(1); else statement.bindString(1, name);
        if (name == null) statement.bindNull(2); else statement.bindString(2, name);
        // The signal lets cancelling the coroutine interrupt the running query.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, true, cancellationSignal, new Callable<List<? extends String>>() {
            @Override public List<? extends String> call() {
                database.beginTransaction();
                try {
                    Cursor cursor = DBUtil.query(database, statement, false, null);
                    try {
                        ArrayList<String> result = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            String item = cursor.isNull(0) ? null : cursor.getString(0);
                            result.add(item);
                        }
                        // The statement is released in the finally below, so each `findByName`
                        // call's query runs only once.
                        database.setTransactionSuccessful();
                        return result;
                    } finally { cursor.close(); statement.release(); }
                } finally { database.endTransaction(); }
            }
        }, continuation);
    }
    /**
     * Blocking counterpart of the lookups. It returns each food whose custom version name in
     * `consumable_indices_view` contains the given text, with its index row, version row and
     * servings. It makes two passes over one cursor inside a single transaction.
     */
    @Override public List<FoodServingsRelation> listByName(String name) {
        // `'%' || ? || '%'` makes a substring match. A null name turns the pattern into NULL and
        // matches nothing, while an empty name gives '%%' and matches every non-null version name.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("\n        SELECT \n            food.* \n        FROM food \n        INNER JOIN (\n            SELECT * FROM consumable_indices_view\n            WHERE \n                is_custom = 1 AND\n                version_name LIKE '%' || ? || '%'\n        )\n        ON food.local_version_id = version_id\n    ", 1);
        int stmtIndex = 1;
        if (name == null) statement.bindNull(stmtIndex++); else statement.bindString(stmtIndex++, name);
        // Room rejects this blocking call if it is made from inside a suspending transaction on
        // the same thread.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            Cursor cursor = DBUtil.query(database, statement, true, null);
            try {
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "local_id");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "local_version_id");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "remote_id");
                int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "default_serving_remote_id");
                int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "barcode");
                int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "brand_name");
                int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                LongSparseArray<ConsumableIndex> consumableIndexMap = new LongSparseArray<>();
                LongSparseArray<ConsumableVersionIndex> consumableVersionIndexMap = new LongSparseArray<>();
                LongSparseArray<ArrayList<Serving>> servingsMap = new LongSparseArray<>();
                // The first pass only records keys: null placeholders for the two index maps and
                // an empty list per version id.
                while (cursor.moveToNext()) {
                    long tmpKey;
                    tmpKey = cursor.getLong(columnIndexOrThrow);
                    consumableIndexMap.put(tmpKey, null);
                    tmpKey = cursor.getLong(columnIndexOrThrow2);
                    consumableVersionIndexMap.put(tmpKey, null);
                    // Rows sharing a `local_version_id` reuse the first list created, so their
                    // servings are loaded once and the existing list is never replaced.
                    if (servingsMap.get(cursor.getLong(columnIndexOrThrow2)) == null) {
                        servingsMap.put(cursor.getLong(columnIndexOrThrow2), new ArrayList<Serving>());
                    }
                }
                // Rewinds to before the first row so the second pass starts from the top. The
                // three loaders run their own queries in between, inside this same transaction.
                cursor.moveToPosition(-1);
                loadConsumableIndexes(consumableIndexMap);
                loadConsumableVersionIndexes(consumableVersionIndexMap);
                loadServings(servingsMap);
                // Sized to the row count, since each food row yields exactly one relation.
                List<FoodServingsRelation> result = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    FoodEntity item;
                    long tmpId = cursor.getLong(columnIndexOrThrow);
                    long tmpLocalVersionId = cursor.getLong(columnIndexOrThrow2);
                    Long tmpRemoteId = cursor.isNull(columnIndexOrThrow3) ? null : cursor.getLong(columnIndexOrThrow3);
                    Long tmpDefaultServingRemoteId = cursor.isNull(columnIndexOrThrow4) ? null : cursor.getLong(columnIndexOrThrow4);
                    String tmpType = cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5);
                    String tmpUrl = cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6);
                    String tmpBarCode = cursor.isNull(columnIndexOrThrow7) ? null : cursor.getString(columnIndexOrThrow7);
                    String tmpBrandName = cursor.isNull(columnIndexOrThrow8) ? null : cursor.getString(columnIndexOrThrow8);
                    String tmpDescription = cursor.isNull(columnIndexOrThrow9) ? null : cursor.getString(columnIndexOrThrow9);
                    item = new FoodEntity(tmpId, tmpLocalVersionId, tmpRemoteId, tmpDefaultServingRemoteId, tmpType, tmpUrl, tmpBarCode, tmpBrandName, tmpDescription);
                    // This can be null when the related index row is missing, and FoodServingsRelation
                    // receives that null.
                    ConsumableIndex tmp = consumableIndexMap.get(cursor.getLong(columnIndexOrThrow));
                    // Null when no `consumable_version_index` row exists for this version id.
                    ConsumableVersionIndex tmp_1 = consumableVersionIndexMap.get(cursor.getLong(columnIndexOrThrow2));
                    ArrayList<Serving> tmpListBuffer = servingsMap.get(cursor.getLong(columnIndexOrThrow2));
                    // Every version id got a list in the first pass; this fallback still
                    // guarantees the relation never receives a null list.
                    if (tmpListBuffer == null) {tmpListBuffer = new ArrayList<>();}
                    FoodServingsRelation tmpItem = new FoodServingsRelation(item, tmp, tmp_1, tmpListBuffer);
                    result.add(tmpItem);
                }
                // Nothing is written, but the transaction keeps the main query and the three
                // loader queries reading the same data.
                database.setTransactionSuccessful();
                return result;
            }
            finally {
                cursor.close();
                statement.release();
            }
        }
        finally { database.endTransaction(); }
    }
}
