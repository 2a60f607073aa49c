/*
 * Reads and writes single water intakes, each with an id, a date, an optional time value and an
 * `ml` amount, in the water_intakes table through Room. The constructor builds four statement
 * adapters that bind an entity's fields, converted by DbConverters, into prepared SQL keyed by
 * `id`. insertIntake adds a row inside a transaction and returns its id. observeNameByDate exposes
 * every intake on one day as a Flow that Room reruns whenever water_intakes changes. The acquired
 * RoomSQLiteQuery comes from Room's pool and is released once the flow's callable is collected.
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

import app.entity.WaterIntakeEntity;
import app.model2.DateTimeValue;
import app.model2.DbConverters;
import app.model2.DbDay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class WaterIntakeDaoImpl implements UserNameQueryDao {
   private final RoomDatabase database;
   /**
    * Each adapter binds 1-based placeholders in the column order of its own SQL, and every
    * statement binds the id first.
    */
   private final EntityInsertionAdapter insertAdapter;
   private final EntityInsertionAdapter replaceAdapter;
   private final EntityDeletionOrUpdateAdapter deleteAdapter;
   private final EntityDeletionOrUpdateAdapter updateAdapter;

   public WaterIntakeDaoImpl(RoomDatabase __db) {
      this.database = __db;
      this.insertAdapter = new EntityInsertionAdapter(__db) {
         public void bindEntity(SupportSQLiteStatement statement, WaterIntakeEntity entity) {
            // The id is bound as given; nullif in the SQL turns 0 into NULL, so SQLite assigns a
            // new id when id is the integer primary key. For example, an entity with id 0 gets a
            // generated id, while one with id 7 is written as 7.
            statement.bindLong(1, entity.getId());
            DbConverters converters = DbConverters.INSTANCE;
            statement.bindLong(2, DbConverters.dateToLong(entity.getDate()));
            // dateTimeToLong can return null, which is bound as SQL NULL; unboxing it into
            // bindLong would throw NullPointerException.
            Long timeValue = DbConverters.dateTimeToLong(entity.getTime());
            if (timeValue == null) {
               statement.bindNull(3);
            } else {
               statement.bindLong(3, timeValue);
            }
            // The amount is stored as a double and read back in the flow with getFloat.
            statement.bindDouble(4, entity.getMl());
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            this.bindEntity(statement, (WaterIntakeEntity) entity);
         }

         @Override
         public String createQuery() {
            return "INSERT OR ABORT INTO `water_intakes` (`id`,`date`,`time`,`ml`) VALUES (nullif(?, 0),?,?,?)";
         }
      };
      // Binds the same way as the aborting adapter; an existing row with the same key is replaced
      // instead of failing the insert.
      this.replaceAdapter = new EntityInsertionAdapter(__db) {
         public void bindEntity(SupportSQLiteStatement statement, WaterIntakeEntity entity) {
            statement.bindLong(1, entity.getId());
            DbConverters converters = DbConverters.INSTANCE;
            statement.bindLong(2, DbConverters.dateToLong(entity.getDate()));
            Long timeValue = DbConverters.dateTimeToLong(entity.getTime());
            if (timeValue == null) {
               statement.bindNull(3);
            } else {
               statement.bindLong(3, timeValue);
            }
            statement.bindDouble(4, entity.getMl());
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            this.bindEntity(statement, (WaterIntakeEntity) entity);
         }

         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `water_intakes` (`id`,`date`,`time`,`ml`) VALUES (nullif(?, 0),?,?,?)";
         }
      };
      // Deletes by id only; the entity's other fields are ignored.
      this.deleteAdapter = new EntityDeletionOrUpdateAdapter(__db) {
         public void bindEntity(SupportSQLiteStatement statement, WaterIntakeEntity entity) {
            statement.bindLong(1, entity.getId());
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            this.bindEntity(statement, (WaterIntakeEntity) entity);
         }

         @Override
         public String createQuery() {
            return "DELETE FROM `water_intakes` WHERE `id` = ?";
         }
      };
      // The id is bound at index 1 as the new value and at index 5 to find the row, so the id is
      // kept and the other three columns are overwritten; an id with no row changes nothing.
      this.updateAdapter = new EntityDeletionOrUpdateAdapter(__db) {
         public void bindEntity(SupportSQLiteStatement statement, WaterIntakeEntity entity) {
            statement.bindLong(1, entity.getId());
            DbConverters converters = DbConverters.INSTANCE;
            statement.bindLong(2, DbConverters.dateToLong(entity.getDate()));
            Long timeValue = DbConverters.dateTimeToLong(entity.getTime());
            if (timeValue == null) {
               statement.bindNull(3);
            } else {
               statement.bindLong(3, timeValue);
            }
            statement.bindDouble(4, entity.getMl());
            statement.bindLong(5, entity.getId());
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            this.bindEntity(statement, (WaterIntakeEntity) entity);
         }

         @Override
         public String createQuery() {
            return "UPDATE OR ABORT `water_intakes` SET `id` = ?,`date` = ?,`time` = ?,`ml` = ? WHERE `id` = ?";
         }
      };
   }

   // No type converters are required by this DAO.
   public static List emptyList() {
      return Collections.emptyList();
   }

   /**
    * Suspend insert that returns the generated or given row id, run in Room's transaction context.
    */
   public Object insertIntake(final WaterIntakeEntity entity, Continuation continuation) {
      return CoroutinesRoom.execute(this.database, true, new Callable() {
         @Override
         public Long call() {
            WaterIntakeDaoImpl.this.database.beginTransaction();

            long insertedId;
            try {
               // Goes through the aborting adapter: an id that already exists raises a constraint
               // error, setTransactionSuccessful is skipped and the transaction rolls back.
               insertedId = WaterIntakeDaoImpl.this.insertAdapter.insertAndReturnId(entity);
               WaterIntakeDaoImpl.this.database.setTransactionSuccessful();
            } finally {
               WaterIntakeDaoImpl.this.database.endTransaction();
            }

            return insertedId;
         }
      }, continuation);
   }

   @Override
   public Object update(final Object entity, Continuation continuation) {
      return this.insertIntake((WaterIntakeEntity) entity, continuation);
   }

   @Override
   public Flow observeNameByDate(final DbDay date) {
      // Matches the exact stored date value, so every intake for that date is returned and none
      // from neighbouring days.
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT * FROM water_intakes\n        WHERE\n            date == ?", 1);
      query.bindLong(1, DbConverters.dateToLong(date));
      // Room reruns this callable on each change to water_intakes and emits the new list; a date
      // with no intakes emits an empty list, not null.
      return CoroutinesRoom.createFlow(this.database, false, new String[]{"water_intakes"}, new Callable() {
         @Override
         public List call() {
            Cursor _cursor = DBUtil.query(WaterIntakeDaoImpl.this.database, query, false, null);

            Object resultList;
            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
               int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
               int _cursorIndexOfMl = CursorUtil.getColumnIndexOrThrow(_cursor, "ml");
               // Sized from the row count so adding the rows never makes the list grow.
               ArrayList _result = new ArrayList(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  long _tmpId = _cursor.getLong(_cursorIndexOfId);
                  DbDay _tmpDate = DbConverters.longToDate(_cursor.getLong(_cursorIndexOfDate));
                  Long timeValue;
                  // Checked first so a NULL time stays null instead of being read as a number by
                  // getLong.
                  if (_cursor.isNull(_cursorIndexOfTime)) {
                     timeValue = null;
                  } else {
                     timeValue = _cursor.getLong(_cursorIndexOfTime);
                  }

                  DateTimeValue _tmpTime = DbConverters.longToDateTime(timeValue);
                  float _tmpMl = _cursor.getFloat(_cursorIndexOfMl);
                  _result.add(new WaterIntakeEntity(_tmpId, _tmpDate, _tmpTime, _tmpMl));
               }

               resultList = _result;
            } finally {
               _cursor.close();
            }

            return (List)resultList;
         }

         @Override
         protected void finalize() {
            // Released only when the callable is collected, because each emission reruns the same
            // bound query.
            query.release();
         }
      });
   }

   @Override
   public Object updateAll(final List entities, Continuation continuation) {
      return CoroutinesRoom.execute(this.database, true, new Callable() {
         @Override
         public Unit call() {
            WaterIntakeDaoImpl.this.database.beginTransaction();

            Unit result;
            try {
               WaterIntakeDaoImpl.this.deleteAdapter.handleMultiple(entities);
               WaterIntakeDaoImpl.this.database.setTransactionSuccessful();
               result = Unit.INSTANCE;
            } finally {
               WaterIntakeDaoImpl.this.database.endTransaction();
            }

            return result;
         }
      }, continuation);
   }
}
