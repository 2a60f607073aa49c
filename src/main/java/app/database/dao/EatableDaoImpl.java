/*
 * Stores per-consumable user data (a like flag, a like count and author fields) in the
 * eatable_user_data table, and reads consumables back together with their full food or recipe
 * graph, exposed to Kotlin callers as suspend functions through CoroutinesRoom. Writes go through
 * statement adapters built once in the constructor, each binding an entity's fields to fixed
 * positional parameters. Each read runs one root query inside a transaction and makes a first
 * cursor pass to collect join keys. It then calls private fetch helpers that load related tables
 * with IN queries keyed by those ids and fill LongSparseArray maps, and a second cursor pass
 * stitches the results together. The helpers nest: the food and recipe helpers pull indices,
 * version indices and servings, and recipe ingredients reuse the food helper, so a single read
 * issues many queries that all share the open transaction.
 */
package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import app.entity.CookingStepsEntity;
import app.entity.EatableUserDataEntity;
import app.entity.EatableUserDataEntity.AuthorInfo;
import app.entity.EatableUserDataEntity.Like;
import app.entity.EatableUserDataEntity.LikesCount;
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
 * Implements WellnessBulkDao on top of Room. Every public operation takes a Continuation and
 * returns whatever CoroutinesRoom.execute returns, which is how Kotlin callers see these methods
 * as suspend functions. An instance holds no mutable state of its own beyond the database
 * reference and the prebuilt adapters, which are created once per instance and reused on every
 * call.
 */
@SuppressWarnings({"unchecked", "deprecation", "KotlinInternal", "KotlinInternalInJava"})
public final class EatableDaoImpl implements WellnessBulkDao {
  // Database that every adapter, query and transaction in this class runs against; each public
  // operation brackets its work with a beginTransaction and endTransaction pair on it.
  private final RoomDatabase __db;

  // Insert adapter using INSERT OR ABORT: a row that breaks a uniqueness or primary-key constraint
  // makes the statement throw, and SQLite backs out that statement's changes.
  private final EntityInsertionAdapter<EatableUserDataEntity> __insertionAdapterOfEatableUserDataEntity;

  // Insert adapter using INSERT OR REPLACE: a conflicting existing row is deleted and the new row
  // written in its place, so all six columns take the new entity's values.
  private final EntityInsertionAdapter<EatableUserDataEntity> __insertionAdapterOfEatableUserDataEntity_1;

  // Insert adapter using INSERT OR IGNORE, the one insertRecord uses: a conflicting row is skipped
  // without an error and the stored like and author values stay as they were.
  private final EntityInsertionAdapter<EatableUserDataEntity> __insertionAdapterOfEatableUserDataEntity_2;

  // Deletes by index_id alone; no other field of the entity is bound, so two entities with the
  // same index id delete the same row.
  private final EntityDeletionOrUpdateAdapter<EatableUserDataEntity> __deletionAdapterOfEatableUserDataEntity;

  // Full-row update matched on index_id; it rewrites all six columns, so an entity without
  // AuthorInfo clears the three author columns to NULL.
  private final EntityDeletionOrUpdateAdapter<EatableUserDataEntity> __updateAdapterOfEatableUserDataEntity;

  // Partial update that writes only like_count (plus index_id with its own value), leaving
  // is_liked and the author columns as stored.
  private final EntityDeletionOrUpdateAdapter<LikesCount> __updateAdapterOfLikesCount;

  // Partial update of is_liked and like_count for one row; the author columns are not part of its
  // SET list and keep their stored values.
  private final EntityDeletionOrUpdateAdapter<Like> __updateAdapterOfLike;

