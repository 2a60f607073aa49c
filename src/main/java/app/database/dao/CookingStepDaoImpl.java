/*
 * Writes cooking step rows to the cooking_steps table through Room. The constructor builds four
 * statement adapters over one database: an insert that aborts on conflict, an insert that
 * replaces, a delete by step id and an update by step id. Each insert and the update binds the
 * entity's id, recipe local id, order number and description in the column order of its SQL.
 * deleteAll is a suspending call that runs the aborting insert over a list inside one transaction
 * and hands back the new row ids.
 */
package app.database.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.CookingStepsEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CookingStepDaoImpl implements GenderQuery {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfCookingStepsEntity;

    private final EntityInsertionAdapter __insertAdapterOfCookingStepsEntity_1;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCookingStepsEntity;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfCookingStepsEntity;

    public CookingStepDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCookingStepsEntity = new EntityInsertionAdapter<CookingStepsEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound id of 0 into NULL, so a new step with id 0 is not
                // stored with the literal key 0. OR ABORT makes a constraint conflict fail the
                // statement with an exception.
                return "INSERT OR ABORT INTO `cooking_steps` (`cooking_step_id`,`recipe_local_version_id`,`order_number`,`description`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement __stmt, CookingStepsEntity __value) {
                __stmt.bindLong(1, __value.getId());
                __stmt.bindLong(2, __value.getRecipeLocalId());
                __stmt.bindLong(3, __value.getOrderNumber());
                // bindString needs a non-null value, so the null case takes the separate bindNull
                // path.
                if (__value.getDescription() == null) {
                    __stmt.bindNull(4);
                } else {
                    __stmt.bindString(4, __value.getDescription());
                }
            }
        };
        this.__insertAdapterOfCookingStepsEntity_1 = new EntityInsertionAdapter<CookingStepsEntity>(__db) {
            @Override
            public String createQuery() {
                // Same binding as the aborting insert, but OR REPLACE removes a row that conflicts
                // on a unique constraint and inserts this one in its place.
                return "INSERT OR REPLACE INTO `cooking_steps` (`cooking_step_id`,`recipe_local_version_id`,`order_number`,`description`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement __stmt, CookingStepsEntity __value) {
                __stmt.bindLong(1, __value.getId());
                __stmt.bindLong(2, __value.getRecipeLocalId());
                __stmt.bindLong(3, __value.getOrderNumber());
                if (__value.getDescription() == null) {
                    __stmt.bindNull(4);
                } else {
                    __stmt.bindString(4, __value.getDescription());
                }
            }
        };
        this.__deletionAdapterOfCookingStepsEntity = new EntityDeletionOrUpdateAdapter<CookingStepsEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `cooking_steps` WHERE `cooking_step_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement __stmt, CookingStepsEntity __value) {
                __stmt.bindLong(1, __value.getId());
            }
        };
        this.__updateAdapterOfCookingStepsEntity = new EntityDeletionOrUpdateAdapter<CookingStepsEntity>(__db) {
            @Override
            public String createQuery() {
                // The id is bound twice: position 1 writes it into the SET list and position 5
                // selects the row in the WHERE clause, so the row is matched by the entity's
                // current id.
                return "UPDATE OR ABORT `cooking_steps` SET `cooking_step_id` = ?,`recipe_local_version_id` = ?,`order_number` = ?,`description` = ? WHERE `cooking_step_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement __stmt, CookingStepsEntity __value) {
                __stmt.bindLong(1, __value.getId());
                __stmt.bindLong(2, __value.getRecipeLocalId());
                __stmt.bindLong(3, __value.getOrderNumber());
                if (__value.getDescription() == null) {
                    __stmt.bindNull(4);
                } else {
                    __stmt.bindString(4, __value.getDescription());
                }
                __stmt.bindLong(5, __value.getId());
            }
        };
    }

    @Override
    public Object deleteAll(final List cookingSteps,
            final Continuation $completion) {
        // The true flag asks Room to run the callable as a transaction on its transaction
        // executor, suspending the caller until it finishes.
        return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                __db.beginTransaction();
                try {
                    // Returns one row id per entity, in list order. If any insert throws,
                    // setTransactionSuccessful is skipped and endTransaction rolls back every row
                    // of the list.
                    List<Long> _result = __insertionAdapterOfCookingStepsEntity.insertAndReturnIdsList(cookingSteps);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    // An empty list: none of the statements here need a type converter.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }
}
