/*
 * Stores and loads fasts in the fasts table for the SessionDao interface, converting between
 * FastEntity objects and eleven columns: key, stop flag, goal, feeding time, type, and a start and
 * an end that are each split into instant, day and zone offset. Writes go through adapters and
 * shared statements prepared in the constructor, whose bind methods flatten an entity with
 * DbConverters and the enum-to-name mapping. Reads build a pooled RoomSQLiteQuery, run it, and
 * rebuild one FastEntity per cursor row with the reverse conversions. Most public methods take a
 * Continuation and reach CoroutinesRoom.execute, so Kotlin callers use them as suspend functions,
 * while clearSessions and deleteSessionById block the calling thread. All of them share one
 * RoomDatabase, and every write wraps its statement in an explicit transaction that rolls back
 * unless it completes.
 */
package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.DayDateTime;
import app.entity.FastEntity;
import app.entity.FastType;
import app.model2.DateTimeValue;
import app.model2.DbConverters;
import app.model2.DbDay;
import app.model2.TimeSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Every read creates a new FastEntity for each row, and no result is cached between calls, so two
 * calls that read the same row return separate objects.
 */
public final class FastDaoImpl implements SessionDao {
    /**
     * This is the single handle behind every statement in the class. The adapters and shared
     * statements are tied to it in the constructor, and each method opens its query or transaction
     * through it.
     */
    private final RoomDatabase database;

    /**
     * Used by insertFastReturningId. Because the statement is INSERT OR ABORT, a row whose
     * local_id already exists makes the insert fail rather than overwrite the stored fast.
     */
    private final EntityInsertionAdapter insertAbortAdapter;

    private final EntityInsertionAdapter insertReplaceAdapter;

    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    /**
     * Full-row UPDATE keyed by local_id, used by saveSession. It rewrites all eleven columns from
     * the entity, so a field that is null on the entity clears its column in the table.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Partial UPDATE used by saveSessionPart. It takes a FastEntity.FastingEnd and writes only
     * local_id and the six start and end columns, so the stop flag, goal, feeding time and type
     * keep their stored values.
     */
    private final EntityDeletionOrUpdateAdapter updateTimesAdapter;

    /**
     * Reusable DELETE by key for deleteSessionById. Callers obtain it with acquire and must hand
     * it back with release, so that the next call can reuse the same statement.
     */
    private final SharedSQLiteStatement deleteByIdStatement;

    /**
     * This UPDATE has no WHERE clause, so a single run sets is_stopped on every row in the table.
     */
    private final SharedSQLiteStatement stopAllStatement;

