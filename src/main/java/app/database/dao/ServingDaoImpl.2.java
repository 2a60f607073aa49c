/*
 * Loads food consumables with their servings from a Room database. getLocalConsumables builds a
 * query over local_consumables_view joined to food, keeping unarchived rows of one region whose
 * food remote id or view consumable id is in the given lists, and runs it inside a transaction. It
 * first collects every distinct view_version_id. A private helper then fills one list of servings
 * per key from the servings table. Finally each cursor row becomes a Food paired with the servings
 * list for its version id. The helper splits large key sets into batches and shares the list
 * objects with the caller's map, so filling a batch fills the result.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import app.entity.Serving;
import app.food3.FoodModels;
import app.model2.DbConverters;
import app.model2.RegionCode;
import app.relation.LocalFoodConsumableRelation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ServingDaoImpl implements LocalConsumableDao {
    private final RoomDatabase __db;

    public ServingDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<LocalFoodConsumableRelation> getLocalConsumables(final List<Long> remoteIds,
            final List<Long> localIds, final RegionCode regionCode) {
        // The SQL is assembled piece by piece because the two IN lists need one placeholder per
        // element, counted only at call time.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("\n");
        _stringBuilder.append("        SELECT ");
        _stringBuilder.append("\n");
        _stringBuilder.append("            local_consumables_view.*,");
        _stringBuilder.append("\n");
        _stringBuilder.append("            remote_id");
        _stringBuilder.append("\n");
        _stringBuilder.append("        FROM local_consumables_view");
        _stringBuilder.append("\n");
        _stringBuilder.append("        INNER JOIN food ");
        _stringBuilder.append("\n");
        _stringBuilder.append("            ON food.local_id = view_consumable_id AND");
        _stringBuilder.append("\n");
        _stringBuilder.append("               food.local_version_id = view_version_id");
        _stringBuilder.append("\n");
        _stringBuilder.append("        WHERE");
        _stringBuilder.append("\n");
        _stringBuilder.append("            view_is_archived = 0 AND");
        _stringBuilder.append("\n");
        _stringBuilder.append("            view_region_code = ");
        // The region code takes the first placeholder, so the list placeholders start at index 2.
        _stringBuilder.append("?");
        _stringBuilder.append(" AND (");
        _stringBuilder.append("\n");
        _stringBuilder.append("                food.remote_id IN (");
        // appendPlaceholders writes one comma-separated ? per element. An empty list yields IN (),
        // which SQLite treats as matching nothing.
        final int _inputSize = remoteIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") OR");
        _stringBuilder.append("\n");
        _stringBuilder.append("                view_consumable_id IN (");
        final int _inputSize_1 = localIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append("))");
        _stringBuilder.append("\n");
        _stringBuilder.append("        ");
        final String _sql = _stringBuilder.toString();
        // One parameter for the region plus one per id: with 3 remote ids and 2 local ids the
        // query has 6 parameters.
        final int _argCount = 1 + _inputSize + _inputSize_1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // A null result from the converter is bound as SQL NULL, and view_region_code = NULL
        // matches no row in SQL.
        final String _tmp = DbConverters.INSTANCE.regionCodeToString(regionCode);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        for (Long _item : remoteIds) {
            // Null list elements are bound as NULL; an IN test never matches a NULL element, so
            // such entries select nothing.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // Local ids start right after the remote ids: with 3 remote ids they take indices 5
        // onward.
        _argIndex = 2 + _inputSize;
        for (Long _item_1 : localIds) {
            if (_item_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item_1);
            }
            _argIndex++;
        }
        // Room rejects this blocking query when the current thread is inside a suspending
        // coroutine transaction.
        __db.assertNotSuspendingTransaction();
        // The main query and every servings query run in one transaction, so all of them read the
        // same database state.
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                // These lookups throw if a column is missing from the result, whereas the helper's
                // lookup for consumable_version_id just returns.
                final int _cursorIndexOfViewConsumableId = CursorUtil.getColumnIndexOrThrow(_cursor, "view_consumable_id");
                final int _cursorIndexOfViewVersionId = CursorUtil.getColumnIndexOrThrow(_cursor, "view_version_id");
                final int _cursorIndexOfViewIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "view_is_favorite");
                final int _cursorIndexOfViewRegionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "view_region_code");
                final int _cursorIndexOfViewIsCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "view_is_custom");
                final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
                // Keyed by view_version_id, the same value the servings query matches against
                // consumable_version_id.
                final LongSparseArray<ArrayList<Serving>> _collectionServings = new LongSparseArray<ArrayList<Serving>>();
                // First pass: it only registers an empty list for each distinct version id, and
                // duplicate rows reuse the existing entry.
                while (_cursor.moveToNext()) {
                    final long _tmpKey = _cursor.getLong(_cursorIndexOfViewVersionId);
                    ArrayList<Serving> _tmpServingsCollection = _collectionServings.get(_tmpKey);
                    if (_tmpServingsCollection == null) {
                        _tmpServingsCollection = new ArrayList<Serving>();
                        _collectionServings.put(_tmpKey, _tmpServingsCollection);
                    }
                }
                // Rewinds to before the first row so the second pass sees every row again.
                _cursor.moveToPosition(-1);
                // Fills the lists in place; after this call each key's list holds the servings
                // whose consumable_version_id equals it.
                __fetchRelationshipservingsAscomAppEntityServing(_collectionServings);
                // Sized to the row count, since each cursor row yields exactly one relation.
                final List<LocalFoodConsumableRelation> _result = new ArrayList<LocalFoodConsumableRelation>(_cursor.getCount());
                while(_cursor.moveToNext()) {
                    final FoodModels.Food _tmpFood;
                    final long _tmpLocalId;
                    _tmpLocalId = _cursor.getLong(_cursorIndexOfViewConsumableId);
                    final long _tmpLocalVersionId;
                    _tmpLocalVersionId = _cursor.getLong(_cursorIndexOfViewVersionId);
                    final boolean _tmpIsFavorite;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfViewIsFavorite);
                    // Booleans are stored as integers; any nonzero value reads as true.
                    _tmpIsFavorite = _tmp_1 != 0;
                    final RegionCode _tmpRegionCode;
                    final String _tmp_2;
                    if (_cursor.isNull(_cursorIndexOfViewRegionCode)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _cursor.getString(_cursorIndexOfViewRegionCode);
                    }
                    // The stored text, or null for a NULL column, is turned back into a RegionCode
                    // by the same converter used for binding.
                    _tmpRegionCode = DbConverters.INSTANCE.stringToRegionCode(_tmp_2);
                    final boolean _tmpIsCustom;
                    final int _tmp_3;
                    _tmp_3 = _cursor.getInt(_cursorIndexOfViewIsCustom);
                    _tmpIsCustom = _tmp_3 != 0;
                    final Long _tmpRemoteId;
                    // remote_id is read as a nullable Long, with NULL kept as null.
                    if (_cursor.isNull(_cursorIndexOfRemoteId)) {
                        _tmpRemoteId = null;
                    } else {
                        _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
                    }
                    _tmpFood = new FoodModels.Food(_tmpLocalId,_tmpLocalVersionId,_tmpIsFavorite,_tmpIsCustom,_tmpRegionCode,_tmpRemoteId);
                    // The map has an entry for every version id seen in the first pass, so this
                    // lookup finds a list; the fallback below only guards the null case.
                    ArrayList<Serving> _tmpServingsCollection_1 = _collectionServings.get(_cursor.getLong(_cursorIndexOfViewVersionId));
                    if (_tmpServingsCollection_1 == null) {
                        _tmpServingsCollection_1 = new ArrayList<Serving>();
                    }
                    final LocalFoodConsumableRelation _item_2;
                    // Rows sharing a version id get the same list object, not copies.
                    _item_2 = new LocalFoodConsumableRelation(_tmpFood,_tmpServingsCollection_1);
                    _result.add(_item_2);
                }
                // Marked successful only after every row is built; an exception skips this, and
                // endTransaction then rolls back.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                // Cursor and statement are released even when building a row throws; the
                // transaction ends in the outer finally after them.
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    // Fills each list in _map with the servings whose consumable_version_id equals that list's
    // key; lists are filled in place and nothing is returned.
    private void __fetchRelationshipservingsAscomAppEntityServing(final LongSparseArray<ArrayList<Serving>> _map) {
        // No keys means nothing to fetch; this also covers a main query that returned no rows.
        if (_map.isEmpty()) {
            return;
        }
        // Keeps each IN list within 999 bound parameters. With 2500 keys, _tmpIndex reaches 999
        // twice, giving two full batches, and the remaining 502 keys are fetched by the call after
        // the loop.
        if (_map.size() > 999) {
            // Fetch in batches of at most 999 keys.
            LongSparseArray<ArrayList<Serving>> _tmpInnerMap = new LongSparseArray<ArrayList<Serving>>(999);
            final int _limit = _map.size();
            int _mapIndex = 0;
            int _tmpIndex = 0;
            while (_mapIndex < _limit) {
                // The inner map holds the same list objects as _map, so servings added during a
                // batch appear in the caller's map.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    __fetchRelationshipservingsAscomAppEntityServing(_tmpInnerMap);
                    // A fresh map is started after each full batch so no key is queried twice.
                    _tmpInnerMap = new LongSparseArray<ArrayList<Serving>>(999);
                    _tmpIndex = 0;
                }
            }
            // Fetches the leftover keys when the count is not a multiple of 999; with exactly 1998
            // keys this is skipped.
            if (_tmpIndex > 0) {
                __fetchRelationshipservingsAscomAppEntityServing(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Selects servings whose version id is one of the keys; the column order here fixes the
        // cursor indices used below.
        _stringBuilder.append("SELECT `id`,`consumable_version_id`,`remote_id`,`calories`,`protein`,`carbohydrate`,`fat`,`metric_serving_amount`,`metric_serving_unit`,`number_of_units`,`serving_description`,`measurement_description`,`calcium`,`cholesterol`,`fiber`,`iron`,`monounsaturated_fat`,`polyunsaturated_fat`,`saturated_fat`,`sodium`,`sugar`,`sugar_alcohol`,`added_sugar`,`trans_fat`,`vitamin_a`,`vitamin_c`,`vitamin_d`,`potassium` FROM `servings` WHERE `consumable_version_id` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One parameter per key; this query has no other arguments.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys are bound in _map's own index order, one per placeholder.
        for (int _i = 0; _i < _map.size(); _i++) {
            final long _item = _map.keyAt(_i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // When reached from getLocalConsumables, this runs inside that method's open transaction.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // A result without consumable_version_id cannot be matched to keys, so the helper
            // returns and leaves every list empty.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "consumable_version_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            // Fixed positions matching the SELECT list: id is column 0 and potassium column 27, 28
            // columns in all.
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfConsumableVersionId = 1;
            final int _cursorIndexOfRemoteId = 2;
            final int _cursorIndexOfCalories = 3;
            final int _cursorIndexOfProtein = 4;
            final int _cursorIndexOfCarb = 5;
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
            while (_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                final ArrayList<Serving> _tmpRelation = _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final Serving _item_1;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final long _tmpConsumableVersionId;
                    _tmpConsumableVersionId = _cursor.getLong(_cursorIndexOfConsumableVersionId);
                    final Long _tmpRemoteId;
                    if (_cursor.isNull(_cursorIndexOfRemoteId)) {
                        _tmpRemoteId = null;
                    } else {
                        _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
                    }
                    final float _tmpCalories;
                    _tmpCalories = _cursor.getFloat(_cursorIndexOfCalories);
                    final float _tmpProtein;
                    _tmpProtein = _cursor.getFloat(_cursorIndexOfProtein);
                    final float _tmpCarb;
                    _tmpCarb = _cursor.getFloat(_cursorIndexOfCarb);
                    final float _tmpFat;
                    _tmpFat = _cursor.getFloat(_cursorIndexOfFat);
                    // Metric serving amount and unit, plus the two description columns, are
                    // nullable and keep NULL as null; the nutrient columns are read straight with
                    // getFloat.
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
                    // Constructor arguments follow the SELECT column order, from id through
                    // potassium.
                    _item_1 = new Serving(_tmpId,_tmpConsumableVersionId,_tmpRemoteId,_tmpCalories,_tmpProtein,_tmpCarb,_tmpFat,_tmpMetricServingAmount,_tmpMetricServingUnit,_tmpNumberOfUnits,_tmpServingDescription,_tmpMeasurementDescription,_tmpCalcium,_tmpCholesterol,_tmpFiber,_tmpIron,_tmpMonounsaturatedFat,_tmpPolyunsaturatedFat,_tmpSaturatedFat,_tmpSodium,_tmpSugar,_tmpSugarAlcohol,_tmpAddedSugar,_tmpTransFat,_tmpVitaminA,_tmpVitaminC,_tmpVitaminD,_tmpPotassium);
                    // Appending to the shared list makes the serving visible to the caller's map
                    // and to every relation built from that list.
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    // Empty; DbConverters is reached directly through its INSTANCE rather than listed here.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }
}
