/*
 * Stores recipe groups in SQLite through Room and loads them back with their recipes in full
 * detail. Writes go through adapters and statements built once in the constructor and shared by
 * every call. Each public method runs its SQL inside a CoroutinesRoom block, so the calling
 * coroutine suspends until the database work finishes. A group read first loads the matching group
 * rows, then fills in nested data level by level: recipes through the cross-reference table, then
 * each recipe's index rows, ingredients, servings, cooking steps, publish state and user data, and
 * then each ingredient's food and current serving. Every level is loaded in batches keyed by ids
 * and attached to its parent through LongSparseArray maps. Ids are never looked up one parent at a
 * time.
 */
package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.ConsumableIndex;
import app.entity.ConsumableVersionIndex;
import app.entity.CookingStepsEntity;
import app.entity.EatableUserDataEntity;
import app.entity.FoodEntity;
import app.entity.IngredientEntity;
import app.entity.PublishStateEntity;
import app.entity.RecipeEntity;
import app.entity.RecipeGroupCrossRef;
import app.entity.RecipeGroupEntity;
import app.entity.Serving;
import app.model2.AuthorType;
import app.model2.DateTimeValue;
import app.model2.DbConverters;
import app.model2.RegionCode;
import app.relation.FoodServingsRelation;
import app.relation.IngredientFoodServingRelation;
import app.relation.RecipeGroupRelation;
import app.relation.RecipeIngredientsRelation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class RecipeGroupDaoImpl implements SleepSessionDao {
  /**
   * Handle used by every adapter, shared statement, transaction and query below; it is supplied
   * once to the constructor and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter that uses OR ABORT, so a conflicting key makes the statement fail instead of
   * overwriting the existing row.
   */
  private final EntityInsertionAdapter<RecipeGroupEntity> __insertionAdapterOfRecipeGroupEntity;

  /**
   * Insert adapter that uses OR REPLACE; a row that conflicts on a unique or primary key is
   * deleted and the new row is written in its place. Both insert methods below use this one.
   */
  private final EntityInsertionAdapter<RecipeGroupEntity> __insertionAdapterOfRecipeGroupEntity_1;

  /**
   * Writes join rows that link a group's local id and a recipe's local id under a region string;
   * it also uses OR REPLACE, so inserting the same link twice keeps a single row.
   */
  private final EntityInsertionAdapter<RecipeGroupCrossRef> __insertionAdapterOfRecipeGroupCrossRef;

  /**
   * Deletes one group row, matching only on group_local_id; no other field of the entity is read.
   */
  private final EntityDeletionOrUpdateAdapter<RecipeGroupEntity> __deletionAdapterOfRecipeGroupEntity;

  /**
   * Rewrites every column of one group row, and finds that row by the entity's own group_local_id.
   */
  private final EntityDeletionOrUpdateAdapter<RecipeGroupEntity> __updateAdapterOfRecipeGroupEntity;

  /**
   * A single reusable DELETE statement; callers must acquire it, bind it and release it, because a
   * SharedSQLiteStatement hands out one compiled statement at a time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRegionGroups;

  /**
   * Builds every adapter and shared statement up front from the given database, so no public
   * method compiles its write SQL again.
   */
  public RecipeGroupDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecipeGroupEntity = new EntityInsertionAdapter<RecipeGroupEntity>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RecipeGroupEntity entity) {
        // Bound through nullif(?, 0) in the SQL, so a local id of 0 reaches SQLite as NULL, which
        // lets SQLite choose the key when the column is an integer primary key.
        statement.bindLong(1, entity.getGroupLocalId());
        statement.bindLong(2, entity.getGroupId());
        statement.bindLong(3, entity.getGroupVersion());
        // The region goes through DbConverters as text; if the converter returns null, the column
        // is bound as NULL rather than passed to bindString.
        final String _tmp = DbConverters.INSTANCE.regionCodeToString(entity.getGroupCountry());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        if (entity.getGroupName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getGroupName());
        }
        // Parameter 6 feeds the `order` column; the name is backquoted in the SQL because ORDER is
        // an SQL keyword.
        statement.bindLong(6, entity.getOrder());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // Six placeholders in column order; the bind method above must fill positions 1 to 6 in
        // this order.
        return "INSERT OR ABORT INTO `recipe_group_entity` (`group_local_id`,`group_id`,`group_version`,`group_country`,`group_name`,`order`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }
    };
    this.__insertionAdapterOfRecipeGroupEntity_1 = new EntityInsertionAdapter<RecipeGroupEntity>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RecipeGroupEntity entity) {
        // Same binding as the OR ABORT adapter, so the two write identical rows and differ only in
        // how they treat a key conflict.
        statement.bindLong(1, entity.getGroupLocalId());
        statement.bindLong(2, entity.getGroupId());
        statement.bindLong(3, entity.getGroupVersion());
        final String _tmp = DbConverters.INSTANCE.regionCodeToString(entity.getGroupCountry());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        if (entity.getGroupName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getGroupName());
        }
        statement.bindLong(6, entity.getOrder());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // With OR REPLACE, a group that reuses an existing group_local_id replaces the old row
        // instead of failing. A zero id becomes NULL and gets a new key.
        return "INSERT OR REPLACE INTO `recipe_group_entity` (`group_local_id`,`group_id`,`group_version`,`group_country`,`group_name`,`order`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }
    };
    this.__insertionAdapterOfRecipeGroupCrossRef = new EntityInsertionAdapter<RecipeGroupCrossRef>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RecipeGroupCrossRef entity) {
        // The region goes in placeholder 1 here, before the two ids, to match the column list in
        // the INSERT below.
        final String _tmp = DbConverters.INSTANCE.regionCodeToString(entity.getRegionCode());
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, _tmp);
        }
        statement.bindLong(2, entity.getGroupLocalId());
        statement.bindLong(3, entity.getRecipeLocalId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // Column local_id holds the recipe's local id; the recipe loader joins on it against
        // recipes.local_id.
        return "INSERT OR REPLACE INTO `RecipeGroupCrossRef` (`cross_ref_region`,`group_local_id`,`local_id`) VALUES (?,?,?)";
      }
    };
    this.__deletionAdapterOfRecipeGroupEntity = new EntityDeletionOrUpdateAdapter<RecipeGroupEntity>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RecipeGroupEntity entity) {
        // Only the key is bound, because the DELETE's single placeholder is its WHERE clause.
        statement.bindLong(1, entity.getGroupLocalId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // Removes at most the one row whose key matches; an entity with no stored row changes
        // nothing.
        return "DELETE FROM `recipe_group_entity` WHERE `group_local_id` = ?";
      }
    };
    this.__updateAdapterOfRecipeGroupEntity = new EntityDeletionOrUpdateAdapter<RecipeGroupEntity>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RecipeGroupEntity entity) {
        // Positions 1 to 6 fill the SET list; position 7 binds the same id again for the WHERE
        // clause, so the row is found by its current key and its key is left unchanged.
        statement.bindLong(1, entity.getGroupLocalId());
        statement.bindLong(2, entity.getGroupId());
        statement.bindLong(3, entity.getGroupVersion());
        final String _tmp = DbConverters.INSTANCE.regionCodeToString(entity.getGroupCountry());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        if (entity.getGroupName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getGroupName());
        }
        statement.bindLong(6, entity.getOrder());
        statement.bindLong(7, entity.getGroupLocalId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint violation fail the statement instead of skipping or
        // replacing rows.
        return "UPDATE OR ABORT `recipe_group_entity` SET `group_local_id` = ?,`group_id` = ?,`group_version` = ?,`group_country` = ?,`group_name` = ?,`order` = ? WHERE `group_local_id` = ?";
      }
    };
    this.__preparedStmtOfDeleteRegionGroups = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches on group_country alone, so it removes every group of one region, whatever its
        // version.
        return "DELETE FROM recipe_group_entity WHERE group_country = ?";
      }
    };
  }

  /**
   * Writes the given cross-reference rows in one transaction and returns Unit through the
   * continuation; an empty list commits without writing anything.
   */
  @Override
  public Object insertDreams(final List items,
      final Continuation continuation) {
    // The true flag tells Room the block runs as a transaction, and execute suspends the caller
    // until call() returns or throws.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Begin, mark successful, end in finally: endTransaction commits only if
        // setTransactionSuccessful ran, so an exception partway through rolls back every row of
        // the batch.
        __db.beginTransaction();
        try {
          __insertionAdapterOfRecipeGroupCrossRef.insert(items);
          // Runs only after every row is written; if any insert throws, control skips this line
          // and the transaction rolls back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Always reached, on success and on error, so the transaction never stays open on this
          // connection.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Inserts groups with OR REPLACE and returns the row ids SQLite assigns, one per item in input
   * order; for example two items might yield [12, 13].
   */
  @Override
  public Object insertAllReturningIds(final List items,
      final Continuation continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // insertAndReturnIdsList runs one insert per entity and collects the rowid each returns.
          final List<Long> _result = __insertionAdapterOfRecipeGroupEntity_1.insertAndReturnIdsList(items);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Replaces all stored groups of one region with the given items and returns the new row ids. For
   * example, with three old groups in the region and two items given, the region ends with exactly
   * the two new rows and the call returns their two ids.
   */
  @Override
  public Object replaceGroups(final RegionCode region, final List items,
      final Continuation continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        // The shared statement is acquired and bound here, before the transaction starts; it is
        // released only in the finally block below, after the transaction ends.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRegionGroups.acquire();
        _stmt.bindString(1, DbConverters.INSTANCE.regionCodeToString(region));
        // The delete and the insert share one transaction, so full loads that run side by side
        // leave one copy of the region's groups, the last one's.
        __db.beginTransaction();
        try {
          // Runs the region delete first, so the inserts that follow cannot collide with the
          // region's old rows.
          _stmt.executeUpdateDelete();
          // If this insert throws, the transaction is never marked successful and the delete above
          // is rolled back too, so the old groups stay.
          final List<Long> _result = __insertionAdapterOfRecipeGroupEntity_1.insertAndReturnIdsList(items);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          // Returns the statement to the shared slot even on failure; without this, the next
          // acquire would compile a new statement instead of reusing this one.
          __preparedStmtOfDeleteRegionGroups.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Loads every group stored for one region and version, each with its full list of recipes; a
   * group with no linked recipes gets an empty list, not null.
   */
  @Override
  public Object getGroupsByVersion(final RegionCode region, final long groupVersion,
      final Continuation continuation) {
    // The SQL keeps its surrounding newlines and spaces, which SQLite ignores; the two
    // placeholders take the region text and the version.
    final String _sql = "\n"
            + "        SELECT * FROM recipe_group_entity\n"
            + "        WHERE group_country = ? AND group_version = ?\n"
            + "        ";
    // Acquires a pooled query sized for two arguments; it is released in the finally block inside
    // call(), after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp = DbConverters.INSTANCE.regionCodeToString(region);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, groupVersion);
    // The signal goes only to CoroutinesRoom.execute, which ties this read to the caller's
    // coroutine.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RecipeGroupRelation>>() {
      @Override
      @NonNull
      public List<RecipeGroupRelation> call() throws Exception {
        // Passes true so Room may copy the result into memory; the rows are read twice, with other
        // queries run between the two passes.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfGroupLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_local_id");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfGroupVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "group_version");
          final int _cursorIndexOfGroupCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "group_country");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          // Maps each group_local_id to the list that will receive its recipes. The same list
          // object is later put into the group's relation, so lists filled by the fetch appear in
          // the result without being copied.
          final LongSparseArray<ArrayList<RecipeIngredientsRelation>> _collectionRecipes = new LongSparseArray<ArrayList<RecipeIngredientsRelation>>();
          // First pass only gathers keys; duplicate group ids share a single list because of the
          // get-then-put check.
          while (_cursor.moveToNext()) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfGroupLocalId);
            ArrayList<RecipeIngredientsRelation> _tmpRecipesCollection = _collectionRecipes.get(_tmpKey);
            if (_tmpRecipesCollection == null) {
              _tmpRecipesCollection = new ArrayList<RecipeIngredientsRelation>();
              _collectionRecipes.put(_tmpKey, _tmpRecipesCollection);
            }
          }
          // Rewinds to before the first row so the second pass starts at row 0.
          _cursor.moveToPosition(-1);
          // Fills the lists for all groups at once, rather than running one query per group.
          __fetchRelationshiprecipesAsRecipeEntity(_collectionRecipes);
          // Sized from the cursor's row count, since each row yields exactly one relation.
          final List<RecipeGroupRelation> _result = new ArrayList<RecipeGroupRelation>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecipeGroupRelation _item;
            final RecipeGroupEntity _tmpRecipeGroup;
            final long _tmpGroupLocalId;
            _tmpGroupLocalId = _cursor.getLong(_cursorIndexOfGroupLocalId);
            final long _tmpGroupId;
            _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
            final long _tmpGroupVersion;
            _tmpGroupVersion = _cursor.getLong(_cursorIndexOfGroupVersion);
            final RegionCode _tmpGroupCountry;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfGroupCountry)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfGroupCountry);
            }
            // The stored text goes back through DbConverters; a NULL column reaches the converter
            // as null.
            _tmpGroupCountry = DbConverters.INSTANCE.stringToRegionCode(_tmp_1);
            final String _tmpGroupName;
            if (_cursor.isNull(_cursorIndexOfGroupName)) {
              _tmpGroupName = null;
            } else {
              _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            }
            final int _tmpOrder;
            // `order` is read as int, although the insert adapters bound it through bindLong.
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _tmpRecipeGroup = new RecipeGroupEntity(_tmpGroupLocalId,_tmpGroupId,_tmpGroupVersion,_tmpGroupCountry,_tmpGroupName,_tmpOrder);
            final ArrayList<RecipeIngredientsRelation> _tmpRecipesCollection_1;
            // The lookup is always found for keys from the first pass; the empty-list fallback
            // only guards the null case.
            final ArrayList<RecipeIngredientsRelation> _tmpRecipesCollection_2 = _collectionRecipes.get(_cursor.getLong(_cursorIndexOfGroupLocalId));
            if (_tmpRecipesCollection_2 != null) {
              _tmpRecipesCollection_1 = _tmpRecipesCollection_2;
            } else {
              _tmpRecipesCollection_1 = new ArrayList<RecipeIngredientsRelation>();
            }
            // Groups keep the row order SQLite returns, because the query has no ORDER BY.
            _item = new RecipeGroupRelation(_tmpRecipeGroup,_tmpRecipesCollection_1);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns an empty list: the class reaches DbConverters directly through its INSTANCE, so the
   * database has no converter types to supply here.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Loads recipes for the group ids in the map keys and appends each recipe, as a full relation,
   * to the list stored under its group id. The lists are changed in place; the map itself gains no
   * keys.
   */
  private void __fetchRelationshiprecipesAsRecipeEntity(
      @NonNull final LongSparseArray<ArrayList<RecipeIngredientsRelation>> _map) {
    // An empty map would make an IN () clause, so the method returns before building any SQL.
    if (_map.isEmpty()) {
      return;
    }
    // Keeps each IN list within 999 bound parameters, the limit SQLite has long used by default.
    // For example, 2,500 keys become three recursive calls with 999, 999 and 502 keys.
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<RecipeIngredientsRelation>> _tmpInnerMap = new LongSparseArray<ArrayList<RecipeIngredientsRelation>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The inner map holds the same list objects as the outer map, so results added during a
        // recursive call land in the caller's lists and nothing needs to be copied back.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // Once 999 keys have been gathered, the batch is flushed and the counter restarts with a
        // fresh map.
        if (_tmpIndex == 999) {
          __fetchRelationshiprecipesAsRecipeEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<RecipeIngredientsRelation>>(999);
          _tmpIndex = 0;
        }
      }
      // Flushes the partial last batch; when the key count is an exact multiple of 999 the counter
      // is 0 here and no empty batch runs.
      if (_tmpIndex > 0) {
        __fetchRelationshiprecipesAsRecipeEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Joins the cross-reference table to recipes and selects the junction's group_local_id as
    // column 9, so each result row says which requested group it belongs to. A recipe linked to
    // two requested groups comes back as two rows.
    _stringBuilder.append("SELECT `recipes`.`local_id` AS `local_id`,`recipes`.`local_version_id` AS `local_version_id`,`recipes`.`remote_id` AS `remote_id`,`recipes`.`default_serving_remote_id` AS `default_serving_remote_id`,`recipes`.`is_day_local_edition` AS `is_day_local_edition`,`recipes`.`portion` AS `portion`,`recipes`.`image_url` AS `image_url`,`recipes`.`description` AS `description`,`recipes`.`cook_time` AS `cook_time`,_junction.`group_local_id` FROM `RecipeGroupCrossRef` AS _junction INNER JOIN `recipes` ON (_junction.`local_id` = `recipes`.`local_id`) WHERE _junction.`group_local_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The count is the number of keys; the binding loop below fills placeholders 1 to n in the
    // map's key order.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Passes true for the same reason as the group read: the rows are walked twice, with nested
    // queries between the passes.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // _junction.`group_local_id`
      final int _itemKeyIndex = 9;
      // Fixed positions are safe because the SELECT above lists its columns in exactly this order.
      final int _cursorIndexOfLocalId = 0;
      final int _cursorIndexOfLocalVersionId = 1;
      final int _cursorIndexOfRemoteId = 2;
      final int _cursorIndexOfDefaultServingRemoteId = 3;
      final int _cursorIndexOfIsDayLocalEdition = 4;
      final int _cursorIndexOfPortion = 5;
      final int _cursorIndexOfImageUrl = 6;
      final int _cursorIndexOfDescription = 7;
      final int _cursorIndexOfCookTime = 8;
      // Seven key sets for the nested loads. Index rows and user data are keyed by the recipe's
      // local_id; version index rows, ingredients, servings, cooking steps and publish states are
      // keyed by local_version_id.
      final LongSparseArray<ConsumableIndex> _collectionRecipe = new LongSparseArray<ConsumableIndex>();
      final LongSparseArray<ConsumableVersionIndex> _collectionRecipe_1 = new LongSparseArray<ConsumableVersionIndex>();
      final LongSparseArray<ArrayList<IngredientFoodServingRelation>> _collectionIngredients = new LongSparseArray<ArrayList<IngredientFoodServingRelation>>();
      final LongSparseArray<ArrayList<Serving>> _collectionServings = new LongSparseArray<ArrayList<Serving>>();
      final LongSparseArray<ArrayList<CookingStepsEntity>> _collectionCookingSteps = new LongSparseArray<ArrayList<CookingStepsEntity>>();
      final LongSparseArray<PublishStateEntity> _collectionPublishState = new LongSparseArray<PublishStateEntity>();
      final LongSparseArray<EatableUserDataEntity> _collectionUserData = new LongSparseArray<EatableUserDataEntity>();
      // The first pass only records keys. Single-value maps get null placeholders, to be filled
      // later, and list maps get one shared empty list per key.
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_cursorIndexOfLocalId);
        // put with null adds the key; a repeated recipe id just rewrites the same null.
        _collectionRecipe.put(_tmpKey, null);
        final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfLocalVersionId);
        _collectionRecipe_1.put(_tmpKey_1, null);
        // The version id is read again for each map that it keys; the reads return the same value
        // for the row.
        final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfLocalVersionId);
        ArrayList<IngredientFoodServingRelation> _tmpIngredientsCollection = _collectionIngredients.get(_tmpKey_2);
        if (_tmpIngredientsCollection == null) {
          _tmpIngredientsCollection = new ArrayList<IngredientFoodServingRelation>();
          _collectionIngredients.put(_tmpKey_2, _tmpIngredientsCollection);
        }
        final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfLocalVersionId);
        ArrayList<Serving> _tmpServingsCollection = _collectionServings.get(_tmpKey_3);
        if (_tmpServingsCollection == null) {
          _tmpServingsCollection = new ArrayList<Serving>();
          _collectionServings.put(_tmpKey_3, _tmpServingsCollection);
        }
        final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfLocalVersionId);
        ArrayList<CookingStepsEntity> _tmpCookingStepsCollection = _collectionCookingSteps.get(_tmpKey_4);
        if (_tmpCookingStepsCollection == null) {
          _tmpCookingStepsCollection = new ArrayList<CookingStepsEntity>();
          _collectionCookingSteps.put(_tmpKey_4, _tmpCookingStepsCollection);
        }
        final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfLocalVersionId);
        _collectionPublishState.put(_tmpKey_5, null);
        final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfLocalId);
        _collectionUserData.put(_tmpKey_6, null);
      }
      // Rewinds the cursor so the second pass can build recipes once all nested data is in memory.
      _cursor.moveToPosition(-1);
      // Each fetch fills its map in place. Keys with no matching row keep a null value, or an
      // empty list for the list maps.
      __fetchRelationshipconsumableIndexAsConsumableIndex(_collectionRecipe);
      __fetchRelationshipconsumableVersionIndexesAsConsumableVersionIndex(_collectionRecipe_1);
      __fetchRelationshipingredientsAsIngredientFoodServingRelation(_collectionIngredients);
      __fetchRelationshipservingsAsServing(_collectionServings);
      __fetchRelationshipcookingStepsAsCookingStepsEntity(_collectionCookingSteps);
      __fetchRelationshippublishStatesAsPublishStateEntity(_collectionPublishState);
      __fetchRelationshipuserDataAsEatableUserDataEntity(_collectionUserData);
      // Second pass: builds one relation per joined row and adds it to that row's group list.
      while (_cursor.moveToNext()) {
        final RecipeEntity _tmpRecipeEntity;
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
        // Booleans are stored as integers; any nonzero value reads as true, so 2 also gives true.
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
        _tmpRecipeEntity = new RecipeEntity(_tmpLocalId,_tmpLocalVersionId,_tmpRemoteId,_tmpDefaultServingRemoteId,_tmpIsDayLocalEdition,_tmpPortion,_tmpImageUrl,_tmpDescription,_tmpCookTime);
        final RecipeIngredientsRelation _item_1;
        final ConsumableIndex _tmpConsumable;
        // May be null when consumable_index has no row whose id matches this recipe's local_id.
        _tmpConsumable = _collectionRecipe.get(_cursor.getLong(_cursorIndexOfLocalId));
        final ConsumableVersionIndex _tmpConsumableVersion;
        _tmpConsumableVersion = _collectionRecipe_1.get(_cursor.getLong(_cursorIndexOfLocalVersionId));
        final List<IngredientFoodServingRelation> _tmpIngredientsCollection_1;
        // Recipes that share a local_version_id get the same ingredient list object, since the map
        // holds one list per key.
        final ArrayList<IngredientFoodServingRelation> _tmpIngredientsCollection_2 = _collectionIngredients.get(_cursor.getLong(_cursorIndexOfLocalVersionId));
        if (_tmpIngredientsCollection_2 != null) {
          _tmpIngredientsCollection_1 = _tmpIngredientsCollection_2;
        } else {
          _tmpIngredientsCollection_1 = new ArrayList<IngredientFoodServingRelation>();
        }
        final List<Serving> _tmpServingsCollection_1;
        final ArrayList<Serving> _tmpServingsCollection_2 = _collectionServings.get(_cursor.getLong(_cursorIndexOfLocalVersionId));
        if (_tmpServingsCollection_2 != null) {
          _tmpServingsCollection_1 = _tmpServingsCollection_2;
        } else {
          _tmpServingsCollection_1 = new ArrayList<Serving>();
        }
        final List<CookingStepsEntity> _tmpCookingStepsCollection_1;
        final ArrayList<CookingStepsEntity> _tmpCookingStepsCollection_2 = _collectionCookingSteps.get(_cursor.getLong(_cursorIndexOfLocalVersionId));
        if (_tmpCookingStepsCollection_2 != null) {
          _tmpCookingStepsCollection_1 = _tmpCookingStepsCollection_2;
        } else {
          _tmpCookingStepsCollection_1 = new ArrayList<CookingStepsEntity>();
        }
        final PublishStateEntity _tmpPublishState;
        // Null when PUBLISH_STATES has no row for this version id.
        _tmpPublishState = _collectionPublishState.get(_cursor.getLong(_cursorIndexOfLocalVersionId));
        final EatableUserDataEntity _tmpUserData;
        // Null when eatable_user_data has no row whose index_id equals this recipe's local_id.
        _tmpUserData = _collectionUserData.get(_cursor.getLong(_cursorIndexOfLocalId));
        // Each joined row builds its own relation object, but the nested lists it holds come from
        // the shared maps.
        _item_1 = new RecipeIngredientsRelation(_tmpRecipeEntity,_tmpConsumable,_tmpConsumableVersion,_tmpIngredientsCollection_1,_tmpServingsCollection_1,_tmpCookingStepsCollection_1,_tmpPublishState,_tmpUserData);
        // Column 9 is the junction's group id; it is always one of the bound keys, so the list
        // exists, and the null check only guards the lookup.
        final ArrayList<RecipeIngredientsRelation> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
        if (_tmpRelation != null) {
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each key's value with the consumable_index row whose id equals that key. Keys with no
   * row keep the null they came in with.
   */
  private void __fetchRelationshipconsumableIndexAsConsumableIndex(
      @NonNull final LongSparseArray<ConsumableIndex> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      LongSparseArray<ConsumableIndex> _tmpInnerMap = new LongSparseArray<ConsumableIndex>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Single-value maps can't share their values with a batch, so the batch starts with nulls
        // and the results are copied back with putAll.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipconsumableIndexAsConsumableIndex(_tmpInnerMap);
          // Copies the batch's results into the caller's map; without this, the loaded rows would
          // be dropped with the temporary map.
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ConsumableIndex>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipconsumableIndexAsConsumableIndex(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list matches on id, the primary lookup for this table.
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
    // Passes false: this loop reads the rows once and runs no nested query in between.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the id column can't be found, the method returns and leaves every value null.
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
        // The containsKey check skips rows for ids the caller did not ask for; a later row with
        // the same id would overwrite an earlier one.
        if (_map.containsKey(_tmpKey)) {
          final ConsumableIndex _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final RegionCode _tmpRegionCode;
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfRegionCode)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfRegionCode);
          }
          // A NULL region column reaches the converter as null; the same pattern turns the two
          // time columns into DateTimeValue through longToDateTime.
          _tmpRegionCode = DbConverters.INSTANCE.stringToRegionCode(_tmp);
          final DateTimeValue _tmpCreatedAt;
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
          }
          // Time columns are read as nullable longs so that a NULL stays null instead of becoming
          // 0.
          _tmpCreatedAt = DbConverters.INSTANCE.longToDateTime(_tmp_1);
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
          _tmpUpdatedAt = DbConverters.INSTANCE.longToDateTime(_tmp_3);
          final boolean _tmpIsCustom;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsCustom);
          _tmpIsCustom = _tmp_4 != 0;
          _item_1 = new ConsumableIndex(_tmpId,_tmpRegionCode,_tmpCreatedAt,_tmpIsFavorite,_tmpUpdatedAt,_tmpIsCustom);
          // Replaces the key's null placeholder with the loaded row.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Same batching and fill-in-place rules as the index loader, for consumable_version_index rows
   * matched on id. Both recipe version ids and food version ids are looked up here.
   */
  private void __fetchRelationshipconsumableVersionIndexesAsConsumableVersionIndex(
      @NonNull final LongSparseArray<ConsumableVersionIndex> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      LongSparseArray<ConsumableVersionIndex> _tmpInnerMap = new LongSparseArray<ConsumableVersionIndex>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipconsumableVersionIndexesAsConsumableVersionIndex(_tmpInnerMap);
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ConsumableVersionIndex>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipconsumableVersionIndexesAsConsumableVersionIndex(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects six columns whose fixed positions 0 to 5 are the indexes read below.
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
        // Rows for keys outside the map are skipped; keys with no row keep null.
        if (_map.containsKey(_tmpKey)) {
          final ConsumableVersionIndex _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final long _tmpConsumableIndexId;
          _tmpConsumableIndexId = _cursor.getLong(_cursorIndexOfConsumableIndexId);
          final String _tmpName;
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
          _tmpUpdatedAtDate = DbConverters.INSTANCE.longToDateTime(_tmp);
          final boolean _tmpIsArchived;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsArchived);
          _tmpIsArchived = _tmp_1 != 0;
          final boolean _tmpIsIngredient;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsIngredient);
          _tmpIsIngredient = _tmp_2 != 0;
          _item_1 = new ConsumableVersionIndex(_tmpId,_tmpConsumableIndexId,_tmpName,_tmpUpdatedAtDate,_tmpIsArchived,_tmpIsIngredient);
          // The value stored under the key is read from the row's own id column, so the key and
          // the row always agree.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Loads ingredient rows whose recipe_version_id is one of the map keys, each with its food and
   * current serving, and appends them to that key's list. Versions without ingredients keep their
   * empty lists.
   */
  private void __fetchRelationshipingredientsAsIngredientFoodServingRelation(
      @NonNull final LongSparseArray<ArrayList<IngredientFoodServingRelation>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<IngredientFoodServingRelation>> _tmpInnerMap = new LongSparseArray<ArrayList<IngredientFoodServingRelation>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Like the recipe loader, the list-valued batch shares list objects with the caller, so no
        // putAll is needed.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipingredientsAsIngredientFoodServingRelation(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<IngredientFoodServingRelation>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipingredientsAsIngredientFoodServingRelation(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Matches on recipe_version_id, which serves as the key for appending each ingredient to its
    // recipe version.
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
    // Passes true because the rows are read twice, with two nested loads in between.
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
      // Foods are keyed by the ingredient's food_version_id and current servings by
      // current_serving_id; both maps start with null values.
      final LongSparseArray<FoodServingsRelation> _collectionFoodsVersions = new LongSparseArray<FoodServingsRelation>();
      final LongSparseArray<Serving> _collectionCurrentServing = new LongSparseArray<Serving>();
      while (_cursor.moveToNext()) {
        // Several ingredients can name the same food version; the map keeps one key for it, so
        // each food is loaded once.
        final long _tmpKey = _cursor.getLong(_cursorIndexOfFoodVersionId);
        _collectionFoodsVersions.put(_tmpKey, null);
        final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfCurrentServingId);
        _collectionCurrentServing.put(_tmpKey_1, null);
      }
      // Rewinds so the second pass can build ingredients once foods and servings are loaded.
      _cursor.moveToPosition(-1);
      // The food loader fills its map in place; food versions with no food row stay null.
      __fetchRelationshipfoodsVersionsAsFoodBundle(_collectionFoodsVersions);
      __fetchRelationshipcurrentServingAsServing(_collectionCurrentServing);
      while (_cursor.moveToNext()) {
        final IngredientFoodServingRelation _item_1;
        final IngredientEntity _tmpIngredientEntity;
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
        // serving_amount is read as a float; the four id columns are read as longs.
        _tmpIngredientEntity = new IngredientEntity(_tmpId,_tmpRecipeVersionId,_tmpFoodVersionId,_tmpCurrentServingId,_tmpServingAmount);
        final FoodServingsRelation _tmpFoodVersions;
        // May be null when no food row has this local_version_id.
        _tmpFoodVersions = _collectionFoodsVersions.get(_cursor.getLong(_cursorIndexOfFoodVersionId));
        final Serving _tmpCurrentServing;
        _tmpCurrentServing = _collectionCurrentServing.get(_cursor.getLong(_cursorIndexOfCurrentServingId));
        _item_1 = new IngredientFoodServingRelation(_tmpIngredientEntity,_tmpFoodVersions,_tmpCurrentServing);
        // Appends under the ingredient's recipe version; the null check only guards the lookup,
        // since the IN filter returns only requested versions.
        final ArrayList<IngredientFoodServingRelation> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
        if (_tmpRelation != null) {
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each key with a food and its nested data, matching the key against
   * food.local_version_id. The map is single-valued, so batches are copied back with putAll.
   */
  private void __fetchRelationshipfoodsVersionsAsFoodBundle(
      @NonNull final LongSparseArray<FoodServingsRelation> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      LongSparseArray<FoodServingsRelation> _tmpInnerMap = new LongSparseArray<FoodServingsRelation>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The batch starts with nulls and its results reach the caller only through the putAll
        // after each recursive call.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipfoodsVersionsAsFoodBundle(_tmpInnerMap);
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<FoodServingsRelation>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipfoodsVersionsAsFoodBundle(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The nine columns are read by fixed positions 0 to 8 below, so the column order here must
    // stay as it is.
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
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // The key column is local_version_id, not local_id, because the map is keyed by version.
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
      // As with recipes, the index row is keyed by the food's local_id, while the version index
      // row and servings are keyed by its local_version_id.
      final LongSparseArray<ConsumableIndex> _collectionFood = new LongSparseArray<ConsumableIndex>();
      final LongSparseArray<ConsumableVersionIndex> _collectionFood_1 = new LongSparseArray<ConsumableVersionIndex>();
      final LongSparseArray<ArrayList<Serving>> _collectionServings = new LongSparseArray<ArrayList<Serving>>();
      // First pass: records keys only, with one empty list per version for servings.
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_cursorIndexOfLocalId);
        _collectionFood.put(_tmpKey, null);
        final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfLocalVersionId);
        _collectionFood_1.put(_tmpKey_1, null);
        final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfLocalVersionId);
        ArrayList<Serving> _tmpServingsCollection = _collectionServings.get(_tmpKey_2);
        if (_tmpServingsCollection == null) {
          _tmpServingsCollection = new ArrayList<Serving>();
          _collectionServings.put(_tmpKey_2, _tmpServingsCollection);
        }
      }
      _cursor.moveToPosition(-1);
      // Uses the same index loaders as recipes; each only adds to the map it is given.
      __fetchRelationshipconsumableIndexAsConsumableIndex(_collectionFood);
      __fetchRelationshipconsumableVersionIndexesAsConsumableVersionIndex(_collectionFood_1);
      __fetchRelationshipservingsAsServing(_collectionServings);
      while (_cursor.moveToNext()) {
        final FoodServingsRelation _item_1;
        final FoodEntity _tmpFoodEntity;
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
        // Every text column keeps NULL as null; the two remote ids are boxed Longs so that a
        // missing value isn't read as 0.
        _tmpFoodEntity = new FoodEntity(_tmpLocalId,_tmpLocalVersionId,_tmpRemoteId,_tmpDefaultServingRemoteId,_tmpType,_tmpUrl,_tmpBarcode,_tmpBrandName,_tmpDescription);
        final ConsumableIndex _tmpFood;
        // Null when consumable_index has no row for this food's local_id.
        _tmpFood = _collectionFood.get(_cursor.getLong(_cursorIndexOfLocalId));
        final ConsumableVersionIndex _tmpFood_1;
        _tmpFood_1 = _collectionFood_1.get(_cursor.getLong(_cursorIndexOfLocalVersionId));
        final List<Serving> _tmpServingsCollection_1;
        final ArrayList<Serving> _tmpServingsCollection_2 = _collectionServings.get(_cursor.getLong(_cursorIndexOfLocalVersionId));
        if (_tmpServingsCollection_2 != null) {
          _tmpServingsCollection_1 = _tmpServingsCollection_2;
        } else {
          _tmpServingsCollection_1 = new ArrayList<Serving>();
        }
        _item_1 = new FoodServingsRelation(_tmpFoodEntity,_tmpFood,_tmpFood_1,_tmpServingsCollection_1);
        // If two food rows share a local_version_id, the later row overwrites the earlier one in
        // the map.
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        if (_map.containsKey(_tmpKey)) {
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends every serving whose consumable_version_id is a map key to that key's list; keys
   * without servings keep empty lists.
   */
  private void __fetchRelationshipservingsAsServing(
      @NonNull final LongSparseArray<ArrayList<Serving>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<Serving>> _tmpInnerMap = new LongSparseArray<ArrayList<Serving>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The list objects are shared with the caller's map, so rows appended by the recursive
        // call are already in place.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipservingsAsServing(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Serving>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipservingsAsServing(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects 28 columns, read below by fixed positions 0 to 27; adding or moving a column means
    // renumbering those positions.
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
      // If the key column can't be found, the method returns and every list stays empty.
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
        // A key not in the map gives null and the row is skipped.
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
          // The constructor takes all 28 values in SELECT order. Only remote_id,
          // metric_serving_amount and the three text columns keep NULL; the other numeric columns
          // read a NULL as 0.
          _item_1 = new Serving(_tmpId,_tmpConsumableVersionId,_tmpRemoteId,_tmpCalories,_tmpProtein,_tmpCarbohydrate,_tmpFat,_tmpMetricServingAmount,_tmpMetricServingUnit,_tmpNumberOfUnits,_tmpServingDescription,_tmpMeasurementDescription,_tmpCalcium,_tmpCholesterol,_tmpFiber,_tmpIron,_tmpMonounsaturatedFat,_tmpPolyunsaturatedFat,_tmpSaturatedFat,_tmpSodium,_tmpSugar,_tmpSugarAlcohol,_tmpAddedSugar,_tmpTransFat,_tmpVitaminA,_tmpVitaminC,_tmpVitaminD,_tmpPotassium);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends the cooking steps whose recipe_local_version_id is a map key to that key's list; a
   * version with no steps keeps an empty list.
   */
  private void __fetchRelationshipcookingStepsAsCookingStepsEntity(
      @NonNull final LongSparseArray<ArrayList<CookingStepsEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<CookingStepsEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<CookingStepsEntity>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipcookingStepsAsCookingStepsEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<CookingStepsEntity>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipcookingStepsAsCookingStepsEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Rows come back in no set order, because the query has no ORDER BY; order_number is read into
    // each step, not used to sort.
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
        // Steps for versions that were not requested give null here and are skipped.
        final ArrayList<CookingStepsEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final CookingStepsEntity _item_1;
          final long _tmpCookingStepId;
          _tmpCookingStepId = _cursor.getLong(_cursorIndexOfCookingStepId);
          final long _tmpRecipeLocalVersionId;
          _tmpRecipeLocalVersionId = _cursor.getLong(_cursorIndexOfRecipeLocalVersionId);
          final int _tmpOrder;
          // order_number is read as int into the entity's order value.
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrderNumber);
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _item_1 = new CookingStepsEntity(_tmpCookingStepId,_tmpRecipeLocalVersionId,_tmpOrder,_tmpDescription);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each key with the PUBLISH_STATES row whose id equals it. Keys without a row stay null,
   * and batches above 999 are copied back with putAll.
   */
  private void __fetchRelationshippublishStatesAsPublishStateEntity(
      @NonNull final LongSparseArray<PublishStateEntity> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      LongSparseArray<PublishStateEntity> _tmpInnerMap = new LongSparseArray<PublishStateEntity>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshippublishStatesAsPublishStateEntity(_tmpInnerMap);
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<PublishStateEntity>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshippublishStatesAsPublishStateEntity(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Reads only the id and the published flag, at positions 0 and 1.
    _stringBuilder.append("SELECT `id`,`is_published` FROM `PUBLISH_STATES` WHERE `id` IN (");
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
      final int _cursorIndexOfIsPublished = 1;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows for ids outside the map are skipped, which leaves the map's key set unchanged.
        if (_map.containsKey(_tmpKey)) {
          final PublishStateEntity _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final boolean _tmpIsPublished;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsPublished);
          // The flag is nonzero means true; 0 or NULL read as false.
          _tmpIsPublished = _tmp != 0;
          _item_1 = new PublishStateEntity(_tmpId,_tmpIsPublished);
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each key with the eatable_user_data row whose index_id equals it, including optional
   * author details; keys without a row stay null.
   */
  private void __fetchRelationshipuserDataAsEatableUserDataEntity(
      @NonNull final LongSparseArray<EatableUserDataEntity> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      LongSparseArray<EatableUserDataEntity> _tmpInnerMap = new LongSparseArray<EatableUserDataEntity>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipuserDataAsEatableUserDataEntity(_tmpInnerMap);
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<EatableUserDataEntity>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipuserDataAsEatableUserDataEntity(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Author name, link and type are stored as three columns and come back as one AuthorInfo
    // object.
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
      // The key column is index_id, and the map's keys are recipe local ids.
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
          // The author is null only when all three author columns are NULL. If any one is set, an
          // AuthorInfo is built and its missing parts stay null.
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
            // The type text goes through the enum mapper below; a NULL column gives a null type,
            // and an unknown string throws, which fails the whole group load.
            _tmpType = __AuthorType_stringToEnum(_cursor.getString(_cursorIndexOfAuthorType));
            _tmpAuthor = new EatableUserDataEntity.AuthorInfo(_tmpName,_tmpLink,_tmpType);
          }
          // The like count is read as int, and the liked flag is nonzero means true.
          _item_1 = new EatableUserDataEntity(_tmpIndexId,_tmpIsLiked,_tmpLikeCount,_tmpAuthor);
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each key with the single serving whose id equals it, for an ingredient's chosen serving.
   * The code matches the servings loader but is keyed by servings.id, not by
   * consumable_version_id.
   */
  private void __fetchRelationshipcurrentServingAsServing(
      @NonNull final LongSparseArray<Serving> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      LongSparseArray<Serving> _tmpInnerMap = new LongSparseArray<Serving>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipcurrentServingAsServing(_tmpInnerMap);
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<Serving>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipcurrentServingAsServing(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Same 28 columns as the list loader, filtered on id instead of consumable_version_id.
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
      // The key comes from the id column, so each serving lands under its own id.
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
        // Skips ids that weren't asked for; ids with no row keep null, so an ingredient's current
        // serving can be null.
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
          // Replaces the null placeholder; ingredients that share a serving id then get the same
          // Serving object.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Maps the stored author-type text to AuthorType by exact, case-sensitive name: for example
   * "FACEBOOK" gives FACEBOOK, but "facebook" throws.
   */
  private AuthorType __AuthorType_stringToEnum(final String _value) {
    // A null string returns null; the switch would throw a NullPointerException on a null value.
    if (_value == null) {
      return null;
    }
    // Only four names are accepted; adding an AuthorType constant needs a matching case here, or
    // rows that store it will fail to load.
    switch (_value) {
      case "INSTAGRAM": return AuthorType.INSTAGRAM;
      case "USERNAME": return AuthorType.USERNAME;
      case "ANONYMOUS": return AuthorType.ANONYMOUS;
      case "FACEBOOK": return AuthorType.FACEBOOK;
      // Any other text throws IllegalArgumentException with the bad value in the message, and the
      // exception propagates out of the read that called it.
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
