/*
 * Stores water-intake records keyed by day in daily_water_intakes, with an optional ApiWaterDrink
 * saved as its enum name text, and reads the record in effect for a given day. The constructor
 * builds adapters that bind the day via DbConverters and the drink via waterDrinkToString.
 * insertIntake runs the replacing adapter in a Room write transaction. observeByDate returns a
 * Flow that re-queries after each table change and decodes the text with stringToWaterDrink.
 * insert(Object) casts its argument and forwards to insertIntake.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.DailyWaterIntakeEntity;
import app.model2.ApiWaterDrink;
import app.model2.DbConverters;
import app.model2.DbDay;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class WaterIntakeDao implements DateFlowSource {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<DailyWaterIntakeEntity> insertionAdapterOfIntake;
    /**
     * Replacing insert: a row whose key conflicts is overwritten rather than aborting;
     * insertIntake uses this adapter.
     */
    private final EntityInsertionAdapter<DailyWaterIntakeEntity> insertionAdapterOfIntakeReplacing;
    private final EntityDeletionOrUpdateAdapter<DailyWaterIntakeEntity> deletionAdapterOfIntake;
    private final EntityDeletionOrUpdateAdapter<DailyWaterIntakeEntity> updateAdapterOfIntake;

    public WaterIntakeDao(RoomDatabase database) {
        this.database = database;
        insertionAdapterOfIntake = new EntityInsertionAdapter<DailyWaterIntakeEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, DailyWaterIntakeEntity entity) {
                // The day binds first, then the drink text; a null drink is stored as SQL NULL
                // rather than converted.
                statement.bindLong(1, DbConverters.dayToTimestamp(entity.getDate()));
                if (entity.getWaterDrink() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, waterDrinkToString(entity.getWaterDrink()));
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `daily_water_intakes` (`date`,`water_drink`) VALUES (?,?)";
            }
        };
        insertionAdapterOfIntakeReplacing = new EntityInsertionAdapter<DailyWaterIntakeEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, DailyWaterIntakeEntity entity) {
                statement.bindLong(1, DbConverters.dayToTimestamp(entity.getDate()));
                if (entity.getWaterDrink() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, waterDrinkToString(entity.getWaterDrink()));
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `daily_water_intakes` (`date`,`water_drink`) VALUES (?,?)";
            }
        };
        deletionAdapterOfIntake = new EntityDeletionOrUpdateAdapter<DailyWaterIntakeEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, DailyWaterIntakeEntity entity) {
                statement.bindLong(1, DbConverters.dayToTimestamp(entity.getDate()));
            }

            @Override
            public String createQuery() {
                // Rows are matched by day alone, so deleting an entity removes the record stored
                // for that day.
                return "DELETE FROM `daily_water_intakes` WHERE `date` = ?";
            }
        };
        updateAdapterOfIntake = new EntityDeletionOrUpdateAdapter<DailyWaterIntakeEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, DailyWaterIntakeEntity entity) {
                statement.bindLong(1, DbConverters.dayToTimestamp(entity.getDate()));
                if (entity.getWaterDrink() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, waterDrinkToString(entity.getWaterDrink()));
                }
                // The day is bound again for the WHERE clause, so the row is matched and rewritten
                // under the same day.
                statement.bindLong(3, DbConverters.dayToTimestamp(entity.getDate()));
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `daily_water_intakes` SET `date` = ?,`water_drink` = ? WHERE `date` = ?";
            }
        };
    }

    /**
     * Maps each drink constant to its name text; null passes through, and the default branch
     * throws for any constant this switch does not list.
     */
    private String waterDrinkToString(ApiWaterDrink waterDrink) {
        if (waterDrink == null) {
            return null;
        }
        switch (waterDrink) {
            case TEA:
                return "TEA";
            case TWO_GLASSES:
                return "TWO_GLASSES";
            case SIX_GLASSES:
                return "SIX_GLASSES";
            case MORE_SIX_GLASSES:
                return "MORE_SIX_GLASSES";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + waterDrink);
        }
    }

    /**
     * Inverse of waterDrinkToString; unknown stored text throws IllegalArgumentException, which
     * fails the flow's query run instead of skipping the row.
     */
    private ApiWaterDrink stringToWaterDrink(String value) {
        if (value == null) {
            return null;
        }
        switch (value) {
            case "SIX_GLASSES":
                return ApiWaterDrink.SIX_GLASSES;
            case "MORE_SIX_GLASSES":
                return ApiWaterDrink.MORE_SIX_GLASSES;
            case "TEA":
                return ApiWaterDrink.TEA;
            case "TWO_GLASSES":
                return ApiWaterDrink.TWO_GLASSES;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
        }
    }

    /**
     * No extra type converters are reported, because days are converted directly through
     * DbConverters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Writes one record in a write transaction and completes with the inserted row id through the
     * continuation; a failed insert rolls the transaction back.
     */
    public Object insertIntake(DailyWaterIntakeEntity intake, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() {
                database.beginTransaction();
                try {
                    long insertedId = insertionAdapterOfIntakeReplacing.insertAndReturnId(intake);
                    database.setTransactionSuccessful();
                    return insertedId;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Flow observeByDate(DbDay date) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT * FROM daily_water_intakes\n        WHERE \n            date <= ? \n            OR date == (SELECT MIN(date) FROM daily_water_intakes)\n        ORDER BY date DESC",
                1);
        query.bindLong(1, DbConverters.dayToTimestamp(date));
        // Room re-runs the callable on each change to daily_water_intakes, reusing the same bound
        // query.
        return CoroutinesRoom.createFlow(database, false, new String[]{"daily_water_intakes"}, new Callable<DailyWaterIntakeEntity>() {
            @Override
            public DailyWaterIntakeEntity call() {
                DailyWaterIntakeEntity result = null;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                    int waterDrinkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "water_drink");
                    if (cursor.moveToFirst()) {
                        DbDay rowDate = DbConverters.timestampToDay(cursor.getLong(dateIndex));
                        // A NULL column decodes to a null drink, so a record can exist with no
                        // drink set.
                        ApiWaterDrink waterDrink = stringToWaterDrink(cursor.getString(waterDrinkIndex));
                        result = new DailyWaterIntakeEntity(rowDate, waterDrink);
                    }
                } finally {
                    cursor.close();
                }
                return result;
            }

            @Override
            protected void finalize() {
                // Released to Room's pool only when the callable is collected, since each re-run
                // of the flow reuses this query.
                query.release();
            }
        });
    }

    @Override
    public Object insert(Object entity, Continuation continuation) {
        return insertIntake((DailyWaterIntakeEntity) entity, continuation);
    }
}
