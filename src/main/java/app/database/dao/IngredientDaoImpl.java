/*
 * Writes ingredient rows to the ingredients table through Room. Four statement adapters share one
 * database: an aborting insert, a replacing insert, a delete by id and an update by id. The
 * inserts and the update bind id, recipe version id, food version id, current serving id and
 * serving amount in their SQL column order. deleteAll suspends while it inserts a whole list with
 * the aborting insert in one transaction, and returns the new row ids.
 */
package app.database.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.IngredientEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IngredientDaoImpl implements ConsumedHistoryQuery {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfIngredientEntity;

    private final EntityInsertionAdapter __insertAdapterOfIngredientEntity_1;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfIngredientEntity;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfIngredientEntity;

    public IngredientDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfIngredientEntity = new EntityInsertionAdapter<IngredientEntity>(__db) {
            @Override
            public String createQuery() {
                // With nullif, an id of 0 goes in as NULL rather than 0. OR ABORT throws on a
                // constraint conflict and stops the statement.
                return "INSERT OR ABORT INTO `ingredients` (`id`,`recipe_version_id`,`food_version_id`,`current_serving_id`,`serving_amount`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement __stmt, IngredientEntity __value) {
                __stmt.bindLong(1, __value.getId());
                __stmt.bindLong(2, __value.getRecipeVersionId());
                __stmt.bindLong(3, __value.getFoodVersionId());
                __stmt.bindLong(4, __value.getCurrentServingId());
                // The serving amount is the only floating-point column and is bound with
                // bindDouble; the other four values are bound as longs.
                __stmt.bindDouble(5, __value.getCurrentServingAmount());
            }
        };
        this.__insertAdapterOfIngredientEntity_1 = new EntityInsertionAdapter<IngredientEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE deletes any row that conflicts on a unique constraint before
                // inserting, so this variant does not fail on such conflicts.
                return "INSERT OR REPLACE INTO `ingredients` (`id`,`recipe_version_id`,`food_version_id`,`current_serving_id`,`serving_amount`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement __stmt, IngredientEntity __value) {
                __stmt.bindLong(1, __value.getId());
                __stmt.bindLong(2, __value.getRecipeVersionId());
                __stmt.bindLong(3, __value.getFoodVersionId());
                __stmt.bindLong(4, __value.getCurrentServingId());
                __stmt.bindDouble(5, __value.getCurrentServingAmount());
            }
        };
        this.__deletionAdapterOfIngredientEntity = new EntityDeletionOrUpdateAdapter<IngredientEntity>(__db) {
            @Override
            public String createQuery() {
                // Only the id is bound, so deletion matches the row by id alone.
                return "DELETE FROM `ingredients` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement __stmt, IngredientEntity __value) {
                __stmt.bindLong(1, __value.getId());
            }
        };
        this.__updateAdapterOfIngredientEntity = new EntityDeletionOrUpdateAdapter<IngredientEntity>(__db) {
            @Override
            public String createQuery() {
                // Parameter 6 repeats the id for the WHERE clause; the same id is also written
                // back by parameter 1.
                return "UPDATE OR ABORT `ingredients` SET `id` = ?,`recipe_version_id` = ?,`food_version_id` = ?,`current_serving_id` = ?,`serving_amount` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement __stmt, IngredientEntity __value) {
                __stmt.bindLong(1, __value.getId());
                __stmt.bindLong(2, __value.getRecipeVersionId());
                __stmt.bindLong(3, __value.getFoodVersionId());
                __stmt.bindLong(4, __value.getCurrentServingId());
                __stmt.bindDouble(5, __value.getCurrentServingAmount());
                __stmt.bindLong(6, __value.getId());
            }
        };
    }

    @Override
    public Object deleteAll(final List ingredients,
            final Continuation $completion) {
        // Runs through Room's transaction path and suspends the caller until the callable returns
        // its id list.
        return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                __db.beginTransaction();
                try {
                    // Ids come back in the order of the input list. An exception leaves the
                    // transaction unmarked, so endTransaction rolls back all inserts from this
                    // call.
                    List<Long> _result = __insertionAdapterOfIngredientEntity.insertAndReturnIdsList(ingredients);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    // No type converters are needed by these statements, so the list is empty.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }
}
