/*
 * Room data access for the fat table, which holds one fat percentage per date, with dates stored
 * as longs through DbConverters. insertFat and insert2 write through the replacing adapter, so
 * saving a date that already exists overwrites its row. The observe methods return Flows that
 * rerun their query whenever the fat table changes and emit at most one entity. countAllFatEntries
 * is a one-shot suspend query.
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

import app.entity.FatEntity;
import app.model2.DbConverters;
import app.model2.DbDay;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class FatDao implements HabitFlowDao {
  private final RoomDatabase database;
  /**
   * INSERT OR ABORT: a duplicate date makes the insert throw.
   */
  private final EntityInsertionAdapter insertAdapter;
  /**
   * INSERT OR REPLACE: a conflicting row is deleted and the new one inserted, so the latest save
   * for a date wins.
   */
  private final EntityInsertionAdapter replaceAdapter;
  /**
   * Deletes match on date alone; the fat percentage of the passed entity plays no part.
   */
  private final EntityDeletionOrUpdateAdapter deleteAdapter;
  private final EntityDeletionOrUpdateAdapter updateAdapter;

  public FatDao(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter(database) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `fat` (`date`,`fat_percent`) VALUES (?,?)";
      }

      public void bindValues(SupportSQLiteStatement statement, FatEntity entity) {
        final long _tmp = DbConverters.INSTANCE.dateToLong(entity.getDate());
        statement.bindLong(1, _tmp);
        statement.bindDouble(2, entity.getFatPercent());
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Object entity) {
        bindValues(statement, (FatEntity) entity);
      }
    };
    this.replaceAdapter = new EntityInsertionAdapter(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `fat` (`date`,`fat_percent`) VALUES (?,?)";
      }

      public void bindValues(SupportSQLiteStatement statement, FatEntity entity) {
        final long _tmp = DbConverters.INSTANCE.dateToLong(entity.getDate());
        statement.bindLong(1, _tmp);
        statement.bindDouble(2, entity.getFatPercent());
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Object entity) {
        bindValues(statement, (FatEntity) entity);
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `fat` WHERE `date` = ?";
      }

      public void bindValues(SupportSQLiteStatement statement, FatEntity entity) {
        final long _tmp = DbConverters.INSTANCE.dateToLong(entity.getDate());
        statement.bindLong(1, _tmp);
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Object entity) {
        bindValues(statement, (FatEntity) entity);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `fat` SET `date` = ?,`fat_percent` = ? WHERE `date` = ?";
      }

      // The entity's date is bound twice, as the new value and as the WHERE key, so an update can
      // change the percentage of a date but never move the row to another date.
      public void bindValues(SupportSQLiteStatement statement, FatEntity entity) {
        final long _tmp = DbConverters.INSTANCE.dateToLong(entity.getDate());
        statement.bindLong(1, _tmp);
        statement.bindDouble(2, entity.getFatPercent());
        final long _tmp_1 = DbConverters.INSTANCE.dateToLong(entity.getDate());
        statement.bindLong(3, _tmp_1);
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Object entity) {
        bindValues(statement, (FatEntity) entity);
      }
    };
  }

  public Object insertFat(final FatEntity entity, Continuation continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        database.beginTransaction();
        try {
          // Goes through replaceAdapter rather than insertAdapter, so saving a date that already
          // has a row replaces it; the coroutine resumes with the row id.
          final long _result = replaceAdapter.insertAndReturnId(entity);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Flow observeByDate(DbDay endDate) {
    // Selects rows on or before endDate plus the earliest row, newest first, and only the first is
    // mapped. With entries on days 5, 10 and 20, endDate 12 yields 10, while endDate 3 yields only
    // day 5, the earliest row. An empty table yields null.
    final String _sql = "\n        SELECT * FROM fat\n        WHERE date <= ? OR date == (SELECT MIN(date) FROM fat)\n        ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final long _tmp = DbConverters.INSTANCE.dateToLong(endDate);
    _statement.bindLong(_argIndex, _tmp);
    // The Flow is tied to the fat table: any write to it invalidates the query and the callable
    // runs again. The false flag means each run is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(database, false, new String[] {"fat"}, new Callable<FatEntity>() {
      @Override
      public FatEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are found by name because the query uses SELECT *; a missing column throws.
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfFatPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "fat_percent");
          final FatEntity _result;
          if(_cursor.moveToFirst()) {
            final app.model2.DbDay _tmpDate;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfDate);
            _tmpDate = DbConverters.INSTANCE.longToDate(_tmp_1);
            final float _tmpFatPercent;
            // Read back as a float even though the adapters bind it with bindDouble.
            _tmpFatPercent = _cursor.getFloat(_cursorIndexOfFatPercent);
            _result = new FatEntity(_tmpDate,_tmpFatPercent);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when the callable is garbage-collected, because the same
        // bound statement is reused each time the Flow reruns.
        _statement.release();
      }
    });
  }

  @Override
  public Flow observeAll() {
    // Only rows at the latest date qualify, so the Flow emits the newest entry, or null when the
    // table is empty.
    final String _sql = "\n        SELECT * FROM fat\n        WHERE\n            date == (SELECT MAX(date) FROM fat)\n        ORDER BY date ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(database, false, new String[] {"fat"}, new Callable<FatEntity>() {
      @Override
      public FatEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfFatPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "fat_percent");
          final FatEntity _result;
          if(_cursor.moveToFirst()) {
            final app.model2.DbDay _tmpDate;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfDate);
            _tmpDate = DbConverters.INSTANCE.longToDate(_tmp);
            final float _tmpFatPercent;
            _tmpFatPercent = _cursor.getFloat(_cursorIndexOfFatPercent);
            _result = new FatEntity(_tmpDate,_tmpFatPercent);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object countAllFatEntries(Continuation continuation) {
    // COUNT(*) always yields one non-null row, so the null branches below are defensive only.
    final String _sql = "SELECT COUNT(*) FROM fat";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal lets cancelling the calling coroutine interrupt the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Released right after the single run, unlike the Flow queries, which keep theirs for
          // reuse.
          _statement.release();
        }
      }
    }, continuation);
  }

  public static List getEmptyList() {
    // The returned list is immutable, so adding to it throws UnsupportedOperationException.
    return Collections.emptyList();
  }

  @Override
  public Object insert2(Object entity, Continuation continuation) {
    // Casts to FatEntity, so other types throw ClassCastException; it delegates to insertFat and
    // shares its replace behaviour.
    return this.insertFat((FatEntity)entity, continuation);
  }
}
