/*
 * Persists WeightExpectationsEntity rows, each a date plus an optional ApiWeightGoal, in the
 * `weight_expectations` table. The goal is stored as its constant's name through encodeDiet and
 * decodeDiet. The adapters bind the date as a DbConverters long and bind NULL when the goal is
 * absent. insertWeightExpectation runs the insert-or-replace adapter in its own transaction, and
 * insert forwards BaseDao's untyped insert to it. observePages emits, as a Flow refreshed on each
 * table change, the newest row dated on or before a fixed end day; getAllPages runs once, can be
 * cancelled, and returns the table's row count.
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

import app.entity.WeightExpectationsEntity;
import app.model2.ApiWeightGoal;
import app.model2.DbConverters;
import app.model2.DbDay;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class WeightExpectationDaoImpl implements PageFlowDao {
   /**
    * The single database that all adapters, callables and transactions in this class use.
    */
   private final RoomDatabase database;
   private final EntityInsertionAdapter insertAdapter;
   private final EntityInsertionAdapter insertOrReplaceAdapter;
   private final EntityDeletionOrUpdateAdapter deleteAdapter;
   private final EntityDeletionOrUpdateAdapter updateAdapter;

   public WeightExpectationDaoImpl(RoomDatabase database) {
      this.database = database;
      this.insertAdapter = new EntityInsertionAdapter(database) {
         @Override
         public String createQuery() {
            // OR ABORT fails a conflicting insert and keeps the existing row.
            return "INSERT OR ABORT INTO `weight_expectations` (`date`,`diet_weight_expectations`) VALUES (?,?)";
         }

         public void bind(SupportSQLiteStatement statement, WeightExpectationsEntity entity) {
            DbConverters converters = DbConverters.INSTANCE;
            statement.bindLong(1, DbConverters.dateToLong(entity.getDate()));
            // An absent goal is stored as SQL NULL, and bindString is only reached with a non-null
            // encoded value.
            if (entity.getExpectations() == null) {
               statement.bindNull(2);
            } else {
               // Goes through the static accessor so the anonymous adapter can call the private
               // encodeDiet, which turns LOSE into the text LOSE.
               String encoded = WeightExpectationDaoImpl.accessEncodeDiet(WeightExpectationDaoImpl.this, entity.getExpectations());
               statement.bindString(2, encoded);
            }

         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            bind(statement, (WeightExpectationsEntity) entity);
         }
      };
      this.insertOrReplaceAdapter = new EntityInsertionAdapter(database) {
         @Override
         public String createQuery() {
            // OR REPLACE removes a conflicting row first, so saving the same date again overwrites
            // its goal.
            return "INSERT OR REPLACE INTO `weight_expectations` (`date`,`diet_weight_expectations`) VALUES (?,?)";
         }

         public void bind(SupportSQLiteStatement statement, WeightExpectationsEntity entity) {
            DbConverters converters = DbConverters.INSTANCE;
            statement.bindLong(1, DbConverters.dateToLong(entity.getDate()));
            if (entity.getExpectations() == null) {
               statement.bindNull(2);
            } else {
               String encoded = WeightExpectationDaoImpl.accessEncodeDiet(WeightExpectationDaoImpl.this, entity.getExpectations());
               statement.bindString(2, encoded);
            }

         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            bind(statement, (WeightExpectationsEntity) entity);
         }
      };
      this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
         @Override
         public String createQuery() {
            // Rows are deleted by encoded date; the entity's goal is not consulted.
            return "DELETE FROM `weight_expectations` WHERE `date` = ?";
         }

         public void bind(SupportSQLiteStatement statement, WeightExpectationsEntity entity) {
            DbConverters converters = DbConverters.INSTANCE;
            statement.bindLong(1, DbConverters.dateToLong(entity.getDate()));
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            bind(statement, (WeightExpectationsEntity) entity);
         }
      };
      this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
         @Override
         public String createQuery() {
            return "UPDATE OR ABORT `weight_expectations` SET `date` = ?,`diet_weight_expectations` = ? WHERE `date` = ?";
         }

         public void bind(SupportSQLiteStatement statement, WeightExpectationsEntity entity) {
            DbConverters converters = DbConverters.INSTANCE;
            statement.bindLong(1, DbConverters.dateToLong(entity.getDate()));
            if (entity.getExpectations() == null) {
               statement.bindNull(2);
            } else {
               String encoded = WeightExpectationDaoImpl.accessEncodeDiet(WeightExpectationDaoImpl.this, entity.getExpectations());
               statement.bindString(2, encoded);
            }

            // The date appears in both SET and WHERE, so an update rewrites the goal stored for
            // that date and never the date itself.
            statement.bindLong(3, DbConverters.dateToLong(entity.getDate()));
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            bind(statement, (WeightExpectationsEntity) entity);
         }
      };
   }

   // Static accessors used by the anonymous adapters and callables
   static RoomDatabase accessDatabase(WeightExpectationDaoImpl dao) {
      return dao.database;
   }

   static EntityInsertionAdapter accessInsertOrReplaceAdapter(WeightExpectationDaoImpl dao) {
      return dao.insertOrReplaceAdapter;
   }

   static String accessEncodeDiet(WeightExpectationDaoImpl dao, ApiWeightGoal value) {
      return dao.encodeDiet(value);
   }

   static ApiWeightGoal accessDecodeDiet(WeightExpectationDaoImpl dao, String value) {
      return dao.decodeDiet(value);
   }

   /**
    * Maps each of the three ApiWeightGoal constants to its exact name, and null to null so the
    * column can hold NULL. The default branch is reached only by a constant without a case here
    * and throws IllegalArgumentException.
    */
   private final String encodeDiet(ApiWeightGoal value) {
      if (value == null) {
         return null;
      } else {
         switch(value) {
         case LOSE:
            return "LOSE";
         case GAIN:
            return "GAIN";
         case MAINTAIN:
            return "MAINTAIN";
         default:
            throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
         }
      }
   }

   /**
    * Matching is exact and case-sensitive: GAIN decodes to ApiWeightGoal.GAIN, but gain or any
    * other unknown text throws IllegalArgumentException. That exception is raised inside
    * observePages's query rather than returned as null.
    */
   private final ApiWeightGoal decodeDiet(String value) {
      if (value == null) {
         return null;
      } else {
         switch(value) {
         case "GAIN":
            return ApiWeightGoal.GAIN;
         case "LOSE":
            return ApiWeightGoal.LOSE;
         case "MAINTAIN":
            return ApiWeightGoal.MAINTAIN;
         default:
            throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
         }
      }
   }

   /**
    * Returns the shared immutable empty list from Collections.
    */
   public static List createEmptyList() {
      return Collections.emptyList();
   }

   public Object insertWeightExpectation(final WeightExpectationsEntity entity, Continuation continuation) {
      // True selects Room's transaction dispatcher; the callable below opens, commits and closes
      // the transaction itself.
      return CoroutinesRoom.execute(this.database, true, new Callable() {
         @Override
         public Long call() {
            WeightExpectationDaoImpl.accessDatabase(WeightExpectationDaoImpl.this).beginTransaction();

            long rowId;
            try {
               rowId = WeightExpectationDaoImpl.accessInsertOrReplaceAdapter(WeightExpectationDaoImpl.this).insertAndReturnId(entity);
               // Skipped if the insert throws, so the finally's endTransaction rolls back rather
               // than committing.
               WeightExpectationDaoImpl.accessDatabase(WeightExpectationDaoImpl.this).setTransactionSuccessful();
            } finally {
               WeightExpectationDaoImpl.accessDatabase(WeightExpectationDaoImpl.this).endTransaction();
            }

            // Row id SQLite assigned to the inserted or replacing row, or -1 if none was inserted.
            return rowId;
         }
      }, continuation);
   }

   @Override
   public Flow observePages(DbDay end) {
      // With encoded dates 10 and 40 and end 25, only 10 is on or before the end, so it is
      // emitted. With end 5 nothing is on or before it, but 10 is the MIN date and is emitted
      // anyway. Only an empty table yields null.
      final String _sql = "\n        SELECT * FROM weight_expectations\n        WHERE \n            date <= ? \n            OR date == (SELECT MIN(date) FROM weight_expectations)\n        ORDER BY date DESC";
      // Bound once, so the end day is fixed for the Flow's lifetime and every re-query reuses this
      // statement.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      _statement.bindLong(1, DbConverters.dateToLong(end));
      // Room re-runs the callable after every write to `weight_expectations`, outside a
      // transaction because of the false flag.
      return CoroutinesRoom.createFlow(this.database, false, new String[]{"weight_expectations"}, new Callable() {
         @Override
         public WeightExpectationsEntity call() {
            WeightExpectationsEntity _result = null;
            Cursor _cursor = DBUtil.query(WeightExpectationDaoImpl.accessDatabase(WeightExpectationDaoImpl.this), _statement, false, null);
            try {
               int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
               int _cursorIndexOfExpectations = CursorUtil.getColumnIndexOrThrow(_cursor, "diet_weight_expectations");
               if (_cursor.moveToFirst()) {
                  DbDay date = DbConverters.longToDate(_cursor.getLong(_cursorIndexOfDate));
                  // A NULL goal column comes back from getString as null, which decodeDiet passes
                  // through, giving an entity whose expectations are null.
                  ApiWeightGoal expectations = WeightExpectationDaoImpl.accessDecodeDiet(WeightExpectationDaoImpl.this, _cursor.getString(_cursorIndexOfExpectations));
                  _result = new WeightExpectationsEntity(date, expectations);
               }
            } finally {
               _cursor.close();
            }
            return _result;
         }

         @Override
         protected void finalize() {
            // The statement outlives each query run, so it is released only when the callable is
            // collected.
            _statement.release();
         }
      });
   }

   @Override
   public Object getAllPages(Continuation continuation) {
      // Counts rows rather than loading them; the Integer result is the number of stored
      // expectation rows.
      final String _sql = "SELECT COUNT(*) FROM weight_expectations";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      // Lets Room cancel the running query when the calling coroutine is cancelled.
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable() {
         @Override
         public Integer call() {
            Integer _result = null;
            Cursor _cursor = DBUtil.query(WeightExpectationDaoImpl.accessDatabase(WeightExpectationDaoImpl.this), _statement, false, null);
            try {
               // Returns the count from column 0, for example 3 for three stored rows. It returns
               // null only when the cursor has no first row or that value is NULL.
               return _cursor.moveToFirst() && !_cursor.isNull(0) ? Integer.valueOf(_cursor.getInt(0)) : _result;
            } finally {
               _cursor.close();
               // This query runs exactly once, so the statement is released right after its cursor
               // closes, unlike the Flow's shared statement.
               _statement.release();
            }
         }
      }, continuation);
   }

   @Override
   public Object insert(Object entity, Continuation continuation) {
      // BaseDao's untyped insert. The cast throws ClassCastException for any other entity type,
      // and the result is insertWeightExpectation's row id.
      return this.insertWeightExpectation((WeightExpectationsEntity) entity, continuation);
   }
}
