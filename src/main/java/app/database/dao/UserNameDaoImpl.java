/*
 * Stores and observes user name entries keyed by a date in the user_names table through Room.
 * Dates go through DbConverters.dateToLong before binding and longToDate after reading, so every
 * statement compares the stored long form. Four adapters are built over one database. insert uses
 * the replacing one inside a suspending transaction. observeByDate returns a Flow that re-runs its
 * single-row query whenever user_names changes.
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

import app.entity.UserNameEntity;
import app.model2.DbConverters;
import app.model2.DbDay;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserNameDaoImpl implements ConsumedHistoryFlowDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfUserNameEntity;

    private final EntityInsertionAdapter __insertAdapterOfUserNameEntity_1;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserNameEntity;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfUserNameEntity;

    public UserNameDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserNameEntity = new EntityInsertionAdapter<UserNameEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT fails with an exception on a constraint conflict instead of changing
                // the existing row.
                return "INSERT OR ABORT INTO `user_names` (`date`,`name`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement __stmt, UserNameEntity __value) {
                final long _tmp;
                // The date is bound as its converted long; a null name is bound as SQL NULL.
                _tmp = DbConverters.INSTANCE.dateToLong(__value.getDate());
                __stmt.bindLong(1, _tmp);
                if (__value.getName() == null) {
                    __stmt.bindNull(2);
                } else {
                    __stmt.bindString(2, __value.getName());
                }
            }
        };
        this.__insertAdapterOfUserNameEntity_1 = new EntityInsertionAdapter<UserNameEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE removes a conflicting row and inserts this one, so the insert does
                // not fail on a constraint conflict.
                return "INSERT OR REPLACE INTO `user_names` (`date`,`name`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement __stmt, UserNameEntity __value) {
                final long _tmp;
                _tmp = DbConverters.INSTANCE.dateToLong(__value.getDate());
                __stmt.bindLong(1, _tmp);
                if (__value.getName() == null) {
                    __stmt.bindNull(2);
                } else {
                    __stmt.bindString(2, __value.getName());
                }
            }
        };
        this.__deletionAdapterOfUserNameEntity = new EntityDeletionOrUpdateAdapter<UserNameEntity>(__db) {
            @Override
            public String createQuery() {
                // Deletes by date alone; the name is not bound.
                return "DELETE FROM `user_names` WHERE `date` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement __stmt, UserNameEntity __value) {
                final long _tmp;
                _tmp = DbConverters.INSTANCE.dateToLong(__value.getDate());
                __stmt.bindLong(1, _tmp);
            }
        };
        this.__updateAdapterOfUserNameEntity = new EntityDeletionOrUpdateAdapter<UserNameEntity>(__db) {
            @Override
            public String createQuery() {
                // The date is converted twice, once for the SET value at position 1 and once for
                // the WHERE match at position 3.
                return "UPDATE OR ABORT `user_names` SET `date` = ?,`name` = ? WHERE `date` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement __stmt, UserNameEntity __value) {
                final long _tmp;
                _tmp = DbConverters.INSTANCE.dateToLong(__value.getDate());
                __stmt.bindLong(1, _tmp);
                if (__value.getName() == null) {
                    __stmt.bindNull(2);
                } else {
                    __stmt.bindString(2, __value.getName());
                }
                final long _tmp_1;
                _tmp_1 = DbConverters.INSTANCE.dateToLong(__value.getDate());
                __stmt.bindLong(3, _tmp_1);
            }
        };
    }

    @Override
    public Object insert(final UserNameEntity entity, final Continuation $completion) {
        // Runs in a Room transaction and suspends the caller until the row id is returned.
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    // Goes through the replacing adapter, so a conflict replaces the older row;
                    // the result is the new row id.
                    long _result = __insertAdapterOfUserNameEntity_1.insertAndReturnId(entity);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Flow<UserNameEntity> observeByDate(final DbDay date) {
        // Picks the newest row on or before the given date; if none exists, the earliest row still
        // qualifies through the MIN subquery. With stored dates 10 and 20: date 15 yields 10, date
        // 25 yields 20, and date 5 yields 10 as the earliest row. An empty table yields null.
        final String _sql = "\n"
                + "        SELECT * FROM user_names\n"
                + "        WHERE \n"
                + "            date <= ? \n"
                + "            OR date == (SELECT MIN(date) FROM user_names)\n"
                + "        ORDER BY date DESC";
        // One parameter, the converted date; the statement is kept for the life of the flow.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        final long _tmp;
        _tmp = DbConverters.INSTANCE.dateToLong(date);
        _statement.bindLong(1, _tmp);
        // The table list tells Room to re-run the callable whenever user_names is modified,
        // emitting the new result. The false flag runs each query outside a transaction.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"user_names"}, new Callable<UserNameEntity>() {
            @Override
            public UserNameEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final UserNameEntity _result;
                    // Only the first row is read; with ORDER BY date DESC that is the latest
                    // qualifying date.
                    if (_cursor.moveToFirst()) {
                        final long _tmp_1;
                        _tmp_1 = _cursor.getLong(_cursorIndexOfDate);
                        final DbDay _tmpDate;
                        _tmpDate = DbConverters.INSTANCE.longToDate(_tmp_1);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _result = new UserNameEntity(_tmpDate,_tmpName);
                    } else {
                        // No rows at all, which only happens when the table is empty, gives a null
                        // emission.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement is reused on every re-run, so it is released only when the
                // callable is garbage-collected rather than after each query.
                _statement.release();
            }
        });
    }

    // Empty list; the date conversions call DbConverters.INSTANCE directly.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }
}
