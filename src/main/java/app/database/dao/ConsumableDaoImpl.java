/*
 * Reads favourite consumables from consumable_indices_view and attaches the full food or recipe
 * data of each row; it also rewrites the favourite flag and update time of one consumable_index
 * row. The two reads run one main query in a transaction, gather every version_id it returns, and
 * pass those keys to loadFoods and loadRecipes. These loaders fill LongSparseArray maps in place
 * and call the smaller loaders for indexes, versions, servings, ingredients, cooking steps,
 * publish states and user data. Each loader queries with an IN list of its map's keys and splits
 * key sets above 999 into recursive batches. A key with no matching row keeps a null value or an
 * empty list. The three public methods take a Continuation and return the result of
 * CoroutinesRoom.execute, with their work run as a transaction.
 */
package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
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

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements FatAggregateDao on top of the RoomDatabase passed in. The class keeps no state
 * between calls beyond the database handle and the update adapter, so every query works only with
 * its own local maps.
 */
public final class ConsumableDaoImpl implements FatAggregateDao {
  /**
   * Database handle used by every query, transaction and the update adapter.
   */
  private final RoomDatabase __db;
  /**
   * Prepared UPDATE for ConsumableIndex.IndexUpdate, built once in the constructor;
   * updateFatSummary is the only method that uses it.
   */
  private final EntityDeletionOrUpdateAdapter<ConsumableIndex.IndexUpdate> __updateAdapterOfIndexUpdate;

