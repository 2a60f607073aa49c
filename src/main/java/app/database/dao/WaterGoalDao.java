/*
 * Stores water goals keyed by day in water_goals and reads the goal in effect for a given day.
 * Adapters built in the constructor bind the day as a DbConverters timestamp and the goal in
 * millilitres. The suspending insert runs the replacing adapter inside a Room write transaction.
 * The observer returns a Flow that re-queries water_goals after each change. insert(Object)
 * forwards to insertWaterGoal after a cast.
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

import app.entity.WaterGoalEntity;
import app.model2.DbConverters;
import app.model2.DbDay;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class WaterGoalDao implements EffortObserverDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<WaterGoalEntity> insertionAdapterOfWaterGoal;
    /**
     * Replacing insert: a row whose key conflicts is overwritten instead of aborting;
     * insertWaterGoal uses this adapter.
     */
    private final EntityInsertionAdapter<WaterGoalEntity> insertionAdapterOfWaterGoalReplacing;
    private final EntityDeletionOrUpdateAdapter<WaterGoalEntity> deletionAdapterOfWaterGoal;
    private final EntityDeletionOrUpdateAdapter<WaterGoalEntity> updateAdapterOfWaterGoal;

    public WaterGoalDao(RoomDatabase database) {
        this.database = database;
        insertionAdapterOfWaterGoal = new EntityInsertionAdapter<WaterGoalEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, WaterGoalEntity entity) {
                statement.bindLong(1, DbConverters.dayToTimestamp(entity.getDate()));
                statement.bindDouble(2, entity.getWaterGoalMl());
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `water_goals` (`date`,`water_goal_ml`) VALUES (?,?)";
            }
        };
        insertionAdapterOfWaterGoalReplacing = new EntityInsertionAdapter<WaterGoalEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, WaterGoalEntity entity) {
                statement.bindLong(1, DbConverters.dayToTimestamp(entity.getDate()));
                statement.bindDouble(2, entity.getWaterGoalMl());
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `water_goals` (`date`,`water_goal_ml`) VALUES (?,?)";
            }
        };
        deletionAdapterOfWaterGoal = new EntityDeletionOrUpdateAdapter<WaterGoalEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, WaterGoalEntity entity) {
                statement.bindLong(1, DbConverters.dayToTimestamp(entity.getDate()));
            }

            @Override
            public String createQuery() {
                // Rows are matched by day alone, so deleting an entity removes whatever goal is
                // stored for that day.
                return "DELETE FROM `water_goals` WHERE `date` = ?";
            }
        };
        updateAdapterOfWaterGoal = new EntityDeletionOrUpdateAdapter<WaterGoalEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, WaterGoalEntity entity) {
                statement.bindLong(1, DbConverters.dayToTimestamp(entity.getDate()));
                statement.bindDouble(2, entity.getWaterGoalMl());
                // The day is bound again for the WHERE clause, so the row is matched and rewritten
                // under the same day.
                statement.bindLong(3, DbConverters.dayToTimestamp(entity.getDate()));
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `water_goals` SET `date` = ?,`water_goal_ml` = ? WHERE `date` = ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Writes one goal in a write transaction and completes with the inserted row id via the
     * continuation; the transaction rolls back if the insert throws.
     */
    public Object insertWaterGoal(WaterGoalEntity entity, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() {
                database.beginTransaction();
                try {
                    long insertedId = insertionAdapterOfWaterGoalReplacing.insertAndReturnId(entity);
                    database.setTransactionSuccessful();
                    return insertedId;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Flow observeEffortsForDate(DbDay date) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT * FROM water_goals\n        WHERE \n            date <= ? \n            OR date == (SELECT MIN(date) FROM water_goals) \n            ORDER BY date DESC",
                1);
        query.bindLong(1, DbConverters.dayToTimestamp(date));
        // Room re-runs the callable on each change to water_goals, reusing the same bound query.
        return CoroutinesRoom.createFlow(database, false, new String[]{"water_goals"}, new Callable<WaterGoalEntity>() {
            @Override
            public WaterGoalEntity call() {
                WaterGoalEntity result = null;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                    int waterGoalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "water_goal_ml");
                    if (cursor.moveToFirst()) {
                        DbDay rowDate = DbConverters.timestampToDay(cursor.getLong(dateIndex));
                        // The goal is written with bindDouble but read back as a float.
                        float waterGoalMl = cursor.getFloat(waterGoalIndex);
                        result = new WaterGoalEntity(rowDate, waterGoalMl);
                    }
                } finally {
                    cursor.close();
                }
                return result;
            }

            @Override
            protected void finalize() {
                // Released to Room's pool only when the callable is collected, because each re-run
                // of the flow reuses this query.
                query.release();
            }
        });
    }

    @Override
    public Object insert(Object entity, Continuation continuation) {
        return insertWaterGoal((WaterGoalEntity) entity, continuation);
    }
}
