/*
 * Stores and reads dated gender entries in the genders table through Room. The constructor
 * prepares four statement adapters keyed on the day converted by DbConverters.dateToLong. Genders
 * are written as the text MALE or FEMALE by convertGenderToString, and convertStringToGender maps
 * that text back when rows are read. findFlow emits the latest entry on or before a given day,
 * insertGender writes through the insert-or-replace adapter inside a transaction, and getAll
 * counts the rows. The untyped insert entry point only casts and forwards to insertGender.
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

import app.entity.GenderEntity;
import app.model2.DbConverters;
import app.model2.DbDay;
import app.model2.Gender;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class GenderDao implements FoodQueryDao {
   private final RoomDatabase database;
   /**
    * Plain insert whose OR ABORT clause makes a conflicting row fail the statement instead of
    * replacing it.
    */
   private final EntityInsertionAdapter insertionAdapter;
   /**
    * Deletes by the converted day alone, so only the date of the entity passed in matters.
    */
   private final EntityDeletionOrUpdateAdapter deletionAdapter;
   /**
    * Binds the converted day twice, into SET and into WHERE. An update therefore rewrites the
    * gender of the row with that day and leaves its date unchanged.
    */
   private final EntityDeletionOrUpdateAdapter updateAdapter;
   /**
    * Insert variant used by insertGender; OR REPLACE means a write that hits a uniqueness
    * constraint overwrites the old row instead of failing.
    */
   private final EntityInsertionAdapter insertOrReplaceAdapter;

   public GenderDao(final RoomDatabase __db) {
      super();
      this.database = __db;
      this.insertionAdapter = (EntityInsertionAdapter)(new EntityInsertionAdapter(__db) {
         @Override
         public String createQuery() {
            return "INSERT OR ABORT INTO `genders` (`date`,`gender`) VALUES (?,?)";
         }

         public void bindValues(SupportSQLiteStatement statement, GenderEntity entity) {
            DbConverters converters = DbConverters.INSTANCE;
            long date = DbConverters.dateToLong(entity.getDate());
            statement.bindLong(1, date);
            // A null gender is written as SQL NULL. Non-null values go through
            // convertGenderToString, which throws for any constant other than MALE and FEMALE.
            if (entity.getGender() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, GenderDao.this.convertGenderToString(entity.getGender()));
            }

         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            bindValues(statement, (GenderEntity)entity);
         }
      });
      this.deletionAdapter = (EntityDeletionOrUpdateAdapter)(new EntityDeletionOrUpdateAdapter(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM `genders` WHERE `date` = ?";
         }

         public void bindValues(SupportSQLiteStatement statement, GenderEntity entity) {
            DbConverters converters = DbConverters.INSTANCE;
            long date = DbConverters.dateToLong(entity.getDate());
            statement.bindLong(1, date);
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            bindValues(statement, (GenderEntity)entity);
         }
      });
      this.updateAdapter = (EntityDeletionOrUpdateAdapter)(new EntityDeletionOrUpdateAdapter(__db) {
         @Override
         public String createQuery() {
            return "UPDATE OR ABORT `genders` SET `date` = ?,`gender` = ? WHERE `date` = ?";
         }

         public void bindValues(SupportSQLiteStatement statement, GenderEntity entity) {
            DbConverters converters = DbConverters.INSTANCE;
            long date = DbConverters.dateToLong(entity.getDate());
            statement.bindLong(1, date);
            if (entity.getGender() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, GenderDao.this.convertGenderToString(entity.getGender()));
            }

            date = DbConverters.dateToLong(entity.getDate());
            statement.bindLong(3, date);
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            bindValues(statement, (GenderEntity)entity);
         }
      });
      this.insertOrReplaceAdapter = (EntityInsertionAdapter)(new EntityInsertionAdapter(__db) {
         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `genders` (`date`,`gender`) VALUES (?,?)";
         }

         public void bindValues(SupportSQLiteStatement statement, GenderEntity entity) {
            DbConverters converters = DbConverters.INSTANCE;
            long date = DbConverters.dateToLong(entity.getDate());
            statement.bindLong(1, date);
            if (entity.getGender() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, GenderDao.this.convertGenderToString(entity.getGender()));
            }

         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            bindValues(statement, (GenderEntity)entity);
         }
      });
   }

   @Override
   public Flow findFlow(DbDay bonusDay) {
      // The query keeps every row on or before the day plus the earliest row, newest first, and
      // the callable takes only the first. With rows whose converted days are 5 and 9, day 7
      // yields 5 and day 10 yields 9. Day 3 yields 5, because no row precedes it and the earliest
      // row is the fallback. An empty table yields null.
      final String _sql = "\n        SELECT * FROM genders\n        WHERE \n            date <= ? \n            OR date == (SELECT MIN(date) FROM genders)\n        ORDER BY date DESC";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      long dayValue = DbConverters.dateToLong(bonusDay);
      _statement.bindLong(1, dayValue);
      return CoroutinesRoom.createFlow(this.database, false, new String[]{"genders"}, (Callable)(new Callable() {
         @Override
         public GenderEntity call() {
            Cursor _cursor = DBUtil.query(GenderDao.this.database, _statement, false, (CancellationSignal)null);

            GenderEntity entity;
            try {
               int dateIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
               int genderIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
               // Only the first row of the ordered result is mapped and later rows are ignored; an
               // empty cursor makes the Flow emit null.
               if (_cursor.moveToFirst()) {
                  DbDay date = DbConverters.longToDate(_cursor.getLong(dateIndex));
                  // Stored text other than MALE, FEMALE or NULL makes convertStringToGender throw
                  // here, and that exception propagates to the Flow's collector.
                  Gender gender = GenderDao.this.convertStringToGender(_cursor.getString(genderIndex));
                  entity = new GenderEntity(date, gender);
               } else {
                  entity = null;
               }
            } finally {
               _cursor.close();
            }

            return entity;
         }

         // Release is deferred to garbage collection because the Flow reruns this same bound
         // statement on every change to genders.
         @Override
         protected void finalize() {
            _statement.release();
         }
      }));
   }

   public Object insertGender(final GenderEntity gender, Continuation $completion) {
      // Room runs the callable in a write transaction. The explicit begin, success mark and end
      // around the insert mean an insert that throws is rolled back.
      return CoroutinesRoom.execute(this.database, true, (Callable)(new Callable() {
         @Override
         public Long call() {
            GenderDao.this.database.beginTransaction();

            long id;
            try {
               // Gives the SQLite row id of the row that was written.
               id = GenderDao.this.insertOrReplaceAdapter.insertAndReturnId(gender);
               GenderDao.this.database.setTransactionSuccessful();
            } finally {
               GenderDao.this.database.endTransaction();
            }

            return id;
         }
      }), $completion);
   }

   @Override
   public Object getAll(Continuation $completion) {
      // Counts rows. COUNT(*) always yields exactly one non-null row, so for this query the result
      // is the number of gender entries, or 0 for an empty table.
      final String _sql = "SELECT COUNT(*) FROM genders";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.database, false, _cancellationSignal, (Callable)(new Callable() {
         @Override
         public Integer call() {
            Cursor _cursor = DBUtil.query(GenderDao.this.database, _statement, false, (CancellationSignal)null);

            Integer count;
            try {
               Integer _result;
               if (_cursor.moveToFirst()) {
                  if (_cursor.isNull(0)) {
                     _result = null;
                  } else {
                     _result = _cursor.getInt(0);
                  }

                  count = _result;
               } else {
                  count = null;
               }
            } finally {
               _cursor.close();
               // This statement is used only once, so it is released with the cursor in the
               // finally block.
               _statement.release();
            }

            return count;
         }
      }), $completion);
   }

   /**
    * Casts the untyped entity to GenderEntity and forwards to insertGender; any other type fails
    * with ClassCastException before the coroutine starts.
    */
   @Override
   public Object insert(Object entity, Continuation $completion) {
      return this.insertGender((GenderEntity)entity, $completion);
   }

   /**
    * Maps a gender to the exact upper-case text stored in the gender column. Null passes through
    * as null, and any other constant throws IllegalArgumentException.
    */
   private final String convertGenderToString(Gender value) {
      if (value == null) {
         return null;
      } else {
         switch (value) {
            case MALE:
               return "MALE";
            case FEMALE:
               return "FEMALE";
            default:
               throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
         }
      }
   }

   /**
    * Reverse of convertGenderToString. Matching is exact and case-sensitive, so text such as male
    * throws IllegalArgumentException rather than mapping to a value.
    */
   private final Gender convertStringToGender(String value) {
      if (value == null) {
         return null;
      } else if (value.equals("MALE")) {
         return Gender.MALE;
      } else if (value.equals("FEMALE")) {
         return Gender.FEMALE;
      } else {
         throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
   }

   /**
    * Returns the shared immutable empty list from Collections.
    */
   public static final List getEmptyList() {
      return Collections.emptyList();
   }
}
