/*
 * Room data access for consumables: it inserts ConsumableIndex rows into consumable_index and
 * looks items up in local_consumables_view joined with recipes or food. Catalog items are matched
 * by remote id and custom items by local id, always within one region code. Lookups run
 * synchronously inside a transaction, bind their arguments into a pooled RoomSQLiteQuery and
 * release it when done. saveProfile instead runs as a suspend call through CoroutinesRoom.execute.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.ConsumableIndex;
import app.food3.FoodModels;
import app.model2.DbConverters;
import app.model2.RegionCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class ConsumableDao implements StatsDao {
  private final RoomDatabase database;

  /**
   * Writes with INSERT OR ABORT, so a row that conflicts on a constraint makes the insert throw
   * instead of replacing the existing row.
   */
  private final EntityInsertionAdapter insertAdapter;

  public ConsumableDao(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid; any non-zero
        // id is inserted as given. The column order fixes the bind indices 1 to 6 used below.
        return "INSERT OR ABORT INTO `consumable_index` (`id`,`region_code`,`created_at`,`is_favorite`,`updated_at`,`is_custom`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      public void bindValues(SupportSQLiteStatement statement, ConsumableIndex entity) {
        statement.bindLong(1, entity.getId());
        // The converter may return null, in which case the column gets SQL NULL rather than a
        // string.
        final String _tmp = DbConverters.INSTANCE.regionCodeToString(entity.getRegionCode());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        final Long _tmp_1 = DbConverters.INSTANCE.dateTimeToLong(entity.getCreatedAt());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp_1);
        }
        // Booleans are stored as 1 or 0, the same encoding the readers below turn back with a
        // non-zero test.
        final int _tmp_2 = entity.isFavorite() ? 1 : 0;
        statement.bindLong(4, _tmp_2);
        final Long _tmp_3 = DbConverters.INSTANCE.dateTimeToLong(entity.getUpdatedAt());
        if (_tmp_3 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_3);
        }
        final int _tmp_4 = entity.isCustom() ? 1 : 0;
        statement.bindLong(6, _tmp_4);
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Object entity) {
        // The untyped bind entry point casts, so passing anything other than a ConsumableIndex
        // throws ClassCastException.
        bindValues(statement, (ConsumableIndex) entity);
      }
    };
  }

  @Override
  public Long findStatsId(final long remoteId, final long localId, final app.model2.RegionCode regionCode) {
    // The CASE picks the matching rule per row: non-custom rows match recipes.remote_id against
    // remoteId, and custom rows match view_consumable_id against localId. With remoteId 42 and
    // localId 7, a catalog row with remote id 42 and a custom row with id 7 both qualify. GROUP BY
    // collapses join duplicates to one row per consumable.
    final String _sql = "\n        SELECT \n            view_consumable_id\n        FROM local_consumables_view\n        INNER JOIN recipes \n            ON recipes.local_id = view_consumable_id AND\n               recipes.local_version_id = view_version_id\n        WHERE\n            view_region_code = ? AND \n                CASE WHEN view_is_custom = 0\n                     THEN recipes.remote_id = ?\n                     ELSE view_consumable_id = ?\n                END\n        GROUP BY view_consumable_id\n    ";
    // Three placeholders, bound in SQL order: region code at 1, remoteId at 2, localId at 3.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final String _tmp = DbConverters.INSTANCE.regionCodeToString(regionCode);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, remoteId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, localId);
    // Room throws here if the calling thread is inside a suspending transaction, because this
    // blocking read would not join it.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final Long _result;
      final Cursor _cursor = DBUtil.query(database, _statement, false, null);
      try {
        // Only the first row is read; with no ORDER BY, which consumable comes first when several
        // match is left to SQLite. No rows gives null.
        if(_cursor.moveToFirst()) {
          final Long _tmp_1;
          if (_cursor.isNull(0)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(0);
          }
          _result = _tmp_1;
        } else {
          _result = null;
        }
        database.setTransactionSuccessful();
        return _result;
      } finally {
        // Closing and releasing happen even on exceptions; the released statement goes back to
        // Room's pool and must not be touched afterwards.
        _cursor.close();
        _statement.release();
      }
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Object saveProfile(final ConsumableIndex index, Continuation continuation) {
    // The true flag runs the callable inside a transaction, and the coroutine resumes with the new
    // row id.
    return CoroutinesRoom.execute(database, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        database.beginTransaction();
        try {
          // If the insert aborts on a conflict it throws before setTransactionSuccessful, so
          // endTransaction rolls the transaction back.
          final long _result = insertAdapter.insertAndReturnId(index);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public List filterIds(final List remoteIds, final List localIds, final Set regionCodes) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            view_consumable_id,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            view_version_id,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            view_is_ingredient,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            view_region_code,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            recipes.remote_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("        FROM local_consumables_view");
    _stringBuilder.append("\n");
    _stringBuilder.append("        INNER JOIN recipes");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ON recipes.local_id = view_consumable_id AND");
    _stringBuilder.append("\n");
    _stringBuilder.append("               recipes.local_version_id = view_version_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE");
    _stringBuilder.append("\n");
    _stringBuilder.append("            view_region_code IN (");
    final int _inputSize = regionCodes.size();
    // appendPlaceholders writes n comma-separated question marks, so the SQL text changes with
    // input sizes and is built per call.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND");
    _stringBuilder.append("\n");
    _stringBuilder.append("                CASE WHEN view_is_custom = 0");
    _stringBuilder.append("\n");
    _stringBuilder.append("                     THEN recipes.remote_id IN (");
    final int _inputSize_1 = remoteIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("                     ELSE view_consumable_id IN (");
    final int _inputSize_2 = localIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_2);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("                END");
    _stringBuilder.append("\n");
    _stringBuilder.append("        GROUP BY view_consumable_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    // Example: 2 region codes, 3 remote ids and 1 local id give 6 arguments. Region codes bind at
    // 1 and 2, remote ids at 3 to 5, and the local id at 6.
    final int _argCount = 0 + _inputSize + _inputSize_1 + _inputSize_2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Object _item : regionCodes) {
      final app.model2.RegionCode _item_1 = (app.model2.RegionCode) _item;
      final String _tmp = DbConverters.INSTANCE.regionCodeToString(_item_1);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex++;
    }
    // Each block's start index is recomputed from the earlier sizes, so the bind blocks must stay
    // in the same order as the IN lists in the SQL.
    _argIndex = 1 + _inputSize;
    for (Object _item_2 : remoteIds) {
      final Long _item_3 = (Long) _item_2;
      // A null element in the list is bound as SQL NULL.
      if (_item_3 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item_3);
      }
      _argIndex++;
    }
    _argIndex = 1 + _inputSize + _inputSize_1;
    for (Object _item_4 : localIds) {
      final Long _item_5 = (Long) _item_4;
      if (_item_5 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item_5);
      }
      _argIndex++;
    }
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final List _result;
      final Cursor _cursor = DBUtil.query(database, _statement, false, null);
      try {
        // The list is presized to the cursor's row count, so it never has to grow.
        final List _tmpList = new ArrayList(_cursor.getCount());
        while(_cursor.moveToNext()) {
          long _item_6;
          _item_6 = _cursor.getLong(0);
          long _tmpVersionId;
          _tmpVersionId = _cursor.getLong(1);
          final app.model2.RegionCode _tmpRegionCode;
          final String _tmp_1;
          if (_cursor.isNull(3)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(3);
          }
          // The region code text is turned back into a RegionCode by the converter; a NULL column
          // passes null to it.
          _tmpRegionCode = DbConverters.INSTANCE.stringToRegionCode(_tmp_1);
          Long _tmpRemoteId;
          if (_cursor.isNull(4)) {
            _tmpRemoteId = null;
          } else {
            _tmpRemoteId = _cursor.getLong(4);
          }
          // Each row becomes a RecipeIndex of consumable id, version id, recipe remote id (null
          // stays null) and region code.
          final FoodModels.RecipeIndex _item_7 = new FoodModels.RecipeIndex(_item_6,_tmpVersionId,_tmpRemoteId,_tmpRegionCode);
          _tmpList.add(_item_7);
        }
        _result = _tmpList;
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
  public FoodModels.FoodIndex loadStats(final long remoteId, final long localId, final app.model2.RegionCode regionCode) {
    final String _sql = "\n        SELECT \n            view_consumable_id,\n            view_version_id,\n            view_is_ingredient,\n            food.remote_id\n        FROM local_consumables_view\n        INNER JOIN food \n            ON food.local_id = view_consumable_id AND\n               food.local_version_id = view_version_id\n        WHERE\n            view_region_code = ? AND \n                CASE WHEN view_is_custom = 0\n                     THEN food.remote_id = ?\n                     ELSE view_consumable_id = ?\n                END\n        GROUP BY view_consumable_id\n    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final String _tmp = DbConverters.INSTANCE.regionCodeToString(regionCode);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, remoteId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, localId);
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final FoodModels.FoodIndex _result;
      final Cursor _cursor = DBUtil.query(database, _statement, false, null);
      try {
        if(_cursor.moveToFirst()) {
          final long _tmpId;
          _tmpId = _cursor.getLong(0);
          final long _tmpVersionId;
          _tmpVersionId = _cursor.getLong(1);
          final boolean _tmpIsIngredient;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(2);
          // The ingredient column is stored as an integer; any non-zero value reads as true.
          _tmpIsIngredient = _tmp_1 != 0;
          final Long _tmpRemoteId;
          if (_cursor.isNull(3)) {
            _tmpRemoteId = null;
          } else {
            _tmpRemoteId = _cursor.getLong(3);
          }
          _result = new FoodModels.FoodIndex(_tmpId,_tmpVersionId,_tmpRemoteId,_tmpIsIngredient);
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

  /**
   * The returned list is immutable, so adding to it throws UnsupportedOperationException.
   */
  public static List getEmptyList() {
    return Collections.emptyList();
  }
}
