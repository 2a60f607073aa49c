/*
 * Reads a page of consumption history and builds, for each history row, a ConsumedStatsRelation
 * that pairs the row's view data with the full food or recipe stored under its version id.
 * fetchPage runs one SQL query inside a database transaction and collects the version ids from its
 * cursor. It hands those ids to loadFoods and loadRecipes, which call further loaders for indexes,
 * servings, ingredients, cooking steps, publish states and user data. Every loader takes a
 * LongSparseArray whose keys are the ids to fetch and fills it in place: single-value maps get
 * their null placeholders replaced, and list-valued maps get rows appended to lists the caller
 * already created. Each loader splits key sets larger than RoomDatabase.MAX_BIND_PARAMETER_CNT
 * into chunks and calls itself once per chunk, and the only state they share is the RoomDatabase
 * held in __db.
 */
package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import app.entity.ConsumableIndex;
import app.entity.ConsumableVersionIndex;
import app.entity.CookingStepsEntity;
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

import org.jetbrains.annotations.NotNull;

/**
 * The only public entry points are the constructor, fetchPage and the static
 * getRequiredConverters. Every loader below is private and is reached from fetchPage, either
 * directly or through other loaders.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryRoomDao implements PageFetcher {
  // Database handle used by every query in the class. When the loaders are called through
  // fetchPage, they run on this handle inside the transaction that fetchPage opens.
  private final RoomDatabase __db;

  // Stores the database without opening or querying it. No work happens until fetchPage is called.
  public HistoryRoomDao(final RoomDatabase __db) {
    this.__db = __db;
  }

  // Maps a stored author type string to AuthorType by exact, case-sensitive match on the four
  // names listed, and maps null to null. Any other string, for example a lowercase "instagram",
  // throws IllegalArgumentException. That aborts the loadEatableUserData pass that called it and,
  // through the call chain, ends fetchPage's transaction without marking it successful.
  private AuthorType __AuthorType_stringToEnum(@Nullable final String _value) {
    // Null returns early so it never reaches the switch, because a Java switch on a null String
    // throws NullPointerException.
    if (_value == null) {
      return null;
    }
    switch(_value) {
      case "INSTAGRAM": return AuthorType.INSTAGRAM;
      case "USERNAME": return AuthorType.USERNAME;
      case "ANONYMOUS": return AuthorType.ANONYMOUS;
      case "FACEBOOK": return AuthorType.FACEBOOK;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Fills each key of the map, a recipe local_version_id passed by loadRecipes, with its
  // PUBLISH_STATES row looked up by id. Keys without a row keep their null value. Only the keys
  // are read, so the caller must put in every wanted key before the call, with any placeholder
  // value.
  private void loadPublishStates(LongSparseArray<PublishStateEntity> _map) {
    // An empty key set returns at once, so no query is built or run.
    if (_map.isEmpty()) {
      return;
    }
    // Key sets above the bind-parameter limit are split into chunks of exactly that size plus a
    // remainder, and each chunk is loaded by a recursive call. For example, with a limit of 999,
    // 2500 keys go out as 999, 999 and 502. Every chunk then fits the single-query branch below.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<PublishStateEntity> _tmpInnerMap = new LongSparseArray<PublishStateEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Only the key is copied. The chunk's values start as null and are filled by the recursive
        // call.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          loadPublishStates(_tmpInnerMap);
          // Copies the chunk's results back into the caller's map by key. Without this step the
          // loaded entities would be lost with the discarded chunk map. Keys that found no row are
          // written back as null, which leaves them unchanged.
          _map.putAll(_tmpInnerMap);
          // A fresh chunk map is needed because the filled one has just been merged and must not
          // be queried again.
          _tmpInnerMap = new LongSparseArray<PublishStateEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Loads the last, partial chunk; with 2500 keys and a limit of 999 this is the final 502
      // keys. When the key count is an exact multiple of the limit, _tmpIndex is 0 here and
      // nothing more runs.
      if(_tmpIndex > 0) {
        loadPublishStates(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      // Returns without falling through, because the caller's map has already been filled from the
      // chunks.
      return;
    }
    // Builds one IN list with one placeholder per key, so a map of three keys produces IN (?,?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`is_published` FROM `PUBLISH_STATES` WHERE `id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the key count. The leading 0 means no other parameters come before
    // the IN list.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite bind indexes start at 1, so the key at map position i binds to index i + 1.
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Runs without a cancellation signal. The finally block below closes the cursor even if
    // reading a row throws.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      // If the id column were absent from the result, the method would return with every value
      // still null; the finally block still closes the cursor.
      if (_itemKeyIndex == -1) {
        return;
      }
      // Column positions are fixed to the order of the SELECT list above. Reordering or adding
      // columns in that string requires changing these indexes too.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfIsPublished = 1;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Skips any row whose id is not a requested key. A row for a requested key replaces that
        // key's null placeholder.
        if (_map.containsKey(_tmpKey)) {
          final PublishStateEntity _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final boolean _tmpIsPublished;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsPublished);
          // SQLite has no boolean type. Any nonzero integer reads as true, so 0 is false and both
          // 1 and 2 are true.
          _tmpIsPublished = _tmp != 0;
          _item_1 = new PublishStateEntity(_tmpId,_tmpIsPublished);
          // If two rows share an id, the later row overwrites the earlier one in the map.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills each key, a consumable index id, with its consumable_index row. loadFoods and
  // loadRecipes pass the local_id values of their rows as keys. Unmatched keys keep null, and
  // chunking and binding work as in loadPublishStates.
  private void loadConsumableIndexes(LongSparseArray<ConsumableIndex> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Uses the same chunking as loadPublishStates: chunks of up to the bind limit, each merged
    // back with putAll.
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
      if(_tmpIndex > 0) {
        loadConsumableIndexes(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Keys are matched against id, the first selected column, which is also the entity's own id.
    _stringBuilder.append("SELECT `id`,`region_code`,`created_at`,`is_favorite`,`updated_at`,`is_custom` FROM `consumable_index` WHERE `id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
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
          // region_code is read into a String first, so a SQL NULL reaches
          // DbConverters.stringToRegionCode as null rather than as text.
          if (_cursor.isNull(_cursorIndexOfRegionCode)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfRegionCode);
          }
          _tmpRegionCode = DbConverters.stringToRegionCode(_tmp);
          final DateTimeValue _tmpCreatedAt;
          final Long _tmp_1;
          // Timestamps are stored as integers. A NULL is kept as a null Long, so longToDateTime
          // receives null instead of a number read from an empty column.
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
          // Constructor arguments follow the SELECT column order, from id first to is_custom last.
          _item_1 = new ConsumableIndex(_tmpId,_tmpRegionCode,_tmpCreatedAt,_tmpIsFavorite,_tmpUpdatedAt,_tmpIsCustom);
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills each key, a consumable version id, with its consumable_version_index row. loadFoods and
  // loadRecipes pass the local_version_id values of their rows as keys. Unmatched keys keep null.
  private void loadConsumableVersionIndexes(LongSparseArray<ConsumableVersionIndex> _map) {
    if (_map.isEmpty()) {
      return;
    }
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
      if(_tmpIndex > 0) {
        loadConsumableVersionIndexes(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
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
      final long _item = _map.keyAt(i);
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
          // name stays null when the column is NULL, so code reading ConsumableVersionIndex must
          // allow a missing name.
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

  // Appends cooking_steps rows to the list already stored under each key, a recipe
  // local_version_id. Unlike the single-value loaders, this one needs the caller to supply a
  // non-null list for each key. A key whose value is null is still queried but receives nothing.
  private void loadCookingSteps(LongSparseArray<ArrayList<CookingStepsEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<CookingStepsEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<CookingStepsEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk holds the same list objects as the caller's map. Rows appended during the
        // recursive call therefore land directly in the caller's lists, so no putAll is needed
        // afterwards.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          loadCookingSteps(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<CookingStepsEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        loadCookingSteps(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The query has no ORDER BY, so steps are appended in whatever order SQLite returns them.
    // order_number is only carried on each entity, and a caller that needs step order must sort by
    // it.
    _stringBuilder.append("SELECT `cooking_step_id`,`recipe_local_version_id`,`order_number`,`description` FROM `cooking_steps` WHERE `recipe_local_version_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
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
        // The map lookup also serves as the membership test: a missing key and a null list both
        // cause the row to be skipped.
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
          // A recipe version with several steps gets one append per row, so its list grows by the
          // number of steps. A version with no steps keeps the empty list the caller created.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills each key, a consumable local_id passed by loadRecipes, with its eatable_user_data row
  // looked up by index_id. Unmatched keys keep null.
  private void loadEatableUserData(LongSparseArray<EatableUserDataEntity> _map) {
    if (_map.isEmpty()) {
      return;
    }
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
      if(_tmpIndex > 0) {
        loadEatableUserData(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `index_id`,`is_liked`,`like_count`,`author_name`,`author_link`,`author_type` FROM `eatable_user_data` WHERE `index_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Rows are matched by index_id, which is also the entity's own id column at position 0.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "index_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These aliases differ from the SQL names: like_count is read as NumberOfLikes, and
      // author_name, author_link and author_type are read as Name, Link and Type.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfIsLiked = 1;
      final int _cursorIndexOfNumberOfLikes = 2;
      final int _cursorIndexOfName = 3;
      final int _cursorIndexOfLink = 4;
      final int _cursorIndexOfType = 5;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        if (_map.containsKey(_tmpKey)) {
          final EatableUserDataEntity _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final boolean _tmpIsLiked;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsLiked);
          _tmpIsLiked = _tmp != 0;
          final int _tmpNumberOfLikes;
          _tmpNumberOfLikes = _cursor.getInt(_cursorIndexOfNumberOfLikes);
          final EatableUserDataEntity.AuthorInfo _tmpAuthorInfo;
          // AuthorInfo is built unless all three author columns are NULL. A row with only
          // author_name set still produces an AuthorInfo, and its link is null.
          if (!(_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfType))) {
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpLink;
            if (_cursor.isNull(_cursorIndexOfLink)) {
              _tmpLink = null;
            } else {
              _tmpLink = _cursor.getString(_cursorIndexOfLink);
            }
            final AuthorType _tmpType;
            final String _tmp_1;
            // author_type is read without an isNull check. The string goes straight to
            // __AuthorType_stringToEnum, which accepts null and throws on any unknown name.
            _tmp_1 = _cursor.getString(_cursorIndexOfType);
            _tmpType = __AuthorType_stringToEnum(_tmp_1);
            _tmpAuthorInfo = new EatableUserDataEntity.AuthorInfo(_tmpName,_tmpLink,_tmpType);
          } else {
            // A null AuthorInfo means all three author columns were NULL, not that the row is
            // missing. A missing row leaves the whole entity null in the map.
            _tmpAuthorInfo = null;
          }
          _item_1 = new EatableUserDataEntity(_tmpId,_tmpIsLiked,_tmpNumberOfLikes,_tmpAuthorInfo);
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // This fills each food local_version_id key with a FoodServingsRelation: the food row plus its consumable
  // index, version index and servings. Keys with no food row stay null. It is called from several
  // places: from fetchPage, and for the foods behind recipe ingredients.
  private void loadFoods(LongSparseArray<FoodServingsRelation> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Chunking writes back with putAll, so each chunk's FoodServingsRelation values replace the
    // caller's nulls. Each recursive call also runs its own nested loads, covering only the foods
    // in its chunk.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<FoodServingsRelation> _tmpInnerMap = new LongSparseArray<FoodServingsRelation>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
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
      if(_tmpIndex > 0) {
        loadFoods(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `local_id`,`local_version_id`,`remote_id`,`default_serving_remote_id`,`type`,`url`,`barcode`,`brand_name`,`description` FROM `food` WHERE `local_version_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // The copy flag passed to DBUtil.query is true here, as in every method in this class that
    // walks its cursor twice. The single-pass loaders pass false.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // Rows are matched to the caller's keys by local_version_id, so this map's keys are food
      // version ids.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "local_version_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfLocalId = 0;
      final int _cursorIndexOfLocalVersionId = 1;
      final int _cursorIndexOfRemoteId = 2;
      final int _cursorIndexOfDefaultServingRemoteId = 3;
      final int _cursorIndexOfType = 4;
      final int _cursorIndexOfUrl = 5;
      final int _cursorIndexOfBarcode = 6;
      final int _cursorIndexOfBrandName = 7;
      final int _cursorIndexOfDescription = 8;
      // For each inner collection, collect all corresponding keys from the parent entity cursor,
      // load its content, iterate the cursor and match the data to parent objects.
      final LongSparseArray<ConsumableIndex> _tmpRelationConsumableIndex = new LongSparseArray<ConsumableIndex>();
      final LongSparseArray<ConsumableVersionIndex> _tmpRelationConsumableVersionIndex = new LongSparseArray<ConsumableVersionIndex>();
      final LongSparseArray<ArrayList<Serving>> _collectionServings = new LongSparseArray<ArrayList<Serving>>();
      while (_cursor.moveToNext()) {
        // local_id is the key for the consumable index, and local_version_id is the key for both
        // the version index and the servings. The value is read again for each relation.
        final long _tmpKey = _cursor.getLong(_cursorIndexOfLocalId);
        _tmpRelationConsumableIndex.put(_tmpKey, null);
        final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfLocalVersionId);
        _tmpRelationConsumableVersionIndex.put(_tmpKey_1, null);
        final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfLocalVersionId);
        // Only one empty list is created per version id, so two food rows with the same
        // local_version_id would share one servings list.
        if (_collectionServings.get(_tmpKey_2) == null) {
          _collectionServings.put(_tmpKey_2, new ArrayList<Serving>());
        }
      }
      // Rewinds to before the first row so the second loop sees every row again. Without this, the
      // loop below would find the cursor already past the end and build nothing.
      _cursor.moveToPosition(-1);
      // These three nested loads must finish before the second pass, because it reads the maps
      // they fill. Each runs its own query, so one loadFoods call costs up to four queries per
      // chunk. If no food rows matched, all three maps are empty and each load returns at once.
      loadConsumableIndexes(_tmpRelationConsumableIndex);
      loadConsumableVersionIndexes(_tmpRelationConsumableVersionIndex);
      loadServingsByConsumableVersion(_collectionServings);
      while (_cursor.moveToNext()) {
        final long _tmpKey_3;
        _tmpKey_3 = _cursor.getLong(_itemKeyIndex);
        if (_map.containsKey(_tmpKey_3)) {
          final FoodServingsRelation _item_1;
          final FoodEntity _tmpFood;
          final long _tmpLocalId;
          _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
          final long _tmpLocalVersionId;
          _tmpLocalVersionId = _cursor.getLong(_cursorIndexOfLocalVersionId);
          final Long _tmpRemoteId;
          if (_cursor.isNull(_cursorIndexOfRemoteId)) {
            _tmpRemoteId = null;
          } else {
            _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
          }
          final Long _tmpDefaultServingRemoteId;
          if (_cursor.isNull(_cursorIndexOfDefaultServingRemoteId)) {
            _tmpDefaultServingRemoteId = null;
          } else {
            _tmpDefaultServingRemoteId = _cursor.getLong(_cursorIndexOfDefaultServingRemoteId);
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
          _tmpFood = new FoodEntity(_tmpLocalId,_tmpLocalVersionId,_tmpRemoteId,_tmpDefaultServingRemoteId,_tmpType,_tmpUrl,_tmpBarcode,_tmpBrandName,_tmpDescription);
          final ConsumableIndex _tmpConsumableIndex;
          final long _tmpKey_4;
          _tmpKey_4 = _cursor.getLong(_cursorIndexOfLocalId);
          // The consumable index and version index may be null here if the referenced row is
          // missing. FoodServingsRelation receives them as they are.
          _tmpConsumableIndex = _tmpRelationConsumableIndex.get(_tmpKey_4);
          final ConsumableVersionIndex _tmpConsumableVersionIndex;
          final long _tmpKey_5;
          _tmpKey_5 = _cursor.getLong(_cursorIndexOfLocalVersionId);
          _tmpConsumableVersionIndex = _tmpRelationConsumableVersionIndex.get(_tmpKey_5);
          final ArrayList<Serving> _tmpServingsCollection;
          final long _tmpKey_6;
          _tmpKey_6 = _cursor.getLong(_cursorIndexOfLocalVersionId);
          _tmpServingsCollection = _collectionServings.get(_tmpKey_6);
          final ArrayList<Serving> _tmpServings;
          // The fallback list is reached only if no list was created for this version id. The
          // first pass creates one for every row, so normally the prepared list, filled or empty,
          // is used.
          if (_tmpServingsCollection != null) {
            _tmpServings = _tmpServingsCollection;
          } else {
            _tmpServings = new ArrayList<Serving>();
          }
          // Servings are passed as the same list object that loadServingsByConsumableVersion
          // filled, not as a copy.
          _item_1 = new FoodServingsRelation(_tmpFood,_tmpConsumableIndex,_tmpConsumableVersionIndex,_tmpServings);
          // Stored under the row's local_version_id, so a second food row with the same version id
          // would replace the first.
          _map.put(_tmpKey_3, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Appends ingredient rows, each paired with its food and its chosen serving, to the list stored
  // under each recipe version id. The caller supplies the lists, and chunking shares them with
  // each chunk as in loadCookingSteps.
  private void loadIngredients(LongSparseArray<ArrayList<IngredientFoodServingRelation>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<IngredientFoodServingRelation>> _tmpInnerMap = new LongSparseArray<ArrayList<IngredientFoodServingRelation>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          loadIngredients(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<IngredientFoodServingRelation>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        loadIngredients(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Rows are matched by recipe_version_id. food_version_id and current_serving_id name the food
    // and the serving that are loaded for each ingredient.
    _stringBuilder.append("SELECT `id`,`recipe_version_id`,`food_version_id`,`current_serving_id`,`serving_amount` FROM `ingredients` WHERE `recipe_version_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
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
      final int _cursorIndexOfCurrentServingId = 3;
      final int _cursorIndexOfServingAmount = 4;
      // For each inner collection, collect all corresponding keys from the parent entity cursor,
      // load its content, iterate the cursor and match the data to parent objects.
      final LongSparseArray<FoodServingsRelation> _tmpRelationFoodBundle = new LongSparseArray<FoodServingsRelation>();
      final LongSparseArray<Serving> _tmpRelationServing = new LongSparseArray<Serving>();
      while (_cursor.moveToNext()) {
        // Food version ids and serving ids are gathered across all ingredients first, so each is
        // fetched only once even when several ingredients use it. For example, three ingredients
        // that all name food version 42 add a single key.
        final long _tmpKey = _cursor.getLong(_cursorIndexOfFoodVersionId);
        _tmpRelationFoodBundle.put(_tmpKey, null);
        final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfCurrentServingId);
        _tmpRelationServing.put(_tmpKey_1, null);
      }
      _cursor.moveToPosition(-1);
      // Foods for the ingredients are loaded through loadFoods, which in turn loads their indexes
      // and servings. The ingredient's food is therefore a full FoodServingsRelation.
      loadFoods(_tmpRelationFoodBundle);
      // Loads exactly the serving each ingredient names by id. This is separate from the serving
      // lists that loadFoods attaches to each food.
      loadServingsById(_tmpRelationServing);
      while (_cursor.moveToNext()) {
        final long _tmpKey_2;
        _tmpKey_2 = _cursor.getLong(_cursorIndexOfRecipeVersionId);
        final ArrayList<IngredientFoodServingRelation> _tmpRelation = _map.get(_tmpKey_2);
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
          final long _tmpKey_3;
          _tmpKey_3 = _cursor.getLong(_cursorIndexOfFoodVersionId);
          // Both lookups can return null when the referenced food or serving row is absent.
          // IngredientFoodServingRelation receives whatever the maps hold.
          _tmpFood = _tmpRelationFoodBundle.get(_tmpKey_3);
          final Serving _tmpServing;
          final long _tmpKey_4;
          _tmpKey_4 = _cursor.getLong(_cursorIndexOfCurrentServingId);
          _tmpServing = _tmpRelationServing.get(_tmpKey_4);
          _item_1 = new IngredientFoodServingRelation(_tmpIngredient,_tmpFood,_tmpServing);
          // Ingredients are appended in cursor order, because the query has no ORDER BY.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills each key, a recipe local_version_id, with a RecipeIngredientsRelation that combines the
  // recipe row with seven related data sets. Keys without a recipe row stay null. Apart from its
  // own recursion, it is called only from fetchPage.
  private void loadRecipes(LongSparseArray<RecipeIngredientsRelation> _map) {
    if (_map.isEmpty()) {
      return;
    }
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
      if(_tmpIndex > 0) {
        loadRecipes(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `local_id`,`local_version_id`,`remote_id`,`default_serving_remote_id`,`is_day_local_edition`,`portion`,`image_url`,`description`,`cook_time` FROM `recipes` WHERE `local_version_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // The copy flag is true because the cursor is walked twice, once before and once after the
    // nested loads.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "local_version_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfLocalId = 0;
      final int _cursorIndexOfLocalVersionId = 1;
      final int _cursorIndexOfRemoteId = 2;
      final int _cursorIndexOfDefaultServingRemoteId = 3;
      final int _cursorIndexOfIsDayLocalEdition = 4;
      final int _cursorIndexOfPortion = 5;
      final int _cursorIndexOfImageUrl = 6;
      final int _cursorIndexOfDescription = 7;
      final int _cursorIndexOfCookTime = 8;
      // For each inner collection, collect all corresponding keys from the parent entity cursor,
      // load its content, iterate the cursor and match the data to parent objects.
      final LongSparseArray<ConsumableIndex> _tmpRelationConsumableIndex = new LongSparseArray<ConsumableIndex>();
      final LongSparseArray<ConsumableVersionIndex> _tmpRelationConsumableVersionIndex = new LongSparseArray<ConsumableVersionIndex>();
      // Three relations use list maps holding one empty list per version id; the other four use
      // single-value maps with null placeholders. The lists must exist before their loaders run,
      // because those loaders only append to them.
      final LongSparseArray<ArrayList<IngredientFoodServingRelation>> _collectionIngredients = new LongSparseArray<ArrayList<IngredientFoodServingRelation>>();
      final LongSparseArray<ArrayList<Serving>> _collectionServings = new LongSparseArray<ArrayList<Serving>>();
      final LongSparseArray<ArrayList<CookingStepsEntity>> _collectionSteps = new LongSparseArray<ArrayList<CookingStepsEntity>>();
      final LongSparseArray<PublishStateEntity> _tmpRelationPublishState = new LongSparseArray<PublishStateEntity>();
      final LongSparseArray<EatableUserDataEntity> _tmpRelationEatableUserData = new LongSparseArray<EatableUserDataEntity>();
      while (_cursor.moveToNext()) {
        // local_id is the key for the consumable index and the user data. local_version_id is the
        // key for the version index, ingredients, servings, steps and publish state.
        final long _tmpKey = _cursor.getLong(_cursorIndexOfLocalId);
        _tmpRelationConsumableIndex.put(_tmpKey, null);
        final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfLocalVersionId);
        _tmpRelationConsumableVersionIndex.put(_tmpKey_1, null);
        final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfLocalVersionId);
        if (_collectionIngredients.get(_tmpKey_2) == null) {
          _collectionIngredients.put(_tmpKey_2, new ArrayList<IngredientFoodServingRelation>());
        }
        final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfLocalVersionId);
        if (_collectionServings.get(_tmpKey_3) == null) {
          _collectionServings.put(_tmpKey_3, new ArrayList<Serving>());
        }
        final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfLocalVersionId);
        if (_collectionSteps.get(_tmpKey_4) == null) {
          _collectionSteps.put(_tmpKey_4, new ArrayList<CookingStepsEntity>());
        }
        final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfLocalVersionId);
        // Publish state is looked up by local_version_id against PUBLISH_STATES.id, so each
        // publish state is tied to one recipe version.
        _tmpRelationPublishState.put(_tmpKey_5, null);
        final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfLocalId);
        _tmpRelationEatableUserData.put(_tmpKey_6, null);
      }
      _cursor.moveToPosition(-1);
      // Seven loads run before the second pass. loadIngredients itself calls loadFoods and
      // loadServingsById, so one recipe chunk can trigger many more queries. When called from
      // fetchPage, all of them run inside its transaction.
      loadConsumableIndexes(_tmpRelationConsumableIndex);
      loadConsumableVersionIndexes(_tmpRelationConsumableVersionIndex);
      loadIngredients(_collectionIngredients);
      loadServingsByConsumableVersion(_collectionServings);
      loadCookingSteps(_collectionSteps);
      loadPublishStates(_tmpRelationPublishState);
      loadEatableUserData(_tmpRelationEatableUserData);
      while (_cursor.moveToNext()) {
        final long _tmpKey_7;
        _tmpKey_7 = _cursor.getLong(_itemKeyIndex);
        if (_map.containsKey(_tmpKey_7)) {
          final RecipeIngredientsRelation _item_1;
          final RecipeEntity _tmpRecipe;
          final long _tmpLocalId;
          _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
          final long _tmpLocalVersionId;
          _tmpLocalVersionId = _cursor.getLong(_cursorIndexOfLocalVersionId);
          final Long _tmpRemoteId;
          if (_cursor.isNull(_cursorIndexOfRemoteId)) {
            _tmpRemoteId = null;
          } else {
            _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
          }
          final Long _tmpDefaultServingRemoteId;
          if (_cursor.isNull(_cursorIndexOfDefaultServingRemoteId)) {
            _tmpDefaultServingRemoteId = null;
          } else {
            _tmpDefaultServingRemoteId = _cursor.getLong(_cursorIndexOfDefaultServingRemoteId);
          }
          final boolean _tmpIsDayLocalEdition;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsDayLocalEdition);
          // is_day_local_edition is stored as an integer, and any nonzero value reads as true.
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
          _tmpRecipe = new RecipeEntity(_tmpLocalId,_tmpLocalVersionId,_tmpRemoteId,_tmpDefaultServingRemoteId,_tmpIsDayLocalEdition,_tmpPortion,_tmpImageUrl,_tmpDescription,_tmpCookTime);
          final ConsumableIndex _tmpConsumableIndex;
          final long _tmpKey_8;
          _tmpKey_8 = _cursor.getLong(_cursorIndexOfLocalId);
          _tmpConsumableIndex = _tmpRelationConsumableIndex.get(_tmpKey_8);
          final ConsumableVersionIndex _tmpConsumableVersionIndex;
          final long _tmpKey_9;
          _tmpKey_9 = _cursor.getLong(_cursorIndexOfLocalVersionId);
          _tmpConsumableVersionIndex = _tmpRelationConsumableVersionIndex.get(_tmpKey_9);
          final ArrayList<IngredientFoodServingRelation> _tmpIngredientsCollection;
          final long _tmpKey_10;
          _tmpKey_10 = _cursor.getLong(_cursorIndexOfLocalVersionId);
          _tmpIngredientsCollection = _collectionIngredients.get(_tmpKey_10);
          final ArrayList<IngredientFoodServingRelation> _tmpIngredients;
          // As in loadFoods, the fallback empty lists are reached only if the first pass created
          // none for this version id. The first pass creates one for every row.
          if (_tmpIngredientsCollection != null) {
            _tmpIngredients = _tmpIngredientsCollection;
          } else {
            _tmpIngredients = new ArrayList<IngredientFoodServingRelation>();
          }
          final ArrayList<Serving> _tmpServingsCollection;
          final long _tmpKey_11;
          _tmpKey_11 = _cursor.getLong(_cursorIndexOfLocalVersionId);
          _tmpServingsCollection = _collectionServings.get(_tmpKey_11);
          final ArrayList<Serving> _tmpServings;
          if (_tmpServingsCollection != null) {
            _tmpServings = _tmpServingsCollection;
          } else {
            _tmpServings = new ArrayList<Serving>();
          }
          final ArrayList<CookingStepsEntity> _tmpStepsCollection;
          final long _tmpKey_12;
          _tmpKey_12 = _cursor.getLong(_cursorIndexOfLocalVersionId);
          _tmpStepsCollection = _collectionSteps.get(_tmpKey_12);
          final ArrayList<CookingStepsEntity> _tmpSteps;
          if (_tmpStepsCollection != null) {
            _tmpSteps = _tmpStepsCollection;
          } else {
            _tmpSteps = new ArrayList<CookingStepsEntity>();
          }
          final PublishStateEntity _tmpPublishState;
          final long _tmpKey_13;
          _tmpKey_13 = _cursor.getLong(_cursorIndexOfLocalVersionId);
          // Publish state and user data can be null when their rows are missing.
          // RecipeIngredientsRelation receives them as they are.
          _tmpPublishState = _tmpRelationPublishState.get(_tmpKey_13);
          final EatableUserDataEntity _tmpUserData;
          final long _tmpKey_14;
          _tmpKey_14 = _cursor.getLong(_cursorIndexOfLocalId);
          _tmpUserData = _tmpRelationEatableUserData.get(_tmpKey_14);
          _item_1 = new RecipeIngredientsRelation(_tmpRecipe,_tmpConsumableIndex,_tmpConsumableVersionIndex,_tmpIngredients,_tmpServings,_tmpSteps,_tmpPublishState,_tmpUserData);
          _map.put(_tmpKey_7, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Appends every servings row to the list stored under its consumable_version_id. Both loadFoods
  // and loadRecipes call it, keyed by their rows' local_version_id values. The caller supplies the
  // lists, and chunks share them as in loadCookingSteps.
  private void loadServingsByConsumableVersion(LongSparseArray<ArrayList<Serving>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<Serving>> _tmpInnerMap = new LongSparseArray<ArrayList<Serving>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          loadServingsByConsumableVersion(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Serving>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        loadServingsByConsumableVersion(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The 28 selected columns are read by fixed positions 0 to 27 below, so the SELECT order and
    // those indexes must change together.
    _stringBuilder.append("SELECT `id`,`consumable_version_id`,`remote_id`,`calories`,`protein`,`carbohydrate`,`fat`,`metric_serving_amount`,`metric_serving_unit`,`number_of_units`,`serving_description`,`measurement_description`,`calcium`,`cholesterol`,`fiber`,`iron`,`monounsaturated_fat`,`polyunsaturated_fat`,`saturated_fat`,`sodium`,`sugar`,`sugar_alcohol`,`added_sugar`,`trans_fat`,`vitamin_a`,`vitamin_c`,`vitamin_d`,`potassium` FROM `servings` WHERE `consumable_version_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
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
      // Rows whose version id has no list in the map are skipped, so the caller must supply a list
      // for every key it wants filled.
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
          // Calories and the other nutrient values are read as primitive floats with no NULL
          // check. Only remote_id, the metric amount and unit, and the two descriptions keep NULL
          // as null.
          final float _tmpCalories;
          _tmpCalories = _cursor.getFloat(_cursorIndexOfCalories);
          final float _tmpProtein;
          _tmpProtein = _cursor.getFloat(_cursorIndexOfProtein);
          final float _tmpCarb;
          _tmpCarb = _cursor.getFloat(_cursorIndexOfCarb);
          final float _tmpFat;
          _tmpFat = _cursor.getFloat(_cursorIndexOfFat);
          // metric_serving_amount is the only float field kept nullable, as a boxed Float.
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
          _item_1 = new Serving(_tmpId,_tmpConsumableVersionId,_tmpRemoteId,_tmpCalories,_tmpProtein,_tmpCarb,_tmpFat,_tmpMetricServingAmount,_tmpMetricServingUnit,_tmpNumberOfUnits,_tmpServingDescription,_tmpMeasurementDescription,_tmpCalcium,_tmpCholesterol,_tmpFiber,_tmpIron,_tmpMonounsaturatedFat,_tmpPolyunsaturatedFat,_tmpSaturatedFat,_tmpSodium,_tmpSugar,_tmpSugarAlcohol,_tmpAddedSugar,_tmpTransFat,_tmpVitaminA,_tmpVitaminC,_tmpVitaminD,_tmpPotassium);
          // Servings are appended in cursor order, because the query has no ORDER BY.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills each key, a serving id, with that single servings row. loadIngredients uses it for each
  // ingredient's current_serving_id. Unmatched keys keep null. Column handling matches
  // loadServingsByConsumableVersion; only the matching key and the single-value result differ.
  private void loadServingsById(LongSparseArray<Serving> _map) {
    if (_map.isEmpty()) {
      return;
    }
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
      if(_tmpIndex > 0) {
        loadServingsById(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`consumable_version_id`,`remote_id`,`calories`,`protein`,`carbohydrate`,`fat`,`metric_serving_amount`,`metric_serving_unit`,`number_of_units`,`serving_description`,`measurement_description`,`calcium`,`cholesterol`,`fiber`,`iron`,`monounsaturated_fat`,`polyunsaturated_fat`,`saturated_fat`,`sodium`,`sugar`,`sugar_alcohol`,`added_sugar`,`trans_fat`,`vitamin_a`,`vitamin_c`,`vitamin_d`,`potassium` FROM `servings` WHERE `id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Matching uses id here, whereas the version-based loader matches on consumable_version_id.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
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
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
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
          final float _tmpCarb;
          _tmpCarb = _cursor.getFloat(_cursorIndexOfCarb);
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
          _item_1 = new Serving(_tmpId,_tmpConsumableVersionId,_tmpRemoteId,_tmpCalories,_tmpProtein,_tmpCarb,_tmpFat,_tmpMetricServingAmount,_tmpMetricServingUnit,_tmpNumberOfUnits,_tmpServingDescription,_tmpMeasurementDescription,_tmpCalcium,_tmpCholesterol,_tmpFiber,_tmpIron,_tmpMonounsaturatedFat,_tmpPolyunsaturatedFat,_tmpSaturatedFat,_tmpSodium,_tmpSugar,_tmpSugarAlcohol,_tmpAddedSugar,_tmpTransFat,_tmpVitaminA,_tmpVitaminC,_tmpVitaminD,_tmpPotassium);
          // Replaces the null placeholder for the requested serving id. If the same id appeared
          // twice, the later row would win.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Reports an empty list of required converter classes. All conversions in this class go through
  // static DbConverters calls and the private author type mapper.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Returns, through the suspending continuation, a List of ConsumedStatsRelation with one entry
  // per selected history row. sort_type picks the order, breakdown_type set to -1 disables the
  // breakdown filter, and limit caps how many history rows are considered before filtering.
  @Override
  public Object fetchPage(final int sort_type, final int breakdown_type, final int limit,
      @NotNull final Continuation continuation) {
    // The WITH clause takes the newest rows of the joined history by time_version_updated, up to
    // limit, and the outer query then filters and reorders only those rows. Because the limit
    // applies before the breakdown filter, a call with limit 20 and a breakdown set returns at
    // most 20 rows, and possibly fewer: only those among the 20 newest that breakdowns_view lists
    // under that breakdown.
    final String _sql = "\n"
            + "        WITH valid_history AS (\n"
            + "                SELECT\n"
            + "                    consumable_indices_view.*\n"
            + "                FROM consumable_indices_view\n"
            + "                INNER JOIN consumed_history ON index_id = consumable_index_id\n"
            + "                ORDER BY time_version_updated DESC\n"
            + "                LIMIT ?\n"
            + "        )\n"
            + "        SELECT valid_history.* FROM valid_history\n"
            + "        WHERE \n"
            + "            CASE WHEN NOT ? = -1\n"
            + "                THEN index_id IN (\n"
            + "                    SELECT index_id\n"
            + "                    FROM breakdowns_view\n"
            + "                    WHERE breakdown = ?\n"
            + "                )\n"
            + "                ELSE 1\n"
            + "            END\n"
            + "        ORDER BY\n"
            + "            CASE WHEN ? = 0\n"
            + "                THEN version_name END COLLATE NOCASE ASC,\n"
            + "            CASE WHEN ? = 1\n"
            + "                THEN version_name END COLLATE NOCASE DESC,\n"
            + "            CASE WHEN ? = 2\n"
            + "                THEN time_index_or_consumed_updated END DESC,\n"
            + "            CASE WHEN ? = 3\n"
            + "                THEN usage_count END DESC, time_index_updated DESC\n"
            + "    ";
    // There are seven placeholders, in text order: limit first, then breakdown_type twice (for the
    // -1 test and for the breakdown match), then sort_type once for each of the four ORDER BY
    // cases. Each use of a value needs its own binding because the parameters are positional
    // question marks.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    // A breakdown_type of -1 makes the filter CASE take its ELSE 1 branch, which keeps every row.
    // Any other value keeps only rows whose index_id appears in breakdowns_view under that
    // breakdown.
    _statement.bindLong(_argIndex, breakdown_type);
    _argIndex = 3;
    _statement.bindLong(_argIndex, breakdown_type);
    _argIndex = 4;
    // Each ORDER BY CASE yields NULL for every row unless sort_type matches it, so only one of the
    // four keys actually orders the rows. The values are: 0 for name A to Z, 1 for name Z to A,
    // both ignoring case; 2 for time_index_or_consumed_updated, newest first; and 3 for
    // usage_count, highest first. time_index_updated DESC always follows as the final key, so a
    // sort_type outside 0 to 3 orders by that key alone.
    _statement.bindLong(_argIndex, sort_type);
    _argIndex = 5;
    _statement.bindLong(_argIndex, sort_type);
    _argIndex = 6;
    _statement.bindLong(_argIndex, sort_type);
    _argIndex = 7;
    _statement.bindLong(_argIndex, sort_type);
    // A new cancellation signal is created for each call and handed to CoroutinesRoom.execute,
    // which links it to the calling coroutine's cancellation.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The true argument asks CoroutinesRoom to run the callable within a transaction. The returned
    // list becomes the result of the suspended call.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<ConsumedStatsRelation>>() {
      @Override
      @NotNull
      public List<ConsumedStatsRelation> call() throws Exception {
        // An explicit transaction wraps the main query and every nested loader query. The history
        // rows and the foods, recipes and servings built from them are therefore read from one
        // consistent database state.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // getColumnIndexOrThrow fails at once if the view stops exposing one of these columns.
            // The loaders behave differently: they return quietly when their key column is
            // missing.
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
            // For each inner collection, collect all corresponding keys from the parent entity cursor,
            // load its content, iterate the cursor and match the data to parent objects.
            final LongSparseArray<FoodServingsRelation> _tmpRelationFoodBundle = new LongSparseArray<FoodServingsRelation>();
            final LongSparseArray<RecipeIngredientsRelation> _tmpRelationRecipeIngredientsRelation = new LongSparseArray<RecipeIngredientsRelation>();
            while (_cursor.moveToNext()) {
              // Each row's version_id is offered to both the food map and the recipe map, because
              // the selected columns do not tell the two kinds apart. Each loader fills only the
              // keys that match a row in its own table.
              final long _tmpKey = _cursor.getLong(_cursorIndexOfVersionId);
              _tmpRelationFoodBundle.put(_tmpKey, null);
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfVersionId);
              _tmpRelationRecipeIngredientsRelation.put(_tmpKey_1, null);
            }
            // Rewinds so that the building loop below starts again at the first row.
            _cursor.moveToPosition(-1);
            // Foods and recipes are loaded independently, so either one can be null for a given
            // version id.
            loadFoods(_tmpRelationFoodBundle);
            loadRecipes(_tmpRelationRecipeIngredientsRelation);
            // Sized from the cursor's row count, which is also the length of the returned list:
            // one ConsumedStatsRelation per history row.
            final List<ConsumedStatsRelation> _result = new ArrayList<ConsumedStatsRelation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final ConsumedStatsRelation _item;
              final ConsumablesView _tmpHistory;
              final long _tmpIndex_id;
              _tmpIndex_id = _cursor.getLong(_cursorIndexOfIndexId);
              final long _tmpVersion_id;
              _tmpVersion_id = _cursor.getLong(_cursorIndexOfVersionId);
              final String _tmpVersion_name;
              if (_cursor.isNull(_cursorIndexOfVersionName)) {
                _tmpVersion_name = null;
              } else {
                _tmpVersion_name = _cursor.getString(_cursorIndexOfVersionName);
              }
              final RegionCode _tmpRegion_code;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfRegionCode)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfRegionCode);
              }
              // region_code and the two timestamps go through DbConverters, as in
              // loadConsumableIndexes, with NULL kept as null before conversion.
              _tmpRegion_code = DbConverters.stringToRegionCode(_tmp);
              final boolean _tmpIs_favorite;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
              _tmpIs_favorite = _tmp_1 != 0;
              final boolean _tmpIs_custom;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsCustom);
              _tmpIs_custom = _tmp_2 != 0;
              final boolean _tmpIs_version_archived;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsVersionArchived);
              _tmpIs_version_archived = _tmp_3 != 0;
              final DateTimeValue _tmpTime_index_updated;
              final Long _tmp_4;
              if (_cursor.isNull(_cursorIndexOfTimeIndexUpdated)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getLong(_cursorIndexOfTimeIndexUpdated);
              }
              _tmpTime_index_updated = DbConverters.longToDateTime(_tmp_4);
              final DateTimeValue _tmpTime_version_updated;
              final Long _tmp_5;
              if (_cursor.isNull(_cursorIndexOfTimeVersionUpdated)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getLong(_cursorIndexOfTimeVersionUpdated);
              }
              _tmpTime_version_updated = DbConverters.longToDateTime(_tmp_5);
              final int _tmpUsage_count;
              _tmpUsage_count = _cursor.getInt(_cursorIndexOfUsageCount);
              // Arguments follow the order in which the view columns are read above, from index_id
              // first to usage_count last.
              _tmpHistory = new ConsumablesView(_tmpIndex_id,_tmpVersion_id,_tmpVersion_name,_tmpRegion_code,_tmpIs_favorite,_tmpIs_custom,_tmpIs_version_archived,_tmpTime_index_updated,_tmpTime_version_updated,_tmpUsage_count);
              final FoodServingsRelation _tmpEatable;
              final long _tmpKey_2;
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfVersionId);
              // Each lookup is null when its table has no row for this version id. If both the
              // food and recipe tables had one, both would be filled.
              _tmpEatable = _tmpRelationFoodBundle.get(_tmpKey_2);
              final RecipeIngredientsRelation _tmpRecipe;
              final long _tmpKey_3;
              _tmpKey_3 = _cursor.getLong(_cursorIndexOfVersionId);
              _tmpRecipe = _tmpRelationRecipeIngredientsRelation.get(_tmpKey_3);
              _item = new ConsumedStatsRelation(_tmpHistory,_tmpEatable,_tmpRecipe);
              _result.add(_item);
            }
            // The transaction is marked successful only after all rows are built. An exception
            // from any loader or converter therefore reaches the outer finally with the
            // transaction still unmarked.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed and the statement released whether or not building succeeds.
            // The statement is acquired anew on each fetchPage call, so releasing it here does not
            // affect later calls.
            _cursor.close();
            _statement.release();
          }
        } finally {
          // The inner finally completes first, so the transaction ends only after the cursor is
          // closed and the statement released.
          __db.endTransaction();
        }
      }
    }, continuation);
  }
}
