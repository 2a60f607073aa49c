/*
 * Maps the recipes table to and from Room entities, and answers search and listing queries for
 * custom items with fully assembled relation objects. findByKeyA and loadAllKeys run their main
 * SQL inside a transaction and walk the cursor once to collect version ids into LongSparseArray
 * maps. They hand those maps to the private load helpers, then rewind and walk again to build
 * results from the filled maps. The helpers nest: recipes pull in ingredients, ingredients pull in
 * foods and servings, and foods pull in index rows and servings, so one call can issue many IN
 * queries. Every load helper splits key sets larger than Room's bind limit into chunks and
 * recurses, while writes go through the adapters built in the constructor.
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

import app.entity.CookingStepsEntity;
import app.entity.ConsumableIndex;
import app.entity.ConsumableVersionIndex;
import app.entity.EatableUserDataEntity;
import app.entity.FoodEntity;
import app.entity.IngredientEntity;
import app.entity.PublishStateEntity;
import app.entity.RecipeEntity;
import app.entity.Serving;
import app.food3.ConsumablesView;
import app.model2.AuthorType;
import app.model2.DateTimeValue;
import app.model2.DbConverters;
import app.model2.RegionCode;
import app.relation.ConsumedStatsRelation;
import app.relation.FoodServingsRelation;
import app.relation.IngredientFoodServingRelation;
import app.relation.RecipeIngredientsRelation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Implements StringKeyedDao for recipes: insert stores a RecipeEntity, findByKeyA and findByKeyB
 * search custom items by a text value, and loadAllKeys lists custom recipes. Each public method
 * takes a Kotlin Continuation and returns what CoroutinesRoom.execute returns, either the finished
 * result or the coroutine suspension marker, so callers treat them as suspend functions.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecipeDaoImpl implements StringKeyedDao {
  // Database that every adapter and query runs against. The load helpers read it directly and open
  // no transaction of their own; they rely on the transaction already begun by findByKeyA or
  // loadAllKeys.
  private final RoomDatabase __db;

  // Insert adapter with INSERT OR ABORT, the one insertRecipe uses. A row that clashes with an
  // existing key makes SQLite abort the statement, and the call throws instead of overwriting the
  // stored row.
  private final EntityInsertionAdapter<RecipeEntity> __insertionAdapterOfRecipeEntity;

  // Second insert adapter with the same column list and binding but INSERT OR REPLACE, so a
  // conflicting row is deleted and the new one is written in its place.
  private final EntityInsertionAdapter<RecipeEntity> __insertionAdapterOfRecipeEntity_1;

  // Delete adapter that identifies a row by the pair local_id and local_version_id, so rows with
  // the same local_id but another local_version_id stay in the table.
  private final EntityDeletionOrUpdateAdapter<RecipeEntity> __deletionAdapterOfRecipeEntity;

  // Update adapter that rewrites all nine columns of the row matched by local_id and
  // local_version_id, aborting on a constraint conflict.
  private final EntityDeletionOrUpdateAdapter<RecipeEntity> __updateAdapterOfRecipeEntity;

  // Builds the four adapters once against the given database. Each anonymous adapter pairs its SQL
  // with a bind method whose parameter positions must match the column order in that SQL.
  public RecipeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecipeEntity = new EntityInsertionAdapter<RecipeEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholder n is column n in this list: local_id is 1 and cook_time is 9, and bind below
        // fills them in exactly that order.
        return "INSERT OR ABORT INTO `recipes` (`local_id`,`local_version_id`,`remote_id`,`default_serving_remote_id`,`is_day_local_edition`,`portion`,`image_url`,`description`,`cook_time`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, RecipeEntity entity) {
        // The two ids are primitive longs and are always bound. The nullable Long and String
        // fields further down are checked first, so a null becomes SQL NULL instead of reaching
        // bindLong or bindString.
        statement.bindLong(1, entity.getLocalId());
        statement.bindLong(2, entity.getLocalVersionId());
        if (entity.getRemoteId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getRemoteId());
        }
        if (entity.getDefaultServingRemoteId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getDefaultServingRemoteId());
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0. Readers in this class turn
        // any nonzero value back into true.
        final int _tmp = entity.isDayLocalEdition() ? 1 : 0;
        statement.bindLong(5, _tmp);
        statement.bindLong(6, entity.getPortion());
        if (entity.getImageUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getImageUrl());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getDescription());
        }
        // Portion and cook time are plain ints and go in as longs without a null check.
        statement.bindLong(9, entity.getCookTime());
      }
    };
    this.__insertionAdapterOfRecipeEntity_1 = new EntityInsertionAdapter<RecipeEntity>(__db) {
      @Override
      public String createQuery() {
        // Same binding as the ABORT adapter; only the conflict clause differs, so a change to the
        // recipes columns has to be made in both adapters and in the update adapter.
        return "INSERT OR REPLACE INTO `recipes` (`local_id`,`local_version_id`,`remote_id`,`default_serving_remote_id`,`is_day_local_edition`,`portion`,`image_url`,`description`,`cook_time`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, RecipeEntity entity) {
        statement.bindLong(1, entity.getLocalId());
        statement.bindLong(2, entity.getLocalVersionId());
        if (entity.getRemoteId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getRemoteId());
        }
        if (entity.getDefaultServingRemoteId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getDefaultServingRemoteId());
        }
        final int _tmp = entity.isDayLocalEdition() ? 1 : 0;
        statement.bindLong(5, _tmp);
        statement.bindLong(6, entity.getPortion());
        if (entity.getImageUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getImageUrl());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getDescription());
        }
        statement.bindLong(9, entity.getCookTime());
      }
    };
    this.__deletionAdapterOfRecipeEntity = new EntityDeletionOrUpdateAdapter<RecipeEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the two key fields of the passed entity are bound; all its other fields are ignored
        // by a delete.
        return "DELETE FROM `recipes` WHERE `local_id` = ? AND `local_version_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, RecipeEntity entity) {
        statement.bindLong(1, entity.getLocalId());
        statement.bindLong(2, entity.getLocalVersionId());
      }
    };
    this.__updateAdapterOfRecipeEntity = new EntityDeletionOrUpdateAdapter<RecipeEntity>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 9 carry the new values, and parameters 10 and 11 pick the row to change.
        return "UPDATE OR ABORT `recipes` SET `local_id` = ?,`local_version_id` = ?,`remote_id` = ?,`default_serving_remote_id` = ?,`is_day_local_edition` = ?,`portion` = ?,`image_url` = ?,`description` = ?,`cook_time` = ? WHERE `local_id` = ? AND `local_version_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, RecipeEntity entity) {
        statement.bindLong(1, entity.getLocalId());
        statement.bindLong(2, entity.getLocalVersionId());
        if (entity.getRemoteId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getRemoteId());
        }
        if (entity.getDefaultServingRemoteId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getDefaultServingRemoteId());
        }
        final int _tmp = entity.isDayLocalEdition() ? 1 : 0;
        statement.bindLong(5, _tmp);
        statement.bindLong(6, entity.getPortion());
        if (entity.getImageUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getImageUrl());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getDescription());
        }
        statement.bindLong(9, entity.getCookTime());
        // The WHERE keys come from the same entity as the SET values, so local_id and
        // local_version_id are rewritten to what they already were. An update can change the other
        // seven columns but never moves a row to a new key.
        statement.bindLong(10, entity.getLocalId());
        statement.bindLong(11, entity.getLocalVersionId());
      }
    };
  }

  // Turns stored author_type text back into an AuthorType by exact name. Null maps to null, so an
  // absent type stays absent instead of failing.
  private AuthorType __AuthorType_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    } else {switch(_value) {
      case "INSTAGRAM": return AuthorType.INSTAGRAM;
      case "USERNAME": return AuthorType.USERNAME;
      case "ANONYMOUS": return AuthorType.ANONYMOUS;
      case "FACEBOOK": return AuthorType.FACEBOOK;
      // Matching is case-sensitive: "instagram", or any text outside these four names, throws
      // here. The exception propagates out of the surrounding load, so the whole query that
      // triggered it fails.
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }}
  }

  // Fills the map in place with publish states whose id equals each key. loadRecipesByVersion
  // passes recipe version ids mapped to null and reads back either the loaded entity or null when
  // no row matches.
  private void loadPublishStates(final LongSparseArray<PublishStateEntity> _map) {
    // With no keys there is nothing to look up, so no query runs and the map is returned
    // unchanged.
    if (_map.isEmpty()) {
      return;
    }
    // With a bind cap of 999, 2,500 keys become chunks of 999, 999 and 502, each queried by its
    // own recursive call.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Too many keys for one statement: load them in chunks
      LongSparseArray<PublishStateEntity> _chunk = new LongSparseArray<PublishStateEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _chunkSize = 0;
      while (_mapIndex < _limit) {
        // The chunk only needs the keys; the null values are filled in by the recursive call.
        _chunk.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _chunkSize++;
        if (_chunkSize == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          loadPublishStates(_chunk);
          // Copies the chunk's loaded entities, and the nulls for keys with no row, back into the
          // caller's map. putAll only overwrites keys that are already present, so the size of
          // _map and the keyAt positions the loop walks stay the same.
          _map.putAll(_chunk);
          _chunk = new LongSparseArray<PublishStateEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _chunkSize = 0;
        }
      }
      // Flushes the last partial chunk. When the key count is an exact multiple of the cap, the
      // loop has already flushed everything and this block is skipped.
      if (_chunkSize > 0) {
        loadPublishStates(_chunk);
        _map.putAll(_chunk);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list gets one ? per key from appendPlaceholders, and the keys are then bound in keyAt
    // order starting at parameter 1.
    _stringBuilder.append("SELECT `id`,`is_published` FROM `PUBLISH_STATES` WHERE `id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed parameters come before the IN list, so the argument count is just the number of
    // keys.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      // A result without an id column leaves the map untouched; the finally block still closes the
      // cursor on this early return.
      if (_itemKeyIndex == -1) {
        return;
      }
      // Column positions are hard-coded to the SELECT order above, so reordering or adding a
      // column in that SQL means changing these numbers too.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfIsPublished = 1;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Only keys the caller asked for get an entry. A requested key with no matching row keeps
        // its null value, which later shows up as a null publish state.
        if (_map.containsKey(_tmpKey)) {
          final PublishStateEntity _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final boolean _tmpIsPublished;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsPublished);
          _tmpIsPublished = _tmp != 0;
          _item_1 = new PublishStateEntity(_tmpId,_tmpIsPublished);
          // If two rows shared an id, the row read later would overwrite the earlier one.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills the map in place with consumable_index rows keyed by their id, using the same
  // single-value pattern as loadPublishStates. The callers pass the local_id values of food or
  // recipe rows.
  private void loadConsumableIndexes(final LongSparseArray<ConsumableIndex> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // For index rows the chunk is a fresh map of keys to null. After each recursive fill, putAll
    // writes the loaded values back under the same keys.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Too many keys for one statement: load them in chunks
      LongSparseArray<ConsumableIndex> _chunk = new LongSparseArray<ConsumableIndex>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _chunkSize = 0;
      while (_mapIndex < _limit) {
        _chunk.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _chunkSize++;
        if (_chunkSize == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          loadConsumableIndexes(_chunk);
          _map.putAll(_chunk);
          _chunk = new LongSparseArray<ConsumableIndex>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _chunkSize = 0;
        }
      }
      if (_chunkSize > 0) {
        loadConsumableIndexes(_chunk);
        _map.putAll(_chunk);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Six columns are read: the region code and the two timestamps go through DbConverters, and
    // the two flags follow the 0/1 rule.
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
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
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
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        if (_map.containsKey(_tmpKey)) {
          final ConsumableIndex _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final RegionCode _tmpRegionCode;
          final String _tmp;
          // A NULL region code is passed on as null, so DbConverters.stringToRegionCode decides
          // what an absent region becomes.
          if (_cursor.isNull(_cursorIndexOfRegionCode)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfRegionCode);
          }
          _tmpRegionCode = DbConverters.stringToRegionCode(_tmp);
          final DateTimeValue _tmpCreatedAt;
          final Long _tmp_1;
          // Timestamps are stored as integers. A NULL column is handed to longToDateTime as a null
          // Long rather than read as a number, so a missing time stays distinguishable from zero.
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
          // The constructor arguments follow the SELECT order: id, region, created, favorite,
          // updated, custom.
          _item_1 = new ConsumableIndex(_tmpId,_tmpRegionCode,_tmpCreatedAt,_tmpIsFavorite,_tmpUpdatedAt,_tmpIsCustom);
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills the map with consumable_version_index rows keyed by id. Callers pass local_version_id
  // values, so each result describes one version of a consumable: its name, archive flag and
  // ingredient flag.
  private void loadConsumableVersionIndexes(final LongSparseArray<ConsumableVersionIndex> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Chunks of a version map behave like the other single-value helpers: with a cap of 999, 1,000
    // keys become one query for 999 keys and one for a single key.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Too many keys for one statement: load them in chunks
      LongSparseArray<ConsumableVersionIndex> _chunk = new LongSparseArray<ConsumableVersionIndex>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _chunkSize = 0;
      while (_mapIndex < _limit) {
        _chunk.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _chunkSize++;
        if (_chunkSize == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          loadConsumableVersionIndexes(_chunk);
          _map.putAll(_chunk);
          _chunk = new LongSparseArray<ConsumableVersionIndex>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _chunkSize = 0;
        }
      }
      if (_chunkSize > 0) {
        loadConsumableVersionIndexes(_chunk);
        _map.putAll(_chunk);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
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
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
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
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        if (_map.containsKey(_tmpKey)) {
          final ConsumableVersionIndex _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final long _tmpConsumableIndexId;
          _tmpConsumableIndexId = _cursor.getLong(_cursorIndexOfConsumableIndexId);
          final String _tmpName;
          // This name column is the one findByKeyB matches against; a NULL name is kept as null.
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

  // Appends cooking_steps rows to the list already stored under each recipe version id. It never
  // replaces map values, so the caller must put an empty list under every key beforehand, as
  // loadRecipesByVersion does.
  private void loadCookingSteps(final LongSparseArray<ArrayList<CookingStepsEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Too many keys for one statement: load them in chunks, filling the shared lists
      LongSparseArray<ArrayList<CookingStepsEntity>> _chunk = new LongSparseArray<ArrayList<CookingStepsEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _chunkSize = 0;
      while (_mapIndex < _limit) {
        // The chunk holds the caller's own list objects, so steps appended during the recursive
        // call land directly in the caller's lists; that is why no putAll follows here.
        _chunk.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _chunkSize++;
        if (_chunkSize == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          loadCookingSteps(_chunk);
          _chunk = new LongSparseArray<ArrayList<CookingStepsEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _chunkSize = 0;
        }
      }
      if (_chunkSize > 0) {
        loadCookingSteps(_chunk);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // No ORDER BY is given, so the steps in each list come in the order SQLite returns them, not
    // sorted by order_number.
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
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Rows are grouped by recipe_local_version_id, the map key, not by the step's own id.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "recipe_local_version_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfCookingStepId = 0;
      final int _cursorIndexOfRecipeLocalVersionId = 1;
      final int _cursorIndexOfOrderNumber = 2;
      final int _cursorIndexOfDescription = 3;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // A null list means the row's version id was not requested or had no list prepared, and
        // the row is dropped.
        final ArrayList<CookingStepsEntity> _tmpRelation = _map.get(_tmpKey);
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

  // Fills the map with eatable_user_data rows matched on index_id. loadRecipesByVersion keys this
  // by a recipe's local_id, so every version of one recipe resolves to the same user data entry.
  private void loadEatableUserData(final LongSparseArray<EatableUserDataEntity> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Chunking for user data follows loadPublishStates: keys go out in capped chunks and putAll
    // writes each chunk's results back.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Too many keys for one statement: load them in chunks
      LongSparseArray<EatableUserDataEntity> _chunk = new LongSparseArray<EatableUserDataEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _chunkSize = 0;
      while (_mapIndex < _limit) {
        _chunk.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _chunkSize++;
        if (_chunkSize == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          loadEatableUserData(_chunk);
          _map.putAll(_chunk);
          _chunk = new LongSparseArray<EatableUserDataEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _chunkSize = 0;
        }
      }
      if (_chunkSize > 0) {
        loadEatableUserData(_chunk);
        _map.putAll(_chunk);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The author is stored as three flat columns, which are folded into one nested AuthorInfo
    // below.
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
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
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
      while (_cursor.moveToNext()) {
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
          // When name, link and type are all NULL the author is null. If any one of them is set,
          // an AuthorInfo is built and the missing parts stay null.
          if (_cursor.isNull(_cursorIndexOfAuthorName) && _cursor.isNull(_cursorIndexOfAuthorLink) && _cursor.isNull(_cursorIndexOfAuthorType)) {
            _tmpAuthor = null;
          } else {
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
            // The type is read without its own NULL check and passed to __AuthorType_stringToEnum,
            // which returns null for a null string and throws for an unknown name.
            _tmp_1 = _cursor.getString(_cursorIndexOfAuthorType);
            _tmpType = __AuthorType_stringToEnum(_tmp_1);
            _tmpAuthor = new EatableUserDataEntity.AuthorInfo(_tmpName,_tmpLink,_tmpType);
          }
          _item_1 = new EatableUserDataEntity(_tmpIndexId,_tmpIsLiked,_tmpLikeCount,_tmpAuthor);
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills the map with one FoodServingsRelation per food version id: the food row plus its
  // consumable index, its version index and its servings. It is a two-pass reader itself: it
  // gathers foreign keys from the food rows, loads them through three other helpers, then rewinds
  // and assembles.
  private void loadFoodsByVersion(final LongSparseArray<FoodServingsRelation> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Each chunk call here runs the full two-pass food load, nested queries included, for that
    // chunk's keys only.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Too many keys for one statement: load them in chunks
      LongSparseArray<FoodServingsRelation> _chunk = new LongSparseArray<FoodServingsRelation>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _chunkSize = 0;
      while (_mapIndex < _limit) {
        _chunk.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _chunkSize++;
        if (_chunkSize == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          loadFoodsByVersion(_chunk);
          _map.putAll(_chunk);
          _chunk = new LongSparseArray<FoodServingsRelation>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _chunkSize = 0;
        }
      }
      if (_chunkSize > 0) {
        loadFoodsByVersion(_chunk);
        _map.putAll(_chunk);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Rows are selected by local_version_id, which is also the map key; the index row is found
    // separately by local_id.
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
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "local_version_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfLocalId = 0;
      final int _cursorIndexOfConsumableVersionId = 1;
      final int _cursorIndexOfRemoteId = 2;
      final int _cursorIndexOfDefaultServingId = 3;
      final int _cursorIndexOfType = 4;
      final int _cursorIndexOfUrl = 5;
      final int _cursorIndexOfBarcode = 6;
      final int _cursorIndexOfBrandName = 7;
      final int _cursorIndexOfDescription = 8;
      // Three key maps feed the nested loads: index rows by local_id, version rows by
      // local_version_id, and serving lists by local_version_id.
      final LongSparseArray<ConsumableIndex> _collectionIndex = new LongSparseArray<ConsumableIndex>();
      final LongSparseArray<ConsumableVersionIndex> _collectionIndice = new LongSparseArray<ConsumableVersionIndex>();
      final LongSparseArray<ArrayList<Serving>> _collectionServings = new LongSparseArray<ArrayList<Serving>>();
      while (_cursor.moveToNext()) {
        // Putting each key with a null value dedupes it, so three foods sharing local_id 7 produce
        // one bound parameter for 7, not three.
        _collectionIndex.put(_cursor.getLong(_cursorIndexOfLocalId), null);
        _collectionIndice.put(_cursor.getLong(_cursorIndexOfConsumableVersionId), null);
        final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfConsumableVersionId);
        // A list is created only once per version id, so foods with the same version share one
        // list and the servings query fills it once.
        if (_collectionServings.get(_tmpKey_1) == null) {
          _collectionServings.put(_tmpKey_1, new ArrayList<Serving>());
        }
      }
      // Moves before the first row so the next loop sees every row again. The nested loads have to
      // finish before that loop, because it reads their results.
      _cursor.moveToPosition(-1);
      // The three loads write to separate maps and only read the database, so their order among
      // themselves does not matter; all of them must run before the second pass.
      loadConsumableIndexes(_collectionIndex);
      loadConsumableVersionIndexes(_collectionIndice);
      loadServingsByVersion(_collectionServings);
      while (_cursor.moveToNext()) {
        final long _tmpKey_2;
        _tmpKey_2 = _cursor.getLong(_itemKeyIndex);
        if (_map.containsKey(_tmpKey_2)) {
          final FoodServingsRelation _item_1;
          final FoodEntity _tmpFirst;
          final long _tmpLocalId;
          _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
          final long _tmpLocalVersionId;
          _tmpLocalVersionId = _cursor.getLong(_cursorIndexOfConsumableVersionId);
          final Long _tmpRemoteId;
          if (_cursor.isNull(_cursorIndexOfRemoteId)) {
            _tmpRemoteId = null;
          } else {
            _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
          }
          final Long _tmpDefaultServingRemoteId;
          if (_cursor.isNull(_cursorIndexOfDefaultServingId)) {
            _tmpDefaultServingRemoteId = null;
          } else {
            _tmpDefaultServingRemoteId = _cursor.getLong(_cursorIndexOfDefaultServingId);
          }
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
          final String _tmpBarCode;
          if (_cursor.isNull(_cursorIndexOfBarcode)) {
            _tmpBarCode = null;
          } else {
            _tmpBarCode = _cursor.getString(_cursorIndexOfBarcode);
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
          // The FoodEntity is rebuilt from the nine columns in SELECT order; type, url, barcode,
          // brand and description may each be null.
          _tmpFirst = new FoodEntity(_tmpLocalId,_tmpLocalVersionId,_tmpRemoteId,_tmpDefaultServingRemoteId,_tmpType,_tmpUrl,_tmpBarCode,_tmpBrandName,_tmpDescription);
          final ConsumableIndex _tmpSecond;
          final long _tmpKey_3;
          _tmpKey_3 = _cursor.getLong(_cursorIndexOfLocalId);
          // A food whose index row is missing gets null here rather than an error.
          _tmpSecond = _collectionIndex.get(_tmpKey_3);
          final ConsumableVersionIndex _tmpThird;
          final long _tmpKey_4;
          _tmpKey_4 = _cursor.getLong(_cursorIndexOfConsumableVersionId);
          _tmpThird = _collectionIndice.get(_tmpKey_4);
          final ArrayList<Serving> _tmpFourth;
          final long _tmpKey_5;
          _tmpKey_5 = _cursor.getLong(_cursorIndexOfConsumableVersionId);
          _tmpFourth = _collectionServings.get(_tmpKey_5);
          final ArrayList<Serving> _tmpFourth_1;
          // The first pass made a list for every version id it saw, so this fallback only supplies
          // an empty list if the lookup ever comes back null.
          if (_tmpFourth == null) {
            _tmpFourth_1 = new ArrayList<Serving>();
          } else {
            _tmpFourth_1 = _tmpFourth;
          }
          _item_1 = new FoodServingsRelation(_tmpFirst,_tmpSecond,_tmpThird,_tmpFourth_1);
          // If several food rows had the same version id, each would write here and the last one
          // read would win.
          _map.put(_tmpKey_2, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Appends one IngredientFoodServingRelation per ingredients row to each recipe version's list.
  // Each relation combines the ingredient with its food, found by food_version_id, and its chosen
  // serving, found by current_serving_id. Like loadCookingSteps, it relies on the caller having
  // put a list under every key.
  private void loadIngredients(final LongSparseArray<ArrayList<IngredientFoodServingRelation>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // The ingredient lists travel inside the chunk by reference, so the nested food and serving
    // loads run once per chunk and still fill the caller's lists.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Too many keys for one statement: load them in chunks, filling the shared lists
      LongSparseArray<ArrayList<IngredientFoodServingRelation>> _chunk = new LongSparseArray<ArrayList<IngredientFoodServingRelation>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _chunkSize = 0;
      while (_mapIndex < _limit) {
        _chunk.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _chunkSize++;
        if (_chunkSize == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          loadIngredients(_chunk);
          _chunk = new LongSparseArray<ArrayList<IngredientFoodServingRelation>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _chunkSize = 0;
        }
      }
      if (_chunkSize > 0) {
        loadIngredients(_chunk);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // ingredients rows are grouped by recipe_version_id, which is the map key.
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
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "recipe_version_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfRecipeVersionId = 1;
      final int _cursorIndexOfFoodVersionId = 2;
      final int _cursorIndexOfServingId = 3;
      final int _cursorIndexOfAmount = 4;
      final LongSparseArray<FoodServingsRelation> _collectionFood = new LongSparseArray<FoodServingsRelation>();
      final LongSparseArray<Serving> _collectionCurrentServing = new LongSparseArray<Serving>();
      while (_cursor.moveToNext()) {
        // The food map is keyed by the ingredient's food_version_id, which loadFoodsByVersion
        // matches against food.local_version_id.
        _collectionFood.put(_cursor.getLong(_cursorIndexOfFoodVersionId), null);
        // current_serving_id is a servings.id, so it goes to loadServingsById rather than to the
        // per-version serving loader.
        _collectionCurrentServing.put(_cursor.getLong(_cursorIndexOfServingId), null);
      }
      _cursor.moveToPosition(-1);
      // This call recurses through loadFoodsByVersion into the index, version and serving loads,
      // so one ingredient query can trigger several more rounds of queries.
      loadFoodsByVersion(_collectionFood);
      loadServingsById(_collectionCurrentServing);
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<IngredientFoodServingRelation> _tmpRelation = _map.get(_tmpKey);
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
          _tmpCurrentServingId = _cursor.getLong(_cursorIndexOfServingId);
          final float _tmpAmount;
          // serving_amount is read as a float; a stored integer amount comes back converted.
          _tmpAmount = _cursor.getFloat(_cursorIndexOfAmount);
          _tmpIngredient = new IngredientEntity(_tmpId,_tmpRecipeVersionId,_tmpFoodVersionId,_tmpCurrentServingId,_tmpAmount);
          final FoodServingsRelation _tmpFood;
          final long _tmpKey_1;
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfFoodVersionId);
          // When no food row has this version id, the relation holds a null food.
          _tmpFood = _collectionFood.get(_tmpKey_1);
          final Serving _tmpCurrentServing;
          final long _tmpKey_2;
          _tmpKey_2 = _cursor.getLong(_cursorIndexOfServingId);
          // In the same way, a serving id with no servings row gives a null current serving.
          _tmpCurrentServing = _collectionCurrentServing.get(_tmpKey_2);
          _item_1 = new IngredientFoodServingRelation(_tmpIngredient,_tmpFood,_tmpCurrentServing);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills the map with one RecipeIngredientsRelation per recipe version id. Besides the recipe row
  // it loads the consumable index and version rows, the ingredient list with foods and servings
  // beneath it, the recipe's own servings, its cooking steps, its publish state and its user data.
  private void loadRecipesByVersion(final LongSparseArray<RecipeIngredientsRelation> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // A chunk of recipe versions triggers a complete nested load for that chunk, so with a cap of
    // 999, 2,000 version ids give three rounds of every nested query.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Too many keys for one statement: load them in chunks
      LongSparseArray<RecipeIngredientsRelation> _chunk = new LongSparseArray<RecipeIngredientsRelation>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _chunkSize = 0;
      while (_mapIndex < _limit) {
        _chunk.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _chunkSize++;
        if (_chunkSize == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          loadRecipesByVersion(_chunk);
          _map.putAll(_chunk);
          _chunk = new LongSparseArray<RecipeIngredientsRelation>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _chunkSize = 0;
        }
      }
      if (_chunkSize > 0) {
        loadRecipesByVersion(_chunk);
        _map.putAll(_chunk);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The nine columns match the adapters' column list and the RecipeEntity constructor order used
    // below.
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
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "local_version_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfLocalId = 0;
      final int _cursorIndexOfConsumableVersionId = 1;
      final int _cursorIndexOfRemoteId = 2;
      final int _cursorIndexOfDefaultServingId = 3;
      final int _cursorIndexOfIsDayLocalEdition = 4;
      final int _cursorIndexOfPortion = 5;
      final int _cursorIndexOfImageUrl = 6;
      final int _cursorIndexOfDescription = 7;
      final int _cursorIndexOfCookTime = 8;
      // Seven key maps, one per nested part: five are keyed by local_version_id, three of them
      // holding lists, and two are keyed by local_id.
      final LongSparseArray<ConsumableIndex> _collectionIndex = new LongSparseArray<ConsumableIndex>();
      final LongSparseArray<ConsumableVersionIndex> _collectionIndice = new LongSparseArray<ConsumableVersionIndex>();
      final LongSparseArray<ArrayList<IngredientFoodServingRelation>> _collectionIngredient = new LongSparseArray<ArrayList<IngredientFoodServingRelation>>();
      final LongSparseArray<ArrayList<Serving>> _collectionServing = new LongSparseArray<ArrayList<Serving>>();
      final LongSparseArray<ArrayList<CookingStepsEntity>> _collectionSteps = new LongSparseArray<ArrayList<CookingStepsEntity>>();
      final LongSparseArray<PublishStateEntity> _collectionPublishState = new LongSparseArray<PublishStateEntity>();
      final LongSparseArray<EatableUserDataEntity> _collectionUserData = new LongSparseArray<EatableUserDataEntity>();
      while (_cursor.moveToNext()) {
        _collectionIndex.put(_cursor.getLong(_cursorIndexOfLocalId), null);
        _collectionIndice.put(_cursor.getLong(_cursorIndexOfConsumableVersionId), null);
        // Each list-valued map gets an empty list the first time a version id is seen, because the
        // list loaders only append and skip keys that have no list.
        final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfConsumableVersionId);
        if (_collectionIngredient.get(_tmpKey_1) == null) {
          _collectionIngredient.put(_tmpKey_1, new ArrayList<IngredientFoodServingRelation>());
        }
        final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfConsumableVersionId);
        if (_collectionServing.get(_tmpKey_2) == null) {
          _collectionServing.put(_tmpKey_2, new ArrayList<Serving>());
        }
        final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfConsumableVersionId);
        if (_collectionSteps.get(_tmpKey_3) == null) {
          _collectionSteps.put(_tmpKey_3, new ArrayList<CookingStepsEntity>());
        }
        // Publish states are looked up by version id, so each recipe version carries its own
        // published flag.
        _collectionPublishState.put(_cursor.getLong(_cursorIndexOfConsumableVersionId), null);
        // User data is looked up by local_id, so all versions of a recipe share the same user data
        // row.
        _collectionUserData.put(_cursor.getLong(_cursorIndexOfLocalId), null);
      }
      // Rewinds as the other two-pass readers do; every load below must complete before rows are
      // assembled.
      _cursor.moveToPosition(-1);
      loadConsumableIndexes(_collectionIndex);
      loadConsumableVersionIndexes(_collectionIndice);
      // loadIngredients itself calls loadFoodsByVersion and loadServingsById, so this single line
      // can run many queries.
      loadIngredients(_collectionIngredient);
      loadServingsByVersion(_collectionServing);
      loadCookingSteps(_collectionSteps);
      loadPublishStates(_collectionPublishState);
      loadEatableUserData(_collectionUserData);
      while (_cursor.moveToNext()) {
        final long _tmpKey_4;
        _tmpKey_4 = _cursor.getLong(_itemKeyIndex);
        if (_map.containsKey(_tmpKey_4)) {
          final RecipeIngredientsRelation _item_1;
          final RecipeEntity _tmpFirst;
          final long _tmpLocalId;
          _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
          final long _tmpLocalVersionId;
          _tmpLocalVersionId = _cursor.getLong(_cursorIndexOfConsumableVersionId);
          final Long _tmpRemoteId;
          if (_cursor.isNull(_cursorIndexOfRemoteId)) {
            _tmpRemoteId = null;
          } else {
            _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
          }
          final Long _tmpDefaultServingRemoteId;
          if (_cursor.isNull(_cursorIndexOfDefaultServingId)) {
            _tmpDefaultServingRemoteId = null;
          } else {
            _tmpDefaultServingRemoteId = _cursor.getLong(_cursorIndexOfDefaultServingId);
          }
          final boolean _tmpIsDayLocalEdition;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsDayLocalEdition);
          _tmpIsDayLocalEdition = _tmp != 0;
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
          _tmpFirst = new RecipeEntity(_tmpLocalId,_tmpLocalVersionId,_tmpRemoteId,_tmpDefaultServingRemoteId,_tmpIsDayLocalEdition,_tmpPortion,_tmpImageUrl,_tmpDescription,_tmpCookTime);
          final ConsumableIndex _tmpSecond;
          final long _tmpKey_5;
          _tmpKey_5 = _cursor.getLong(_cursorIndexOfLocalId);
          // Missing index, version, publish state or user data rows show up as null fields. The
          // lists are never null, because of the fallbacks below.
          _tmpSecond = _collectionIndex.get(_tmpKey_5);
          final ConsumableVersionIndex _tmpThird;
          final long _tmpKey_6;
          _tmpKey_6 = _cursor.getLong(_cursorIndexOfConsumableVersionId);
          _tmpThird = _collectionIndice.get(_tmpKey_6);
          final ArrayList<IngredientFoodServingRelation> _tmpFourth;
          final long _tmpKey_7;
          _tmpKey_7 = _cursor.getLong(_cursorIndexOfConsumableVersionId);
          _tmpFourth = _collectionIngredient.get(_tmpKey_7);
          final ArrayList<IngredientFoodServingRelation> _tmpFourth_1;
          // Supplies an empty ingredient list if the lookup fails, so callers can iterate without
          // a null check.
          if (_tmpFourth == null) {
            _tmpFourth_1 = new ArrayList<IngredientFoodServingRelation>();
          } else {
            _tmpFourth_1 = _tmpFourth;
          }
          final ArrayList<Serving> _tmpFifth;
          final long _tmpKey_8;
          _tmpKey_8 = _cursor.getLong(_cursorIndexOfConsumableVersionId);
          _tmpFifth = _collectionServing.get(_tmpKey_8);
          final ArrayList<Serving> _tmpFifth_1;
          if (_tmpFifth == null) {
            _tmpFifth_1 = new ArrayList<Serving>();
          } else {
            _tmpFifth_1 = _tmpFifth;
          }
          final ArrayList<CookingStepsEntity> _tmpSixth;
          final long _tmpKey_9;
          _tmpKey_9 = _cursor.getLong(_cursorIndexOfConsumableVersionId);
          _tmpSixth = _collectionSteps.get(_tmpKey_9);
          final ArrayList<CookingStepsEntity> _tmpSixth_1;
          if (_tmpSixth == null) {
            _tmpSixth_1 = new ArrayList<CookingStepsEntity>();
          } else {
            _tmpSixth_1 = _tmpSixth;
          }
          final PublishStateEntity _tmpPublishState;
          final long _tmpKey_10;
          _tmpKey_10 = _cursor.getLong(_cursorIndexOfConsumableVersionId);
          _tmpPublishState = _collectionPublishState.get(_tmpKey_10);
          final EatableUserDataEntity _tmpUserData;
          final long _tmpKey_11;
          _tmpKey_11 = _cursor.getLong(_cursorIndexOfLocalId);
          _tmpUserData = _collectionUserData.get(_tmpKey_11);
          _item_1 = new RecipeIngredientsRelation(_tmpFirst,_tmpSecond,_tmpThird,_tmpFourth_1,_tmpFifth_1,_tmpSixth_1,_tmpPublishState,_tmpUserData);
          // If several recipes rows had the same version id, the last one read would be the one
          // kept.
          _map.put(_tmpKey_4, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Appends every servings row to the list kept under its consumable_version_id, so a food or
  // recipe version ends up with all of its servings. As with the other list loaders, each key
  // needs a prepared list.
  private void loadServingsByVersion(final LongSparseArray<ArrayList<Serving>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // The serving lists are passed into chunks by reference, so rows loaded per chunk appear in
    // the caller's lists without any copy back.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Too many keys for one statement: load them in chunks, filling the shared lists
      LongSparseArray<ArrayList<Serving>> _chunk = new LongSparseArray<ArrayList<Serving>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _chunkSize = 0;
      while (_mapIndex < _limit) {
        _chunk.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _chunkSize++;
        if (_chunkSize == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          loadServingsByVersion(_chunk);
          _chunk = new LongSparseArray<ArrayList<Serving>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _chunkSize = 0;
        }
      }
      if (_chunkSize > 0) {
        loadServingsByVersion(_chunk);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Twenty-eight columns are read by fixed position, id at 0 through potassium at 27, and the
    // Serving constructor takes them in the same order.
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
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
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
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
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
          final float _tmpCarbohydrate;
          _tmpCarbohydrate = _cursor.getFloat(_cursorIndexOfCarbohydrate);
          final float _tmpFat;
          _tmpFat = _cursor.getFloat(_cursorIndexOfFat);
          // Only remote id, metric amount, metric unit and the two descriptions are checked for
          // NULL; the calorie, macro and micronutrient columns are read straight as floats.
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

  // Single-value form of the serving loader: fills the map with the Serving whose id equals each
  // key, or leaves null. loadIngredients uses it for each ingredient's current serving.
  private void loadServingsById(final LongSparseArray<Serving> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Chunks of serving ids work like the other single-value helpers, with putAll copying each
    // chunk's results back.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Too many keys for one statement: load them in chunks
      LongSparseArray<Serving> _chunk = new LongSparseArray<Serving>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _chunkSize = 0;
      while (_mapIndex < _limit) {
        _chunk.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _chunkSize++;
        if (_chunkSize == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          loadServingsById(_chunk);
          _map.putAll(_chunk);
          _chunk = new LongSparseArray<Serving>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _chunkSize = 0;
        }
      }
      if (_chunkSize > 0) {
        loadServingsById(_chunk);
        _map.putAll(_chunk);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Same column list as loadServingsByVersion; only the filter differs, matching on id instead
    // of consumable_version_id.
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
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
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
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // A matched row replaces the null under its id; ids with no row stay null.
        if (_map.containsKey(_tmpKey)) {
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

  // No type converters have to be supplied from outside; the conversions used here are called
  // statically on DbConverters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Inserts one recipe row through the INSERT OR ABORT adapter and completes with the new SQLite
  // row id.
  public Object insertRecipe(final RecipeEntity recipe,
      final Continuation<? super Long> $completion) {
    // The true argument makes Room run the callable on its transaction dispatcher; the callable
    // itself begins and ends the transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // A constraint conflict throws here, so setTransactionSuccessful is skipped and
          // endTransaction rolls the insert back.
          final Long _result = __insertionAdapterOfRecipeEntity.insertAndReturnId(recipe);
          // Marking success before returning lets endTransaction commit the new row.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // endTransaction runs on every path and commits only if setTransactionSuccessful ran
          // first.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Generic entry point of StringKeyedDao. The cast means any item that is not a RecipeEntity
  // throws ClassCastException before any database work starts.
  @Override
  public Object insert(final Object item, final Continuation $completion) {
    return insertRecipe((RecipeEntity) item, $completion);
  }

  // Searches custom, non-archived items whose version_name contains the given text. Each view row
  // is returned with the food and recipe relations loaded for its version id.
  @Override
  public Object findByKeyA(final String name,
      final Continuation $completion) {
    // '%' || ? || '%' turns the bound text into a substring pattern: "egg" matches "Fried egg
    // toast". % and _ inside the text act as wildcards, and SQLite's LIKE ignores case for ASCII
    // letters. Results come by usage_count descending, with ties broken by the latest
    // time_index_updated.
    final String _sql = "\n        WITH valid_recipes AS (\n                SELECT consumable_indices_view.*\n                FROM consumable_indices_view\n        )\n        SELECT valid_recipes.* FROM valid_recipes\n        WHERE \n            version_name LIKE '%' || ? || '%' AND\n            is_custom = 1 AND\n            is_version_archived = 0\n        ORDER BY\n            usage_count DESC, time_index_updated DESC\n    ";
    // Takes a pooled query object with room for one argument; it goes back to the pool in the
    // inner finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding null makes the whole pattern NULL, LIKE then yields NULL for every row, and the
    // query returns an empty list.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // Lets Room cancel the running SQL when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The callable is created here but runs later on Room's transaction dispatcher, using the
    // statement already bound above.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<ConsumedStatsRelation>>() {
      @Override
      public List<ConsumedStatsRelation> call() throws Exception {
        // The view query and every follow-up load run in one transaction, so all of them read the
        // same database state.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // If the view lacks any of these ten columns, the call fails at once with an exception
            // instead of reading the wrong data.
            final int _cursorIndexOfIndexId = CursorUtil.getColumnIndexOrThrow(_cursor, "index_id");
            final int _cursorIndexOfVersionId = CursorUtil.getColumnIndexOrThrow(_cursor, "version_id");
            final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "version_name");
            final int _cursorIndexOfRegionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "region_code");
            final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
            final int _cursorIndexOfIsCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom");
            final int _cursorIndexOfIsVersionArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "is_version_archived");
            final int _cursorIndexOfTimeIndexUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "time_index_updated");
            final int _cursorIndexOfTimeVersionUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "time_version_updated");
            final int _cursorIndexOfUsageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "usage_count");
            final LongSparseArray<FoodServingsRelation> _collectionFood = new LongSparseArray<FoodServingsRelation>();
            final LongSparseArray<RecipeIngredientsRelation> _collectionRecipe = new LongSparseArray<RecipeIngredientsRelation>();
            // Every version id goes into both maps. After loading, whichever table has no row with
            // that version id leaves null under it.
            while (_cursor.moveToNext()) {
              _collectionFood.put(_cursor.getLong(_cursorIndexOfVersionId), null);
              _collectionRecipe.put(_cursor.getLong(_cursorIndexOfVersionId), null);
            }
            _cursor.moveToPosition(-1);
            loadFoodsByVersion(_collectionFood);
            loadRecipesByVersion(_collectionRecipe);
            // Sized from the row count; the cursor has already been rewound, and getCount still
            // reports every row.
            final List<ConsumedStatsRelation> _result = new ArrayList<ConsumedStatsRelation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final ConsumedStatsRelation _item;
              final ConsumablesView _tmpFirst;
              final long _tmpIndexId;
              _tmpIndexId = _cursor.getLong(_cursorIndexOfIndexId);
              final long _tmpVersionId;
              _tmpVersionId = _cursor.getLong(_cursorIndexOfVersionId);
              final String _tmpVersionName;
              if (_cursor.isNull(_cursorIndexOfVersionName)) {
                _tmpVersionName = null;
              } else {
                _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
              }
              final RegionCode _tmpRegionCode;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfRegionCode)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfRegionCode);
              }
              // The region text goes through the same converter as in loadConsumableIndexes, so
              // both paths treat a NULL region the same way.
              _tmpRegionCode = DbConverters.stringToRegionCode(_tmp);
              final boolean _tmpIsFavorite;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
              _tmpIsFavorite = _tmp_1 != 0;
              final boolean _tmpIsCustom;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsCustom);
              _tmpIsCustom = _tmp_2 != 0;
              final boolean _tmpIsVersionArchived;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsVersionArchived);
              _tmpIsVersionArchived = _tmp_3 != 0;
              final DateTimeValue _tmpTimeIndexUpdated;
              final Long _tmp_4;
              if (_cursor.isNull(_cursorIndexOfTimeIndexUpdated)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getLong(_cursorIndexOfTimeIndexUpdated);
              }
              _tmpTimeIndexUpdated = DbConverters.longToDateTime(_tmp_4);
              final DateTimeValue _tmpTimeVersionUpdated;
              final Long _tmp_5;
              if (_cursor.isNull(_cursorIndexOfTimeVersionUpdated)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getLong(_cursorIndexOfTimeVersionUpdated);
              }
              _tmpTimeVersionUpdated = DbConverters.longToDateTime(_tmp_5);
              final int _tmpUsageCount;
              _tmpUsageCount = _cursor.getInt(_cursorIndexOfUsageCount);
              _tmpFirst = new ConsumablesView(_tmpIndexId,_tmpVersionId,_tmpVersionName,_tmpRegionCode,_tmpIsFavorite,_tmpIsCustom,_tmpIsVersionArchived,_tmpTimeIndexUpdated,_tmpTimeVersionUpdated,_tmpUsageCount);
              final FoodServingsRelation _tmpSecond;
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfVersionId);
              // Rows that share a version id receive the same relation objects, not copies.
              _tmpSecond = _collectionFood.get(_tmpKey);
              final RecipeIngredientsRelation _tmpThird;
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfVersionId);
              _tmpThird = _collectionRecipe.get(_tmpKey_1);
              _item = new ConsumedStatsRelation(_tmpFirst,_tmpSecond,_tmpThird);
              _result.add(_item);
            }
            // Marked successful only after all rows are built. An exception in any load or
            // conversion skips this, and endTransaction ends the transaction without success.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            // release returns the query object to Room's pool, so this callable can run only once
            // per call of findByKeyA.
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns the names of custom, non-archived recipe versions that equal the given text or equal
  // it followed by a parenthesised suffix, using the same text for both placeholders.
  @Override
  public Object findByKeyB(final String name, final Continuation $completion) {
    // The name is compared after UPPER, and the given text is itself the LIKE pattern: "SOUP"
    // matches "Soup" and "Soup (2)" but not "Soup pot". The two joins tie each recipes row to its
    // version row, for the name and archive flag, and to its index row, for the custom flag.
    final String _sql = "\n        SELECT\n            _foodName\n        FROM recipes\n        INNER JOIN (\n            SELECT \n                id AS _vid,\n                name AS _foodName,\n                is_archived AS _is_arch\n            FROM consumable_version_index\n        ) ON _vid = local_version_id\n        INNER JOIN (\n            SELECT \n                id AS _cid,\n                is_custom AS _is_custom\n            FROM consumable_index\n        ) ON _cid = local_id\n        WHERE\n            _is_custom = 1 AND\n            _is_arch = 0 AND (\n                UPPER(_foodName) LIKE ? OR\n                UPPER(_foodName) LIKE ? || ' (%)'\n            )\n    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // The same value is bound to the second placeholder. A null value makes both tests NULL, so
    // the result is empty.
    _argIndex = 2;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        __db.beginTransaction();
        try {
          // Only column 0, the name, is read, so this query needs no rewind and no relation
          // loading.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final String _item;
              if (_cursor.isNull(0)) {
                _item = null;
              } else {
                _item = _cursor.getString(0);
              }
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Lists every custom consumable view row that has a matching recipes row by index id and version
  // id, archived versions included. Food and recipe relations are loaded as in findByKeyA.
  @Override
  public Object loadAllKeys(
      final Continuation $completion) {
    // The inner join on both local_id and local_version_id keeps only view rows that are stored
    // recipes. The outer ORDER BY puts the highest index ids first, and since there is no archive
    // filter, an index with several stored recipe versions can appear several times.
    final String _sql = "\n        WITH valid_recipes AS (\n                SELECT\n                    consumable_indices_view.*\n                FROM consumable_indices_view\n                INNER JOIN recipes ON (\n                    index_id = recipes.local_id AND\n                    version_id = recipes.local_version_id\n                )\n                ORDER BY is_version_archived DESC\n        )\n        SELECT valid_recipes.* FROM valid_recipes\n        WHERE is_custom = 1\n        ORDER BY index_id DESC\n    ";
    // The query takes no arguments, so nothing is bound before it runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<ConsumedStatsRelation>>() {
      @Override
      public List<ConsumedStatsRelation> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfIndexId = CursorUtil.getColumnIndexOrThrow(_cursor, "index_id");
            final int _cursorIndexOfVersionId = CursorUtil.getColumnIndexOrThrow(_cursor, "version_id");
            final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "version_name");
            final int _cursorIndexOfRegionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "region_code");
            final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
            final int _cursorIndexOfIsCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom");
            final int _cursorIndexOfIsVersionArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "is_version_archived");
            final int _cursorIndexOfTimeIndexUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "time_index_updated");
            final int _cursorIndexOfTimeVersionUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "time_version_updated");
            final int _cursorIndexOfUsageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "usage_count");
            final LongSparseArray<FoodServingsRelation> _collectionFood = new LongSparseArray<FoodServingsRelation>();
            final LongSparseArray<RecipeIngredientsRelation> _collectionRecipe = new LongSparseArray<RecipeIngredientsRelation>();
            // Food lookups run here too, even though the join limits rows to recipes; version ids
            // with no food row are left as null.
            while (_cursor.moveToNext()) {
              _collectionFood.put(_cursor.getLong(_cursorIndexOfVersionId), null);
              _collectionRecipe.put(_cursor.getLong(_cursorIndexOfVersionId), null);
            }
            _cursor.moveToPosition(-1);
            // The loads run before the result list is built, in the same order and for the same
            // reason as in findByKeyA.
            loadFoodsByVersion(_collectionFood);
            loadRecipesByVersion(_collectionRecipe);
            final List<ConsumedStatsRelation> _result = new ArrayList<ConsumedStatsRelation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final ConsumedStatsRelation _item;
              final ConsumablesView _tmpFirst;
              final long _tmpIndexId;
              _tmpIndexId = _cursor.getLong(_cursorIndexOfIndexId);
              final long _tmpVersionId;
              _tmpVersionId = _cursor.getLong(_cursorIndexOfVersionId);
              final String _tmpVersionName;
              if (_cursor.isNull(_cursorIndexOfVersionName)) {
                _tmpVersionName = null;
              } else {
                _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
              }
              final RegionCode _tmpRegionCode;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfRegionCode)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfRegionCode);
              }
              _tmpRegionCode = DbConverters.stringToRegionCode(_tmp);
              final boolean _tmpIsFavorite;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
              _tmpIsFavorite = _tmp_1 != 0;
              final boolean _tmpIsCustom;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsCustom);
              _tmpIsCustom = _tmp_2 != 0;
              final boolean _tmpIsVersionArchived;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsVersionArchived);
              _tmpIsVersionArchived = _tmp_3 != 0;
              final DateTimeValue _tmpTimeIndexUpdated;
              final Long _tmp_4;
              if (_cursor.isNull(_cursorIndexOfTimeIndexUpdated)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getLong(_cursorIndexOfTimeIndexUpdated);
              }
              _tmpTimeIndexUpdated = DbConverters.longToDateTime(_tmp_4);
              final DateTimeValue _tmpTimeVersionUpdated;
              final Long _tmp_5;
              if (_cursor.isNull(_cursorIndexOfTimeVersionUpdated)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getLong(_cursorIndexOfTimeVersionUpdated);
              }
              _tmpTimeVersionUpdated = DbConverters.longToDateTime(_tmp_5);
              final int _tmpUsageCount;
              _tmpUsageCount = _cursor.getInt(_cursorIndexOfUsageCount);
              _tmpFirst = new ConsumablesView(_tmpIndexId,_tmpVersionId,_tmpVersionName,_tmpRegionCode,_tmpIsFavorite,_tmpIsCustom,_tmpIsVersionArchived,_tmpTimeIndexUpdated,_tmpTimeVersionUpdated,_tmpUsageCount);
              final FoodServingsRelation _tmpSecond;
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfVersionId);
              _tmpSecond = _collectionFood.get(_tmpKey);
              final RecipeIngredientsRelation _tmpThird;
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfVersionId);
              // Each row's recipe relation is looked up by its version id, so every version listed
              // gets its own ingredients, servings and steps.
              _tmpThird = _collectionRecipe.get(_tmpKey_1);
              _item = new ConsumedStatsRelation(_tmpFirst,_tmpSecond,_tmpThird);
              _result.add(_item);
            }
            // Success is set only after the whole list is built, so a failure in any nested load
            // ends the transaction without it.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }
}
