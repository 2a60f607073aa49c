/*
 * Stores one row of calorie, carb, fat and protein goals per date and reads them back through
 * Room. goalsOfDay binds a day into GOALS_OF_DAY and first takes its top row, giving the goals in
 * force on that day to both the observing Flow and the blocking getIntakeSummary. The other reads
 * return rows by date, or a count. query and readGoals turn any cursor into entities, and each
 * caller releases its statement once it will not run again.
 */
package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.DailyGoalsEntity;
import app.model2.DbConverters;
import app.model2.DbDay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * DAO of the daily nutrient goals (table `daily_goals_nutrients`), written in the form of the
 * other generated Impls. Goals hold from their date on, so the goals of a day are the row of the
 * latest date on or before it (or the earliest row when the day precedes them all), as for the
 * other profile tables.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WaterIntakeDao2Impl implements WaterIntakeDao2 {
  // Rows on or before the day come newest first, and the OR keeps the earliest row so that a day
  // before all of them still gets goals. With rows dated 10, 20 and 30, day 25 yields 20 then 10
  // and day 5 yields only 10, so first picks 20 and 10 respectively.
  private static final String GOALS_OF_DAY = "SELECT * FROM daily_goals_nutrients WHERE date <= ? OR date == (SELECT MIN(date) FROM daily_goals_nutrients) ORDER BY date DESC";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DailyGoalsEntity> __insertionAdapterOfDailyGoalsEntity;

  public WaterIntakeDao2Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDailyGoalsEntity = new EntityInsertionAdapter<DailyGoalsEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // One row of goals per date; saving again for a date replaces it.
        return "INSERT OR REPLACE INTO `daily_goals_nutrients` (`date`,`calories_goal`,`carbs_goal`,`fat_goal`,`protein_goal`,`is_recommended`,`is_advanced`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final DailyGoalsEntity entity) {
        // Binding follows the insert's column list: the date first, then the four goals as
        // doubles.
        statement.bindLong(1, DbConverters.dateToLong(entity.getDate()));
        statement.bindDouble(2, entity.getCaloriesGoal());
        statement.bindDouble(3, entity.getCarbsGoal());
        statement.bindDouble(4, entity.getFatGoal());
        statement.bindDouble(5, entity.getProteinGoal());
        // Booleans are stored as 1 or 0, and is_advanced may also be NULL, which stays distinct
        // from false.
        statement.bindLong(6, entity.isRecommended() ? 1 : 0);
        final Boolean advanced = entity.get_isAdvanced();
        if (advanced == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, advanced ? 1 : 0);
        }
      }
    };
  }

  // Reads every remaining row in the order the query gave and leaves the cursor open for the
  // caller.
  private static List<DailyGoalsEntity> readGoals(Cursor cursor) {
    final int date = CursorUtil.getColumnIndexOrThrow(cursor, "date");
    final int calories = CursorUtil.getColumnIndexOrThrow(cursor, "calories_goal");
    final int carbs = CursorUtil.getColumnIndexOrThrow(cursor, "carbs_goal");
    final int fat = CursorUtil.getColumnIndexOrThrow(cursor, "fat_goal");
    final int protein = CursorUtil.getColumnIndexOrThrow(cursor, "protein_goal");
    final int recommended = CursorUtil.getColumnIndexOrThrow(cursor, "is_recommended");
    final int advanced = CursorUtil.getColumnIndexOrThrow(cursor, "is_advanced");
    final List<DailyGoalsEntity> result = new ArrayList<>(cursor.getCount());
    while (cursor.moveToNext()) {
      // is_advanced comes back null when stored as NULL, so all three states survive a round trip.
      result.add(new DailyGoalsEntity(
          DbConverters.longToDate(cursor.getLong(date)),
          cursor.getFloat(calories),
          cursor.getFloat(carbs),
          cursor.getFloat(fat),
          cursor.getFloat(protein),
          cursor.getInt(recommended) != 0,
          cursor.isNull(advanced) ? null : cursor.getInt(advanced) != 0));
    }
    return result;
  }

  // Always closes the cursor but leaves the statement to the caller, since flows reuse their
  // statements across runs.
  private List<DailyGoalsEntity> query(RoomSQLiteQuery statement, CancellationSignal signal) {
    final Cursor cursor = DBUtil.query(__db, statement, false, signal);
    try {
      return readGoals(cursor);
    } finally {
      cursor.close();
    }
  }

  // The caller must release the returned statement.
  private static RoomSQLiteQuery goalsOfDay(DbDay date) {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(GOALS_OF_DAY, 1);
    statement.bindLong(1, DbConverters.dateToLong(date));
    return statement;
  }

  // Takes the top row, which the DESC order of GOALS_OF_DAY makes the goals in force.
  private static DailyGoalsEntity first(List<DailyGoalsEntity> goals) {
    return goals.isEmpty() ? null : goals.get(0);
  }

  /** The goals in force on the day; null while none are stored. */
  @Override
  public Flow observeIntakesForDate(final DbDay date) {
    final RoomSQLiteQuery statement = goalsOfDay(date);
    // Runs again after every write to daily_goals_nutrients and emits the new goals for the same
    // day.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"daily_goals_nutrients"}, new Callable<DailyGoalsEntity>() {
      @Override
      public DailyGoalsEntity call() {
        return first(query(statement, null));
      }

      @Override
      protected void finalize() {
        // Released only when the callable is collected, because every run reuses the statement.
        statement.release();
      }
    });
  }

  /** The rows dated from one day to the other, both included, oldest first. */
  @Override
  public Object getIntakesBetween(final DbDay from, final DbDay to, final Continuation continuation) {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM daily_goals_nutrients WHERE date BETWEEN ? AND ? ORDER BY date ASC", 2);
    statement.bindLong(1, DbConverters.dateToLong(from));
    statement.bindLong(2, DbConverters.dateToLong(to));
    // The signal lets the running query be cancelled when the coroutine is cancelled.
    final CancellationSignal signal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, signal, new Callable<List<DailyGoalsEntity>>() {
      @Override
      public List<DailyGoalsEntity> call() {
        try {
          return query(statement, signal);
        } finally {
          // A one-shot read, so the statement is released right after it runs, even when the read
          // fails.
          statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Flow observeAllIntakes() {
    // Emits every row, oldest first, and emits again after each write to the table.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM daily_goals_nutrients ORDER BY date ASC", 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"daily_goals_nutrients"}, new Callable<List<DailyGoalsEntity>>() {
      @Override
      public List<DailyGoalsEntity> call() {
        return query(statement, null);
      }

      @Override
      protected void finalize() {
        statement.release();
      }
    });
  }

  @Override
  public DailyGoalsEntity getIntakeSummary(final DbDay date) {
    // A blocking read; Room's check rejects the call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final RoomSQLiteQuery statement = goalsOfDay(date);
    try {
      return first(query(statement, null));
    } finally {
      statement.release();
    }
  }

  @Override
  public Object countAllIntakes(final Continuation continuation) {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM daily_goals_nutrients", 0);
    final CancellationSignal signal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, signal, new Callable<Integer>() {
      @Override
      public Integer call() {
        final Cursor cursor = DBUtil.query(__db, statement, false, signal);
        try {
          // An empty result gives 0, although COUNT(*) always returns one row.
          return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
          cursor.close();
          // The cursor and the statement are released together, since the count runs only once.
          statement.release();
        }
      }
    }, continuation);
  }

  /** Saves the goals of a date, replacing any stored for it, and completes with the row id. */
  @Override
  public Object insert(final Object entity, final Continuation continuation) {
    // Runs in a write transaction and completes the continuation with the id, boxed as Long.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() {
        __db.beginTransaction();
        try {
          // The entity is cast from Object, and the id returned is the SQLite rowid of the written
          // row.
          final long id = __insertionAdapterOfDailyGoalsEntity.insertAndReturnId((DailyGoalsEntity) entity);
          __db.setTransactionSuccessful();
          return id;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // No type converters are required by this DAO.
  public static List<Class<?>> emptyList() {
    return Collections.emptyList();
  }
}