  // Builds every statement adapter up front against the given database. The SQL text of each
  // adapter is fixed here, and binding happens per entity each time an adapter is used.
  public EatableDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Binding positions must follow the column list in this SQL: 1 to 6 are index_id, is_liked,
    // like_count, author_name, author_link and author_type, in that order.
    this.__insertionAdapterOfEatableUserDataEntity = new EntityInsertionAdapter<EatableUserDataEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR ABORT INTO `eatable_user_data` (`index_id`,`is_liked`,`like_count`,`author_name`,`author_link`,`author_type`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EatableUserDataEntity entity) {
        statement.bindLong(1, entity.getIndexId());
        // SQLite has no boolean type, so the flag is stored as 1 or 0; every reader in this class
        // treats any nonzero value as true.
        final int _tmp = entity.isLiked() ? 1 : 0;
        statement.bindLong(2, _tmp);
        statement.bindLong(3, entity.getLikeCount());
        // AuthorInfo is flattened into three nullable columns. A null AuthorInfo writes NULL to
        // all three; otherwise each field is bound on its own, so name "a" with no link and no
        // type stores "a", NULL, NULL.
        final AuthorInfo _tmpAuthorInfo = entity.getAuthorInfo();
        if (_tmpAuthorInfo != null) {
          if (_tmpAuthorInfo.getName() == null) {
            statement.bindNull(4);
          } else {
            statement.bindString(4, _tmpAuthorInfo.getName());
          }
          if (_tmpAuthorInfo.getLink() == null) {
            statement.bindNull(5);
          } else {
            statement.bindString(5, _tmpAuthorInfo.getLink());
          }
          // The type is stored by its constant name through __AuthorType_enumToString, which
          // throws for any constant it does not list, making the whole insert fail.
          if (_tmpAuthorInfo.getType() != null) {
            statement.bindString(6, __AuthorType_enumToString(_tmpAuthorInfo.getType()));
          } else {
            statement.bindNull(6);
          }
        } else {
          statement.bindNull(4);
          statement.bindNull(5);
          statement.bindNull(6);
        }
      }
    };
    // Binds exactly like the ABORT adapter above; only the conflict clause in the SQL differs, so
    // changes to the column list must be made in all three insert adapters.
    this.__insertionAdapterOfEatableUserDataEntity_1 = new EntityInsertionAdapter<EatableUserDataEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `eatable_user_data` (`index_id`,`is_liked`,`like_count`,`author_name`,`author_link`,`author_type`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EatableUserDataEntity entity) {
        statement.bindLong(1, entity.getIndexId());
        final int _tmp = entity.isLiked() ? 1 : 0;
        statement.bindLong(2, _tmp);
        statement.bindLong(3, entity.getLikeCount());
        final AuthorInfo _tmpAuthorInfo = entity.getAuthorInfo();
        if (_tmpAuthorInfo != null) {
          if (_tmpAuthorInfo.getName() == null) {
            statement.bindNull(4);
          } else {
            statement.bindString(4, _tmpAuthorInfo.getName());
          }
          if (_tmpAuthorInfo.getLink() == null) {
            statement.bindNull(5);
          } else {
            statement.bindString(5, _tmpAuthorInfo.getLink());
          }
          if (_tmpAuthorInfo.getType() != null) {
            statement.bindString(6, __AuthorType_enumToString(_tmpAuthorInfo.getType()));
          } else {
            statement.bindNull(6);
          }
        } else {
          statement.bindNull(4);
          statement.bindNull(5);
          statement.bindNull(6);
        }
      }
    };
    // Same binding again; with the IGNORE clause, inserting an entity whose key already has a row
    // leaves that row untouched and raises no constraint error.
    this.__insertionAdapterOfEatableUserDataEntity_2 = new EntityInsertionAdapter<EatableUserDataEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR IGNORE INTO `eatable_user_data` (`index_id`,`is_liked`,`like_count`,`author_name`,`author_link`,`author_type`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EatableUserDataEntity entity) {
        statement.bindLong(1, entity.getIndexId());
        final int _tmp = entity.isLiked() ? 1 : 0;
        statement.bindLong(2, _tmp);
        statement.bindLong(3, entity.getLikeCount());
        final AuthorInfo _tmpAuthorInfo = entity.getAuthorInfo();
        if (_tmpAuthorInfo != null) {
          if (_tmpAuthorInfo.getName() == null) {
            statement.bindNull(4);
          } else {
            statement.bindString(4, _tmpAuthorInfo.getName());
          }
          if (_tmpAuthorInfo.getLink() == null) {
            statement.bindNull(5);
          } else {
            statement.bindString(5, _tmpAuthorInfo.getLink());
          }
          if (_tmpAuthorInfo.getType() != null) {
            statement.bindString(6, __AuthorType_enumToString(_tmpAuthorInfo.getType()));
          } else {
            statement.bindNull(6);
          }
        } else {
          statement.bindNull(4);
          statement.bindNull(5);
          statement.bindNull(6);
        }
      }
    };
    // Only the key is bound; an index id that has no row deletes nothing and raises no error.
    this.__deletionAdapterOfEatableUserDataEntity = new EntityDeletionOrUpdateAdapter<EatableUserDataEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `eatable_user_data` WHERE `index_id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EatableUserDataEntity entity) {
        statement.bindLong(1, entity.getIndexId());
      }
    };
    this.__updateAdapterOfEatableUserDataEntity = new EntityDeletionOrUpdateAdapter<EatableUserDataEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Setting index_id to its own value keeps the row's key unchanged while the other five
        // columns are overwritten from the entity.
        return "UPDATE OR ABORT `eatable_user_data` SET `index_id` = ?,`is_liked` = ?,`like_count` = ?,`author_name` = ?,`author_link` = ?,`author_type` = ? WHERE `index_id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EatableUserDataEntity entity) {
        statement.bindLong(1, entity.getIndexId());
        final int _tmp = entity.isLiked() ? 1 : 0;
        statement.bindLong(2, _tmp);
        statement.bindLong(3, entity.getLikeCount());
        final AuthorInfo _tmpAuthorInfo = entity.getAuthorInfo();
        if (_tmpAuthorInfo != null) {
          if (_tmpAuthorInfo.getName() == null) {
            statement.bindNull(4);
          } else {
            statement.bindString(4, _tmpAuthorInfo.getName());
          }
          if (_tmpAuthorInfo.getLink() == null) {
            statement.bindNull(5);
          } else {
            statement.bindString(5, _tmpAuthorInfo.getLink());
          }
          if (_tmpAuthorInfo.getType() != null) {
            statement.bindString(6, __AuthorType_enumToString(_tmpAuthorInfo.getType()));
          } else {
            statement.bindNull(6);
          }
        } else {
          statement.bindNull(4);
          statement.bindNull(5);
          statement.bindNull(6);
        }
        // Position 7 fills the WHERE placeholder, which follows the six SET placeholders, so it
        // must be bound last with the same id as position 1.
        statement.bindLong(7, entity.getIndexId());
      }
    };
    this.__updateAdapterOfLikesCount = new EntityDeletionOrUpdateAdapter<LikesCount>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Three placeholders in order: new index_id, new like_count, then the key for WHERE; both
        // id positions receive the same value, so the key never changes.
        return "UPDATE OR ABORT `eatable_user_data` SET `index_id` = ?,`like_count` = ? WHERE `index_id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LikesCount entity) {
        statement.bindLong(1, entity.getIndexId());
        statement.bindLong(2, entity.getLikeCount());
        statement.bindLong(3, entity.getIndexId());
      }
    };
    this.__updateAdapterOfLike = new EntityDeletionOrUpdateAdapter<Like>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Four placeholders in SET-then-WHERE order; the like flag goes through the same 1/0
        // encoding as the inserts.
        return "UPDATE OR ABORT `eatable_user_data` SET `index_id` = ?,`is_liked` = ?,`like_count` = ? WHERE `index_id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Like entity) {
        statement.bindLong(1, entity.getIndexId());
        final int _tmp = entity.isLiked() ? 1 : 0;
        statement.bindLong(2, _tmp);
        statement.bindLong(3, entity.getLikeCount());
        statement.bindLong(4, entity.getIndexId());
      }
    };
  }

  // Inserts one user-data row with INSERT OR IGNORE inside its own transaction and resumes the
  // caller with Unit. When a row with the same key already exists, nothing is written and no error
  // is raised, so the existing like and author values survive.
  @Override
  public Object insertRecord(final EatableUserDataEntity entity,
      final Continuation $completion) {
    // The true argument tells CoroutinesRoom the work is transactional; the callable still opens,
    // marks and ends the transaction itself.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfEatableUserDataEntity_2.insert(entity);
          // Marking success before endTransaction is what commits the insert; if insert throws,
          // this line is skipped and endTransaction in the finally block rolls back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Looks up the row for indexId and maps it to an EatableUserDataEntity, or yields null when no
  // row matches. Only the first cursor row is read, so any further rows with the same index id
  // would be ignored.
  @Override
  public Object getByIndexId(final long indexId,
      final Continuation $completion) {
    // The leading newline and indentation are part of the SQL text and do not change the query.
    final String _sql = "\n"
            + "        SELECT * FROM eatable_user_data WHERE index_id = ?\n"
            + "    ";
    // The statement is acquired outside the callable and released in its finally block, so it is
    // bound once here and freed after its single execution.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, indexId);
    // The signal is passed to CoroutinesRoom so that cancelling the caller's coroutine can
    // interrupt a query that is still running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The callable may return null for a missing row, unlike the list readers below, which always
    // return a list, possibly empty.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<EatableUserDataEntity>() {
      @Override
      @Nullable
      public EatableUserDataEntity call() throws Exception {
        // The read is wrapped in a transaction; an exception during mapping, such as an unknown
        // author_type string, skips setTransactionSuccessful so endTransaction rolls back.
        __db.beginTransaction();
        try {
          // Columns are resolved by name, and getColumnIndexOrThrow fails immediately if the
          // result lacks any of them.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfIndexId = CursorUtil.getColumnIndexOrThrow(_cursor, "index_id");
            final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_liked");
            final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
            final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "author_name");
            final int _cursorIndexOfAuthorLink = CursorUtil.getColumnIndexOrThrow(_cursor, "author_link");
            final int _cursorIndexOfAuthorType = CursorUtil.getColumnIndexOrThrow(_cursor, "author_type");
            final EatableUserDataEntity _result;
            // moveToFirst returns false on an empty result, which is what selects the null result
            // below.
            if (_cursor.moveToFirst()) {
              final long _tmpIndexId;
              _tmpIndexId = _cursor.getLong(_cursorIndexOfIndexId);
              final boolean _tmpIsLiked;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsLiked);
              _tmpIsLiked = _tmp != 0;
              final int _tmpLikeCount;
              _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
              final AuthorInfo _tmpAuthorInfo;
              // AuthorInfo is rebuilt only when at least one of the three author columns is
              // non-NULL. An AuthorInfo written with name, link and type all null therefore reads
              // back as a null AuthorInfo rather than an empty one.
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
                // author_type goes straight to __AuthorType_stringToEnum, which maps a null string
                // to a null type and throws on any name outside the four it knows.
                _tmpType = __AuthorType_stringToEnum(_cursor.getString(_cursorIndexOfAuthorType));
                _tmpAuthorInfo = new AuthorInfo(_tmpName,_tmpLink,_tmpType);
              } else {
                _tmpAuthorInfo = null;
              }
              _result = new EatableUserDataEntity(_tmpIndexId,_tmpIsLiked,_tmpLikeCount,_tmpAuthorInfo);
            } else {
              _result = null;
            }
            // Committing here changes no data; it only lets the transaction end normally instead
            // of rolling back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            // The cursor is closed before the statement is released, so the query object goes back
            // to Room's shared pool only after its results are no longer read.
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns one ConsumedStatsRelation per consumable in indexIds that also has a row in
  // eatable_user_data, each carrying its view row plus the food and recipe relations for its
  // version id. Ids with no user-data row or no row in consumable_indices_view are absent from the
  // result rather than represented by nulls.
  @Override
  public Object getRecordsByIds(final List indexIds,
      final Continuation $completion) {
    // The SQL is built per call because the IN list needs one placeholder per id; for three ids
    // the clause reads IN (?,?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        WITH valid_eatables AS (");
    _stringBuilder.append("\n");
    _stringBuilder.append("                SELECT");
    _stringBuilder.append("\n");
    _stringBuilder.append("                    consumable_indices_view.*, is_liked");
    _stringBuilder.append("\n");
    _stringBuilder.append("                FROM consumable_indices_view");
    _stringBuilder.append("\n");
    // The INNER JOIN is what restricts the output to consumables that have a user-data row.
    _stringBuilder.append("                INNER JOIN eatable_user_data ON eatable_user_data.index_id = consumable_indices_view.index_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("                WHERE consumable_indices_view.index_id IN (");
    final int _inputSize = indexIds.size();
    // The placeholder count equals the list size, and the statement below is acquired with exactly
    // that many arguments, so the two counts must stay in step.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        )");
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT valid_eatables.* FROM valid_eatables");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    // Zero fixed arguments plus one per requested id.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The raw List is cast to List<Long>; an element of any other type fails here with a
    // ClassCastException before the query runs.
    for (Long _item : (List<Long>) indexIds) {
      // A null id is bound as SQL NULL, which never compares equal in an IN test, so it
      // contributes no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<ConsumedStatsRelation>>() {
      @Override
      @NonNull
      public List<ConsumedStatsRelation> call() throws Exception {
        // All nested relation queries run inside this one transaction, so the root rows and their
        // related rows are read from a single consistent database state.
        __db.beginTransaction();
        try {
          // The cursor is walked twice below: first to gather keys, then to build results.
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
            // Both maps are keyed by version_id with null placeholder values. The fetch helpers
            // replace a value only when their table has a row for that id, so a version found
            // among foods but not recipes leaves its recipe entry null, and vice versa.
            final LongSparseArray<FoodServingsRelation> _collectionFoods = new LongSparseArray<FoodServingsRelation>();
            final LongSparseArray<RecipeIngredientsRelation> _collectionRecipes = new LongSparseArray<RecipeIngredientsRelation>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfVersionId);
              // Putting the same key twice keeps one entry, so duplicate version ids cost one bind
              // argument each: rows with version ids 7, 7 and 9 yield keys {7, 9}.
              _collectionFoods.put(_tmpKey, null);
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfVersionId);
              _collectionRecipes.put(_tmpKey_1, null);
            }
            // Rewinding to before the first row lets the second loop start with moveToNext;
            // without it the loop would see no rows, because the first pass left the cursor past
            // the end.
            _cursor.moveToPosition(-1);
            // Related rows are loaded before the second pass so each result row picks them up with
            // a map lookup instead of a query per row.
            __fetchRelationshipfoodAscomAppEntityFoodBundle(_collectionFoods);
            __fetchRelationshiprecipeAscomAppRelationRecipeIngredientsRelation(_collectionRecipes);
            // Presized to the row count because each cursor row produces exactly one result.
            final List<ConsumedStatsRelation> _result = new ArrayList<ConsumedStatsRelation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final ConsumablesView _tmpKey_2;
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
              // DbConverters receives the raw string, or null for a NULL column, and decides how a
              // missing region code is represented.
              _tmpRegionCode = DbConverters.stringToRegionCode(_tmp);
              final boolean _tmpIsFavorite;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
              // Stored flags are read as integers; any nonzero value means true.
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
              // Timestamps are stored as nullable longs and converted through DbConverters; a NULL
              // column passes null to the converter.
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
              _tmpKey_2 = new ConsumablesView(_tmpIndexId,_tmpVersionId,_tmpVersionName,_tmpRegionCode,_tmpIsFavorite,_tmpIsCustom,_tmpIsVersionArchived,_tmpTimeIndexUpdated,_tmpTimeVersionUpdated,_tmpUsageCount);
              final FoodServingsRelation _tmpRelationFood;
              // Looked up by the row's version id; the value is null when the food query returned
              // no row for that id.
              _tmpRelationFood = _collectionFoods.get(_cursor.getLong(_cursorIndexOfVersionId));
              final RecipeIngredientsRelation _tmpRelationRecipe;
              _tmpRelationRecipe = _collectionRecipes.get(_cursor.getLong(_cursorIndexOfVersionId));
              // Either relation passed here can be null, as described where the maps are created,
              // and consumers see both sides on every result.
              _result.add(new ConsumedStatsRelation(_tmpKey_2,_tmpRelationFood,_tmpRelationRecipe));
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

  // Writes the like flag and like count for the row named by the Like's index id, in one
  // transaction. If no row has that id the update matches nothing and the call still completes
  // normally.
  @Override
  public Object updateRecord(final Like like, final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of affected rows, which is discarded here, so callers cannot
          // tell a missing row from a successful update.
          __updateAdapterOfLike.handle(like);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Applies a batch of like-count updates in a single transaction: either every update in the list
  // commits or, if one throws, none do. An empty list runs no statement and commits an empty
  // transaction.
  @Override
  public Object updateLikeCounts(final List likesCounts,
      final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple reuses one compiled statement, rebinding it for each element in list
          // order.
          __updateAdapterOfLikesCount.handleMultiple(likesCounts);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Same mapping as getRecordsByIds without an id filter: every consumable in
  // consumable_indices_view that has a user-data row, with its food and recipe relations for its
  // version id.
  @Override
  public Object getAllRecords(
      final Continuation $completion) {
    // Fixed SQL with no placeholders, which is why the statement is acquired with zero arguments.
    final String _sql = "\n"
            + "        WITH valid_eatables AS (\n"
            + "                SELECT\n"
            + "                    consumable_indices_view.*, is_liked\n"
            + "                FROM consumable_indices_view\n"
            + "                INNER JOIN eatable_user_data ON eatable_user_data.index_id = consumable_indices_view.index_id\n"
            + "        )\n"
            + "        SELECT valid_eatables.* FROM valid_eatables\n"
            + "    ";
    final int _argCount = 0;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<ConsumedStatsRelation>>() {
      @Override
      @NonNull
      public List<ConsumedStatsRelation> call() throws Exception {
        __db.beginTransaction();
        try {
          // Columns are found by name because the query selects with *, so their positions come
          // from the view definition rather than from this text.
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
            final LongSparseArray<FoodServingsRelation> _collectionFoods = new LongSparseArray<FoodServingsRelation>();
            final LongSparseArray<RecipeIngredientsRelation> _collectionRecipes = new LongSparseArray<RecipeIngredientsRelation>();
            // First pass: collect each distinct version id as a key for both the food and recipe
            // lookups.
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfVersionId);
              _collectionFoods.put(_tmpKey, null);
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfVersionId);
              _collectionRecipes.put(_tmpKey_1, null);
            }
            // Rewind so the building pass starts at the first row again; the relation maps must
            // already be filled when it does.
            _cursor.moveToPosition(-1);
            __fetchRelationshipfoodAscomAppEntityFoodBundle(_collectionFoods);
            __fetchRelationshiprecipeAscomAppRelationRecipeIngredientsRelation(_collectionRecipes);
            // One result per row, in cursor order; an empty table yields an empty list, never
            // null.
            final List<ConsumedStatsRelation> _result = new ArrayList<ConsumedStatsRelation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final ConsumablesView _tmpKey_2;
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
              _tmpKey_2 = new ConsumablesView(_tmpIndexId,_tmpVersionId,_tmpVersionName,_tmpRegionCode,_tmpIsFavorite,_tmpIsCustom,_tmpIsVersionArchived,_tmpTimeIndexUpdated,_tmpTimeVersionUpdated,_tmpUsageCount);
              final FoodServingsRelation _tmpRelationFood;
              // The version id is resolved against foods and recipes independently; each lookup
              // yields null when its table had no row for the id.
              _tmpRelationFood = _collectionFoods.get(_cursor.getLong(_cursorIndexOfVersionId));
              final RecipeIngredientsRelation _tmpRelationRecipe;
              _tmpRelationRecipe = _collectionRecipes.get(_cursor.getLong(_cursorIndexOfVersionId));
              _result.add(new ConsumedStatsRelation(_tmpKey_2,_tmpRelationFood,_tmpRelationRecipe));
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

  // Fills _map, keyed by food local_version_id, with a FoodServingsRelation per matching food row:
  // the food, its consumable index by local_id, its version index by local_version_id and its
  // servings list. Keys without a food row keep their previous value, which is null for every
  // caller in this class. The map is changed in place and its set of keys is never altered.
  private void __fetchRelationshipfoodAscomAppEntityFoodBundle(
      @NonNull final LongSparseArray<FoodServingsRelation> _map) {
    // An empty map would build an IN () query, so the method returns before any SQL is made.
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Fetch in chunks so each query stays within SQLite's bind argument limit.
      LongSparseArray<FoodServingsRelation> _tmpInnerMap = new LongSparseArray<FoodServingsRelation>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      // Worked example with the 999-parameter limit: 2100 keys are fetched as chunks of 999, 999
      // and 102, each by a recursive call that takes the single-query path below.
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      // Keys are taken in the sparse array's ascending order, and each chunk entry starts as null
      // so the recursive call only sets what it finds.
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipfoodAscomAppEntityFoodBundle(_tmpInnerMap);
          // Copying chunk results back only overwrites keys _map already holds, so the size and
          // key positions that keyAt relies on stay the same for the rest of the loop.
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<FoodServingsRelation>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial chunk; it is skipped when the key count is an exact multiple of the
      // limit, for example 1998 keys.
      if (_tmpIndex > 0) {
        __fetchRelationshipfoodAscomAppEntityFoodBundle(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The columns are listed explicitly so that the fixed indices 0 to 8 below line up with them;
    // adding or reordering a column here means shifting those indices.
    _stringBuilder.append("SELECT `local_id`,`local_version_id`,`remote_id`,`default_serving_remote_id`,`type`,`url`,`barcode`,`brand_name`,`description` FROM `food` WHERE `local_version_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Arguments are bound in the sparse array's key order, one per placeholder.
    int _argIndex = 1;
    for (int _i = 0; _i < _map.size(); _i++) {
      final long _item = _map.keyAt(_i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // This cursor is walked twice, like the root query's: once for keys, once to assemble.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // getColumnIndex returns -1 rather than throwing; in that case the method returns with the
      // map unchanged.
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
      // Three key maps collect ids for the food's own relations; the consumable index is keyed by
      // local_id, while version index and servings use local_version_id.
      final LongSparseArray<ConsumableIndex> _collectionIndex = new LongSparseArray<ConsumableIndex>();
      final LongSparseArray<ConsumableVersionIndex> _collectionVersionIndex = new LongSparseArray<ConsumableVersionIndex>();
      final LongSparseArray<ArrayList<Serving>> _collectionServings = new LongSparseArray<ArrayList<Serving>>();
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfLocalId);
        // Keys only; the consumable index fetch replaces these nulls with entities where rows
        // exist.
        _collectionIndex.put(_tmpKey, null);
        final long _tmpKey_1;
        _tmpKey_1 = _cursor.getLong(_cursorIndexOfLocalVersionId);
        _collectionVersionIndex.put(_tmpKey_1, null);
        final long _tmpKey_2;
        _tmpKey_2 = _cursor.getLong(_cursorIndexOfLocalVersionId);
        // Creating the list once per version id means every food row with that id later receives
        // the same list instance, which the servings fetch fills.
        if (_collectionServings.get(_tmpKey_2) == null) {
          _collectionServings.put(_tmpKey_2, new ArrayList<Serving>());
        }
      }
      _cursor.moveToPosition(-1);
      // These three loads must finish before the second pass, because that pass only reads from
      // the maps they fill.
      __fetchRelationshipconsumable_indexAscomAppEntityConsumableIndex(_collectionIndex);
      __fetchRelationshipconsumable_version_indexAscomAppEntityConsumableVersionIndex(_collectionVersionIndex);
      __fetchRelationshipservingsAscomAppEntityServing(_collectionServings);
      // Second pass: build a FoodServingsRelation for each food row whose version id was
      // requested.
      while (_cursor.moveToNext()) {
        final long _tmpKey_3;
        _tmpKey_3 = _cursor.getLong(_itemKeyIndex);
        // A returned row is used only if its key was requested. Keys that match no row stay mapped
        // to null, so callers get a null FoodServingsRelation for them.
        if (_map.containsKey(_tmpKey_3)) {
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
          final ConsumableIndex _tmpRelationIndex;
          final long _tmpKey_4;
          _tmpKey_4 = _cursor.getLong(_cursorIndexOfLocalId);
          // Null when consumable_index had no row for this local_id.
          _tmpRelationIndex = _collectionIndex.get(_tmpKey_4);
          final ConsumableVersionIndex _tmpRelationVersionIndex;
          final long _tmpKey_5;
          _tmpKey_5 = _cursor.getLong(_cursorIndexOfLocalVersionId);
          _tmpRelationVersionIndex = _collectionVersionIndex.get(_tmpKey_5);
          ArrayList<Serving> _tmpRelationServings;
          final long _tmpKey_6;
          _tmpKey_6 = _cursor.getLong(_cursorIndexOfLocalVersionId);
          _tmpRelationServings = _collectionServings.get(_tmpKey_6);
          // This is a fallback for a key missing from the prefilled map. The FoodServingsRelation always
          // receives a non-null servings list.
          if (_tmpRelationServings == null) {
            _tmpRelationServings = new ArrayList<Serving>();
          }
          final ArrayList<Serving> _tmpRelationServings_1 = _tmpRelationServings;
          // If two food rows share a local_version_id, the later row overwrites the earlier one in
          // the map.
          _map.put(_tmpKey_3, new FoodServingsRelation(_tmpFood,_tmpRelationIndex,_tmpRelationVersionIndex,_tmpRelationServings_1));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills _map, keyed by recipe local_version_id, with a RecipeIngredientsRelation for each
  // matching recipe row. Besides the recipe itself, each relation gets its consumable index,
  // version index, servings, ingredients with their foods and servings, cooking steps, publish
  // state and user data, all loaded through the other fetch helpers before the recipe rows are
  // assembled. Requested keys with no recipe row keep their previous value.
  private void __fetchRelationshiprecipeAscomAppRelationRecipeIngredientsRelation(
      @NonNull final LongSparseArray<RecipeIngredientsRelation> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Fetch in chunks so each query stays within SQLite's bind argument limit.
      LongSparseArray<RecipeIngredientsRelation> _tmpInnerMap = new LongSparseArray<RecipeIngredientsRelation>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshiprecipeAscomAppRelationRecipeIngredientsRelation(_tmpInnerMap);
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<RecipeIngredientsRelation>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshiprecipeAscomAppRelationRecipeIngredientsRelation(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The fixed indices 0 to 8 below mirror this column list, so both must change together.
    _stringBuilder.append("SELECT `local_id`,`local_version_id`,`remote_id`,`default_serving_remote_id`,`is_day_local_edition`,`portion`,`image_url`,`description`,`cook_time` FROM `recipes` WHERE `local_version_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _i = 0; _i < _map.size(); _i++) {
      final long _item = _map.keyAt(_i);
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
      final int _cursorIndexOfLocalVersionId = 1;
      final int _cursorIndexOfRemoteId = 2;
      final int _cursorIndexOfDefaultServingRemoteId = 3;
      final int _cursorIndexOfIsDayLocalEdition = 4;
      final int _cursorIndexOfPortion = 5;
      final int _cursorIndexOfImageUrl = 6;
      final int _cursorIndexOfDescription = 7;
      final int _cursorIndexOfCookTime = 8;
      final LongSparseArray<ConsumableIndex> _collectionIndex = new LongSparseArray<ConsumableIndex>();
      final LongSparseArray<ConsumableVersionIndex> _collectionVersionIndex = new LongSparseArray<ConsumableVersionIndex>();
      final LongSparseArray<ArrayList<Serving>> _collectionServings = new LongSparseArray<ArrayList<Serving>>();
      final LongSparseArray<ArrayList<IngredientFoodServingRelation>> _collectionIngredients = new LongSparseArray<ArrayList<IngredientFoodServingRelation>>();
      final LongSparseArray<ArrayList<CookingStepsEntity>> _collectionCookingSteps = new LongSparseArray<ArrayList<CookingStepsEntity>>();
      final LongSparseArray<PublishStateEntity> _collectionPublishState = new LongSparseArray<PublishStateEntity>();
      // Seven key maps, one per related table; the list-valued ones get an empty list per key, so
      // a recipe with no servings, ingredients or steps still receives non-null lists.
      final LongSparseArray<EatableUserDataEntity> _collectionUserData = new LongSparseArray<EatableUserDataEntity>();
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfLocalId);
        _collectionIndex.put(_tmpKey, null);
        final long _tmpKey_1;
        _tmpKey_1 = _cursor.getLong(_cursorIndexOfLocalVersionId);
        _collectionVersionIndex.put(_tmpKey_1, null);
        final long _tmpKey_2;
        _tmpKey_2 = _cursor.getLong(_cursorIndexOfLocalVersionId);
        if (_collectionServings.get(_tmpKey_2) == null) {
          _collectionServings.put(_tmpKey_2, new ArrayList<Serving>());
        }
        final long _tmpKey_3;
        _tmpKey_3 = _cursor.getLong(_cursorIndexOfLocalVersionId);
        if (_collectionIngredients.get(_tmpKey_3) == null) {
          _collectionIngredients.put(_tmpKey_3, new ArrayList<IngredientFoodServingRelation>());
        }
        final long _tmpKey_4;
        _tmpKey_4 = _cursor.getLong(_cursorIndexOfLocalVersionId);
        if (_collectionCookingSteps.get(_tmpKey_4) == null) {
          _collectionCookingSteps.put(_tmpKey_4, new ArrayList<CookingStepsEntity>());
        }
        final long _tmpKey_5;
        _tmpKey_5 = _cursor.getLong(_cursorIndexOfLocalVersionId);
        // Publish state is looked up by the recipe's version id, matched against the id column of
        // PUBLISH_STATES.
        _collectionPublishState.put(_tmpKey_5, null);
        final long _tmpKey_6;
        _tmpKey_6 = _cursor.getLong(_cursorIndexOfLocalId);
        // User data is keyed by local_id, not the version id, and is matched against
        // eatable_user_data.index_id.
        _collectionUserData.put(_tmpKey_6, null);
      }
      // Rewind before the assembling pass; every related map is filled by the calls that follow
      // and read only after them.
      _cursor.moveToPosition(-1);
      __fetchRelationshipconsumable_indexAscomAppEntityConsumableIndex(_collectionIndex);
      __fetchRelationshipconsumable_version_indexAscomAppEntityConsumableVersionIndex(_collectionVersionIndex);
      __fetchRelationshipservingsAscomAppEntityServing(_collectionServings);
      // The ingredients fetch in turn calls the food fetch for each ingredient's food, so loading
      // recipes issues further nested queries.
      __fetchRelationshipingredientsAscomAppEntityIngredientEntity(_collectionIngredients);
      __fetchRelationshipcooking_stepsAscomAppEntityCookingStepsEntity(_collectionCookingSteps);
      __fetchRelationshippublish_statesAscomAppEntityPublishStateEntity(_collectionPublishState);
      __fetchRelationshipeatable_user_dataAscomAppEntityEatableUserDataEntity(_collectionUserData);
      while (_cursor.moveToNext()) {
        final long _tmpKey_7;
        _tmpKey_7 = _cursor.getLong(_itemKeyIndex);
        // Only recipe rows whose version id was requested are mapped; others in the cursor are
        // skipped.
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
          final ConsumableIndex _tmpRelationIndex;
          final long _tmpKey_8;
          _tmpKey_8 = _cursor.getLong(_cursorIndexOfLocalId);
          _tmpRelationIndex = _collectionIndex.get(_tmpKey_8);
          final ConsumableVersionIndex _tmpRelationVersionIndex;
          final long _tmpKey_9;
          _tmpKey_9 = _cursor.getLong(_cursorIndexOfLocalVersionId);
          _tmpRelationVersionIndex = _collectionVersionIndex.get(_tmpKey_9);
          ArrayList<Serving> _tmpRelationServings;
          final long _tmpKey_10;
          _tmpKey_10 = _cursor.getLong(_cursorIndexOfLocalVersionId);
          _tmpRelationServings = _collectionServings.get(_tmpKey_10);
          // The first pass already made a list for every version id; this branch only runs if that
          // key is absent, and keeps the relation from receiving a null list.
          if (_tmpRelationServings == null) {
            _tmpRelationServings = new ArrayList<Serving>();
          }
          final ArrayList<Serving> _tmpRelationServings_1 = _tmpRelationServings;
          ArrayList<IngredientFoodServingRelation> _tmpRelationIngredients;
          final long _tmpKey_11;
          _tmpKey_11 = _cursor.getLong(_cursorIndexOfLocalVersionId);
          _tmpRelationIngredients = _collectionIngredients.get(_tmpKey_11);
          if (_tmpRelationIngredients == null) {
            _tmpRelationIngredients = new ArrayList<IngredientFoodServingRelation>();
          }
          final ArrayList<IngredientFoodServingRelation> _tmpRelationIngredients_1 = _tmpRelationIngredients;
          ArrayList<CookingStepsEntity> _tmpRelationCookingSteps;
          final long _tmpKey_12;
          _tmpKey_12 = _cursor.getLong(_cursorIndexOfLocalVersionId);
          _tmpRelationCookingSteps = _collectionCookingSteps.get(_tmpKey_12);
          if (_tmpRelationCookingSteps == null) {
            _tmpRelationCookingSteps = new ArrayList<CookingStepsEntity>();
          }
          final ArrayList<CookingStepsEntity> _tmpRelationCookingSteps_1 = _tmpRelationCookingSteps;
          final PublishStateEntity _tmpRelationPublishState;
          final long _tmpKey_13;
          _tmpKey_13 = _cursor.getLong(_cursorIndexOfLocalVersionId);
          // Null when PUBLISH_STATES has no row with this id.
          _tmpRelationPublishState = _collectionPublishState.get(_tmpKey_13);
          final EatableUserDataEntity _tmpRelationUserData;
          final long _tmpKey_14;
          _tmpKey_14 = _cursor.getLong(_cursorIndexOfLocalId);
          // Null when the recipe's consumable has no eatable_user_data row.
          _tmpRelationUserData = _collectionUserData.get(_tmpKey_14);
          _item_1 = new RecipeIngredientsRelation(_tmpRecipe,_tmpRelationIndex,_tmpRelationVersionIndex,_tmpRelationIngredients_1,_tmpRelationServings_1,_tmpRelationCookingSteps_1,_tmpRelationPublishState,_tmpRelationUserData);
          // A later recipe row with the same version id overwrites an earlier one.
          _map.put(_tmpKey_7, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Appends IngredientFoodServingRelation items to the list held for each recipe version id. Each
  // ingredient row is joined with the full food relation for its food_version_id and with the
  // single serving whose id equals current_serving_id. The lists belong to the caller and are
  // filled in place; the map's values are never replaced.
  private void __fetchRelationshipingredientsAscomAppEntityIngredientEntity(
      @NonNull final LongSparseArray<ArrayList<IngredientFoodServingRelation>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Fetch in chunks so each query stays within SQLite's bind argument limit.
      LongSparseArray<ArrayList<IngredientFoodServingRelation>> _tmpInnerMap = new LongSparseArray<ArrayList<IngredientFoodServingRelation>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        // Unlike the single-value helpers, each chunk carries the caller's existing list objects,
        // so rows added by the recursive call land directly in those lists and nothing needs
        // copying back.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipingredientsAscomAppEntityIngredientEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<IngredientFoodServingRelation>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipingredientsAscomAppEntityIngredientEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // No ORDER BY is given, so ingredients are appended in whatever order SQLite returns them.
    _stringBuilder.append("SELECT `id`,`recipe_version_id`,`food_version_id`,`current_serving_id`,`serving_amount` FROM `ingredients` WHERE `recipe_version_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _i = 0; _i < _map.size(); _i++) {
      final long _item = _map.keyAt(_i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // If the key column is missing the lists stay as they were, empty for the callers in this
      // class.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "recipe_version_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfRecipeVersionId = 1;
      final int _cursorIndexOfFoodVersionId = 2;
      final int _cursorIndexOfCurrentServingId = 3;
      final int _cursorIndexOfServingAmount = 4;
      // Food relations are keyed by food_version_id and servings by serving id; ingredients that
      // share a food or serving share the single object fetched for it.
      final LongSparseArray<FoodServingsRelation> _collectionFood = new LongSparseArray<FoodServingsRelation>();
      final LongSparseArray<Serving> _collectionServing = new LongSparseArray<Serving>();
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfFoodVersionId);
        // First pass: collect each ingredient's food version id and chosen serving id; duplicates
        // collapse to one key each.
        _collectionFood.put(_tmpKey, null);
        final long _tmpKey_1;
        _tmpKey_1 = _cursor.getLong(_cursorIndexOfCurrentServingId);
        _collectionServing.put(_tmpKey_1, null);
      }
      _cursor.moveToPosition(-1);
      // Ingredient foods are resolved through the same food fetch used for top-level foods. Each
      // ingredient therefore carries a full FoodServingsRelation with its index, version and servings.
      __fetchRelationshipfoodAscomAppEntityFoodBundle(_collectionFood);
      // Servings are resolved here by servings.id, not by version, so each ingredient gets exactly
      // the serving it points at, or null if no such row exists.
      __fetchRelationshipservingAscomAppEntityServing(_collectionServing);
      while (_cursor.moveToNext()) {
        final long _tmpKey_2;
        _tmpKey_2 = _cursor.getLong(_itemKeyIndex);
        // A null list means the row's recipe_version_id was not requested, so the row is skipped.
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
          // Null when the food fetch found no food row for this version id.
          _tmpFood = _collectionFood.get(_tmpKey_3);
          final Serving _tmpServing;
          final long _tmpKey_4;
          _tmpKey_4 = _cursor.getLong(_cursorIndexOfCurrentServingId);
          _tmpServing = _collectionServing.get(_tmpKey_4);
          _item_1 = new IngredientFoodServingRelation(_tmpIngredient,_tmpFood,_tmpServing);
          // Appends to the list the caller created for this recipe version, so the recipe relation
          // assembled later already holds it.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Appends every servings row whose consumable_version_id is a key of _map to that key's list.
  // The caller supplies one list per version id and keeps ownership; this method only adds to
  // them, so a version with no servings rows keeps an empty list.
  private void __fetchRelationshipservingsAscomAppEntityServing(
      @NonNull final LongSparseArray<ArrayList<Serving>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Fetch in chunks so each query stays within SQLite's bind argument limit.
      LongSparseArray<ArrayList<Serving>> _tmpInnerMap = new LongSparseArray<ArrayList<Serving>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        // The chunk shares the caller's list objects, so servings found by the recursive call are
        // already in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipservingsAscomAppEntityServing(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Serving>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipservingsAscomAppEntityServing(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Twenty-eight columns are selected, and the fixed indices 0 to 27 below mirror this order.
    _stringBuilder.append("SELECT `id`,`consumable_version_id`,`remote_id`,`calories`,`protein`,`carbohydrate`,`fat`,`metric_serving_amount`,`metric_serving_unit`,`number_of_units`,`serving_description`,`measurement_description`,`calcium`,`cholesterol`,`fiber`,`iron`,`monounsaturated_fat`,`polyunsaturated_fat`,`saturated_fat`,`sodium`,`sugar`,`sugar_alcohol`,`added_sugar`,`trans_fat`,`vitamin_a`,`vitamin_c`,`vitamin_d`,`potassium` FROM `servings` WHERE `consumable_version_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _i = 0; _i < _map.size(); _i++) {
      final long _item = _map.keyAt(_i);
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
      // Single pass: a Serving has no nested relations to prefetch, so each row is mapped and
      // appended as it is read.
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows for keys outside the map are skipped; a present key always has a list, so each
        // matching row becomes one Serving appended in cursor order.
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
          // The metric amount and unit stay null when their columns are NULL, while the nutrient
          // columns below are read as plain floats.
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
          // The same list instance is shared by every relation built for this version id, so all
          // of them see the same servings.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Resolves individual servings by their id: each key of _map is a serving id, and its value
  // becomes the matching Serving or stays null if no row has that id. The ingredients fetch uses
  // it to get the one serving each ingredient points at.
  private void __fetchRelationshipservingAscomAppEntityServing(
      @NonNull final LongSparseArray<Serving> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Fetch in chunks so each query stays within SQLite's bind argument limit.
      LongSparseArray<Serving> _tmpInnerMap = new LongSparseArray<Serving>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipservingAscomAppEntityServing(_tmpInnerMap);
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<Serving>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipservingAscomAppEntityServing(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Same column list as the servings-by-version query but filtered on id; the fixed indices
    // below follow it.
    _stringBuilder.append("SELECT `id`,`consumable_version_id`,`remote_id`,`calories`,`protein`,`carbohydrate`,`fat`,`metric_serving_amount`,`metric_serving_unit`,`number_of_units`,`serving_description`,`measurement_description`,`calcium`,`cholesterol`,`fiber`,`iron`,`monounsaturated_fat`,`polyunsaturated_fat`,`saturated_fat`,`sodium`,`sugar`,`sugar_alcohol`,`added_sugar`,`trans_fat`,`vitamin_a`,`vitamin_c`,`vitamin_d`,`potassium` FROM `servings` WHERE `id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _i = 0; _i < _map.size(); _i++) {
      final long _item = _map.keyAt(_i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The key column here is id, which is also column 0.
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
        // A Serving has no nested relations, so rows are mapped directly; ids not in the map are
        // skipped.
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
          // Replaces the null placeholder for this serving id; ids that return no row stay null.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Loads eatable_user_data rows by index_id into _map, one entity per key, decoding columns the
  // same way as getByIndexId. Keys without a row stay null.
  private void __fetchRelationshipeatable_user_dataAscomAppEntityEatableUserDataEntity(
      @NonNull final LongSparseArray<EatableUserDataEntity> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Fetch in chunks so each query stays within SQLite's bind argument limit.
      LongSparseArray<EatableUserDataEntity> _tmpInnerMap = new LongSparseArray<EatableUserDataEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipeatable_user_dataAscomAppEntityEatableUserDataEntity(_tmpInnerMap);
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<EatableUserDataEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipeatable_user_dataAscomAppEntityEatableUserDataEntity(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Six columns in table order; the fixed indices 0 to 5 below depend on it.
    _stringBuilder.append("SELECT `index_id`,`is_liked`,`like_count`,`author_name`,`author_link`,`author_type` FROM `eatable_user_data` WHERE `index_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _i = 0; _i < _map.size(); _i++) {
      final long _item = _map.keyAt(_i);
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
          final AuthorInfo _tmpAuthorInfo;
          // As in getByIndexId, AuthorInfo is built only when at least one author column holds a
          // value; otherwise it is null.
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
            // An author_type string outside the four known names throws here, which aborts the
            // whole surrounding read and rolls back its transaction.
            _tmpType = __AuthorType_stringToEnum(_cursor.getString(_cursorIndexOfAuthorType));
            _tmpAuthorInfo = new AuthorInfo(_tmpName,_tmpLink,_tmpType);
          } else {
            _tmpAuthorInfo = null;
          }
          _item_1 = new EatableUserDataEntity(_tmpIndexId,_tmpIsLiked,_tmpLikeCount,_tmpAuthorInfo);
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Loads publish flags by id into _map; each found row becomes a PublishStateEntity, and ids
  // without a row stay null.
  private void __fetchRelationshippublish_statesAscomAppEntityPublishStateEntity(
      @NonNull final LongSparseArray<PublishStateEntity> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Fetch in chunks so each query stays within SQLite's bind argument limit.
      LongSparseArray<PublishStateEntity> _tmpInnerMap = new LongSparseArray<PublishStateEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshippublish_statesAscomAppEntityPublishStateEntity(_tmpInnerMap);
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<PublishStateEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshippublish_statesAscomAppEntityPublishStateEntity(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Two columns only, read at fixed indices 0 and 1 below.
    _stringBuilder.append("SELECT `id`,`is_published` FROM `PUBLISH_STATES` WHERE `id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _i = 0; _i < _map.size(); _i++) {
      final long _item = _map.keyAt(_i);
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
        if (_map.containsKey(_tmpKey)) {
          final PublishStateEntity _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final boolean _tmpIsPublished;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsPublished);
          // is_published is decoded like the other flags: 0 is false, anything else true.
          _tmpIsPublished = _tmp != 0;
          _item_1 = new PublishStateEntity(_tmpId,_tmpIsPublished);
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Appends CookingStepsEntity items to the caller's list for each recipe_local_version_id key,
  // filling in place like the servings and ingredients helpers.
  private void __fetchRelationshipcooking_stepsAscomAppEntityCookingStepsEntity(
      @NonNull final LongSparseArray<ArrayList<CookingStepsEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Fetch in chunks so each query stays within SQLite's bind argument limit.
      LongSparseArray<ArrayList<CookingStepsEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<CookingStepsEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        // The chunk shares the caller's lists, so steps found by the recursive call are already
        // visible to the caller.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipcooking_stepsAscomAppEntityCookingStepsEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<CookingStepsEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipcooking_stepsAscomAppEntityCookingStepsEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // No ORDER BY is applied; each step carries its order_number field, and the list keeps cursor
    // order.
    _stringBuilder.append("SELECT `cooking_step_id`,`recipe_local_version_id`,`order_number`,`description` FROM `cooking_steps` WHERE `recipe_local_version_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _i = 0; _i < _map.size(); _i++) {
      final long _item = _map.keyAt(_i);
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
        final ArrayList<CookingStepsEntity> _tmpRelation = _map.get(_tmpKey);
        // Skips rows whose recipe version was not requested.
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

  // Resolves consumable_index rows by id into _map; the food and recipe helpers pass their
  // local_id values as keys. Ids without a row stay null.
  private void __fetchRelationshipconsumable_indexAscomAppEntityConsumableIndex(
      @NonNull final LongSparseArray<ConsumableIndex> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Fetch in chunks so each query stays within SQLite's bind argument limit.
      LongSparseArray<ConsumableIndex> _tmpInnerMap = new LongSparseArray<ConsumableIndex>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipconsumable_indexAscomAppEntityConsumableIndex(_tmpInnerMap);
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ConsumableIndex>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipconsumable_indexAscomAppEntityConsumableIndex(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The fixed indices 0 to 5 below follow this column order, which interleaves timestamps and
    // flags.
    _stringBuilder.append("SELECT `id`,`region_code`,`created_at`,`is_favorite`,`updated_at`,`is_custom` FROM `consumable_index` WHERE `id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _i = 0; _i < _map.size(); _i++) {
      final long _item = _map.keyAt(_i);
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
          if (_cursor.isNull(_cursorIndexOfRegionCode)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfRegionCode);
          }
          // region_code, created_at and updated_at pass through DbConverters as nullable raw
          // values, while is_favorite and is_custom are read as 1/0 integers.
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

  // Resolves consumable_version_index rows by id into _map; the callers pass local_version_id
  // values as keys. Ids without a row stay null.
  private void __fetchRelationshipconsumable_version_indexAscomAppEntityConsumableVersionIndex(
      @NonNull final LongSparseArray<ConsumableVersionIndex> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Fetch in chunks so each query stays within SQLite's bind argument limit.
      LongSparseArray<ConsumableVersionIndex> _tmpInnerMap = new LongSparseArray<ConsumableVersionIndex>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipconsumable_version_indexAscomAppEntityConsumableVersionIndex(_tmpInnerMap);
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ConsumableVersionIndex>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipconsumable_version_indexAscomAppEntityConsumableVersionIndex(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The fixed indices 0 to 5 below follow this column order.
    _stringBuilder.append("SELECT `id`,`consumable_index_id`,`name`,`updated_at_date`,`is_archived`,`is_ingredient` FROM `consumable_version_index` WHERE `id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _i = 0; _i < _map.size(); _i++) {
      final long _item = _map.keyAt(_i);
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
          // updated_at_date converts through DbConverters like the other timestamps; a NULL column
          // passes null.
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
          // Replaces the placeholder for the requested id; a later row with the same id would
          // overwrite it.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Maps an AuthorType to the string stored in author_type, using the constant's exact name. Null
  // maps to null, though the binders above bind NULL themselves for a null type before calling
  // this; a constant not listed here throws IllegalArgumentException.
  private String __AuthorType_enumToString(final AuthorType _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case ANONYMOUS: return "ANONYMOUS";
      case USERNAME: return "USERNAME";
      case FACEBOOK: return "FACEBOOK";
      case INSTAGRAM: return "INSTAGRAM";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Inverse of __AuthorType_enumToString: a stored name maps back to its constant and null stays
  // null. Any other string, including a different letter case such as "username", throws
  // IllegalArgumentException, because the switch compares strings exactly.
  private AuthorType __AuthorType_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case "ANONYMOUS": return AuthorType.ANONYMOUS;
      case "USERNAME": return AuthorType.USERNAME;
      case "FACEBOOK": return AuthorType.FACEBOOK;
      case "INSTAGRAM": return AuthorType.INSTAGRAM;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Reports that this DAO needs no converter instances supplied by the database; the DbConverters
  // calls above are made directly on the class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
