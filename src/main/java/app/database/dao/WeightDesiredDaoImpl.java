/*
 * Stores DesiredWeightEntity rows, each a date plus a weight, in the `weight_desired` table and
 * exposes the one that applies to a given day as a Flow. The adapters bind the date as a
 * DbConverters long and, where they write it, the weight as a double. insertWeightDesired runs the
 * insert-or-replace adapter in a transaction, and insert forwards BaseDao's untyped insert to it.
 * observeLatestBefore fixes its end day when called and re-queries whenever `weight_desired`
 * changes. It emits the newest row on or before that day, the earliest row if all rows are later,
 * or null for an empty table.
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

import app.entity.DesiredWeightEntity;
import app.model2.DbConverters;
import app.model2.DbDay;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class WeightDesiredDaoImpl implements WeightFlowDao {
   /**
    * Shared by the adapters, the insert transaction and the Flow query; each one runs through this
    * database.
    */
   private final RoomDatabase database;
   private final EntityInsertionAdapter insertAdapter;
   private final EntityInsertionAdapter insertOrReplaceAdapter;
   private final EntityDeletionOrUpdateAdapter deleteAdapter;
   private final EntityDeletionOrUpdateAdapter updateAdapter;

   public WeightDesiredDaoImpl(RoomDatabase database) {
      this.database = database;
      this.insertAdapter = new EntityInsertionAdapter(database) {
         @Override
         public String createQuery() {
            // OR ABORT leaves an existing row alone and fails the insert when a constraint
            // conflicts.
            return "INSERT OR ABORT INTO `weight_desired` (`date`,`weight`) VALUES (?,?)";
         }

         public void bind(SupportSQLiteStatement statement, DesiredWeightEntity entity) {
            DbConverters converters = DbConverters.INSTANCE;
            statement.bindLong(1, DbConverters.dateToLong(entity.getDate()));
            // The weight is written as a double and read back with getFloat in
            // observeLatestBefore, so what comes back has float precision.
            statement.bindDouble(2, entity.getWeight());
         }

         // Untyped overload Room invokes; the cast rejects anything but DesiredWeightEntity with
         // ClassCastException.
         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            bind(statement, (DesiredWeightEntity) entity);
         }
      };
      this.insertOrReplaceAdapter = new EntityInsertionAdapter(database) {
         @Override
         public String createQuery() {
            // OR REPLACE deletes any conflicting row first, so re-saving a date replaces its
            // desired weight.
            return "INSERT OR REPLACE INTO `weight_desired` (`date`,`weight`) VALUES (?,?)";
         }

         public void bind(SupportSQLiteStatement statement, DesiredWeightEntity entity) {
            DbConverters converters = DbConverters.INSTANCE;
            statement.bindLong(1, DbConverters.dateToLong(entity.getDate()));
            statement.bindDouble(2, entity.getWeight());
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            bind(statement, (DesiredWeightEntity) entity);
         }
      };
      this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
         @Override
         public String createQuery() {
            // Deletion matches on the encoded date only; the weight in the entity does not matter.
            return "DELETE FROM `weight_desired` WHERE `date` = ?";
         }

         public void bind(SupportSQLiteStatement statement, DesiredWeightEntity entity) {
            DbConverters converters = DbConverters.INSTANCE;
            statement.bindLong(1, DbConverters.dateToLong(entity.getDate()));
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            bind(statement, (DesiredWeightEntity) entity);
         }
      };
      this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
         @Override
         public String createQuery() {
            return "UPDATE OR ABORT `weight_desired` SET `date` = ?,`weight` = ? WHERE `date` = ?";
         }

         public void bind(SupportSQLiteStatement statement, DesiredWeightEntity entity) {
            DbConverters converters = DbConverters.INSTANCE;
            statement.bindLong(1, DbConverters.dateToLong(entity.getDate()));
            statement.bindDouble(2, entity.getWeight());
            // Binding the same date for SET and WHERE means an update can change the weight of a
            // date's row but never its date.
            statement.bindLong(3, DbConverters.dateToLong(entity.getDate()));
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            bind(statement, (DesiredWeightEntity) entity);
         }
      };
   }

   // Static accessors used by the anonymous callables
   static RoomDatabase accessDatabase(WeightDesiredDaoImpl dao) {
      return dao.database;
   }

   static EntityInsertionAdapter accessInsertOrReplaceAdapter(WeightDesiredDaoImpl dao) {
      return dao.insertOrReplaceAdapter;
   }

   /**
    * Returns the shared immutable empty list; callers cannot add to it.
    */
   public static List createEmptyList() {
      return Collections.emptyList();
   }

   public Object insertWeightDesired(final DesiredWeightEntity entity, Continuation continuation) {
      // True picks Room's transaction dispatcher for this write; the callable begins and ends the
      // transaction itself.
      return CoroutinesRoom.execute(this.database, true, new Callable() {
         @Override
         public Long call() {
            WeightDesiredDaoImpl.accessDatabase(WeightDesiredDaoImpl.this).beginTransaction();

            long rowId;
            try {
               rowId = WeightDesiredDaoImpl.accessInsertOrReplaceAdapter(WeightDesiredDaoImpl.this).insertAndReturnId(entity);
               // Only reached after a successful insert; on an exception, endTransaction in the
               // finally rolls back and the error propagates.
               WeightDesiredDaoImpl.accessDatabase(WeightDesiredDaoImpl.this).setTransactionSuccessful();
            } finally {
               WeightDesiredDaoImpl.accessDatabase(WeightDesiredDaoImpl.this).endTransaction();
            }

            // Row id of the new or replacing row, or -1 when SQLite inserted nothing.
            return rowId;
         }
      }, continuation);
   }

   @Override
   public Flow observeLatestBefore(DbDay end) {
      // The MIN subquery only matters when no row is on or before `end`. With encoded dates 100
      // and 200 and end 150, row 100 is chosen. With end 50, both fall outside `date <= ?`, but
      // row 100 is the MIN and still matches.
      final String _sql = "\n        SELECT * FROM weight_desired\n        WHERE \n            date <= ? \n            OR date == (SELECT MIN(date) FROM weight_desired)\n        ORDER BY date DESC";
      // Acquired and bound once here, so changing the day needs a new call and a new Flow; every
      // re-run reuses this statement.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      _statement.bindLong(1, DbConverters.dateToLong(end));
      // The table list tells Room which writes trigger a re-query; false runs the read outside a
      // transaction.
      return CoroutinesRoom.createFlow(this.database, false, new String[]{"weight_desired"}, new Callable() {
         @Override
         public DesiredWeightEntity call() {
            DesiredWeightEntity _result = null;
            Cursor _cursor = DBUtil.query(WeightDesiredDaoImpl.accessDatabase(WeightDesiredDaoImpl.this), _statement, false, null);
            try {
               int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
               int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
               // DESC order puts the newest qualifying row first, and only that row is mapped; no
               // row leaves the result null.
               if (_cursor.moveToFirst()) {
                  DbDay date = DbConverters.longToDate(_cursor.getLong(_cursorIndexOfDate));
                  float weight = _cursor.getFloat(_cursorIndexOfWeight);
                  _result = new DesiredWeightEntity(date, weight);
               }
            } finally {
               _cursor.close();
            }
            return _result;
         }

         @Override
         protected void finalize() {
            // Released only when the callable is collected, because re-runs of the Flow keep using
            // the statement.
            _statement.release();
         }
      });
   }

   @Override
   public Object insert(Object entity, Continuation continuation) {
      // Routes BaseDao's untyped insert here after a cast that throws for other entity types.
      return this.insertWeightDesired((DesiredWeightEntity) entity, continuation);
   }
}
