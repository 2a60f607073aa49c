/*
 * Stores and reads per-day tracker activity rows in the tracker_activities table through Room;
 * each row holds a day, a creation timestamp and an activity calorie figure. The constructor
 * prepares four statement adapters that convert the day with DbConverters.dateToLong and widen the
 * float calories to double for binding. insertActivity writes through the insert-or-replace
 * adapter in a transaction, and getActivitiesBetween reads a day range once inside a transaction.
 * observeActivitiesOn returns a Flow of the first activity stored for one day, and the untyped
 * insert entry point casts and forwards to insertActivity.
 */
package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.TrackerActivityEntity;
import app.model2.DbConverters;
import app.model2.DbDay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class TrackerActivityDaoImpl implements TrackerActivityDao {
   private final RoomDatabase database;
   /**
    * Plain insert; OR ABORT makes a constraint conflict fail the statement rather than replace the
    * row.
    */
   private final EntityInsertionAdapter insertionAdapter;
   /**
    * Deletes by converted day only, so every row with that day is removed.
    */
   private final EntityDeletionOrUpdateAdapter deletionAdapter;
   /**
    * Binds the day into SET and again into WHERE. The update therefore overwrites created_at and
    * calories of the rows for that day and keeps the day itself.
    */
   private final EntityDeletionOrUpdateAdapter updateAdapter;
   /**
    * Used by insertActivity; OR REPLACE turns a constraint conflict into replacing the old row.
    */
   private final EntityInsertionAdapter insertOrReplaceAdapter;

   public TrackerActivityDaoImpl(final RoomDatabase __db) {
      super();
      this.database = __db;
      this.insertionAdapter = (EntityInsertionAdapter)(new EntityInsertionAdapter(__db) {
         @Override
         public String createQuery() {
            return "INSERT OR ABORT INTO `tracker_activities` (`date`,`created_at`,`activity_calories_fitbit`) VALUES (?,?,?)";
         }

         public void bindValues(SupportSQLiteStatement statement, TrackerActivityEntity entity) {
            DbConverters converters = DbConverters.INSTANCE;
            long date = DbConverters.dateToLong(entity.getDate());
            statement.bindLong(1, date);
            statement.bindLong(2, entity.getCreatedAt());
            // Calories are held as a float and widened to double for binding; reading back with
            // getFloat returns the same float value.
            statement.bindDouble(3, (double)entity.getActivityCaloriesFitbit());
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            bindValues(statement, (TrackerActivityEntity)entity);
         }
      });
      this.deletionAdapter = (EntityDeletionOrUpdateAdapter)(new EntityDeletionOrUpdateAdapter(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM `tracker_activities` WHERE `date` = ?";
         }

         public void bindValues(SupportSQLiteStatement statement, TrackerActivityEntity entity) {
            DbConverters converters = DbConverters.INSTANCE;
            long date = DbConverters.dateToLong(entity.getDate());
            statement.bindLong(1, date);
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            bindValues(statement, (TrackerActivityEntity)entity);
         }
      });
      this.updateAdapter = (EntityDeletionOrUpdateAdapter)(new EntityDeletionOrUpdateAdapter(__db) {
         @Override
         public String createQuery() {
            return "UPDATE OR ABORT `tracker_activities` SET `date` = ?,`created_at` = ?,`activity_calories_fitbit` = ? WHERE `date` = ?";
         }

         public void bindValues(SupportSQLiteStatement statement, TrackerActivityEntity entity) {
            DbConverters converters = DbConverters.INSTANCE;
            long date = DbConverters.dateToLong(entity.getDate());
            statement.bindLong(1, date);
            statement.bindLong(2, entity.getCreatedAt());
            statement.bindDouble(3, (double)entity.getActivityCaloriesFitbit());
            date = DbConverters.dateToLong(entity.getDate());
            statement.bindLong(4, date);
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            bindValues(statement, (TrackerActivityEntity)entity);
         }
      });
      this.insertOrReplaceAdapter = (EntityInsertionAdapter)(new EntityInsertionAdapter(__db) {
         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `tracker_activities` (`date`,`created_at`,`activity_calories_fitbit`) VALUES (?,?,?)";
         }

         public void bindValues(SupportSQLiteStatement statement, TrackerActivityEntity entity) {
            DbConverters converters = DbConverters.INSTANCE;
            long date = DbConverters.dateToLong(entity.getDate());
            statement.bindLong(1, date);
            statement.bindLong(2, entity.getCreatedAt());
            statement.bindDouble(3, (double)entity.getActivityCaloriesFitbit());
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            bindValues(statement, (TrackerActivityEntity)entity);
         }
      });
   }

   @Override
   public Object getActivitiesBetween(DbDay from, DbDay to, Continuation $completion) {
      // BETWEEN includes both ends. With from at 3 and to at 5 as converted days, rows for 3, 4
      // and 5 are returned, in no guaranteed order because the query has no ORDER BY. A from later
      // than to gives an empty list.
      final String _sql = "\n        SELECT * FROM tracker_activities \n        WHERE date BETWEEN ? AND ?\n    ";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      long dayValue = DbConverters.dateToLong(from);
      _statement.bindLong(1, dayValue);
      dayValue = DbConverters.dateToLong(to);
      _statement.bindLong(2, dayValue);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      // The true flag asks Room for a transaction context, and the callable also opens its own
      // transaction, so the whole read happens inside one transaction.
      return CoroutinesRoom.execute(this.database, true, _cancellationSignal, (Callable)(new Callable() {
         @Override
         public List call() {
            TrackerActivityDaoImpl.this.database.beginTransaction();

            List result;
            try {
               Cursor _cursor = DBUtil.query(TrackerActivityDaoImpl.this.database, _statement, false, (CancellationSignal)null);

               try {
                  int dateIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                  int createdAtIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                  int caloriesIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_calories_fitbit");
                  ArrayList activities = new ArrayList(_cursor.getCount());

                  while(_cursor.moveToNext()) {
                     DbDay date = DbConverters.longToDate(_cursor.getLong(dateIndex));
                     long createdAt = _cursor.getLong(createdAtIndex);
                     float calories = _cursor.getFloat(caloriesIndex);
                     TrackerActivityEntity activity = new TrackerActivityEntity(date, createdAt, calories);
                     activities.add(activity);
                  }

                  // Marked successful only after every row is mapped. If mapping throws,
                  // endTransaction still runs in the outer finally and the transaction is rolled
                  // back.
                  TrackerActivityDaoImpl.this.database.setTransactionSuccessful();
                  result = (List)activities;
               } finally {
                  _cursor.close();
                  // One-shot statement, released as soon as the cursor is closed.
                  _statement.release();
               }
            } finally {
               TrackerActivityDaoImpl.this.database.endTransaction();
            }

            return result;
         }
      }), $completion);
   }

   public Object insertActivity(final TrackerActivityEntity activity, Continuation $completion) {
      // Runs in a write transaction; an insert that fails reaches endTransaction without the
      // success mark and is rolled back. The result is the row id of the row that was written.
      return CoroutinesRoom.execute(this.database, true, (Callable)(new Callable() {
         @Override
         public Long call() {
            TrackerActivityDaoImpl.this.database.beginTransaction();

            long id;
            try {
               id = TrackerActivityDaoImpl.this.insertOrReplaceAdapter.insertAndReturnId(activity);
               TrackerActivityDaoImpl.this.database.setTransactionSuccessful();
            } finally {
               TrackerActivityDaoImpl.this.database.endTransaction();
            }

            return id;
         }
      }), $completion);
   }

   @Override
   public Flow observeActivitiesOn(DbDay on) {
      // Matches one converted day exactly.
      final String _sql = "\n        SELECT * FROM tracker_activities \n        WHERE date == ?\n        ";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      long dayValue = DbConverters.dateToLong(on);
      _statement.bindLong(1, dayValue);
      // The Flow reruns on each write to tracker_activities and emits a single entity or null.
      return CoroutinesRoom.createFlow(this.database, false, new String[]{"tracker_activities"}, (Callable)(new Callable() {
         @Override
         public TrackerActivityEntity call() {
            Cursor _cursor = DBUtil.query(TrackerActivityDaoImpl.this.database, _statement, false, (CancellationSignal)null);

            TrackerActivityEntity activity;
            try {
               int dateIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
               int createdAtIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
               int caloriesIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_calories_fitbit");
               // Only the first row is mapped and any further rows for the day are ignored; with
               // no ORDER BY, SQLite decides which row comes first. A day with no rows emits null.
               if (_cursor.moveToFirst()) {
                  DbDay date = DbConverters.longToDate(_cursor.getLong(dateIndex));
                  long createdAt = _cursor.getLong(createdAtIndex);
                  float calories = _cursor.getFloat(caloriesIndex);
                  activity = new TrackerActivityEntity(date, createdAt, calories);
               } else {
                  activity = null;
               }
            } finally {
               _cursor.close();
            }

            return activity;
         }

         // The bound statement is reused for every rerun of the Flow, so it is released only when
         // this callable is garbage-collected.
         @Override
         protected void finalize() {
            _statement.release();
         }
      }));
   }

   /**
    * Casts the untyped entity to TrackerActivityEntity and forwards to insertActivity; any other
    * type throws ClassCastException.
    */
   @Override
   public Object insert(Object entity, Continuation $completion) {
      return this.insertActivity((TrackerActivityEntity)entity, $completion);
   }

   /**
    * Returns the shared immutable empty list from Collections.
    */
   public static final List getEmptyList() {
      return Collections.emptyList();
   }
}
