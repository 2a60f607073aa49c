package app.database.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.Serving;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room-style DAO for the `servings` table. Each adapter pairs one SQL string with a bind method,
 * and the bind order must match the column order in that SQL exactly.
 */
public final class ServingDaoImpl implements ServingDao {
    private final RoomDatabase database;

    /**
     * Adapter for plain inserts. Because of OR ABORT, a row that clashes on a key or constraint
     * fails the statement instead of overwriting the existing row.
     */
    private final EntityInsertionAdapter<Serving> insertAbortAdapter;

    /**
     * Adapter for inserts that overwrite. On a clash, OR REPLACE deletes the existing row first
     * and then inserts the new one.
     */
    private final EntityInsertionAdapter<Serving> insertReplaceAdapter;

    /**
     * Deletes by primary key only; none of the other fields on the entity are read.
     */
    private final EntityDeletionOrUpdateAdapter<Serving> deleteAdapter;

    /**
     * Rewrites every column of the row matched by id, aborting on a constraint clash.
     */
    private final EntityDeletionOrUpdateAdapter<Serving> updateAdapter;

    /**
     * All four adapters are built once here and share the one database handle.
     */
    public ServingDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAbortAdapter = new EntityInsertionAdapter<Serving>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Serving entity) {
                // Slot 1 feeds `nullif(?, 0)`, so an id of 0 becomes NULL and SQLite assigns a
                // fresh row id. Any non-zero id is stored as given.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getConsumableVersionId());
                // Nullable columns must be bound with bindNull, because the primitive binders
                // cannot take a null value.
                if (entity.getRemoteId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getRemoteId());
                }
                // These nutrient values are bound as plain doubles with no null check, so their
                // getters must never yield null.
                statement.bindDouble(4, entity.getCalories());
                statement.bindDouble(5, entity.getProtein());
                statement.bindDouble(6, entity.getCarbohydrate());
                statement.bindDouble(7, entity.getFat());
                if (entity.getMetricServingAmount() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindDouble(8, entity.getMetricServingAmount());
                }
                if (entity.getMetricServingUnit() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getMetricServingUnit());
                }
                statement.bindDouble(10, entity.getNumberOfUnits());
                if (entity.getServingDescription() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getServingDescription());
                }
                if (entity.getMeasurementDescription() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getMeasurementDescription());
                }
                statement.bindDouble(13, entity.getCalcium());
                statement.bindDouble(14, entity.getCholesterol());
                statement.bindDouble(15, entity.getFiber());
                statement.bindDouble(16, entity.getIron());
                statement.bindDouble(17, entity.getMonounsaturatedFat());
                statement.bindDouble(18, entity.getPolyunsaturatedFat());
                statement.bindDouble(19, entity.getSaturatedFat());
                statement.bindDouble(20, entity.getSodium());
                statement.bindDouble(21, entity.getSugar());
                statement.bindDouble(22, entity.getSugarAlcohol());
                statement.bindDouble(23, entity.getAddedSugar());
                statement.bindDouble(24, entity.getTransFat());
                statement.bindDouble(25, entity.getVitaminA());
                statement.bindDouble(26, entity.getVitaminC());
                statement.bindDouble(27, entity.getVitaminD());
                statement.bindDouble(28, entity.getPotassium());
            }

            @Override
            public String createQuery() {
                // The placeholder count, 28, must equal the number of bind calls above. Only the
                // id slot is wrapped in nullif.
                return "INSERT OR ABORT INTO `servings` (`id`,`consumable_version_id`,`remote_id`,`calories`,`protein`,`carbohydrate`,`fat`,`metric_serving_amount`,`metric_serving_unit`,`number_of_units`,`serving_description`,`measurement_description`,`calcium`,`cholesterol`,`fiber`,`iron`,`monounsaturated_fat`,`polyunsaturated_fat`,`saturated_fat`,`sodium`,`sugar`,`sugar_alcohol`,`added_sugar`,`trans_fat`,`vitamin_a`,`vitamin_c`,`vitamin_d`,`potassium`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.insertReplaceAdapter = new EntityInsertionAdapter<Serving>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Serving entity) {
                // Uses the same binding as the abort adapter; only the conflict clause in the SQL
                // differs.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getConsumableVersionId());
                if (entity.getRemoteId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getRemoteId());
                }
                statement.bindDouble(4, entity.getCalories());
                statement.bindDouble(5, entity.getProtein());
                statement.bindDouble(6, entity.getCarbohydrate());
                statement.bindDouble(7, entity.getFat());
                if (entity.getMetricServingAmount() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindDouble(8, entity.getMetricServingAmount());
                }
                if (entity.getMetricServingUnit() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getMetricServingUnit());
                }
                statement.bindDouble(10, entity.getNumberOfUnits());
                if (entity.getServingDescription() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getServingDescription());
                }
                if (entity.getMeasurementDescription() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getMeasurementDescription());
                }
                statement.bindDouble(13, entity.getCalcium());
                statement.bindDouble(14, entity.getCholesterol());
                statement.bindDouble(15, entity.getFiber());
                statement.bindDouble(16, entity.getIron());
                statement.bindDouble(17, entity.getMonounsaturatedFat());
                statement.bindDouble(18, entity.getPolyunsaturatedFat());
                statement.bindDouble(19, entity.getSaturatedFat());
                statement.bindDouble(20, entity.getSodium());
                statement.bindDouble(21, entity.getSugar());
                statement.bindDouble(22, entity.getSugarAlcohol());
                statement.bindDouble(23, entity.getAddedSugar());
                statement.bindDouble(24, entity.getTransFat());
                statement.bindDouble(25, entity.getVitaminA());
                statement.bindDouble(26, entity.getVitaminC());
                statement.bindDouble(27, entity.getVitaminD());
                statement.bindDouble(28, entity.getPotassium());
            }

            @Override
            public String createQuery() {
                // If the id is non-zero and already exists, REPLACE removes the old row before
                // inserting this one.
                return "INSERT OR REPLACE INTO `servings` (`id`,`consumable_version_id`,`remote_id`,`calories`,`protein`,`carbohydrate`,`fat`,`metric_serving_amount`,`metric_serving_unit`,`number_of_units`,`serving_description`,`measurement_description`,`calcium`,`cholesterol`,`fiber`,`iron`,`monounsaturated_fat`,`polyunsaturated_fat`,`saturated_fat`,`sodium`,`sugar`,`sugar_alcohol`,`added_sugar`,`trans_fat`,`vitamin_a`,`vitamin_c`,`vitamin_d`,`potassium`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Serving>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Serving entity) {
                statement.bindLong(1, entity.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `servings` WHERE `id` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Serving>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Serving entity) {
                // Slot 1 re-sets the id to its current value, and slot 29 below is the WHERE key.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getConsumableVersionId());
                if (entity.getRemoteId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getRemoteId());
                }
                statement.bindDouble(4, entity.getCalories());
                statement.bindDouble(5, entity.getProtein());
                statement.bindDouble(6, entity.getCarbohydrate());
                statement.bindDouble(7, entity.getFat());
                if (entity.getMetricServingAmount() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindDouble(8, entity.getMetricServingAmount());
                }
                if (entity.getMetricServingUnit() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getMetricServingUnit());
                }
                statement.bindDouble(10, entity.getNumberOfUnits());
                if (entity.getServingDescription() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getServingDescription());
                }
                if (entity.getMeasurementDescription() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getMeasurementDescription());
                }
                statement.bindDouble(13, entity.getCalcium());
                statement.bindDouble(14, entity.getCholesterol());
                statement.bindDouble(15, entity.getFiber());
                statement.bindDouble(16, entity.getIron());
                statement.bindDouble(17, entity.getMonounsaturatedFat());
                statement.bindDouble(18, entity.getPolyunsaturatedFat());
                statement.bindDouble(19, entity.getSaturatedFat());
                statement.bindDouble(20, entity.getSodium());
                statement.bindDouble(21, entity.getSugar());
                statement.bindDouble(22, entity.getSugarAlcohol());
                statement.bindDouble(23, entity.getAddedSugar());
                statement.bindDouble(24, entity.getTransFat());
                statement.bindDouble(25, entity.getVitaminA());
                statement.bindDouble(26, entity.getVitaminC());
                statement.bindDouble(27, entity.getVitaminD());
                statement.bindDouble(28, entity.getPotassium());
                // Slot 29 selects the row to change; it must match the final `?` in the query.
                statement.bindLong(29, entity.getId());
            }

            @Override
            public String createQuery() {
                // The SET clause has 28 placeholders, plus 1 for WHERE, giving 29 binds. A row
                // whose id is absent is left unchanged and raises no error.
                return "UPDATE OR ABORT `servings` SET `id` = ?,`consumable_version_id` = ?,`remote_id` = ?,`calories` = ?,`protein` = ?,`carbohydrate` = ?,`fat` = ?,`metric_serving_amount` = ?,`metric_serving_unit` = ?,`number_of_units` = ?,`serving_description` = ?,`measurement_description` = ?,`calcium` = ?,`cholesterol` = ?,`fiber` = ?,`iron` = ?,`monounsaturated_fat` = ?,`polyunsaturated_fat` = ?,`saturated_fat` = ?,`sodium` = ?,`sugar` = ?,`sugar_alcohol` = ?,`added_sugar` = ?,`trans_fat` = ?,`vitamin_a` = ?,`vitamin_c` = ?,`vitamin_d` = ?,`potassium` = ? WHERE `id` = ?";
            }
        };
    }

    // This DAO needs no type converters.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Despite the method name, this runs an INSERT OR ABORT over all the servings and returns
     * their new row ids, one per element in list order. No row is deleted here.
     */
    @Override
    public Object deleteAll(final List<? extends Serving> servings,
            Continuation<? super List<Long>> $completion) {
        // The `true` flag runs the callable inside a transaction on Room's query executor. The
        // explicit begin/end calls below then nest inside that transaction.
        return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                database.beginTransaction();
                try {
                    // If any element clashes, an exception is thrown before
                    // setTransactionSuccessful. The finally block then rolls back every row
                    // inserted by this call.
                    final List<Long> result = insertAbortAdapter.insertAndReturnIdsList(servings);
                    database.setTransactionSuccessful();
                    return result;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }
}
