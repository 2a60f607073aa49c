/*
 * Stores physical-activity levels keyed by date in the daily_effort table through Room, writing
 * each PhysicalActivity constant as its name in text. The constructor builds four statement
 * adapters that bind an entity's date, converted to a long by DbConverters, and its activity into
 * prepared SQL. insertEffort writes through the replacing adapter inside a transaction, and
 * insert2 forwards to it. observeNameByDate returns a Flow that Room reruns whenever daily_effort
 * changes, while countAllEfforts runs a single count as a suspend call. Each acquired
 * RoomSQLiteQuery comes from Room's pool and is released once, after its last use.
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

import app.entity.DailyEffortEntity;
import app.model2.DbConverters;
import app.model2.DbDay;
import app.model2.PhysicalActivity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class DailyEffortDaoImpl implements UserNameFlowDao {
   private final RoomDatabase database;
   /**
    * Each adapter compiles its SQL once from createQuery and binds one entity per call;
    * placeholders are 1-based and follow the column order written in that SQL.
    */
   private final EntityInsertionAdapter insertAdapter;
   private final EntityInsertionAdapter replaceAdapter;
   private final EntityDeletionOrUpdateAdapter deleteAdapter;
   private final EntityDeletionOrUpdateAdapter updateAdapter;

   public DailyEffortDaoImpl(RoomDatabase __db) {
      this.database = __db;
      // Aborts the statement if the new row breaks a constraint, such as a duplicate key, and
      // leaves existing rows untouched.
      this.insertAdapter = new EntityInsertionAdapter(__db) {
         public void bindEntity(SupportSQLiteStatement statement, DailyEffortEntity entity) {
            DbConverters converters = DbConverters.INSTANCE;
            // Dates are stored as the long from DbConverters.dateToLong, so the SQL below compares
            // and sorts those long values.
            statement.bindLong(1, DbConverters.dateToLong(entity.getDate()));
            // A missing activity is written as SQL NULL instead of being passed to the converter.
            if (entity.getPhysicalActivity() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, DailyEffortDaoImpl.this.activityLevelToString(entity.getPhysicalActivity()));
            }
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            this.bindEntity(statement, (DailyEffortEntity) entity);
         }

         @Override
         public String createQuery() {
            return "INSERT OR ABORT INTO `daily_effort` (`date`,`physical_activity`) VALUES (?,?)";
         }
      };
      // Binds exactly as the aborting adapter does; only the conflict clause differs, so an
      // existing row that conflicts is deleted and the new one is written in its place.
      this.replaceAdapter = new EntityInsertionAdapter(__db) {
         public void bindEntity(SupportSQLiteStatement statement, DailyEffortEntity entity) {
            DbConverters converters = DbConverters.INSTANCE;
            statement.bindLong(1, DbConverters.dateToLong(entity.getDate()));
            if (entity.getPhysicalActivity() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, DailyEffortDaoImpl.this.activityLevelToString(entity.getPhysicalActivity()));
            }
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            this.bindEntity(statement, (DailyEffortEntity) entity);
         }

         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `daily_effort` (`date`,`physical_activity`) VALUES (?,?)";
         }
      };
      // Rows are matched on `date` alone, so only the entity's date is bound.
      this.deleteAdapter = new EntityDeletionOrUpdateAdapter(__db) {
         public void bindEntity(SupportSQLiteStatement statement, DailyEffortEntity entity) {
            DbConverters converters = DbConverters.INSTANCE;
            statement.bindLong(1, DbConverters.dateToLong(entity.getDate()));
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            this.bindEntity(statement, (DailyEffortEntity) entity);
         }

         @Override
         public String createQuery() {
            return "DELETE FROM `daily_effort` WHERE `date` = ?";
         }
      };
      // Binds `date` twice, at index 1 as the value written and at index 3 to select the row, both
      // from the same entity, so the date stays as it is and only physical_activity is rewritten.
      this.updateAdapter = new EntityDeletionOrUpdateAdapter(__db) {
         public void bindEntity(SupportSQLiteStatement statement, DailyEffortEntity entity) {
            DbConverters converters = DbConverters.INSTANCE;
            statement.bindLong(1, DbConverters.dateToLong(entity.getDate()));
            if (entity.getPhysicalActivity() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, DailyEffortDaoImpl.this.activityLevelToString(entity.getPhysicalActivity()));
            }

            statement.bindLong(3, DbConverters.dateToLong(entity.getDate()));
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            this.bindEntity(statement, (DailyEffortEntity) entity);
         }

         @Override
         public String createQuery() {
            return "UPDATE OR ABORT `daily_effort` SET `date` = ?,`physical_activity` = ? WHERE `date` = ?";
         }
      };
   }

   /**
    * Maps each constant to its exact name, which is the text stored in physical_activity; a
    * constant missing from the switch throws IllegalArgumentException, so any new PhysicalActivity
    * value must be added here and in stringToActivityLevel.
    */
   private String activityLevelToString(PhysicalActivity value) {
      if (value == null) {
         return null;
      } else {
         String name;
         switch(value) {
         case SEDENTARY:
            name = "SEDENTARY";
            break;
         case LIGHTLY_ACTIVE:
            name = "LIGHTLY_ACTIVE";
            break;
         case MODERATELY_ACTIVE:
            name = "MODERATELY_ACTIVE";
            break;
         case VERY_ACTIVE:
            name = "VERY_ACTIVE";
            break;
         case EXTREMELY_ACTIVE:
            name = "EXTREMELY_ACTIVE";
            break;
         default:
            throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
         }

         return name;
      }
   }

   /**
    * Reverses activityLevelToString: SQL NULL maps back to null, and stored text that matches no
    * case, for example a lowercase "sedentary", throws IllegalArgumentException while the flow
    * reads it.
    */
   private PhysicalActivity stringToActivityLevel(String value) {
      if (value == null) {
         return null;
      } else {
         switch(value) {
         case "VERY_ACTIVE":
            return PhysicalActivity.VERY_ACTIVE;
         case "SEDENTARY":
            return PhysicalActivity.SEDENTARY;
         case "MODERATELY_ACTIVE":
            return PhysicalActivity.MODERATELY_ACTIVE;
         case "EXTREMELY_ACTIVE":
            return PhysicalActivity.EXTREMELY_ACTIVE;
         case "LIGHTLY_ACTIVE":
            return PhysicalActivity.LIGHTLY_ACTIVE;
         default:
            throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
         }
      }
   }

   // No type converters are required by this DAO.
   public static List emptyList() {
      return Collections.emptyList();
   }

   /**
    * Suspend insert that returns the new row id; the true flag makes Room run the callable in its
    * transaction context.
    */
   public Object insertEffort(final DailyEffortEntity entity, Continuation continuation) {
      return CoroutinesRoom.execute(this.database, true, new Callable() {
         @Override
         public Long call() {
            // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction
            // in finally rolls the write back.
            DailyEffortDaoImpl.this.database.beginTransaction();

            long insertedId;
            try {
               // Goes through the replacing adapter, so saving an effort that conflicts with a
               // stored row overwrites that row instead of failing.
               insertedId = DailyEffortDaoImpl.this.replaceAdapter.insertAndReturnId(entity);
               DailyEffortDaoImpl.this.database.setTransactionSuccessful();
            } finally {
               DailyEffortDaoImpl.this.database.endTransaction();
            }

            return insertedId;
         }
      }, continuation);
   }

   // Emits the latest effort on or before the date, falling back to the earliest stored one.
   @Override
   public Flow observeNameByDate(final DbDay date) {
      // With stored date values 10, 20 and 30 and a requested value of 25, rows 20 and 10 match
      // (10 also as the MIN), and descending order puts 20 first; a request of 5 matches only 10
      // through the subquery; an empty table gives no row.
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT * FROM daily_effort\n        WHERE \n            date <= ? \n            OR date == (SELECT MIN(date) FROM daily_effort)\n        ORDER BY date DESC", 1);
      query.bindLong(1, DbConverters.dateToLong(date));
      // Room reruns this callable and emits a new value whenever daily_effort is invalidated, so
      // the bound query must outlive any single run.
      return CoroutinesRoom.createFlow(this.database, false, new String[]{"daily_effort"}, new Callable<DailyEffortEntity>() {
         @Override
         public DailyEffortEntity call() {
            Cursor _cursor = DBUtil.query(DailyEffortDaoImpl.this.database, query, false, null);

            Object resultEntity;
            try {
               int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
               int _cursorIndexOfPhysicalActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "physical_activity");
               DailyEffortEntity _result;
               // Only the first row is read, which the descending order makes the latest matching
               // date; with no rows the flow emits null.
               if (_cursor.moveToFirst()) {
                  DbDay _tmpDate = DbConverters.longToDate(_cursor.getLong(_cursorIndexOfDate));
                  PhysicalActivity _tmpPhysicalActivity = DailyEffortDaoImpl.this.stringToActivityLevel(_cursor.getString(_cursorIndexOfPhysicalActivity));
                  _result = new DailyEffortEntity(_tmpDate, _tmpPhysicalActivity);
               } else {
                  _result = null;
               }

               resultEntity = _result;
            } finally {
               _cursor.close();
            }

            return (DailyEffortEntity)resultEntity;
         }

         @Override
         protected void finalize() {
            // Released only when the callable is garbage-collected, since the flow may rerun the
            // query at any time until then.
            query.release();
         }
      });
   }

   /**
    * Returns the daily_effort row count; the query is released in finally because it runs once.
    */
   @Override
   public Object countAllEfforts(Continuation continuation) {
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM daily_effort", 0);
      // Passed to execute so that cancelling the calling coroutine can cancel the pending work.
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable() {
         @Override
         public Integer call() {
            Cursor _cursor = DBUtil.query(DailyEffortDaoImpl.this.database, query, false, null);

            Object count;
            try {
               Integer _result;
               if (_cursor.moveToFirst()) {
                  if (_cursor.isNull(0)) {
                     _result = null;
                  } else {
                     _result = _cursor.getInt(0);
                  }
               } else {
                  _result = null;
               }

               count = _result;
            } finally {
               _cursor.close();
               query.release();
            }

            return (Integer)count;
         }
      }, continuation);
   }

   @Override
   public Object insert2(Object entity, Continuation continuation) {
      // Casts the untyped argument from the interface; anything that is not a DailyEffortEntity
      // throws ClassCastException before any database work starts.
      return this.insertEffort((DailyEffortEntity)entity, continuation);
   }
}