    /**
     * The constructor only builds the adapters and shared statements; no SQL runs here. Each
     * createQuery string is compiled against __db later, when its statement is first used.
     */
    public FastDaoImpl(RoomDatabase __db) {
        super();
        this.database = __db;
        // The eleven placeholders follow the column list in order. The bind method must keep that
        // order: position 1 is local_id, positions 2 to 5 are flag, goal, feeding time and type,
        // and positions 6 to 11 are the start triple followed by the end triple.
        this.insertAbortAdapter = new EntityInsertionAdapter<FastEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends an id of 0 to the table as NULL, so an entity that has never
                // been stored lets the database choose its key. Any other id is written as given,
                // and a clash with an existing row aborts the insert.
                return "INSERT OR ABORT INTO `fasts` (`local_id`,`is_stopped`,`fast_goal`,`feeding_time`,`fast_type`,`datetime_start_date_time`,`datetime_start_day`,`datetime_start_time_zone_offset`,`datetime_end_date_time`,`datetime_end_day`,`datetime_end_time_zone_offset`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FastEntity value) {
                // The id is bound as it is, even when it is 0. The nullif in the SQL, not this
                // line, handles the unsaved case.
                statement.bindLong(1, value.getId());
                // The boolean is stored as 1 or 0. Every reader below treats any non-zero value as
                // true, so a stored 2 would also read back as stopped.
                final int _tmp = value.isStopped() ? 1 : 0;
                statement.bindLong(2, _tmp);
                Long _tmp_1;
                // Goal and feeding time both go through the same TimeSpan converter. A null result
                // writes SQL NULL, so an absent goal stays distinct from a goal of zero length.
                _tmp_1 = DbConverters.INSTANCE.timeSpanToLong(value.getFastGoal());
                if (_tmp_1 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, _tmp_1);
                }
                Long _tmp_2;
                _tmp_2 = DbConverters.INSTANCE.timeSpanToLong(value.getFeedingTime());
                if (_tmp_2 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, _tmp_2);
                }
                // The null check runs before convertProtocolToString. An absent type is therefore
                // stored as NULL, and only a real constant reaches the switch, which throws for
                // any constant it does not list.
                if (value.getFastType() == null) {
                    statement.bindNull(5);
                } else {
                    final String _tmp_3 = convertProtocolToString(value.getFastType());
                    statement.bindString(5, _tmp_3);
                }
                // An embedded start is flattened into three columns: instant, day and zone offset.
                // A null start writes NULL to all three, and the readers still build a start
                // object from those NULLs.
                final DayDateTime _tmp_4 = value.getDatetimeStart();
                if (_tmp_4 != null) {
                    final Long _tmp_5 = DbConverters.INSTANCE.dateTimeToLong(_tmp_4.getDateTime());
                    if (_tmp_5 == null) {
                        statement.bindNull(6);
                    } else {
                        statement.bindLong(6, _tmp_5);
                    }
                    final Long _tmp_6 = DbConverters.INSTANCE.dateToLong(_tmp_4.getDay());
                    // bindLong takes a primitive, so the Long from dateToLong is unboxed here. The
                    // day therefore has to convert to a non-null value; a null would throw
                    // NullPointerException before the statement runs, and the write would fail.
                    statement.bindLong(7, _tmp_6);
                    final Long _tmp_7 = DbConverters.INSTANCE.timeSpanToLong(_tmp_4.getTimeZoneOffset());
                    if (_tmp_7 == null) {
                        statement.bindNull(8);
                    } else {
                        statement.bindLong(8, _tmp_7);
                    }
                } else {
                    statement.bindNull(6);
                    statement.bindNull(7);
                    statement.bindNull(8);
                }
                // The end triple uses the same layout at positions 9 to 11. A fast with no end
                // writes three NULLs, which the readers turn back into a null end, so open fasts
                // survive a write and a read unchanged.
                final DayDateTime _tmp_8 = value.getDatetimeEnd();
                if (_tmp_8 != null) {
                    final Long _tmp_9 = DbConverters.INSTANCE.dateTimeToLong(_tmp_8.getDateTime());
                    if (_tmp_9 == null) {
                        statement.bindNull(9);
                    } else {
                        statement.bindLong(9, _tmp_9);
                    }
                    final Long _tmp_10 = DbConverters.INSTANCE.dateToLong(_tmp_8.getDay());
                    statement.bindLong(10, _tmp_10);
                    final Long _tmp_11 = DbConverters.INSTANCE.timeSpanToLong(_tmp_8.getTimeZoneOffset());
                    if (_tmp_11 == null) {
                        statement.bindNull(11);
                    } else {
                        statement.bindLong(11, _tmp_11);
                    }
                } else {
                    statement.bindNull(9);
                    statement.bindNull(10);
                    statement.bindNull(11);
                }
            }
        };
        this.insertReplaceAdapter = new EntityInsertionAdapter<FastEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `fasts` (`local_id`,`is_stopped`,`fast_goal`,`feeding_time`,`fast_type`,`datetime_start_date_time`,`datetime_start_day`,`datetime_start_time_zone_offset`,`datetime_end_date_time`,`datetime_end_day`,`datetime_end_time_zone_offset`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FastEntity value) {
                statement.bindLong(1, value.getId());
                final int _tmp = value.isStopped() ? 1 : 0;
                statement.bindLong(2, _tmp);
                Long _tmp_1;
                _tmp_1 = DbConverters.INSTANCE.timeSpanToLong(value.getFastGoal());
                if (_tmp_1 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, _tmp_1);
                }
                Long _tmp_2;
                _tmp_2 = DbConverters.INSTANCE.timeSpanToLong(value.getFeedingTime());
                if (_tmp_2 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, _tmp_2);
                }
                if (value.getFastType() == null) {
                    statement.bindNull(5);
                } else {
                    final String _tmp_3 = convertProtocolToString(value.getFastType());
                    statement.bindString(5, _tmp_3);
                }
                final DayDateTime _tmp_4 = value.getDatetimeStart();
                if (_tmp_4 != null) {
                    final Long _tmp_5 = DbConverters.INSTANCE.dateTimeToLong(_tmp_4.getDateTime());
                    if (_tmp_5 == null) {
                        statement.bindNull(6);
                    } else {
                        statement.bindLong(6, _tmp_5);
                    }
                    final Long _tmp_6 = DbConverters.INSTANCE.dateToLong(_tmp_4.getDay());
                    statement.bindLong(7, _tmp_6);
                    final Long _tmp_7 = DbConverters.INSTANCE.timeSpanToLong(_tmp_4.getTimeZoneOffset());
                    if (_tmp_7 == null) {
                        statement.bindNull(8);
                    } else {
                        statement.bindLong(8, _tmp_7);
                    }
                } else {
                    statement.bindNull(6);
                    statement.bindNull(7);
                    statement.bindNull(8);
                }
                final DayDateTime _tmp_8 = value.getDatetimeEnd();
                if (_tmp_8 != null) {
                    final Long _tmp_9 = DbConverters.INSTANCE.dateTimeToLong(_tmp_8.getDateTime());
                    if (_tmp_9 == null) {
                        statement.bindNull(9);
                    } else {
                        statement.bindLong(9, _tmp_9);
                    }
                    final Long _tmp_10 = DbConverters.INSTANCE.dateToLong(_tmp_8.getDay());
                    statement.bindLong(10, _tmp_10);
                    final Long _tmp_11 = DbConverters.INSTANCE.timeSpanToLong(_tmp_8.getTimeZoneOffset());
                    if (_tmp_11 == null) {
                        statement.bindNull(11);
                    } else {
                        statement.bindLong(11, _tmp_11);
                    }
                } else {
                    statement.bindNull(9);
                    statement.bindNull(10);
                    statement.bindNull(11);
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<FastEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `fasts` WHERE `local_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FastEntity value) {
                statement.bindLong(1, value.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<FastEntity>(__db) {
            @Override
            public String createQuery() {
                // Placeholder 12 is the WHERE key. Both 1 and 12 take value.getId(), so this
                // statement never moves a row to a new key.
                return "UPDATE OR ABORT `fasts` SET `local_id` = ?,`is_stopped` = ?,`fast_goal` = ?,`feeding_time` = ?,`fast_type` = ?,`datetime_start_date_time` = ?,`datetime_start_day` = ?,`datetime_start_time_zone_offset` = ?,`datetime_end_date_time` = ?,`datetime_end_day` = ?,`datetime_end_time_zone_offset` = ? WHERE `local_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FastEntity value) {
                // Positions 1 to 11 are bound exactly as the insert binder binds them. Any change
                // to how a column is converted has to be made in both binders, or saved rows would
                // read back differently from inserted ones.
                statement.bindLong(1, value.getId());
                final int _tmp = value.isStopped() ? 1 : 0;
                statement.bindLong(2, _tmp);
                Long _tmp_1;
                _tmp_1 = DbConverters.INSTANCE.timeSpanToLong(value.getFastGoal());
                if (_tmp_1 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, _tmp_1);
                }
                Long _tmp_2;
                _tmp_2 = DbConverters.INSTANCE.timeSpanToLong(value.getFeedingTime());
                if (_tmp_2 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, _tmp_2);
                }
                if (value.getFastType() == null) {
                    statement.bindNull(5);
                } else {
                    final String _tmp_3 = convertProtocolToString(value.getFastType());
                    statement.bindString(5, _tmp_3);
                }
                final DayDateTime _tmp_4 = value.getDatetimeStart();
                if (_tmp_4 != null) {
                    final Long _tmp_5 = DbConverters.INSTANCE.dateTimeToLong(_tmp_4.getDateTime());
                    if (_tmp_5 == null) {
                        statement.bindNull(6);
                    } else {
                        statement.bindLong(6, _tmp_5);
                    }
                    final Long _tmp_6 = DbConverters.INSTANCE.dateToLong(_tmp_4.getDay());
                    statement.bindLong(7, _tmp_6);
                    final Long _tmp_7 = DbConverters.INSTANCE.timeSpanToLong(_tmp_4.getTimeZoneOffset());
                    if (_tmp_7 == null) {
                        statement.bindNull(8);
                    } else {
                        statement.bindLong(8, _tmp_7);
                    }
                } else {
                    statement.bindNull(6);
                    statement.bindNull(7);
                    statement.bindNull(8);
                }
                final DayDateTime _tmp_8 = value.getDatetimeEnd();
                if (_tmp_8 != null) {
                    final Long _tmp_9 = DbConverters.INSTANCE.dateTimeToLong(_tmp_8.getDateTime());
                    if (_tmp_9 == null) {
                        statement.bindNull(9);
                    } else {
                        statement.bindLong(9, _tmp_9);
                    }
                    final Long _tmp_10 = DbConverters.INSTANCE.dateToLong(_tmp_8.getDay());
                    statement.bindLong(10, _tmp_10);
                    final Long _tmp_11 = DbConverters.INSTANCE.timeSpanToLong(_tmp_8.getTimeZoneOffset());
                    if (_tmp_11 == null) {
                        statement.bindNull(11);
                    } else {
                        statement.bindLong(11, _tmp_11);
                    }
                } else {
                    statement.bindNull(9);
                    statement.bindNull(10);
                    statement.bindNull(11);
                }
                // This value is the WHERE key. If no row has this id, the update changes nothing
                // and raises no error.
                statement.bindLong(12, value.getId());
            }
        };
        // This adapter is bound to FastEntity.FastingEnd, a narrower value that supplies only the
        // id and the start and end date-times.
        this.updateTimesAdapter = new EntityDeletionOrUpdateAdapter<FastEntity.FastingEnd>(__db) {
            @Override
            public String createQuery() {
                // Seven SET placeholders plus the WHERE key make eight bindings. is_stopped,
                // fast_goal, feeding_time and fast_type are not listed, so this statement cannot
                // change them.
                return "UPDATE OR ABORT `fasts` SET `local_id` = ?,`datetime_start_date_time` = ?,`datetime_start_day` = ?,`datetime_start_time_zone_offset` = ?,`datetime_end_date_time` = ?,`datetime_end_day` = ?,`datetime_end_time_zone_offset` = ? WHERE `local_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FastEntity.FastingEnd value) {
                // local_id is both set (position 1) and matched (position 8) with the same id, so
                // the row keeps its key.
                statement.bindLong(1, value.getId());
                // The start triple sits at positions 2 to 4 here, not 6 to 8 as in the full-row
                // statements, because this statement lists only the key and the time columns.
                final DayDateTime _tmp = value.getDatetimeStart();
                    if (_tmp != null) {
                        final Long _tmp_1 = DbConverters.INSTANCE.dateTimeToLong(_tmp.getDateTime());
                        if (_tmp_1 == null) {
                            statement.bindNull(2);
                        } else {
                            statement.bindLong(2, _tmp_1);
                        }
                        // The same non-null rule for the day applies here: a day that converts to
                        // null throws on unboxing before the update runs.
                        final Long _tmp_2 = DbConverters.INSTANCE.dateToLong(_tmp.getDay());
                        statement.bindLong(3, _tmp_2);
                        final Long _tmp_3 = DbConverters.INSTANCE.timeSpanToLong(_tmp.getTimeZoneOffset());
                        if (_tmp_3 == null) {
                            statement.bindNull(4);
                        } else {
                            statement.bindLong(4, _tmp_3);
                        }
                    } else {
                        statement.bindNull(2);
                        statement.bindNull(3);
                        statement.bindNull(4);
                    }
                    // The end triple takes positions 5 to 7. A FastingEnd with a null end clears
                    // all three end columns, and the row then matches getCurrentSession's filter
                    // on a NULL end day again.
                    final DayDateTime _tmp_4 = value.getDatetimeEnd();
                    if (_tmp_4 != null) {
                        final Long _tmp_5 = DbConverters.INSTANCE.dateTimeToLong(_tmp_4.getDateTime());
                        if (_tmp_5 == null) {
                            statement.bindNull(5);
                        } else {
                            statement.bindLong(5, _tmp_5);
                        }
                        final Long _tmp_6 = DbConverters.INSTANCE.dateToLong(_tmp_4.getDay());
                        statement.bindLong(6, _tmp_6);
                        final Long _tmp_7 = DbConverters.INSTANCE.timeSpanToLong(_tmp_4.getTimeZoneOffset());
                        if (_tmp_7 == null) {
                            statement.bindNull(7);
                        } else {
                            statement.bindLong(7, _tmp_7);
                        }
                    } else {
                        statement.bindNull(5);
                        statement.bindNull(6);
                        statement.bindNull(7);
                    }
                    statement.bindLong(8, value.getId());
                }
        };
        // The DELETE is keyed by a plain id, so callers can remove a row without building an
        // entity first.
        this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM fasts WHERE local_id = ?";
                return _query;
            }
        };
        // With no WHERE clause, one run touches every row. Rows that are already stopped are
        // simply rewritten with the same value.
        this.stopAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "\n        UPDATE fasts \n        SET is_stopped = 1\n        ";
                return _query;
            }
        };
    }

    /**
     * Maps each FastType constant to its own name, which is the text stored in fast_type. These
     * strings must match the cases in convertStringToProtocol exactly, or stored rows will not
     * read back. A constant with no case here throws IllegalArgumentException during bind, which
     * aborts the write.
     */
    private String convertProtocolToString(final FastType enumValue) {
        if (enumValue == null) {
            return null;
        }
        switch (enumValue) {
            case CUSTOM: {
                return "CUSTOM";
            }
            case CIRCADIAN: {
                return "CIRCADIAN";
            }
            case INTER_16_8: {
                return "INTER_16_8";
            }
            case INTER_18_6: {
                return "INTER_18_6";
            }
            case INTER_20_4: {
                return "INTER_20_4";
            }
            // Any FastType constant added without a matching case above lands here, and the write
            // that carries it fails.
            default: {
            throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + enumValue);
            }
        }
    }

    /**
     * Reverses convertProtocolToString, turning column text back into a constant. Matching is
     * exact and case-sensitive: "INTER_16_8" gives INTER_16_8, but "inter_16_8" throws
     * IllegalArgumentException. The exception is raised inside the cursor loop, so the whole read
     * fails, not just that row.
     */
    private FastType convertStringToProtocol(final String value) {
        // A NULL fast_type column comes back from getString as null. It yields a null type here
        // rather than an exception.
        if (value == null) {
            return null;
        }
        switch (value) {
            case "CUSTOM": {
                return FastType.CUSTOM;
            }
            case "CIRCADIAN": {
                return FastType.CIRCADIAN;
            }
            case "INTER_16_8": {
                return FastType.INTER_16_8;
            }
            case "INTER_18_6": {
                return FastType.INTER_18_6;
            }
            case "INTER_20_4": {
                return FastType.INTER_20_4;
            }
            default: {
            throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
            }
        }
    }

    // This DAO needs no extra type converters.
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * The partial update is handed to Room through the continuation p1. Kotlin callers see this as
     * a suspend function that returns Unit once the row has been written.
     */
    @Override
    public Object saveSessionPart(final FastEntity.FastingEnd end,
            final Continuation p1) {
        // Passing true makes Room run the callable on its transaction executor rather than its
        // query executor.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The explicit transaction makes the update all or nothing. If handle throws,
                // setTransactionSuccessful is skipped and endTransaction rolls the change back.
                database.beginTransaction();
                try {
                    // handle returns the number of rows it changed, and that count is ignored
                    // here. An id with no matching row is therefore a silent no-op.
                    updateTimesAdapter.handle(end);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, p1);
    }

    /**
     * Reads the fasts that span the given day and returns them, newest start first.
     */
    @Override
    public Object getSessionsCovering(final DbDay day,
            final Continuation p1) {
        // An ended fast matches when the day lies in the range from its start day to its end day,
        // inclusive at both ends. An open fast, one with no end day, matches any day on or after
        // its start. Example with stored day values: a fast from 100 to 102 matches 100, 101 and
        // 102 but not 103, and an open fast from 100 matches 100 and every later day. The tests
        // compare stored longs, so days are ordered only as dateToLong orders them.
        final String _sql = "\n        SELECT *\n        FROM fasts\n        WHERE CASE WHEN datetime_end_day IS NOT NULL\n            THEN datetime_start_day <= ? AND datetime_end_day >= ?\n            ELSE datetime_start_day <= ?\n            END\n        ORDER BY datetime_start_date_time DESC\n    ";
        // The 3 declares three placeholders. The query comes from a shared pool and must be
        // released, which the finally block below does after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // The same day is bound three times because each ? is a separate parameter, even when all
        // three carry one value. bindLong unboxes the Long, so a day that converts to null throws
        // here, before any query runs.
        final Long _tmp = DbConverters.INSTANCE.dateToLong(day);
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        final Long _tmp_1 = DbConverters.INSTANCE.dateToLong(day);
        _statement.bindLong(_argIndex, _tmp_1);
        _argIndex = 3;
        final Long _tmp_2 = DbConverters.INSTANCE.dateToLong(day);
        _statement.bindLong(_argIndex, _tmp_2);
        // The signal lets Room cancel the running query if the calling coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Passing false runs the read outside a transaction. Room runs the callable off the
        // caller's thread and resumes p1 with the finished list.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<FastEntity>>(
                ) {
            @Override
            public List<FastEntity> call() {
                // With false, the cursor is read directly instead of first being copied into
                // memory.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are looked up by name once per query, not once per row.
                    // getColumnIndexOrThrow throws IllegalArgumentException if SELECT * does not
                    // return one of these columns, for example after a schema change.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
                    final int _cursorIndexOfIsStopped = CursorUtil.getColumnIndexOrThrow(_cursor, "is_stopped");
                    final int _cursorIndexOfFastGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "fast_goal");
                    final int _cursorIndexOfFeedingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "feeding_time");
                    final int _cursorIndexOfFastProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "fast_type");
                    final int _cursorIndexOfDatetimeStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_start_date_time");
                    final int _cursorIndexOfDatetimeStartDay = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_start_day");
                    final int _cursorIndexOfDatetimeStartTimeZoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_start_time_zone_offset");
                    final int _cursorIndexOfDatetimeEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_end_date_time");
                    final int _cursorIndexOfDatetimeEndDay = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_end_day");
                    final int _cursorIndexOfDatetimeEndTimeZoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_end_time_zone_offset");
                    // The list is sized to the row count before the loop. A query with no matches
                    // returns an empty list, never null.
                    final List<FastEntity> _result = new ArrayList<>(
                            _cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final FastEntity _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final boolean _tmpIsStopped;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsStopped);
                        _tmpIsStopped = _tmp_1 != 0;
                        final TimeSpan _tmpFastGoal;
                        final Long _tmp_2;
                        // Each nullable column is checked with isNull before it is read, because
                        // getLong cannot report NULL. The converter then receives a real null
                        // instead of a number.
                        if (_cursor.isNull(_cursorIndexOfFastGoal)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfFastGoal);
                        }
                        _tmpFastGoal = DbConverters.INSTANCE.longToTimeSpan(_tmp_2);
                        final TimeSpan _tmpFeedingTime;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfFeedingTime)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfFeedingTime);
                        }
                        _tmpFeedingTime = DbConverters.INSTANCE.longToTimeSpan(_tmp_3);
                        final FastType _tmpFastProtocol;
                        final String _tmp_4;
                        // getString returns null for a NULL column, and convertStringToProtocol
                        // turns that into a null type. Unknown text throws and ends the read.
                        _tmp_4 = _cursor.getString(_cursorIndexOfFastProtocol);
                        _tmpFastProtocol = convertStringToProtocol(_tmp_4);
                        final DateTimeValue _tmpDateTime;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfDatetimeStartDateTime)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfDatetimeStartDateTime);
                        }
                        _tmpDateTime = DbConverters.INSTANCE.longToDateTime(_tmp_5);
                        final DbDay _tmpDay;
                        final Long _tmp_6;
                        // The start day is read without an isNull check, so every row is expected
                        // to hold a start day.
                        _tmp_6 = _cursor.getLong(_cursorIndexOfDatetimeStartDay);
                        _tmpDay = DbConverters.INSTANCE.longToDate(_tmp_6);
                        final TimeSpan _tmpTimeZoneOffset;
                        final Long _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfDatetimeStartTimeZoneOffset)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getLong(_cursorIndexOfDatetimeStartTimeZoneOffset);
                        }
                        _tmpTimeZoneOffset = DbConverters.INSTANCE.longToTimeSpan(_tmp_7);
                        // A start object is built for every row, even when all three start columns
                        // are NULL, so no FastEntity returned here has a null start.
                        final DayDateTime _tmpDatetimeStart = new DayDateTime(_tmpDateTime, _tmpDay, _tmpTimeZoneOffset);
                        final DayDateTime _tmpDatetimeEnd;
                        final boolean _tmp_8;
                        // The end is null only when all three end columns are NULL, which matches
                        // what the binders write for a null end. If any one of them is set, a
                        // DayDateTime is built from whatever values are present.
                        _tmp_8 = _cursor.isNull(_cursorIndexOfDatetimeEndDateTime) && _cursor.isNull(_cursorIndexOfDatetimeEndDay) && _cursor.isNull(_cursorIndexOfDatetimeEndTimeZoneOffset);
                        if (_tmp_8) {
                            _tmpDatetimeEnd = null;
                        } else {
                            final DateTimeValue _tmpDateTime_1;
                            final Long _tmp_9;
                            if (_cursor.isNull(_cursorIndexOfDatetimeEndDateTime)) {
                                _tmp_9 = null;
                            } else {
                                _tmp_9 = _cursor.getLong(_cursorIndexOfDatetimeEndDateTime);
                            }
                            _tmpDateTime_1 = DbConverters.INSTANCE.longToDateTime(_tmp_9);
                            final DbDay _tmpDay_1;
                            final Long _tmp_10;
                            _tmp_10 = _cursor.getLong(_cursorIndexOfDatetimeEndDay);
                            _tmpDay_1 = DbConverters.INSTANCE.longToDate(_tmp_10);
                            final TimeSpan _tmpTimeZoneOffset_1;
                            final Long _tmp_11;
                            if (_cursor.isNull(_cursorIndexOfDatetimeEndTimeZoneOffset)) {
                                _tmp_11 = null;
                            } else {
                                _tmp_11 = _cursor.getLong(_cursorIndexOfDatetimeEndTimeZoneOffset);
                            }
                            _tmpTimeZoneOffset_1 = DbConverters.INSTANCE.longToTimeSpan(_tmp_11);
                            _tmpDatetimeEnd = new DayDateTime(_tmpDateTime_1, _tmpDay_1, _tmpTimeZoneOffset_1);
                        }
                        // The constructor takes its arguments in a different order from the
                        // columns: id, start, end, stopped flag, goal, feeding time, type.
                        _item = new FastEntity(_tmpId, _tmpDatetimeStart, _tmpDatetimeEnd, _tmpIsStopped, _tmpFastGoal, _tmpFeedingTime, _tmpFastProtocol);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the pooled query is released, so the query goes
                    // back to the pool only after its results are no longer being read. Both steps
                    // run on success and on exception.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, p1);
    }

    /**
     * Matches only rows whose start day equals the given day exactly,
     * returned newest start first.
     */
    @Override
    public Object getSessionsStartingOn(DbDay currentHomeDay,
            final Continuation p1) {
        // Only an exact match on the start day counts. A fast that began the day before and runs
        // into this day is not returned, unlike in getSessionsCovering. Example: a start day
        // stored as 100 matches a currentHomeDay of 100 but not 101.
        final String _sql = "\n         SELECT *\n            FROM fasts\n            WHERE datetime_start_day = ?\n         ORDER BY datetime_start_date_time DESC\n    ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final Long _tmp = DbConverters.INSTANCE.dateToLong(currentHomeDay);
        // This is the only placeholder, and it is bound once. A day that converts to null throws
        // on unboxing before the query is built.
        _statement.bindLong(_argIndex, _tmp);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<FastEntity>>(
                ) {
            @Override
            public List<FastEntity> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
                    final int _cursorIndexOfIsStopped = CursorUtil.getColumnIndexOrThrow(_cursor, "is_stopped");
                    final int _cursorIndexOfFastGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "fast_goal");
                    final int _cursorIndexOfFeedingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "feeding_time");
                    final int _cursorIndexOfFastProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "fast_type");
                    final int _cursorIndexOfDatetimeStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_start_date_time");
                    final int _cursorIndexOfDatetimeStartDay = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_start_day");
                    final int _cursorIndexOfDatetimeStartTimeZoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_start_time_zone_offset");
                    final int _cursorIndexOfDatetimeEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_end_date_time");
                    final int _cursorIndexOfDatetimeEndDay = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_end_day");
                    final int _cursorIndexOfDatetimeEndTimeZoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_end_time_zone_offset");
                    final List<FastEntity> _result = new ArrayList<>(
                            _cursor.getCount());
                    // Under DESC, SQLite treats NULL as the smallest value, so rows whose
                    // datetime_start_date_time is NULL come after all the others.
                    while (_cursor.moveToNext()) {
                        final FastEntity _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final boolean _tmpIsStopped;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsStopped);
                        _tmpIsStopped = _tmp_1 != 0;
                        final TimeSpan _tmpFastGoal;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfFastGoal)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfFastGoal);
                        }
                        _tmpFastGoal = DbConverters.INSTANCE.longToTimeSpan(_tmp_2);
                        final TimeSpan _tmpFeedingTime;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfFeedingTime)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfFeedingTime);
                        }
                        _tmpFeedingTime = DbConverters.INSTANCE.longToTimeSpan(_tmp_3);
                        final FastType _tmpFastProtocol;
                        final String _tmp_4;
                        _tmp_4 = _cursor.getString(_cursorIndexOfFastProtocol);
                        _tmpFastProtocol = convertStringToProtocol(_tmp_4);
                        final DateTimeValue _tmpDateTime;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfDatetimeStartDateTime)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfDatetimeStartDateTime);
                        }
                        _tmpDateTime = DbConverters.INSTANCE.longToDateTime(_tmp_5);
                        final DbDay _tmpDay;
                        final Long _tmp_6;
                        _tmp_6 = _cursor.getLong(_cursorIndexOfDatetimeStartDay);
                        _tmpDay = DbConverters.INSTANCE.longToDate(_tmp_6);
                        final TimeSpan _tmpTimeZoneOffset;
                        final Long _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfDatetimeStartTimeZoneOffset)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getLong(_cursorIndexOfDatetimeStartTimeZoneOffset);
                        }
                        _tmpTimeZoneOffset = DbConverters.INSTANCE.longToTimeSpan(_tmp_7);
                        final DayDateTime _tmpDatetimeStart = new DayDateTime(_tmpDateTime, _tmpDay, _tmpTimeZoneOffset);
                        final DayDateTime _tmpDatetimeEnd;
                        final boolean _tmp_8;
                        // An all-NULL end triple gives a null end here as well. Because only the
                        // start day is filtered, both open and ended fasts can appear in this
                        // list.
                        _tmp_8 = _cursor.isNull(_cursorIndexOfDatetimeEndDateTime) && _cursor.isNull(_cursorIndexOfDatetimeEndDay) && _cursor.isNull(_cursorIndexOfDatetimeEndTimeZoneOffset);
                        if (_tmp_8) {
                            _tmpDatetimeEnd = null;
                        } else {
                            final DateTimeValue _tmpDateTime_1;
                            final Long _tmp_9;
                            if (_cursor.isNull(_cursorIndexOfDatetimeEndDateTime)) {
                                _tmp_9 = null;
                            } else {
                                _tmp_9 = _cursor.getLong(_cursorIndexOfDatetimeEndDateTime);
                            }
                            _tmpDateTime_1 = DbConverters.INSTANCE.longToDateTime(_tmp_9);
                            final DbDay _tmpDay_1;
                            final Long _tmp_10;
                            _tmp_10 = _cursor.getLong(_cursorIndexOfDatetimeEndDay);
                            _tmpDay_1 = DbConverters.INSTANCE.longToDate(_tmp_10);
                            final TimeSpan _tmpTimeZoneOffset_1;
                            final Long _tmp_11;
                            if (_cursor.isNull(_cursorIndexOfDatetimeEndTimeZoneOffset)) {
                                _tmp_11 = null;
                            } else {
                                _tmp_11 = _cursor.getLong(_cursorIndexOfDatetimeEndTimeZoneOffset);
                            }
                            _tmpTimeZoneOffset_1 = DbConverters.INSTANCE.longToTimeSpan(_tmp_11);
                            _tmpDatetimeEnd = new DayDateTime(_tmpDateTime_1, _tmpDay_1, _tmpTimeZoneOffset_1);
                        }
                        _item = new FastEntity(_tmpId, _tmpDatetimeStart, _tmpDatetimeEnd, _tmpIsStopped, _tmpFastGoal, _tmpFeedingTime, _tmpFastProtocol);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, p1);
    }

    /**
     * Inserts the fast with OR ABORT inside a transaction and passes the new row id back through
     * the continuation. Kotlin callers receive it as a Long.
     */
    public Object insertFastReturningId(final FastEntity session,
            final Continuation<? super Long> p1) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() {
                database.beginTransaction();
                try {
                    // insertAndReturnId returns the rowid SQLite assigned; for an entity with id
                    // 0, this is the key the database just chose. A conflict throws,
                    // setTransactionSuccessful is skipped, and the finally block rolls the insert
                    // back.
                    long _result = insertAbortAdapter.insertAndReturnId(session);
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        }, p1);
    }

    // Generic entry point: inserts the given fast and returns its row id.
    @Override
    public Object update(final Object obj, final Continuation p1) {
        // The cast throws ClassCastException for anything that is not a FastEntity, before any
        // database work starts.
        return insertFastReturningId((FastEntity) obj, p1);
    }

    /**
     * Returns one fast whose end day is NULL, or null if there is none.
     */
    @Override
    public Object getCurrentSession(final Continuation p1) {
        // Only the end day is checked, not the end instant or offset. There is no ORDER BY, so
        // when several rows have no end day, SQLite decides which comes first and only that one is
        // returned.
        final String _sql = "\n        SELECT *\n            FROM fasts\n            WHERE datetime_end_day IS NULL\n    ";
        // The 0 declares no placeholders, so nothing is bound before the query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<FastEntity>(
                ) {
            @Override
            public FastEntity call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
                    final int _cursorIndexOfIsStopped = CursorUtil.getColumnIndexOrThrow(_cursor, "is_stopped");
                    final int _cursorIndexOfFastGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "fast_goal");
                    final int _cursorIndexOfFeedingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "feeding_time");
                    final int _cursorIndexOfFastProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "fast_type");
                    final int _cursorIndexOfDatetimeStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_start_date_time");
                    final int _cursorIndexOfDatetimeStartDay = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_start_day");
                    final int _cursorIndexOfDatetimeStartTimeZoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_start_time_zone_offset");
                    final int _cursorIndexOfDatetimeEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_end_date_time");
                    final int _cursorIndexOfDatetimeEndDay = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_end_day");
                    final int _cursorIndexOfDatetimeEndTimeZoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_end_time_zone_offset");
                    final FastEntity _result;
                    // moveToFirst reads only the first row, and any further matches are left
                    // unread.
                    if(_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final boolean _tmpIsStopped;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsStopped);
                        _tmpIsStopped = _tmp != 0;
                        final TimeSpan _tmpFastGoal;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfFastGoal)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfFastGoal);
                        }
                        _tmpFastGoal = DbConverters.INSTANCE.longToTimeSpan(_tmp_1);
                        final TimeSpan _tmpFeedingTime;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfFeedingTime)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfFeedingTime);
                        }
                        _tmpFeedingTime = DbConverters.INSTANCE.longToTimeSpan(_tmp_2);
                        final FastType _tmpFastProtocol;
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfFastProtocol);
                        _tmpFastProtocol = convertStringToProtocol(_tmp_3);
                        final DateTimeValue _tmpDateTime;
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfDatetimeStartDateTime)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfDatetimeStartDateTime);
                        }
                        _tmpDateTime = DbConverters.INSTANCE.longToDateTime(_tmp_4);
                        final DbDay _tmpDay;
                        final Long _tmp_5;
                        _tmp_5 = _cursor.getLong(_cursorIndexOfDatetimeStartDay);
                        _tmpDay = DbConverters.INSTANCE.longToDate(_tmp_5);
                        final TimeSpan _tmpTimeZoneOffset;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfDatetimeStartTimeZoneOffset)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfDatetimeStartTimeZoneOffset);
                        }
                        _tmpTimeZoneOffset = DbConverters.INSTANCE.longToTimeSpan(_tmp_6);
                        final DayDateTime _tmpDatetimeStart = new DayDateTime(_tmpDateTime, _tmpDay, _tmpTimeZoneOffset);
                        final DayDateTime _tmpDatetimeEnd;
                        final boolean _tmp_7;
                        _tmp_7 = _cursor.isNull(_cursorIndexOfDatetimeEndDateTime) && _cursor.isNull(_cursorIndexOfDatetimeEndDay) && _cursor.isNull(_cursorIndexOfDatetimeEndTimeZoneOffset);
                        if (_tmp_7) {
                            _tmpDatetimeEnd = null;
                        } else {
                            final DateTimeValue _tmpDateTime_1;
                            final Long _tmp_8;
                            if (_cursor.isNull(_cursorIndexOfDatetimeEndDateTime)) {
                                _tmp_8 = null;
                            } else {
                                _tmp_8 = _cursor.getLong(_cursorIndexOfDatetimeEndDateTime);
                            }
                            _tmpDateTime_1 = DbConverters.INSTANCE.longToDateTime(_tmp_8);
                            final DbDay _tmpDay_1;
                            final Long _tmp_9;
                            _tmp_9 = _cursor.getLong(_cursorIndexOfDatetimeEndDay);
                            _tmpDay_1 = DbConverters.INSTANCE.longToDate(_tmp_9);
                            final TimeSpan _tmpTimeZoneOffset_1;
                            final Long _tmp_10;
                            if (_cursor.isNull(_cursorIndexOfDatetimeEndTimeZoneOffset)) {
                                _tmp_10 = null;
                            } else {
                                _tmp_10 = _cursor.getLong(_cursorIndexOfDatetimeEndTimeZoneOffset);
                            }
                            _tmpTimeZoneOffset_1 = DbConverters.INSTANCE.longToTimeSpan(_tmp_10);
                            _tmpDatetimeEnd = new DayDateTime(_tmpDateTime_1, _tmpDay_1, _tmpTimeZoneOffset_1);
                        }
                        _result = new FastEntity(_tmpId, _tmpDatetimeStart, _tmpDatetimeEnd, _tmpIsStopped, _tmpFastGoal, _tmpFeedingTime, _tmpFastProtocol);
                    } else {
                        // An empty result gives null rather than an exception.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, p1);
    }

    /**
     * Loads every row of fasts into one list, newest start first.
     */
    @Override
    public Object loadAllSessions(final Continuation p1) {
        // With no WHERE clause and no LIMIT, the list grows with the table and is built in a
        // single pass without paging.
        final String _sql = "\n        SELECT *\n        FROM fasts\n        ORDER BY datetime_start_date_time DESC\n    ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<FastEntity>>(
                ) {
            @Override
            public List<FastEntity> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
                    final int _cursorIndexOfIsStopped = CursorUtil.getColumnIndexOrThrow(_cursor, "is_stopped");
                    final int _cursorIndexOfFastGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "fast_goal");
                    final int _cursorIndexOfFeedingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "feeding_time");
                    final int _cursorIndexOfFastProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "fast_type");
                    final int _cursorIndexOfDatetimeStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_start_date_time");
                    final int _cursorIndexOfDatetimeStartDay = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_start_day");
                    final int _cursorIndexOfDatetimeStartTimeZoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_start_time_zone_offset");
                    final int _cursorIndexOfDatetimeEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_end_date_time");
                    final int _cursorIndexOfDatetimeEndDay = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_end_day");
                    final int _cursorIndexOfDatetimeEndTimeZoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_end_time_zone_offset");
                    final List<FastEntity> _result = new ArrayList<>(
                            _cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final FastEntity _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final boolean _tmpIsStopped;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsStopped);
                        _tmpIsStopped = _tmp_1 != 0;
                        final TimeSpan _tmpFastGoal;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfFastGoal)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfFastGoal);
                        }
                        _tmpFastGoal = DbConverters.INSTANCE.longToTimeSpan(_tmp_2);
                        final TimeSpan _tmpFeedingTime;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfFeedingTime)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfFeedingTime);
                        }
                        _tmpFeedingTime = DbConverters.INSTANCE.longToTimeSpan(_tmp_3);
                        final FastType _tmpFastProtocol;
                        final String _tmp_4;
                        _tmp_4 = _cursor.getString(_cursorIndexOfFastProtocol);
                        _tmpFastProtocol = convertStringToProtocol(_tmp_4);
                        final DateTimeValue _tmpDateTime;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfDatetimeStartDateTime)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfDatetimeStartDateTime);
                        }
                        _tmpDateTime = DbConverters.INSTANCE.longToDateTime(_tmp_5);
                        final DbDay _tmpDay;
                        final Long _tmp_6;
                        _tmp_6 = _cursor.getLong(_cursorIndexOfDatetimeStartDay);
                        _tmpDay = DbConverters.INSTANCE.longToDate(_tmp_6);
                        final TimeSpan _tmpTimeZoneOffset;
                        final Long _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfDatetimeStartTimeZoneOffset)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getLong(_cursorIndexOfDatetimeStartTimeZoneOffset);
                        }
                        _tmpTimeZoneOffset = DbConverters.INSTANCE.longToTimeSpan(_tmp_7);
                        final DayDateTime _tmpDatetimeStart = new DayDateTime(_tmpDateTime, _tmpDay, _tmpTimeZoneOffset);
                        final DayDateTime _tmpDatetimeEnd;
                        final boolean _tmp_8;
                        _tmp_8 = _cursor.isNull(_cursorIndexOfDatetimeEndDateTime) && _cursor.isNull(_cursorIndexOfDatetimeEndDay) && _cursor.isNull(_cursorIndexOfDatetimeEndTimeZoneOffset);
                        if (_tmp_8) {
                            _tmpDatetimeEnd = null;
                        } else {
                            final DateTimeValue _tmpDateTime_1;
                            final Long _tmp_9;
                            if (_cursor.isNull(_cursorIndexOfDatetimeEndDateTime)) {
                                _tmp_9 = null;
                            } else {
                                _tmp_9 = _cursor.getLong(_cursorIndexOfDatetimeEndDateTime);
                            }
                            _tmpDateTime_1 = DbConverters.INSTANCE.longToDateTime(_tmp_9);
                            final DbDay _tmpDay_1;
                            final Long _tmp_10;
                            _tmp_10 = _cursor.getLong(_cursorIndexOfDatetimeEndDay);
                            _tmpDay_1 = DbConverters.INSTANCE.longToDate(_tmp_10);
                            final TimeSpan _tmpTimeZoneOffset_1;
                            final Long _tmp_11;
                            if (_cursor.isNull(_cursorIndexOfDatetimeEndTimeZoneOffset)) {
                                _tmp_11 = null;
                            } else {
                                _tmp_11 = _cursor.getLong(_cursorIndexOfDatetimeEndTimeZoneOffset);
                            }
                            _tmpTimeZoneOffset_1 = DbConverters.INSTANCE.longToTimeSpan(_tmp_11);
                            _tmpDatetimeEnd = new DayDateTime(_tmpDateTime_1, _tmpDay_1, _tmpTimeZoneOffset_1);
                        }
                        _item = new FastEntity(_tmpId, _tmpDatetimeStart, _tmpDatetimeEnd, _tmpIsStopped, _tmpFastGoal, _tmpFeedingTime, _tmpFastProtocol);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, p1);
    }

    /**
     * The filter is on the end day, so this returns the fasts that finished on the given day.
     */
    @Override
    public Object loadSessionsByDate(DbDay day,
            final Continuation p1) {
        // datetime_end_day = ? is never true when the end day is NULL, so open fasts are left out.
        // There is no ORDER BY, so the rows come in whatever order SQLite returns them. Example: a
        // fast from stored day 100 to 101 is found for day 101 but not for day 100.
        final String _sql = "\n         SELECT *\n            FROM fasts\n            WHERE datetime_end_day = ?\n    ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final Long _tmp = DbConverters.INSTANCE.dateToLong(day);
        // A day that converts to null throws here on unboxing, before the query runs.
        _statement.bindLong(_argIndex, _tmp);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<FastEntity>>(
                ) {
            @Override
            public List<FastEntity> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
                    final int _cursorIndexOfIsStopped = CursorUtil.getColumnIndexOrThrow(_cursor, "is_stopped");
                    final int _cursorIndexOfFastGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "fast_goal");
                    final int _cursorIndexOfFeedingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "feeding_time");
                    final int _cursorIndexOfFastProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "fast_type");
                    final int _cursorIndexOfDatetimeStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_start_date_time");
                    final int _cursorIndexOfDatetimeStartDay = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_start_day");
                    final int _cursorIndexOfDatetimeStartTimeZoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_start_time_zone_offset");
                    final int _cursorIndexOfDatetimeEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_end_date_time");
                    final int _cursorIndexOfDatetimeEndDay = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_end_day");
                    final int _cursorIndexOfDatetimeEndTimeZoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_end_time_zone_offset");
                    final List<FastEntity> _result = new ArrayList<>(
                            _cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final FastEntity _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final boolean _tmpIsStopped;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsStopped);
                        _tmpIsStopped = _tmp_1 != 0;
                        final TimeSpan _tmpFastGoal;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfFastGoal)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfFastGoal);
                        }
                        _tmpFastGoal = DbConverters.INSTANCE.longToTimeSpan(_tmp_2);
                        final TimeSpan _tmpFeedingTime;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfFeedingTime)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfFeedingTime);
                        }
                        _tmpFeedingTime = DbConverters.INSTANCE.longToTimeSpan(_tmp_3);
                        final FastType _tmpFastProtocol;
                        final String _tmp_4;
                        _tmp_4 = _cursor.getString(_cursorIndexOfFastProtocol);
                        _tmpFastProtocol = convertStringToProtocol(_tmp_4);
                        final DateTimeValue _tmpDateTime;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfDatetimeStartDateTime)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfDatetimeStartDateTime);
                        }
                        _tmpDateTime = DbConverters.INSTANCE.longToDateTime(_tmp_5);
                        final DbDay _tmpDay;
                        final Long _tmp_6;
                        _tmp_6 = _cursor.getLong(_cursorIndexOfDatetimeStartDay);
                        _tmpDay = DbConverters.INSTANCE.longToDate(_tmp_6);
                        final TimeSpan _tmpTimeZoneOffset;
                        final Long _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfDatetimeStartTimeZoneOffset)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getLong(_cursorIndexOfDatetimeStartTimeZoneOffset);
                        }
                        _tmpTimeZoneOffset = DbConverters.INSTANCE.longToTimeSpan(_tmp_7);
                        final DayDateTime _tmpDatetimeStart = new DayDateTime(_tmpDateTime, _tmpDay, _tmpTimeZoneOffset);
                        final DayDateTime _tmpDatetimeEnd;
                        final boolean _tmp_8;
                        // Every row here has a non-NULL end day because of the WHERE clause, so
                        // this check is always false and every result has an end.
                        _tmp_8 = _cursor.isNull(_cursorIndexOfDatetimeEndDateTime) && _cursor.isNull(_cursorIndexOfDatetimeEndDay) && _cursor.isNull(_cursorIndexOfDatetimeEndTimeZoneOffset);
                        if (_tmp_8) {
                            _tmpDatetimeEnd = null;
                        } else {
                            final DateTimeValue _tmpDateTime_1;
                            final Long _tmp_9;
                            if (_cursor.isNull(_cursorIndexOfDatetimeEndDateTime)) {
                                _tmp_9 = null;
                            } else {
                                _tmp_9 = _cursor.getLong(_cursorIndexOfDatetimeEndDateTime);
                            }
                            _tmpDateTime_1 = DbConverters.INSTANCE.longToDateTime(_tmp_9);
                            final DbDay _tmpDay_1;
                            final Long _tmp_10;
                            _tmp_10 = _cursor.getLong(_cursorIndexOfDatetimeEndDay);
                            _tmpDay_1 = DbConverters.INSTANCE.longToDate(_tmp_10);
                            final TimeSpan _tmpTimeZoneOffset_1;
                            final Long _tmp_11;
                            if (_cursor.isNull(_cursorIndexOfDatetimeEndTimeZoneOffset)) {
                                _tmp_11 = null;
                            } else {
                                _tmp_11 = _cursor.getLong(_cursorIndexOfDatetimeEndTimeZoneOffset);
                            }
                            _tmpTimeZoneOffset_1 = DbConverters.INSTANCE.longToTimeSpan(_tmp_11);
                            _tmpDatetimeEnd = new DayDateTime(_tmpDateTime_1, _tmpDay_1, _tmpTimeZoneOffset_1);
                        }
                        _item = new FastEntity(_tmpId, _tmpDatetimeStart, _tmpDatetimeEnd, _tmpIsStopped, _tmpFastGoal, _tmpFeedingTime, _tmpFastProtocol);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, p1);
    }

    /**
     * Overwrites the whole row whose local_id equals the entity's id, inside a transaction. If no
     * row matches, nothing changes and no error is raised.
     */
    @Override
    public Object saveSession(final FastEntity obj,
            final Continuation p1) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // This is UPDATE OR ABORT: a constraint failure throws, and without
                    // setTransactionSuccessful the finally block rolls the transaction back.
                    updateAdapter.handle(obj);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, p1);
    }

    /**
     * Blocks the caller's thread while it sets is_stopped to 1 on every row. No rows are deleted.
     */
    @Override
    public void clearSessions() {
        // Throws if this blocking call is made inside a suspending Room transaction, whose work is
        // bound to a different thread.
        database.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement. The release in finally returns it, so
        // the next caller can reuse it.
        final SupportSQLiteStatement _stmt = stopAllStatement.acquire();
        database.beginTransaction();
        try {
            // The count of changed rows is discarded, and on an empty table this changes nothing.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            stopAllStatement.release(_stmt);
        }
    }

    @Override
    public Object getLatestSession(final Continuation p1) {
        // A leading IS NULL test puts a row with no end day first. Both end columns then sort
        // descending, so otherwise the latest end day is chosen, with the latest end time within
        // that day.
        final String _sql = "\n        SELECT * FROM fasts \n        ORDER BY \n            datetime_end_day IS NULL DESC,\n            datetime_end_day DESC,  \n            datetime_end_date_time\n        DESC LIMIT 1\n    ";
        // Example with stored values: A has no end day, B has end day 5 and end time 60, C has end
        // day 5 and end time 50. A is returned. If A is absent, B wins, because B and C share day
        // 5 and 60 sorts above 50. LIMIT 1 returns at most one row.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<FastEntity>(
                ) {
            @Override
            public FastEntity call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
                    final int _cursorIndexOfIsStopped = CursorUtil.getColumnIndexOrThrow(_cursor, "is_stopped");
                    final int _cursorIndexOfFastGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "fast_goal");
                    final int _cursorIndexOfFeedingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "feeding_time");
                    final int _cursorIndexOfFastProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "fast_type");
                    final int _cursorIndexOfDatetimeStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_start_date_time");
                    final int _cursorIndexOfDatetimeStartDay = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_start_day");
                    final int _cursorIndexOfDatetimeStartTimeZoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_start_time_zone_offset");
                    final int _cursorIndexOfDatetimeEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_end_date_time");
                    final int _cursorIndexOfDatetimeEndDay = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_end_day");
                    final int _cursorIndexOfDatetimeEndTimeZoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime_end_time_zone_offset");
                    final FastEntity _result;
                    // moveToFirst fails only when the table is empty, and that gives a null
                    // result.
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final boolean _tmpIsStopped;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsStopped);
                        _tmpIsStopped = _tmp != 0;
                        final TimeSpan _tmpFastGoal;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfFastGoal)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfFastGoal);
                        }
                        _tmpFastGoal = DbConverters.INSTANCE.longToTimeSpan(_tmp_1);
                        final TimeSpan _tmpFeedingTime;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfFeedingTime)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfFeedingTime);
                        }
                        _tmpFeedingTime = DbConverters.INSTANCE.longToTimeSpan(_tmp_2);
                        final FastType _tmpFastProtocol;
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfFastProtocol);
                        _tmpFastProtocol = convertStringToProtocol(_tmp_3);
                        final DateTimeValue _tmpDateTime;
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfDatetimeStartDateTime)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfDatetimeStartDateTime);
                        }
                        _tmpDateTime = DbConverters.INSTANCE.longToDateTime(_tmp_4);
                        final DbDay _tmpDay;
                        final Long _tmp_5;
                        _tmp_5 = _cursor.getLong(_cursorIndexOfDatetimeStartDay);
                        _tmpDay = DbConverters.INSTANCE.longToDate(_tmp_5);
                        final TimeSpan _tmpTimeZoneOffset;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfDatetimeStartTimeZoneOffset)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfDatetimeStartTimeZoneOffset);
                        }
                        _tmpTimeZoneOffset = DbConverters.INSTANCE.longToTimeSpan(_tmp_6);
                        final DayDateTime _tmpDatetimeStart = new DayDateTime(_tmpDateTime, _tmpDay, _tmpTimeZoneOffset);
                        final DayDateTime _tmpDatetimeEnd;
                        final boolean _tmp_7;
                        _tmp_7 = _cursor.isNull(_cursorIndexOfDatetimeEndDateTime) && _cursor.isNull(_cursorIndexOfDatetimeEndDay) && _cursor.isNull(_cursorIndexOfDatetimeEndTimeZoneOffset);
                        if (_tmp_7) {
                            _tmpDatetimeEnd = null;
                        } else {
                            final DateTimeValue _tmpDateTime_1;
                            final Long _tmp_8;
                            if (_cursor.isNull(_cursorIndexOfDatetimeEndDateTime)) {
                                _tmp_8 = null;
                            } else {
                                _tmp_8 = _cursor.getLong(_cursorIndexOfDatetimeEndDateTime);
                            }
                            _tmpDateTime_1 = DbConverters.INSTANCE.longToDateTime(_tmp_8);
                            final DbDay _tmpDay_1;
                            final Long _tmp_9;
                            _tmp_9 = _cursor.getLong(_cursorIndexOfDatetimeEndDay);
                            _tmpDay_1 = DbConverters.INSTANCE.longToDate(_tmp_9);
                            final TimeSpan _tmpTimeZoneOffset_1;
                            final Long _tmp_10;
                            if (_cursor.isNull(_cursorIndexOfDatetimeEndTimeZoneOffset)) {
                                _tmp_10 = null;
                            } else {
                                _tmp_10 = _cursor.getLong(_cursorIndexOfDatetimeEndTimeZoneOffset);
                            }
                            _tmpTimeZoneOffset_1 = DbConverters.INSTANCE.longToTimeSpan(_tmp_10);
                            _tmpDatetimeEnd = new DayDateTime(_tmpDateTime_1, _tmpDay_1, _tmpTimeZoneOffset_1);
                        }
                        _result = new FastEntity(_tmpId, _tmpDatetimeStart, _tmpDatetimeEnd, _tmpIsStopped, _tmpFastGoal, _tmpFeedingTime, _tmpFastProtocol);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, p1);
    }

    /**
     * Blocking delete by key. An id with no row deletes nothing and raises no error.
     */
    @Override
    public void deleteSessionById(final long id) {
        // This is the same guard as in clearSessions: a blocking call inside a suspending Room
        // transaction throws here.
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
        int _argIndex = 1;
        // The id is bound before the transaction opens. Binding only fills in the shared statement
        // and runs no SQL.
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
            // This runs the DELETE, and its count of removed rows is discarded.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The release sits in finally, after endTransaction, so the shared statement is handed
            // back even when the delete throws.
            deleteByIdStatement.release(_stmt);
        }
    }
}
