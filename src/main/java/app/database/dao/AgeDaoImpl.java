/*
 * Persists AgeEntity rows in the `ages` table through Room and streams one of them back. The
 * constructor builds four statement adapters over the same database, each binding the entity's
 * date as a long from DbConverters. insertAge runs the insert-or-replace adapter inside a
 * transaction on Room's coroutine machinery, and insert routes BaseDao's untyped insert into it.
 * observeAges binds the end day once and returns a Flow that re-runs its query each time the
 * `ages` table changes. It emits the newest row dated on or before that day, or the oldest row if
 * every row is later.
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

import app.entity.AgeEntity;
import app.model2.DbConverters;
import app.model2.DbDay;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class AgeDaoImpl implements AgeDao {
   /**
    * The one database that all four adapters, the insert transaction and the Flow query run
    * against.
    */
   private final RoomDatabase database;
   private final EntityInsertionAdapter insertAdapter;
   private final EntityInsertionAdapter insertOrReplaceAdapter;
   private final EntityDeletionOrUpdateAdapter deleteAdapter;
   private final EntityDeletionOrUpdateAdapter updateAdapter;

   public AgeDaoImpl(RoomDatabase database) {
      this.database = database;
      this.insertAdapter = new EntityInsertionAdapter(database) {
         @Override
         public String createQuery() {
            // OR ABORT makes an insert that conflicts with a unique constraint fail with an error
            // and leaves the existing row as it was.
            return "INSERT OR ABORT INTO `ages` (`date`,`age`) VALUES (?,?)";
         }

         public void bind(SupportSQLiteStatement statement, AgeEntity entity) {
            DbConverters converters = DbConverters.INSTANCE;
            // Dates go in as the long from DbConverters.dateToLong; observeAges compares and
            // decodes that same long with longToDate, so the two conversions have to stay in step.
            statement.bindLong(1, DbConverters.dateToLong(entity.getDate()));
            statement.bindLong(2, entity.getAge());
         }

         // Room calls this untyped overload; the cast throws ClassCastException for anything but
         // an AgeEntity.
         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            bind(statement, (AgeEntity) entity);
         }
      };
      this.insertOrReplaceAdapter = new EntityInsertionAdapter(database) {
         @Override
         public String createQuery() {
            // OR REPLACE deletes whichever row conflicts on a unique constraint before inserting,
            // so saving an existing key overwrites it instead of failing.
            return "INSERT OR REPLACE INTO `ages` (`date`,`age`) VALUES (?,?)";
         }

         public void bind(SupportSQLiteStatement statement, AgeEntity entity) {
            DbConverters converters = DbConverters.INSTANCE;
            statement.bindLong(1, DbConverters.dateToLong(entity.getDate()));
            statement.bindLong(2, entity.getAge());
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            bind(statement, (AgeEntity) entity);
         }
      };
      this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
         @Override
         public String createQuery() {
            // The row is matched by date alone; the entity's age plays no part in what is deleted.
            return "DELETE FROM `ages` WHERE `date` = ?";
         }

         public void bind(SupportSQLiteStatement statement, AgeEntity entity) {
            DbConverters converters = DbConverters.INSTANCE;
            statement.bindLong(1, DbConverters.dateToLong(entity.getDate()));
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            bind(statement, (AgeEntity) entity);
         }
      };
      this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
         @Override
         public String createQuery() {
            return "UPDATE OR ABORT `ages` SET `date` = ?,`age` = ? WHERE `date` = ?";
         }

         public void bind(SupportSQLiteStatement statement, AgeEntity entity) {
            DbConverters converters = DbConverters.INSTANCE;
            statement.bindLong(1, DbConverters.dateToLong(entity.getDate()));
            statement.bindLong(2, entity.getAge());
            // The same date fills the SET and the WHERE slots, so an update rewrites the age of
            // the row with that date and never moves it to another date.
            statement.bindLong(3, DbConverters.dateToLong(entity.getDate()));
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            bind(statement, (AgeEntity) entity);
         }
      };
   }

   // Static accessors used by the anonymous callables
   static RoomDatabase accessDatabase(AgeDaoImpl dao) {
      return dao.database;
   }

   static EntityInsertionAdapter accessInsertOrReplaceAdapter(AgeDaoImpl dao) {
      return dao.insertOrReplaceAdapter;
   }

   /**
    * Returns the shared immutable empty list from Collections, so adding to it throws
    * UnsupportedOperationException.
    */
   public static List createEmptyList() {
      return Collections.emptyList();
   }

   public Object insertAge(final AgeEntity entity, Continuation continuation) {
      // Passing true sends the work to the database's transaction dispatcher; the callable opens
      // and closes the transaction itself.
      return CoroutinesRoom.execute(this.database, true, new Callable() {
         @Override
         public Long call() {
            AgeDaoImpl.accessDatabase(AgeDaoImpl.this).beginTransaction();

            long rowId;
            try {
               rowId = AgeDaoImpl.accessInsertOrReplaceAdapter(AgeDaoImpl.this).insertAndReturnId(entity);
               // Reached only if the insert returned; if it threw, endTransaction in the finally
               // rolls the insert back and the exception reaches the caller's coroutine.
               AgeDaoImpl.accessDatabase(AgeDaoImpl.this).setTransactionSuccessful();
            } finally {
               AgeDaoImpl.accessDatabase(AgeDaoImpl.this).endTransaction();
            }

            // The SQLite row id of the inserted or replacing row, or -1 when nothing was inserted.
            return rowId;
         }
      }, continuation);
   }

   @Override
   public Flow observeAges(DbDay end) {
      // With encoded dates 10, 20, 30 and end 25, rows 20 and 10 match and DESC puts 20 first.
      // With end 5, only the MIN row 10 matches, so 10 is emitted rather than nothing.
      final String _sql = "\n        SELECT * FROM ages\n        WHERE \n            date <= ? \n            OR date == (SELECT MIN(date) FROM ages)\n        ORDER BY date DESC";
      // The statement is acquired and bound once, so `end` stays fixed for the life of the Flow
      // and every re-run reuses it.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      _statement.bindLong(1, DbConverters.dateToLong(end));
      // Room re-runs the callable and emits again after any write to `ages`; false means the read
      // is not wrapped in a transaction.
      return CoroutinesRoom.createFlow(this.database, false, new String[]{"ages"}, new Callable() {
         @Override
         public AgeEntity call() {
            AgeEntity _result = null;
            Cursor _cursor = DBUtil.query(AgeDaoImpl.accessDatabase(AgeDaoImpl.this), _statement, false, null);
            try {
               int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
               int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
               // Only the first row is read, which DESC order makes the newest qualifying date. An
               // empty table has no first row, so the Flow emits null.
               if (_cursor.moveToFirst()) {
                  DbDay date = DbConverters.longToDate(_cursor.getLong(_cursorIndexOfDate));
                  int age = _cursor.getInt(_cursorIndexOfAge);
                  _result = new AgeEntity(date, age);
               }
            } finally {
               _cursor.close();
            }
            return _result;
         }

         @Override
         protected void finalize() {
            // Because the statement is shared across every re-run, it is released only when the
            // callable is garbage-collected, not after each query.
            _statement.release();
         }
      });
   }

   @Override
   public Object insert(Object entity, Continuation continuation) {
      // BaseDao's untyped insert. The cast throws for anything but AgeEntity, and the result is
      // insertAge's row id.
      return this.insertAge((AgeEntity) entity, continuation);
   }
}