  public ConsumableDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__updateAdapterOfIndexUpdate = new EntityDeletionOrUpdateAdapter<ConsumableIndex.IndexUpdate>(__db) {
      @Override // androidx.room.SharedSQLiteStatement
      public String createQuery() {
        // UPDATE OR ABORT makes SQLite stop this statement and undo its own changes if a
        // constraint fails. The id is written back to the same value the WHERE clause matches, so
        // the row keeps its key, and an id with no row changes nothing.
        return "UPDATE OR ABORT `consumable_index` SET `id` = ?,`is_favorite` = ?,`updated_at` = ? WHERE `id` = ?";
      }

      @Override // androidx.room.EntityDeletionOrUpdateAdapter
      public void bind(SupportSQLiteStatement statement, ConsumableIndex.IndexUpdate entity) {
        // Placeholders 1 and 4 both take the entity id: the SET value and the WHERE key. The index
        // of each bind must match the order of the ? marks in createQuery.
        statement.bindLong(1, entity.getId());
        // The boolean is stored as an integer, so true is written as 1 and false as 0, the same
        // values the loaders read back with getInt(...) != 0.
        statement.bindLong(2, !entity.isFavorite() ? 0 : 1);
        // DbConverters turns the date into a nullable Long. A null result is bound as SQL NULL
        // rather than unboxed, which would throw a NullPointerException.
        Long updatedAt = DbConverters.dateTimeToLong(entity.getUpdatedAt());
        if (updatedAt == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, updatedAt.longValue());
        }
        statement.bindLong(4, entity.getId());
      }
    };
  }

  /**
   * Maps the stored text of author_type to AuthorType by exact, case-sensitive match. Null text
   * gives null. Any other text, for example "anonymous" in lower case, throws
   * IllegalArgumentException, and that exception ends the whole load that called it.
   */
  private AuthorType parseAuthorType(String value) {
    if (value == null) {
      return null;
    }
    if ("ANONYMOUS".equals(value)) {
      return AuthorType.ANONYMOUS;
    }
    if ("USERNAME".equals(value)) {
      return AuthorType.USERNAME;
    }
    if ("FACEBOOK".equals(value)) {
      return AuthorType.FACEBOOK;
    }
    if ("INSTAGRAM".equals(value)) {
      return AuthorType.INSTAGRAM;
    }
    // The bad value goes into the message so that a failed load shows which stored text did not
    // match.
    StringBuilder message = new StringBuilder().append("Can't convert value to enum, unknown value: ").append(value);
    throw new IllegalArgumentException(message.toString());
  }

  /**
   * Replaces the value of each key in map with the PUBLISH_STATES row of that id. A key with no
   * row keeps the value it already had, which is null for every caller here.
   */
  private void loadPublishStates(LongSparseArray<PublishStateEntity> map) {
    if (map.isEmpty()) {
      return;
    }
    // SQLite limits the number of bound parameters, so large key sets are loaded in chunks of 999
    if (map.size() > 999) {
      LongSparseArray<PublishStateEntity> batch = new LongSparseArray<>(999);
      int size = map.size();
      int index = 0;
      int addedParams = 0;
      // Keys are copied into the batch with null values. Each full batch is loaded by a recursive
      // call, which runs the single-query path because it never holds more than 999 keys.
      while (index < size) {
        batch.put(map.keyAt(index), null);
        index++;
        addedParams++;
        if (addedParams == 999) {
          loadPublishStates(batch);
          // The recursive call fills the batch, not the caller's map, so putAll copies the loaded
          // values back under the same keys.
          map.putAll(batch);
          batch = new LongSparseArray<>(999);
          addedParams = 0;
        }
      }
      // Handles the partial last batch. With 2500 keys the loop sends 999 and 999, and this block
      // sends the remaining 502. When the count is an exact multiple of 999, addedParams is 0 here
      // and nothing more is sent.
      if (addedParams > 0) {
        loadPublishStates(batch);
        map.putAll(batch);
      }
      return;
    }
    // Builds "... IN (" followed by one ? per key and a closing bracket. For 3 keys the SQL ends
    // in "IN (?,?,?)", and acquire is told to expect 3 arguments.
    StringBuilder builder = StringUtil.newStringBuilder();
    builder.append("SELECT `id`,`is_published` FROM `PUBLISH_STATES` WHERE `id` IN (");
    int inputSize = map.size();
    StringUtil.appendPlaceholders(builder, inputSize);
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), inputSize);
    int argIndex = 1;
    // Arguments are 1-based and bound in the map's key order, so the i-th key goes to placeholder
    // i+1.
    for (int i = 0; i < map.size(); i++) {
      query.bindLong(argIndex, map.keyAt(i));
      argIndex++;
    }
    // The cursor is read in a single pass here, so the flag is false. The loaders that read their
    // cursor twice pass true instead.
    Cursor cursor = DBUtil.query(__db, query, false, null);
    try {
      int itemKeyIndex = CursorUtil.getColumnIndex(cursor, "id");
      // If the result has no id column, the method returns and leaves the map untouched instead of
      // reading wrong columns.
      if (itemKeyIndex == -1) {
        return;
      }
      while (cursor.moveToNext()) {
        long key = cursor.getLong(itemKeyIndex);
        // Only rows whose key was asked for are stored; the IN clause should already limit rows to
        // those keys.
        if (map.containsKey(key)) {
          // Column 0 is the same id column used as the key, so id always equals key here.
          long id = cursor.getLong(0);
          boolean isPublished = cursor.getInt(1) != 0;
          map.put(key, new PublishStateEntity(id, isPublished));
        }
      }
    } finally {
      cursor.close();
    }
  }

  /**
   * Fills each key in map with the consumable_index row of that id, using the same batching and
   * lookup as loadPublishStates. A missing row leaves the value null.
   */
  private void loadConsumableIndexes(LongSparseArray<ConsumableIndex> map) {
    if (map.isEmpty()) {
      return;
    }
    if (map.size() > 999) {
      LongSparseArray<ConsumableIndex> batch = new LongSparseArray<>(999);
      int size = map.size();
      int index = 0;
      int addedParams = 0;
      while (index < size) {
        batch.put(map.keyAt(index), null);
        index++;
        addedParams++;
        if (addedParams == 999) {
          loadConsumableIndexes(batch);
          map.putAll(batch);
          batch = new LongSparseArray<>(999);
          addedParams = 0;
        }
      }
      if (addedParams > 0) {
        loadConsumableIndexes(batch);
        map.putAll(batch);
      }
      return;
    }
    StringBuilder builder = StringUtil.newStringBuilder();
    builder.append("SELECT `id`,`region_code`,`created_at`,`is_favorite`,`updated_at`,`is_custom` FROM `consumable_index` WHERE `id` IN (");
    int inputSize = map.size();
    StringUtil.appendPlaceholders(builder, inputSize);
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), inputSize);
    int argIndex = 1;
    for (int i = 0; i < map.size(); i++) {
      query.bindLong(argIndex, map.keyAt(i));
      argIndex++;
    }
    Cursor cursor = DBUtil.query(__db, query, false, null);
    try {
      int itemKeyIndex = CursorUtil.getColumnIndex(cursor, "id");
      if (itemKeyIndex == -1) {
        return;
      }
      while (cursor.moveToNext()) {
        long key = cursor.getLong(itemKeyIndex);
        if (map.containsKey(key)) {
          long id = cursor.getLong(0);
          // Nullable columns are checked with isNull before reading, so DbConverters receives null
          // rather than a default value for an empty region_code.
          RegionCode regionCode = DbConverters.stringToRegionCode(cursor.isNull(1) ? null : cursor.getString(1));
          DateTimeValue createdAt = DbConverters.longToDateTime(cursor.isNull(2) ? null : Long.valueOf(cursor.getLong(2)));
          // SQLite has no boolean type; is_favorite and is_custom are read as integers, and any
          // nonzero value counts as true.
          boolean isFavorite = cursor.getInt(3) != 0;
          DateTimeValue updatedAt = DbConverters.longToDateTime(cursor.isNull(4) ? null : Long.valueOf(cursor.getLong(4)));
          boolean isCustom = cursor.getInt(5) != 0;
          map.put(key, new ConsumableIndex(id, regionCode, createdAt, isFavorite, updatedAt, isCustom));
        }
      }
    } finally {
      cursor.close();
    }
  }

  /**
   * Fills each key in map with the consumable_version_index row of that id. The row's
   * consumable_index_id links the version back to its index row.
   */
  private void loadConsumableVersions(LongSparseArray<ConsumableVersionIndex> map) {
    if (map.isEmpty()) {
      return;
    }
    if (map.size() > 999) {
      LongSparseArray<ConsumableVersionIndex> batch = new LongSparseArray<>(999);
      int size = map.size();
      int index = 0;
      int addedParams = 0;
      while (index < size) {
        batch.put(map.keyAt(index), null);
        index++;
        addedParams++;
        if (addedParams == 999) {
          loadConsumableVersions(batch);
          map.putAll(batch);
          batch = new LongSparseArray<>(999);
          addedParams = 0;
        }
      }
      if (addedParams > 0) {
        loadConsumableVersions(batch);
        map.putAll(batch);
      }
      return;
    }
    StringBuilder builder = StringUtil.newStringBuilder();
    builder.append("SELECT `id`,`consumable_index_id`,`name`,`updated_at_date`,`is_archived`,`is_ingredient` FROM `consumable_version_index` WHERE `id` IN (");
    int inputSize = map.size();
    StringUtil.appendPlaceholders(builder, inputSize);
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), inputSize);
    int argIndex = 1;
    for (int i = 0; i < map.size(); i++) {
      query.bindLong(argIndex, map.keyAt(i));
      argIndex++;
    }
    Cursor cursor = DBUtil.query(__db, query, false, null);
    try {
      int itemKeyIndex = CursorUtil.getColumnIndex(cursor, "id");
      if (itemKeyIndex == -1) {
        return;
      }
      while (cursor.moveToNext()) {
        long key = cursor.getLong(itemKeyIndex);
        if (map.containsKey(key)) {
          long id = cursor.getLong(0);
          long indexId = cursor.getLong(1);
          // name may be NULL and is passed on as null; updated_at_date goes through DbConverters
          // in the same null-aware way.
          String name = cursor.isNull(2) ? null : cursor.getString(2);
          DateTimeValue updatedAt = DbConverters.longToDateTime(cursor.isNull(3) ? null : Long.valueOf(cursor.getLong(3)));
          boolean isArchived = cursor.getInt(4) != 0;
          boolean isIngredient = cursor.getInt(5) != 0;
          map.put(key, new ConsumableVersionIndex(id, indexId, name, updatedAt, isArchived, isIngredient));
        }
      }
    } finally {
      cursor.close();
    }
  }

  /**
   * Appends cooking_steps rows to lists that the caller has already put in the map under each
   * recipe_local_version_id. The method adds no keys and creates no lists, so a key whose value is
   * null gets no steps.
   */
  private void loadCookingSteps(LongSparseArray<ArrayList<CookingStepsEntity>> map) {
    if (map.isEmpty()) {
      return;
    }
    if (map.size() > 999) {
      LongSparseArray<ArrayList<CookingStepsEntity>> batch = new LongSparseArray<>(999);
      int size = map.size();
      int index = 0;
      int addedParams = 0;
      while (index < size) {
        // Unlike the single-value loaders, the batch holds the caller's own list objects. Steps
        // added by the recursive call therefore land directly in those lists, and no putAll is
        // needed afterwards.
        batch.put(map.keyAt(index), map.valueAt(index));
        index++;
        addedParams++;
        if (addedParams == 999) {
          loadCookingSteps(batch);
          batch = new LongSparseArray<>(999);
          addedParams = 0;
        }
      }
      if (addedParams > 0) {
        loadCookingSteps(batch);
      }
      return;
    }
    StringBuilder builder = StringUtil.newStringBuilder();
    builder.append("SELECT `cooking_step_id`,`recipe_local_version_id`,`order_number`,`description` FROM `cooking_steps` WHERE `recipe_local_version_id` IN (");
    int inputSize = map.size();
    StringUtil.appendPlaceholders(builder, inputSize);
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), inputSize);
    int argIndex = 1;
    for (int i = 0; i < map.size(); i++) {
      query.bindLong(argIndex, map.keyAt(i));
      argIndex++;
    }
    Cursor cursor = DBUtil.query(__db, query, false, null);
    try {
      int itemKeyIndex = CursorUtil.getColumnIndex(cursor, "recipe_local_version_id");
      if (itemKeyIndex == -1) {
        return;
      }
      while (cursor.moveToNext()) {
        // Rows are appended in the order the cursor returns them. The query has no ORDER BY, so
        // the list is not sorted by order_number here.
        ArrayList<CookingStepsEntity> steps = map.get(cursor.getLong(itemKeyIndex));
        if (steps != null) {
          long stepId = cursor.getLong(0);
          long recipeVersionId = cursor.getLong(1);
          int orderNumber = cursor.getInt(2);
          String description = cursor.isNull(3) ? null : cursor.getString(3);
          steps.add(new CookingStepsEntity(stepId, recipeVersionId, orderNumber, description));
        }
      }
    } finally {
      cursor.close();
    }
  }

  /**
   * Fills each key, an index_id, with its eatable_user_data row, including an optional embedded
   * author.
   */
  private void loadEatableUserData(LongSparseArray<EatableUserDataEntity> map) {
    if (map.isEmpty()) {
      return;
    }
    if (map.size() > 999) {
      LongSparseArray<EatableUserDataEntity> batch = new LongSparseArray<>(999);
      int size = map.size();
      int index = 0;
      int addedParams = 0;
      while (index < size) {
        batch.put(map.keyAt(index), null);
        index++;
        addedParams++;
        if (addedParams == 999) {
          loadEatableUserData(batch);
          map.putAll(batch);
          batch = new LongSparseArray<>(999);
          addedParams = 0;
        }
      }
      if (addedParams > 0) {
        loadEatableUserData(batch);
        map.putAll(batch);
      }
      return;
    }
    StringBuilder builder = StringUtil.newStringBuilder();
    builder.append("SELECT `index_id`,`is_liked`,`like_count`,`author_name`,`author_link`,`author_type` FROM `eatable_user_data` WHERE `index_id` IN (");
    int inputSize = map.size();
    StringUtil.appendPlaceholders(builder, inputSize);
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), inputSize);
    int argIndex = 1;
    for (int i = 0; i < map.size(); i++) {
      query.bindLong(argIndex, map.keyAt(i));
      argIndex++;
    }
    Cursor cursor = DBUtil.query(__db, query, false, null);
    try {
      int itemKeyIndex = CursorUtil.getColumnIndex(cursor, "index_id");
      if (itemKeyIndex == -1) {
        return;
      }
      while (cursor.moveToNext()) {
        long key = cursor.getLong(itemKeyIndex);
        if (map.containsKey(key)) {
          long indexId = cursor.getLong(0);
          boolean isLiked = cursor.getInt(1) != 0;
          int likeCount = cursor.getInt(2);
          // the embedded author is only created when at least one of its columns is set
          EatableUserDataEntity.AuthorInfo author;
          if (cursor.isNull(3) && cursor.isNull(4) && cursor.isNull(5)) {
            author = null;
          } else {
            String authorName = cursor.isNull(3) ? null : cursor.getString(3);
            String authorLink = cursor.isNull(4) ? null : cursor.getString(4);
            // author_type is not checked with isNull before parseAuthorType, which maps a NULL
            // column to a null type. For example, a row with a name, a NULL link and a NULL type
            // gives AuthorInfo(name, null, null).
            AuthorType authorType = parseAuthorType(cursor.getString(5));
            author = new EatableUserDataEntity.AuthorInfo(authorName, authorLink, authorType);
          }
          map.put(key, new EatableUserDataEntity(indexId, isLiked, likeCount, author));
        }
      }
    } finally {
      cursor.close();
    }
  }

  /**
   * Fills each key in map, a food local_version_id, with a FoodServingsRelation. The relation
   * joins the food row with its consumable_index row, its version row and its list of servings.
   * This call feeds loadConsumableIndexes, loadConsumableVersions and loadServingsByVersion, and
   * it is itself called by the public reads and by loadIngredients.
   */
  private void loadFoods(final LongSparseArray<FoodServingsRelation> map) {
    if (map.isEmpty()) {
      return;
    }
    if (map.size() > 999) {
      LongSparseArray<FoodServingsRelation> batch = new LongSparseArray<>(999);
      int size = map.size();
      int index = 0;
      int addedParams = 0;
      while (index < size) {
        batch.put(map.keyAt(index), null);
        index++;
        addedParams++;
        if (addedParams == 999) {
          loadFoods(batch);
          map.putAll(batch);
          batch = new LongSparseArray<>(999);
          addedParams = 0;
        }
      }
      if (addedParams > 0) {
        loadFoods(batch);
        map.putAll(batch);
      }
      return;
    }
    StringBuilder builder = StringUtil.newStringBuilder();
    builder.append("SELECT `local_id`,`local_version_id`,`remote_id`,`default_serving_remote_id`,`type`,`url`,`barcode`,`brand_name`,`description` FROM `food` WHERE `local_version_id` IN (");
    int inputSize = map.size();
    StringUtil.appendPlaceholders(builder, inputSize);
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), inputSize);
    int argIndex = 1;
    for (int i = 0; i < map.size(); i++) {
      query.bindLong(argIndex, map.keyAt(i));
      argIndex++;
    }
    // The true flag goes with the two passes over this cursor: the first pass gathers keys for the
    // nested loaders, and the second builds the relations.
    Cursor cursor = DBUtil.query(__db, query, true, null);
    try {
      int itemKeyIndex = CursorUtil.getColumnIndex(cursor, "local_version_id");
      if (itemKeyIndex == -1) {
        return;
      }
      LongSparseArray<ConsumableIndex> indexes = new LongSparseArray<>();
      LongSparseArray<ConsumableVersionIndex> versions = new LongSparseArray<>();
      LongSparseArray<ArrayList<Serving>> servings = new LongSparseArray<>();
      while (cursor.moveToNext()) {
        // First pass: local_id keys the consumable_index lookup, and local_version_id keys both
        // the version lookup and the serving lists.
        indexes.put(cursor.getLong(0), null);
        versions.put(cursor.getLong(1), null);
        long versionId = cursor.getLong(1);
        // A fresh list is created only the first time a version id appears, so a repeated id keeps
        // one shared list.
        if (servings.get(versionId) == null) {
          servings.put(versionId, new ArrayList<>());
        }
      }
      // The first pass left the cursor after the last row. Moving it to -1 makes the next
      // moveToNext land on the first row again.
      cursor.moveToPosition(-1);
      // All nested loads must finish before the second pass, because that pass reads their filled
      // maps.
      loadConsumableIndexes(indexes);
      loadConsumableVersions(versions);
      loadServingsByVersion(servings);
      while (cursor.moveToNext()) {
        long key = cursor.getLong(itemKeyIndex);
        if (map.containsKey(key)) {
          long localId = cursor.getLong(0);
          long localVersionId = cursor.getLong(1);
          Long remoteId = cursor.isNull(2) ? null : Long.valueOf(cursor.getLong(2));
          Long defaultServingRemoteId = cursor.isNull(3) ? null : Long.valueOf(cursor.getLong(3));
          String type = cursor.isNull(4) ? null : cursor.getString(4);
          String url = cursor.isNull(5) ? null : cursor.getString(5);
          String barcode = cursor.isNull(6) ? null : cursor.getString(6);
          String brandName = cursor.isNull(7) ? null : cursor.getString(7);
          String description = cursor.isNull(8) ? null : cursor.getString(8);
          FoodEntity foodEntity = new FoodEntity(localId, localVersionId, remoteId, defaultServingRemoteId, type, url, barcode, brandName, description);
          // These lookups use the keys gathered in the first pass. Where no index or version row
          // was found, the value is null and the relation gets null.
          ConsumableIndex consumableIndex = indexes.get(cursor.getLong(0));
          ConsumableVersionIndex consumableVersionIndex = versions.get(cursor.getLong(1));
          ArrayList<Serving> servingList = servings.get(cursor.getLong(1));
          // Falls back to an empty list so the relation always receives a non-null list of
          // servings.
          if (servingList == null) {
            servingList = new ArrayList<>();
          }
          map.put(key, new FoodServingsRelation(foodEntity, consumableIndex, consumableVersionIndex, servingList));
        }
      }
    } finally {
      cursor.close();
    }
  }

  /**
   * Appends one IngredientFoodServingRelation per ingredients row to the list of its
   * recipe_version_id. As in loadCookingSteps, batches share the caller's lists, and keys with no
   * list are skipped.
   */
  private void loadIngredients(final LongSparseArray<ArrayList<IngredientFoodServingRelation>> map) {
    if (map.isEmpty()) {
      return;
    }
    if (map.size() > 999) {
      LongSparseArray<ArrayList<IngredientFoodServingRelation>> batch = new LongSparseArray<>(999);
      int size = map.size();
      int index = 0;
      int addedParams = 0;
      while (index < size) {
        batch.put(map.keyAt(index), map.valueAt(index));
        index++;
        addedParams++;
        if (addedParams == 999) {
          loadIngredients(batch);
          batch = new LongSparseArray<>(999);
          addedParams = 0;
        }
      }
      if (addedParams > 0) {
        loadIngredients(batch);
      }
      return;
    }
    StringBuilder builder = StringUtil.newStringBuilder();
    builder.append("SELECT `id`,`recipe_version_id`,`food_version_id`,`current_serving_id`,`serving_amount` FROM `ingredients` WHERE `recipe_version_id` IN (");
    int inputSize = map.size();
    StringUtil.appendPlaceholders(builder, inputSize);
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), inputSize);
    int argIndex = 1;
    for (int i = 0; i < map.size(); i++) {
      query.bindLong(argIndex, map.keyAt(i));
      argIndex++;
    }
    Cursor cursor = DBUtil.query(__db, query, true, null);
    try {
      int itemKeyIndex = CursorUtil.getColumnIndex(cursor, "recipe_version_id");
      if (itemKeyIndex == -1) {
        return;
      }
      LongSparseArray<FoodServingsRelation> foods = new LongSparseArray<>();
      LongSparseArray<Serving> servings = new LongSparseArray<>();
      while (cursor.moveToNext()) {
        // food_version_id keys loadFoods, which looks up food.local_version_id. current_serving_id
        // keys loadServingsById, which looks up servings.id. Duplicate ids across ingredients
        // collapse into one key, so each food or serving is loaded once.
        foods.put(cursor.getLong(2), null);
        servings.put(cursor.getLong(3), null);
      }
      cursor.moveToPosition(-1);
      // This calls loadFoods, which runs its own nested loads, so one recipe load reaches the
      // food, index, version and serving tables for every ingredient.
      loadFoods(foods);
      loadServingsById(servings);
      while (cursor.moveToNext()) {
        ArrayList<IngredientFoodServingRelation> ingredients = map.get(cursor.getLong(itemKeyIndex));
        if (ingredients != null) {
          long id = cursor.getLong(0);
          long recipeVersionId = cursor.getLong(1);
          long foodVersionId = cursor.getLong(2);
          long currentServingId = cursor.getLong(3);
          float servingAmount = cursor.getFloat(4);
          IngredientEntity ingredientEntity = new IngredientEntity(id, recipeVersionId, foodVersionId, currentServingId, servingAmount);
          // foodBundle or serving is null when no food row has that version id or no servings row
          // has that id.
          FoodServingsRelation foodBundle = foods.get(cursor.getLong(2));
          Serving serving = servings.get(cursor.getLong(3));
          ingredients.add(new IngredientFoodServingRelation(ingredientEntity, foodBundle, serving));
        }
      }
    } finally {
      cursor.close();
    }
  }

  /**
   * Fills each key in map, a recipe local_version_id, with a RecipeIngredientsRelation. The
   * relation holds the recipe row, its index and version rows, and its ingredients, servings,
   * cooking steps, publish state and user data. Keys with no recipes row stay null, and the
   * batching works as in loadPublishStates.
   */
  private void loadRecipes(final LongSparseArray<RecipeIngredientsRelation> map) {
    if (map.isEmpty()) {
      return;
    }
    if (map.size() > 999) {
      LongSparseArray<RecipeIngredientsRelation> batch = new LongSparseArray<>(999);
      int size = map.size();
      int index = 0;
      int addedParams = 0;
      while (index < size) {
        batch.put(map.keyAt(index), null);
        index++;
        addedParams++;
        if (addedParams == 999) {
          loadRecipes(batch);
          map.putAll(batch);
          batch = new LongSparseArray<>(999);
          addedParams = 0;
        }
      }
      if (addedParams > 0) {
        loadRecipes(batch);
        map.putAll(batch);
      }
      return;
    }
    StringBuilder builder = StringUtil.newStringBuilder();
    builder.append("SELECT `local_id`,`local_version_id`,`remote_id`,`default_serving_remote_id`,`is_day_local_edition`,`portion`,`image_url`,`description`,`cook_time` FROM `recipes` WHERE `local_version_id` IN (");
    int inputSize = map.size();
    StringUtil.appendPlaceholders(builder, inputSize);
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), inputSize);
    int argIndex = 1;
    for (int i = 0; i < map.size(); i++) {
      query.bindLong(argIndex, map.keyAt(i));
      argIndex++;
    }
    Cursor cursor = DBUtil.query(__db, query, true, null);
    try {
      int itemKeyIndex = CursorUtil.getColumnIndex(cursor, "local_version_id");
      if (itemKeyIndex == -1) {
        return;
      }
      LongSparseArray<ConsumableIndex> indexes = new LongSparseArray<>();
      LongSparseArray<ConsumableVersionIndex> versions = new LongSparseArray<>();
      LongSparseArray<ArrayList<IngredientFoodServingRelation>> ingredients = new LongSparseArray<>();
      LongSparseArray<ArrayList<Serving>> servings = new LongSparseArray<>();
      LongSparseArray<ArrayList<CookingStepsEntity>> cookingSteps = new LongSparseArray<>();
      LongSparseArray<PublishStateEntity> publishStates = new LongSparseArray<>();
      LongSparseArray<EatableUserDataEntity> userData = new LongSparseArray<>();
      // First pass: local_id keys the index lookup and the user-data lookup, whose key column is
      // index_id. local_version_id keys the version, ingredient, serving, step and publish-state
      // lookups.
      while (cursor.moveToNext()) {
        indexes.put(cursor.getLong(0), null);
        versions.put(cursor.getLong(1), null);
        long ingredientsKey = cursor.getLong(1);
        if (ingredients.get(ingredientsKey) == null) {
          ingredients.put(ingredientsKey, new ArrayList<>());
        }
        long servingsKey = cursor.getLong(1);
        if (servings.get(servingsKey) == null) {
          servings.put(servingsKey, new ArrayList<>());
        }
        long stepsKey = cursor.getLong(1);
        if (cookingSteps.get(stepsKey) == null) {
          cookingSteps.put(stepsKey, new ArrayList<>());
        }
        publishStates.put(cursor.getLong(1), null);
        userData.put(cursor.getLong(0), null);
      }
      // Rewinds so the second pass starts again at the first row.
      cursor.moveToPosition(-1);
      // The seven loads do not depend on each other's maps, but all of them must finish before the
      // second pass below reads their results.
      loadConsumableIndexes(indexes);
      loadConsumableVersions(versions);
      loadIngredients(ingredients);
      loadServingsByVersion(servings);
      loadCookingSteps(cookingSteps);
      loadPublishStates(publishStates);
      loadEatableUserData(userData);
      while (cursor.moveToNext()) {
        long key = cursor.getLong(itemKeyIndex);
        if (map.containsKey(key)) {
          long localId = cursor.getLong(0);
          long localVersionId = cursor.getLong(1);
          Long remoteId = cursor.isNull(2) ? null : Long.valueOf(cursor.getLong(2));
          Long defaultServingRemoteId = cursor.isNull(3) ? null : Long.valueOf(cursor.getLong(3));
          boolean isDayLocalEdition = cursor.getInt(4) != 0;
          int portion = cursor.getInt(5);
          String imageUrl = cursor.isNull(6) ? null : cursor.getString(6);
          String description = cursor.isNull(7) ? null : cursor.getString(7);
          int cookTime = cursor.getInt(8);
          RecipeEntity recipeEntity = new RecipeEntity(localId, localVersionId, remoteId, defaultServingRemoteId, isDayLocalEdition, portion, imageUrl, description, cookTime);
          ConsumableIndex consumableIndex = indexes.get(cursor.getLong(0));
          ConsumableVersionIndex consumableVersionIndex = versions.get(cursor.getLong(1));
          // Each list falls back to an empty one, so the relation never gets a null list even if a
          // key was not prepared.
          ArrayList<IngredientFoodServingRelation> ingredientList = ingredients.get(cursor.getLong(1));
          if (ingredientList == null) {
            ingredientList = new ArrayList<>();
          }
          ArrayList<Serving> servingList = servings.get(cursor.getLong(1));
          if (servingList == null) {
            servingList = new ArrayList<>();
          }
          ArrayList<CookingStepsEntity> stepList = cookingSteps.get(cursor.getLong(1));
          if (stepList == null) {
            stepList = new ArrayList<>();
          }
          // publishState and eatableUserData stay null when no PUBLISH_STATES or eatable_user_data
          // row exists for the key.
          PublishStateEntity publishState = publishStates.get(cursor.getLong(1));
          EatableUserDataEntity eatableUserData = userData.get(cursor.getLong(0));
          map.put(key, new RecipeIngredientsRelation(recipeEntity, consumableIndex, consumableVersionIndex, ingredientList, servingList, stepList, publishState, eatableUserData));
        }
      }
    } finally {
      cursor.close();
    }
  }

  /**
   * Appends every servings row to the caller's list under its consumable_version_id; both
   * loadFoods and loadRecipes pass lists they created in advance. Batches share those lists, so no
   * putAll is done.
   */
  private void loadServingsByVersion(LongSparseArray<ArrayList<Serving>> map) {
    if (map.isEmpty()) {
      return;
    }
    if (map.size() > 999) {
      LongSparseArray<ArrayList<Serving>> batch = new LongSparseArray<>(999);
      int size = map.size();
      int index = 0;
      int addedParams = 0;
      while (index < size) {
        batch.put(map.keyAt(index), map.valueAt(index));
        index++;
        addedParams++;
        if (addedParams == 999) {
          loadServingsByVersion(batch);
          batch = new LongSparseArray<>(999);
          addedParams = 0;
        }
      }
      if (addedParams > 0) {
        loadServingsByVersion(batch);
      }
      return;
    }
    StringBuilder builder = StringUtil.newStringBuilder();
    builder.append("SELECT `id`,`consumable_version_id`,`remote_id`,`calories`,`protein`,`carbohydrate`,`fat`,`metric_serving_amount`,`metric_serving_unit`,`number_of_units`,`serving_description`,`measurement_description`,`calcium`,`cholesterol`,`fiber`,`iron`,`monounsaturated_fat`,`polyunsaturated_fat`,`saturated_fat`,`sodium`,`sugar`,`sugar_alcohol`,`added_sugar`,`trans_fat`,`vitamin_a`,`vitamin_c`,`vitamin_d`,`potassium` FROM `servings` WHERE `consumable_version_id` IN (");
    int inputSize = map.size();
    StringUtil.appendPlaceholders(builder, inputSize);
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), inputSize);
    int argIndex = 1;
    for (int i = 0; i < map.size(); i++) {
      query.bindLong(argIndex, map.keyAt(i));
      argIndex++;
    }
    Cursor cursor = DBUtil.query(__db, query, false, null);
    try {
      int itemKeyIndex = CursorUtil.getColumnIndex(cursor, "consumable_version_id");
      if (itemKeyIndex == -1) {
        return;
      }
      while (cursor.moveToNext()) {
        ArrayList<Serving> servingList = map.get(cursor.getLong(itemKeyIndex));
        if (servingList != null) {
          // Constructor arguments follow the SELECT column order 0 to 27. Only remote_id,
          // metric_serving_amount, metric_serving_unit, serving_description and
          // measurement_description are checked with isNull and may be null. Every other number is
          // read with getFloat.
          Serving serving = new Serving(
              cursor.getLong(0),
              cursor.getLong(1),
              cursor.isNull(2) ? null : Long.valueOf(cursor.getLong(2)),
              cursor.getFloat(3),
              cursor.getFloat(4),
              cursor.getFloat(5),
              cursor.getFloat(6),
              cursor.isNull(7) ? null : Float.valueOf(cursor.getFloat(7)),
              cursor.isNull(8) ? null : cursor.getString(8),
              cursor.getFloat(9),
              cursor.isNull(10) ? null : cursor.getString(10),
              cursor.isNull(11) ? null : cursor.getString(11),
              cursor.getFloat(12),
              cursor.getFloat(13),
              cursor.getFloat(14),
              cursor.getFloat(15),
              cursor.getFloat(16),
              cursor.getFloat(17),
              cursor.getFloat(18),
              cursor.getFloat(19),
              cursor.getFloat(20),
              cursor.getFloat(21),
              cursor.getFloat(22),
              cursor.getFloat(23),
              cursor.getFloat(24),
              cursor.getFloat(25),
              cursor.getFloat(26),
              cursor.getFloat(27)
          );
          servingList.add(serving);
        }
      }
    } finally {
      cursor.close();
    }
  }

  /**
   * Replaces each key, a servings id, with its single Serving row. It reads the same 28 columns as
   * loadServingsByVersion but matches on id, for use by loadIngredients through
   * current_serving_id.
   */
  private void loadServingsById(LongSparseArray<Serving> map) {
    if (map.isEmpty()) {
      return;
    }
    if (map.size() > 999) {
      LongSparseArray<Serving> batch = new LongSparseArray<>(999);
      int size = map.size();
      int index = 0;
      int addedParams = 0;
      while (index < size) {
        batch.put(map.keyAt(index), null);
        index++;
        addedParams++;
        if (addedParams == 999) {
          loadServingsById(batch);
          map.putAll(batch);
          batch = new LongSparseArray<>(999);
          addedParams = 0;
        }
      }
      if (addedParams > 0) {
        loadServingsById(batch);
        map.putAll(batch);
      }
      return;
    }
    StringBuilder builder = StringUtil.newStringBuilder();
    builder.append("SELECT `id`,`consumable_version_id`,`remote_id`,`calories`,`protein`,`carbohydrate`,`fat`,`metric_serving_amount`,`metric_serving_unit`,`number_of_units`,`serving_description`,`measurement_description`,`calcium`,`cholesterol`,`fiber`,`iron`,`monounsaturated_fat`,`polyunsaturated_fat`,`saturated_fat`,`sodium`,`sugar`,`sugar_alcohol`,`added_sugar`,`trans_fat`,`vitamin_a`,`vitamin_c`,`vitamin_d`,`potassium` FROM `servings` WHERE `id` IN (");
    int inputSize = map.size();
    StringUtil.appendPlaceholders(builder, inputSize);
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), inputSize);
    int argIndex = 1;
    for (int i = 0; i < map.size(); i++) {
      query.bindLong(argIndex, map.keyAt(i));
      argIndex++;
    }
    Cursor cursor = DBUtil.query(__db, query, false, null);
    try {
      int itemKeyIndex = CursorUtil.getColumnIndex(cursor, "id");
      if (itemKeyIndex == -1) {
        return;
      }
      while (cursor.moveToNext()) {
        long key = cursor.getLong(itemKeyIndex);
        if (map.containsKey(key)) {
          map.put(key, new Serving(
              cursor.getLong(0),
              cursor.getLong(1),
              cursor.isNull(2) ? null : Long.valueOf(cursor.getLong(2)),
              cursor.getFloat(3),
              cursor.getFloat(4),
              cursor.getFloat(5),
              cursor.getFloat(6),
              cursor.isNull(7) ? null : Float.valueOf(cursor.getFloat(7)),
              cursor.isNull(8) ? null : cursor.getString(8),
              cursor.getFloat(9),
              cursor.isNull(10) ? null : cursor.getString(10),
              cursor.isNull(11) ? null : cursor.getString(11),
              cursor.getFloat(12),
              cursor.getFloat(13),
              cursor.getFloat(14),
              cursor.getFloat(15),
              cursor.getFloat(16),
              cursor.getFloat(17),
              cursor.getFloat(18),
              cursor.getFloat(19),
              cursor.getFloat(20),
              cursor.getFloat(21),
              cursor.getFloat(22),
              cursor.getFloat(23),
              cursor.getFloat(24),
              cursor.getFloat(25),
              cursor.getFloat(26),
              cursor.getFloat(27)
          ));
        }
      }
    } finally {
      cursor.close();
    }
  }

  /**
   * Reports no extra type-converter classes; this class calls DbConverters static methods directly
   * wherever it converts a column.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Returns favourite consumables as ConsumedStatsRelation rows, each with its food and recipe
   * data loaded. i3 caps how many recently updated favourites are considered. i2 chooses a
   * breakdown filter, where -1 turns the filter off. i chooses the sort: 0 name A to Z, 1 name Z
   * to A, 2 time_index_or_consumed_updated newest first, 3 usage_count highest first. Any other
   * value leaves only the final time_index_updated DESC term in effect.
   */
  @Override // app.database.dao.SearchQuery
  public Object summarizeFat(final int i, final int i2, final int i3, Continuation continuation) {
    // The CTE takes the i3 favourites with the latest time_version_updated before the breakdown
    // filter runs, so the result can hold fewer than i3 rows. With i3 = 20, for example, at most
    // 20 rows come back even if more favourites match. A negative LIMIT in SQLite sets no cap.
    // Each CASE term that does not match yields NULL for every row, so that term has no effect on
    // the order.
    final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("\n        WITH valid_favorites AS (\n                SELECT\n                    consumable_indices_view.*\n                FROM consumable_indices_view\n                WHERE is_favorite = 1\n                ORDER BY time_version_updated DESC\n                LIMIT ?\n        )\n        SELECT valid_favorites.* FROM valid_favorites\n        WHERE \n            CASE WHEN NOT ? = -1\n                THEN index_id IN (\n                    SELECT index_id\n                    FROM breakdowns_view\n                    WHERE breakdown = ?\n                )\n                ELSE 1\n            END\n        ORDER BY\n            CASE WHEN ? = 0\n                THEN version_name END COLLATE NOCASE ASC,\n            CASE WHEN ? = 1\n                THEN version_name END COLLATE NOCASE DESC,\n            CASE WHEN ? = 2\n                THEN time_index_or_consumed_updated END DESC,\n            CASE WHEN ? = 3\n                THEN usage_count END DESC, time_index_updated DESC\n    ", 7);
    // Placeholder order: 1 is LIMIT from i3, 2 and 3 are the -1 test and the breakdown value from
    // i2, and 4 to 7 are the four sort selectors, all bound from i.
    acquire.bindLong(1, i3);
    long j = i2;
    acquire.bindLong(2, j);
    acquire.bindLong(3, j);
    long j2 = i;
    acquire.bindLong(4, j2);
    acquire.bindLong(5, j2);
    acquire.bindLong(6, j2);
    acquire.bindLong(7, j2);
    // The signal lets CoroutinesRoom cancel the running query if the calling coroutine is
    // cancelled.
    final CancellationSignal cancellationSignalCreateCancellationSignal = DBUtil.createCancellationSignal();
    // The true argument asks CoroutinesRoom to treat the callable as a transaction. The Object
    // returned follows the Kotlin convention for suspend functions called from Java.
    return CoroutinesRoom.execute(this.__db, true, cancellationSignalCreateCancellationSignal, new Callable<List<ConsumedStatsRelation>>() {
      @Override // java.util.concurrent.Callable
      public List<ConsumedStatsRelation> call() {
        // The main query and every nested load run in one transaction, so they all see the same
        // state of the database.
        ConsumableDaoImpl.this.__db.beginTransaction();
        try {
          Cursor cursorQuery = DBUtil.query(ConsumableDaoImpl.this.__db, acquire, true, null);
          try {
            // Unlike the loaders, these lookups throw if the view lacks a column, because every
            // one of the columns is needed.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "index_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "version_id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "version_name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "region_code");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "is_favorite");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "is_custom");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "is_version_archived");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "time_index_updated");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "time_version_updated");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "usage_count");
            LongSparseArray<FoodServingsRelation> longSparseArray = new LongSparseArray<>();
            LongSparseArray<RecipeIngredientsRelation> longSparseArray2 = new LongSparseArray<>();
            // Every version_id is put in both maps, because the view row does not show here
            // whether it is a food or a recipe. Repeated version ids collapse into one key.
            while (cursorQuery.moveToNext()) {
              longSparseArray.put(cursorQuery.getLong(columnIndexOrThrow2), null);
              longSparseArray2.put(cursorQuery.getLong(columnIndexOrThrow2), null);
            }
            // Rewinds so the second pass reads from the first row after the loads.
            cursorQuery.moveToPosition(-1);
            ConsumableDaoImpl.this.loadFoods(longSparseArray);
            ConsumableDaoImpl.this.loadRecipes(longSparseArray2);
            // The list is sized to the row count, since each row adds exactly one relation.
            ArrayList<ConsumedStatsRelation> arrayList = new ArrayList<>(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
              ConsumablesView consumablesView = new ConsumablesView(cursorQuery.getLong(columnIndexOrThrow), cursorQuery.getLong(columnIndexOrThrow2), cursorQuery.isNull(columnIndexOrThrow3) ? null : cursorQuery.getString(columnIndexOrThrow3), DbConverters.stringToRegionCode(cursorQuery.isNull(columnIndexOrThrow4) ? null : cursorQuery.getString(columnIndexOrThrow4)), cursorQuery.getInt(columnIndexOrThrow5) != 0, cursorQuery.getInt(columnIndexOrThrow6) != 0, cursorQuery.getInt(columnIndexOrThrow7) != 0, DbConverters.longToDateTime(cursorQuery.isNull(columnIndexOrThrow8) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow8))), DbConverters.longToDateTime(cursorQuery.isNull(columnIndexOrThrow9) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow9))), cursorQuery.getInt(columnIndexOrThrow10));
              // The food and recipe lookups are by the same version_id; either one is null where
              // no food or recipe row has that version.
              arrayList.add(new ConsumedStatsRelation(consumablesView, longSparseArray.get(cursorQuery.getLong(columnIndexOrThrow2)), longSparseArray2.get(cursorQuery.getLong(columnIndexOrThrow2))));
            }
            // Marks the transaction as successful; without this call, endTransaction would roll it
            // back.
            ConsumableDaoImpl.this.__db.setTransactionSuccessful();
            return arrayList;
          } finally {
            // The query is released only after the cursor is closed, so the pooled RoomSQLiteQuery
            // is not reused while it is still being read.
            cursorQuery.close();
            acquire.release();
          }
        } finally {
          // Runs on success and on exception alike, so the transaction is always closed even if a
          // loader throws.
          ConsumableDaoImpl.this.__db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns one ConsumedStatsRelation for each favourite index whose version is not archived, with
   * the food and recipe data attached the same way as in summarizeFat.
   */
  @Override // app.database.dao.SearchQuery
  public Object getFatTotals(Continuation continuation) {
    // The query has no placeholders, so zero arguments are declared and nothing is bound. GROUP BY
    // index_id yields one row per index. No ORDER BY is given, so the row order is not fixed.
    final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("\n        SELECT * \n        FROM consumable_indices_view\n        WHERE is_favorite = 1 AND is_version_archived = 0\n        GROUP BY index_id\n    ", 0);
    final CancellationSignal cancellationSignalCreateCancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(this.__db, true, cancellationSignalCreateCancellationSignal, new Callable<List<ConsumedStatsRelation>>() {
      @Override // java.util.concurrent.Callable
      public List<ConsumedStatsRelation> call() {
        ConsumableDaoImpl.this.__db.beginTransaction();
        try {
          Cursor cursorQuery = DBUtil.query(ConsumableDaoImpl.this.__db, acquire, true, null);
          try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "index_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "version_id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "version_name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "region_code");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "is_favorite");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "is_custom");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "is_version_archived");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "time_index_updated");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "time_version_updated");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "usage_count");
            LongSparseArray<FoodServingsRelation> longSparseArray = new LongSparseArray<>();
            LongSparseArray<RecipeIngredientsRelation> longSparseArray2 = new LongSparseArray<>();
            while (cursorQuery.moveToNext()) {
              // Same two-pass pattern as summarizeFat: every version_id goes to both loaders
              // before any relation is built.
              longSparseArray.put(cursorQuery.getLong(columnIndexOrThrow2), null);
              longSparseArray2.put(cursorQuery.getLong(columnIndexOrThrow2), null);
            }
            cursorQuery.moveToPosition(-1);
            ConsumableDaoImpl.this.loadFoods(longSparseArray);
            ConsumableDaoImpl.this.loadRecipes(longSparseArray2);
            ArrayList<ConsumedStatsRelation> arrayList = new ArrayList<>(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
              ConsumablesView consumablesView = new ConsumablesView(cursorQuery.getLong(columnIndexOrThrow), cursorQuery.getLong(columnIndexOrThrow2), cursorQuery.isNull(columnIndexOrThrow3) ? null : cursorQuery.getString(columnIndexOrThrow3), DbConverters.stringToRegionCode(cursorQuery.isNull(columnIndexOrThrow4) ? null : cursorQuery.getString(columnIndexOrThrow4)), cursorQuery.getInt(columnIndexOrThrow5) != 0, cursorQuery.getInt(columnIndexOrThrow6) != 0, cursorQuery.getInt(columnIndexOrThrow7) != 0, DbConverters.longToDateTime(cursorQuery.isNull(columnIndexOrThrow8) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow8))), DbConverters.longToDateTime(cursorQuery.isNull(columnIndexOrThrow9) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow9))), cursorQuery.getInt(columnIndexOrThrow10));
              arrayList.add(new ConsumedStatsRelation(consumablesView, longSparseArray.get(cursorQuery.getLong(columnIndexOrThrow2)), longSparseArray2.get(cursorQuery.getLong(columnIndexOrThrow2))));
            }
            // Commits; endTransaction in the outer finally closes the transaction whether or not
            // this line is reached.
            ConsumableDaoImpl.this.__db.setTransactionSuccessful();
            return arrayList;
          } finally {
            cursorQuery.close();
            acquire.release();
          }
        } finally {
          ConsumableDaoImpl.this.__db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Writes the id, is_favorite and updated_at of the given IndexUpdate onto its consumable_index
   * row through the prepared adapter, then resumes the caller with Unit.
   */
  @Override // app.database.dao.SearchQuery
  public Object updateFatSummary(final ConsumableIndex.IndexUpdate indexUpdate, Continuation continuation) {
    // No cancellation signal is passed here, unlike the two reads, and the update runs as its own
    // transaction.
    return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
      @Override // java.util.concurrent.Callable
      public Unit call() {
        ConsumableDaoImpl.this.__db.beginTransaction();
        try {
          // handle binds the entity to the prepared UPDATE and runs it. An id with no matching row
          // updates nothing and raises no error here.
          ConsumableDaoImpl.this.__updateAdapterOfIndexUpdate.handle(indexUpdate);
          // The update is committed only if handle returns normally; an exception skips this line,
          // and endTransaction then rolls the change back.
          ConsumableDaoImpl.this.__db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          ConsumableDaoImpl.this.__db.endTransaction();
        }
      }
    }, continuation);
  }
}
