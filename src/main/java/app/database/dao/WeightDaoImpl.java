/*
 * Reads and writes rows of the weight_current table through Room, converting each row's date with
 * DbConverters and reading its weight as a float into a CurrentWeightEntity. The constructor
 * builds the insert, delete and update statement adapters once for the given database.
 * insertWeight, and the RecordQuery insert that forwards to it, write inside a transaction through
 * CoroutinesRoom.execute. observeByDate, observeAll and observeRange return flows that Room
 * re-queries whenever weight_current changes, while fetchLatest is a one-shot suspending read of
 * the table's row count.
 */
package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.CurrentWeightEntity;
import app.model2.DbConverters;
import app.model2.DbDay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WeightDaoImpl implements RecordQuery {
  private final RoomDatabase __db;

  // Deletes the row whose stored date matches the entity's date; the weight is not bound and plays
  // no part in the match.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCurrentWeightEntity;

  private final EntityInsertionAdapter __insertionAdapterOfCurrentWeightEntity;

  // Same insert as the adapter above but with OR REPLACE; insertWeight uses this one, so a write
  // that conflicts with an existing row overwrites it instead of failing.
  private final EntityInsertionAdapter __insertionAdapterOfCurrentWeightEntity_1;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCurrentWeightEntity;

  public WeightDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCurrentWeightEntity = new EntityInsertionAdapter<CurrentWeightEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes an insert that hits a constraint conflict fail and undo that statement
        // rather than overwrite the existing row.
        return "INSERT OR ABORT INTO `weight_current` (`date`,`weight`) VALUES (?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CurrentWeightEntity entity) {
        statement.bindLong(1, DbConverters.dateToLong(entity.getDate()));
        statement.bindDouble(2, entity.getWeight());
      }
    };
    this.__insertionAdapterOfCurrentWeightEntity_1 = new EntityInsertionAdapter<CurrentWeightEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `weight_current` (`date`,`weight`) VALUES (?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CurrentWeightEntity entity) {
        statement.bindLong(1, DbConverters.dateToLong(entity.getDate()));
        statement.bindDouble(2, entity.getWeight());
      }
    };
    this.__deletionAdapterOfCurrentWeightEntity = new EntityDeletionOrUpdateAdapter<CurrentWeightEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `weight_current` WHERE `date` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CurrentWeightEntity entity) {
        statement.bindLong(1, DbConverters.dateToLong(entity.getDate()));
      }
    };
    this.__updateAdapterOfCurrentWeightEntity = new EntityDeletionOrUpdateAdapter<CurrentWeightEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The entity's date is bound both as the new value and as the WHERE key, so the row is
        // found by its date and in effect only its weight changes.
        return "UPDATE OR ABORT `weight_current` SET `date` = ?,`weight` = ? WHERE `date` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CurrentWeightEntity entity) {
        statement.bindLong(1, DbConverters.dateToLong(entity.getDate()));
        statement.bindDouble(2, entity.getWeight());
        statement.bindLong(3, DbConverters.dateToLong(entity.getDate()));
      }
    };
  }

  // Returns the shared immutable empty list from Collections, so callers must not try to add to
  // it.
  public static List emptyWeights() {
    return Collections.emptyList();
  }

  public Object insertWeight(final CurrentWeightEntity weight,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The transaction commits only if setTransactionSuccessful is reached; an exception from
        // the insert skips it, and endTransaction in finally rolls the write back.
        __db.beginTransaction();
        try {
          // Returns the row id SQLite assigns to the newly inserted or replacing row.
          final Long _result = __insertionAdapterOfCurrentWeightEntity_1.insertAndReturnId(weight);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @NonNull
  @Override
  public Flow<CurrentWeightEntity> observeByDate(@NonNull final DbDay date) {
    // Matches rows dated on or before the given day plus the earliest row, newest first. With
    // stored dates 10, 20 and 30, a day of 25 matches 20 and 10 and yields 20; a day of 5 matches
    // only the earliest row, 10, so an early day still gets a weight.
    final String _sql = "\n        SELECT * FROM weight_current\n        WHERE \n            date <= ? \n            OR date == (SELECT MIN(date) FROM weight_current)\n        ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, DbConverters.dateToLong(date));
    // createFlow re-runs this callable each time weight_current is invalidated, so the one bound
    // statement is reused for every emission and is released only in finalize.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"weight_current"}, new Callable<CurrentWeightEntity>() {
      @Override
      public CurrentWeightEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final CurrentWeightEntity _result;
          // Only the first row is read, which the descending order makes the newest match; an
          // empty table emits null.
          if(_cursor.moveToFirst()) {
            final DbDay _tmpDate = DbConverters.longToDate(_cursor.getLong(_cursorIndexOfDate));
            final float _tmpWeight;
            _tmpWeight = _cursor.getFloat(_cursorIndexOfWeight);
            _result = new CurrentWeightEntity(_tmpDate, _tmpWeight);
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

  @NonNull
  @Override
  public Flow<CurrentWeightEntity> observeAll() {
    // Keeps only rows whose date equals the largest stored date, so the flow emits the most recent
    // entry, or null when the table is empty.
    final String _sql = "\n        SELECT * FROM weight_current\n        WHERE\n            date == (SELECT MAX(date) FROM weight_current)\n        ORDER BY date ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"weight_current"}, new Callable<CurrentWeightEntity>() {
      @Override
      public CurrentWeightEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final CurrentWeightEntity _result;
          if(_cursor.moveToFirst()) {
            final DbDay _tmpDate = DbConverters.longToDate(_cursor.getLong(_cursorIndexOfDate));
            final float _tmpWeight;
            _tmpWeight = _cursor.getFloat(_cursorIndexOfWeight);
            _result = new CurrentWeightEntity(_tmpDate, _tmpWeight);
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
  public Object fetchLatest(final Continuation $completion) {
    // COUNT(*) always produces one row, so this returns the number of stored weights, 0 for an
    // empty table.
    final String _sql = "SELECT COUNT(*) FROM weight_current";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal lets cancelling the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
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
          // Unlike the flows, this query runs once, so the statement can be released as soon as
          // the cursor is closed.
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  @Override
  public Flow<List<CurrentWeightEntity>> observeRange(@NonNull final DbDay from,
      @NonNull final DbDay until) {
    // BETWEEN includes both ends, so from 10 until 20 returns the rows dated 10, 15 and 20 in
    // ascending order; if from is after until, nothing matches and an empty list is emitted.
    final String _sql = "\n        SELECT * FROM weight_current \n        WHERE \n            date \n            BETWEEN ? AND ? \n        ORDER BY date ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, DbConverters.dateToLong(from));
    _statement.bindLong(2, DbConverters.dateToLong(until));
    return CoroutinesRoom.createFlow(__db, false, new String[] {"weight_current"}, new Callable<List<CurrentWeightEntity>>() {
      @Override
      public List<CurrentWeightEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          // Sized to the cursor's row count so the list does not grow while rows are added.
          final List<CurrentWeightEntity> _result = new ArrayList<CurrentWeightEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CurrentWeightEntity _item;
            final DbDay _tmpDate = DbConverters.longToDate(_cursor.getLong(_cursorIndexOfDate));
            final float _tmpWeight;
            _tmpWeight = _cursor.getFloat(_cursorIndexOfWeight);
            _item = new CurrentWeightEntity(_tmpDate, _tmpWeight);
            _result.add(_item);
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
  public Object insert(final Object entity,
      final Continuation $completion) {
    // The cast throws ClassCastException if the caller passes anything other than a
    // CurrentWeightEntity.
    return insertWeight((CurrentWeightEntity) entity, $completion);
  }
}
