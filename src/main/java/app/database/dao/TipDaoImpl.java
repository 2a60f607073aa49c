/*
 * Maps tip rows and per-tip user metadata rows between SQLite tables and entity objects, and
 * exposes the operations through the ExerciseTimer interface as suspend-style methods taking a
 * Continuation. The constructor builds one reusable adapter or shared statement per SQL shape, and
 * each public method hands a Callable to CoroutinesRoom.execute, which runs it off the caller's
 * thread, usually inside a transaction. Writes go through the adapters' bind methods, which fill
 * numbered placeholders from entity getters via DbConverters. Reads walk a cursor and rebuild
 * entities; the joined read also loads matching metadata rows in bulk through a private helper
 * before assembling TipMetaDataRelation results.
 */
package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.TipEntity;
import app.entity.TipUserDataEntity;
import app.model2.DateTimeValue;
import app.model2.DbConverters;
import app.model2.RegionCode;
import app.model2.TimeSpan;
import app.relation.TipMetaDataRelation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * All adapters and statements are final and created once per instance, so every call on this
 * object reuses the same prepared SQL against the single database passed in.
 */
public final class TipDaoImpl implements ExerciseTimer {
    private final RoomDatabase database;
    private final EntityDeletionOrUpdateAdapter metadataAliveClickUpdateAdapter;
    private final EntityDeletionOrUpdateAdapter metadataEnabledUpdateAdapter;
    private final EntityDeletionOrUpdateAdapter metadataFromUserUpdateAdapter;
    private final EntityDeletionOrUpdateAdapter metadataIsRandomUpdateAdapter;
    /**
     * INSERT OR IGNORE: a metadata row whose key already exists is left as it is, so stored user
     * data is not overwritten by a later insert of the same tip id.
     */
    private final EntityInsertionAdapter metadataUpsertionAdapter;
    private final EntityDeletionOrUpdateAdapter tipDeletionAdapter;
    /**
     * INSERT OR ABORT: a conflicting row makes the statement fail instead of changing the existing
     * row.
     */
    private final EntityInsertionAdapter tipInsertionAdapter;
    /**
     * Same columns and binding as the ABORT adapter, but with REPLACE, so a conflicting existing
     * row is removed and the new one written in its place.
     */
    private final EntityInsertionAdapter tipReplaceAdapter;
    private final EntityDeletionOrUpdateAdapter tipUpdateAdapter;
    /**
     * One converter instance is shared by the three tip-binding adapters and by the read path,
     * which calls splitCommas on what joinCommas wrote.
     */
    private final DbConverters.ListConverters colorListConverter = new DbConverters.ListConverters();
    /**
     * Shared statements are acquired before use and released afterwards so the same compiled
     * statement can be reused by later calls.
     */
    private final SharedSQLiteStatement deleteAllTipsStatement;
    private final SharedSQLiteStatement likeCountStatement;
    private final SharedSQLiteStatement dislikeCountStatement;

    /**
     * No SQL runs here; each anonymous adapter only supplies its query text and a bind method,
     * which Room calls later when the adapter is used.
     */
    public TipDaoImpl(RoomDatabase __db) {
        this.database = __db;
        // bind must fill placeholders in exactly the column order listed in createQuery, 1 through
        // 16; shifting one index would write every later value into the wrong column.
        this.tipInsertionAdapter = new EntityInsertionAdapter<TipEntity>(__db) {
            @Override // androidx.room.EntityInsertionAdapter
            public String createQuery() {
                return "INSERT OR ABORT INTO `tips` (`server_update_time`,`image_url`,`title`,`title_color`,`background_color`,`order_position`,`page_count`,`page_background_colors`,`like_count`,`dislike_count`,`unblock_after`,`is_alarm`,`is_announced`,`never_old`,`tip_id`,`country_code`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, TipEntity entity) {
                // A null time converts to a null Long and is stored as SQL NULL rather than some
                // default number.
                Long _tmpServerUpdateTime = DbConverters.dateTimeToLong(entity.getServerUpdateTime());
                if (_tmpServerUpdateTime == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, _tmpServerUpdateTime.longValue());
                }
                if (entity.getPreviewImgUrl() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPreviewImgUrl());
                }
                if (entity.getTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getTitle());
                }
                if (entity.getTitleColor() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getTitleColor());
                }
                if (entity.getBackgroundColor() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getBackgroundColor());
                }
                // Order number and page count are primitives, so they are always bound and never
                // NULL.
                statement.bindLong(6, entity.getOrderNumber());
                statement.bindLong(7, entity.getPageCount());
                // The list of page colours is stored as one comma-joined string; a null result
                // from the converter becomes SQL NULL.
                String colorsString = TipDaoImpl.this.colorListConverter.joinCommas(entity.getPageBackgrounds());
                if (colorsString == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, colorsString);
                }
                statement.bindLong(9, entity.getLikeCount());
                statement.bindLong(10, entity.getDislikeCount());
                Long _tmpUnblockAfter = DbConverters.timeSpanToLong(entity.getUnblockAfter());
                if (_tmpUnblockAfter == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, _tmpUnblockAfter.longValue());
                }
                // Booleans are stored as 1 or 0; the read path maps any non-zero value back to
                // true.
                int _tmp = entity.isAlarm() ? 1 : 0;
                statement.bindLong(12, _tmp);
                int _tmp2 = entity.isAnnounced() ? 1 : 0;
                statement.bindLong(13, _tmp2);
                int _tmp3 = entity.isNeverOld() ? 1 : 0;
                statement.bindLong(14, _tmp3);
                // The composite id fills the last two placeholders; the early returns skip the
                // trailing NULL binds, which only run when the whole id object is null.
                TipEntity.TipIdEntity _tmpTipId = entity.getTipId();
                if (_tmpTipId != null) {
                    statement.bindLong(15, _tmpTipId.getId());
                    String _tmpCountryCode = DbConverters.regionCodeToString(_tmpTipId.getCountryCode());
                    if (_tmpCountryCode != null) {
                        statement.bindString(16, _tmpCountryCode);
                        return;
                    } else {
                        statement.bindNull(16);
                        return;
                    }
                }
                statement.bindNull(15);
                statement.bindNull(16);
            }
        };
        // Used by insertAllReturningIds, so repeated inserts of a tip with the same key replace
        // the earlier row.
        this.tipReplaceAdapter = new EntityInsertionAdapter<TipEntity>(__db) {
            @Override // androidx.room.EntityInsertionAdapter
            public String createQuery() {
                return "INSERT OR REPLACE INTO `tips` (`server_update_time`,`image_url`,`title`,`title_color`,`background_color`,`order_position`,`page_count`,`page_background_colors`,`like_count`,`dislike_count`,`unblock_after`,`is_alarm`,`is_announced`,`never_old`,`tip_id`,`country_code`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, TipEntity entity) {
                Long _tmpServerUpdateTime = DbConverters.dateTimeToLong(entity.getServerUpdateTime());
                if (_tmpServerUpdateTime == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, _tmpServerUpdateTime.longValue());
                }
                if (entity.getPreviewImgUrl() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPreviewImgUrl());
                }
                if (entity.getTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getTitle());
                }
                if (entity.getTitleColor() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getTitleColor());
                }
                if (entity.getBackgroundColor() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getBackgroundColor());
                }
                statement.bindLong(6, entity.getOrderNumber());
                statement.bindLong(7, entity.getPageCount());
                String colorsString = TipDaoImpl.this.colorListConverter.joinCommas(entity.getPageBackgrounds());
                if (colorsString == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, colorsString);
                }
                statement.bindLong(9, entity.getLikeCount());
                statement.bindLong(10, entity.getDislikeCount());
                Long _tmpUnblockAfter = DbConverters.timeSpanToLong(entity.getUnblockAfter());
                if (_tmpUnblockAfter == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, _tmpUnblockAfter.longValue());
                }
                int _tmp = entity.isAlarm() ? 1 : 0;
                statement.bindLong(12, _tmp);
                int _tmp2 = entity.isAnnounced() ? 1 : 0;
                statement.bindLong(13, _tmp2);
                int _tmp3 = entity.isNeverOld() ? 1 : 0;
                statement.bindLong(14, _tmp3);
                TipEntity.TipIdEntity _tmpTipId = entity.getTipId();
                if (_tmpTipId != null) {
                    statement.bindLong(15, _tmpTipId.getId());
                    String _tmpCountryCode = DbConverters.regionCodeToString(_tmpTipId.getCountryCode());
                    if (_tmpCountryCode != null) {
                        statement.bindString(16, _tmpCountryCode);
                        return;
                    } else {
                        statement.bindNull(16);
                        return;
                    }
                }
                statement.bindNull(15);
                statement.bindNull(16);
            }
        };
        // Booleans here are tri-state: a null isLiked is stored as NULL, true as 1 and false as 0.
        this.metadataUpsertionAdapter = new EntityInsertionAdapter<TipUserDataEntity>(__db) {
            @Override // androidx.room.EntityInsertionAdapter
            public String createQuery() {
                return "INSERT OR IGNORE INTO `tips_metadata` (`tip_id`,`is_liked`,`last_read_page_index`,`tip_read_time`,`persisted_at`,`timer_started_at`) VALUES (?,?,?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, TipUserDataEntity tipLike) {
                statement.bindLong(1, tipLike.getParentTipId());
                Integer _tmp = tipLike.getIsLiked() == null ? null : Integer.valueOf(tipLike.getIsLiked().booleanValue() ? 1 : 0);
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, _tmp.intValue());
                }
                // The last read page index is a primitive and is always bound.
                statement.bindLong(3, tipLike.getLastReadPageIndex());
                Long _tmpReadTime = DbConverters.dateTimeToLong(tipLike.getReadTime());
                if (_tmpReadTime == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, _tmpReadTime.longValue());
                }
                Long _tmpPersistedAt = DbConverters.dateTimeToLong(tipLike.getPersistedAt());
                if (_tmpPersistedAt == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmpPersistedAt.longValue());
                }
                Long _tmpTimerStartedAt = DbConverters.dateTimeToLong(tipLike.getTimerStartedAt());
                if (_tmpTimerStartedAt == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, _tmpTimerStartedAt.longValue());
                }
            }
        };
        // Only the two key columns are bound; every other field of the entity is ignored when
        // building this statement.
        this.tipDeletionAdapter = new EntityDeletionOrUpdateAdapter<TipEntity>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                return "DELETE FROM `tips` WHERE `tip_id` = ? AND `country_code` = ?";
            }

            public void bind(SupportSQLiteStatement statement, TipEntity entity) {
                TipEntity.TipIdEntity _tmpTipId = entity.getTipId();
                if (_tmpTipId != null) {
                    statement.bindLong(1, _tmpTipId.getId());
                    String _tmpCountryCode = DbConverters.regionCodeToString(_tmpTipId.getCountryCode());
                    if (_tmpCountryCode != null) {
                        statement.bindString(2, _tmpCountryCode);
                        return;
                    } else {
                        statement.bindNull(2);
                        return;
                    }
                }
                statement.bindNull(1);
                statement.bindNull(2);
            }
        };
        // Eighteen placeholders: 1 to 16 are the SET values in insert order, and 17 and 18 repeat
        // the same id for the WHERE clause, so the key is set to the value it already has.
        this.tipUpdateAdapter = new EntityDeletionOrUpdateAdapter<TipEntity>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                return "UPDATE OR ABORT `tips` SET `server_update_time` = ?,`image_url` = ?,`title` = ?,`title_color` = ?,`background_color` = ?,`order_position` = ?,`page_count` = ?,`page_background_colors` = ?,`like_count` = ?,`dislike_count` = ?,`unblock_after` = ?,`is_alarm` = ?,`is_announced` = ?,`never_old` = ?,`tip_id` = ?,`country_code` = ? WHERE `tip_id` = ? AND `country_code` = ?";
            }

            public void bind(SupportSQLiteStatement statement, TipEntity entity) {
                Long _tmpServerUpdateTime = DbConverters.dateTimeToLong(entity.getServerUpdateTime());
                if (_tmpServerUpdateTime == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, _tmpServerUpdateTime.longValue());
                }
                if (entity.getPreviewImgUrl() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPreviewImgUrl());
                }
                if (entity.getTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getTitle());
                }
                if (entity.getTitleColor() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getTitleColor());
                }
                if (entity.getBackgroundColor() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getBackgroundColor());
                }
                statement.bindLong(6, entity.getOrderNumber());
                statement.bindLong(7, entity.getPageCount());
                String colorsString = TipDaoImpl.this.colorListConverter.joinCommas(entity.getPageBackgrounds());
                if (colorsString == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, colorsString);
                }
                statement.bindLong(9, entity.getLikeCount());
                statement.bindLong(10, entity.getDislikeCount());
                Long _tmpUnblockAfter = DbConverters.timeSpanToLong(entity.getUnblockAfter());
                if (_tmpUnblockAfter == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, _tmpUnblockAfter.longValue());
                }
                int _tmp = entity.isAlarm() ? 1 : 0;
                statement.bindLong(12, _tmp);
                int _tmp2 = entity.isAnnounced() ? 1 : 0;
                statement.bindLong(13, _tmp2);
                int _tmp3 = entity.isNeverOld() ? 1 : 0;
                statement.bindLong(14, _tmp3);
                TipEntity.TipIdEntity _tmpTipId = entity.getTipId();
                if (_tmpTipId != null) {
                    statement.bindLong(15, _tmpTipId.getId());
                    String _tmpCountryCode = DbConverters.regionCodeToString(_tmpTipId.getCountryCode());
                    if (_tmpCountryCode != null) {
                        statement.bindString(16, _tmpCountryCode);
                    } else {
                        statement.bindNull(16);
                    }
                } else {
                    statement.bindNull(15);
                    statement.bindNull(16);
                }
                // The id is read a second time to fill the WHERE placeholders; a null id binds
                // NULL to both.
                TipEntity.TipIdEntity _tmpTipId2 = entity.getTipId();
                if (_tmpTipId2 != null) {
                    statement.bindLong(17, _tmpTipId2.getId());
                    String _tmpCountryCode2 = DbConverters.regionCodeToString(_tmpTipId2.getCountryCode());
                    if (_tmpCountryCode2 != null) {
                        statement.bindString(18, _tmpCountryCode2);
                        return;
                    } else {
                        statement.bindNull(18);
                        return;
                    }
                }
                statement.bindNull(17);
                statement.bindNull(18);
            }
        };
        // Partial update that writes only last_read_page_index; other metadata columns of the row
        // keep their stored values.
        this.metadataIsRandomUpdateAdapter = new EntityDeletionOrUpdateAdapter<TipUserDataEntity.ReadIndex>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                return "UPDATE OR ABORT `tips_metadata` SET `tip_id` = ?,`last_read_page_index` = ? WHERE `tip_id` = ?";
            }

            // The parent tip id fills both the SET and WHERE placeholders, so the row's key stays
            // the same.
            public void bind(SupportSQLiteStatement statement, TipUserDataEntity.ReadIndex readIndex) {
                statement.bindLong(1, readIndex.getParentTipId());
                statement.bindLong(2, readIndex.getLastReadPageIndex());
                statement.bindLong(3, readIndex.getParentTipId());
            }
        };
        // Writes only the is_liked column of the metadata row for that tip id.
        this.metadataFromUserUpdateAdapter = new EntityDeletionOrUpdateAdapter<TipUserDataEntity.TipMark>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                return "UPDATE OR ABORT `tips_metadata` SET `tip_id` = ?,`is_liked` = ? WHERE `tip_id` = ?";
            }

            public void bind(SupportSQLiteStatement statement, TipUserDataEntity.TipMark tipMark) {
                statement.bindLong(1, tipMark.getParentTipId());
                Integer _tmp = tipMark.getIsLiked() == null ? null : Integer.valueOf(tipMark.getIsLiked().booleanValue() ? 1 : 0);
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, _tmp.intValue());
                }
                statement.bindLong(3, tipMark.getParentTipId());
            }
        };
        // Writes only tip_read_time; a null time stores NULL.
        this.metadataAliveClickUpdateAdapter = new EntityDeletionOrUpdateAdapter<TipUserDataEntity.TipReadTime>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                return "UPDATE OR ABORT `tips_metadata` SET `tip_id` = ?,`tip_read_time` = ? WHERE `tip_id` = ?";
            }

            public void bind(SupportSQLiteStatement statement, TipUserDataEntity.TipReadTime readTime) {
                statement.bindLong(1, readTime.getParentTipId());
                Long _tmpReadTime = DbConverters.dateTimeToLong(readTime.getReadTime());
                if (_tmpReadTime == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, _tmpReadTime.longValue());
                }
                statement.bindLong(3, readTime.getParentTipId());
            }
        };
        // Writes only timer_started_at; a null time stores NULL.
        this.metadataEnabledUpdateAdapter = new EntityDeletionOrUpdateAdapter<TipUserDataEntity.TimerStart>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                return "UPDATE OR ABORT `tips_metadata` SET `tip_id` = ?,`timer_started_at` = ? WHERE `tip_id` = ?";
            }

            public void bind(SupportSQLiteStatement statement, TipUserDataEntity.TimerStart timerStart) {
                statement.bindLong(1, timerStart.getParentTipId());
                Long _tmpTimerStartedAt = DbConverters.dateTimeToLong(timerStart.getTimerStartedAt());
                if (_tmpTimerStartedAt == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, _tmpTimerStartedAt.longValue());
                }
                statement.bindLong(3, timerStart.getParentTipId());
            }
        };
        // Removes every row of the tips table; this statement does not touch tips_metadata.
        this.deleteAllTipsStatement = new SharedSQLiteStatement(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM tips";
            }
        };
        // Relative update: the bound value is added, so a negative value lowers the count. For
        // example like_count 5 with a change of -1 becomes 4. The WHERE tests only tip_id, so
        // every tips row with that id, whatever its country code, is changed.
        this.likeCountStatement = new SharedSQLiteStatement(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "UPDATE tips SET like_count = like_count + ? WHERE tip_id = ?";
            }
        };
        // Same relative update as the like count, applied to dislike_count.
        this.dislikeCountStatement = new SharedSQLiteStatement(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "UPDATE tips SET dislike_count = dislike_count + ? WHERE tip_id = ?";
            }
        };
    }

    /**
     * Returns every tip for one country code paired with its metadata row, or with null where no
     * metadata row exists. Rows with is_alarm 1 come first, then ascending unblock_after, then
     * ascending order_position; for two non-alarm tips with equal unblock_after, order positions 2
     * and 7 come out in that order.
     */
    @Override
    public Object logEvent(final String countryCode, Continuation continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n        SELECT *\n        FROM tips\n        WHERE country_code = ?\n        ORDER BY is_alarm DESC, unblock_after ASC, order_position ASC\n    ", 1);
        // A null code binds NULL, and `country_code = NULL` is never true in SQL, so that call
        // yields an empty list.
        if (countryCode == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, countryCode);
        }
        // The cancellation signal lets a cancelled coroutine interrupt the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The true argument asks Room to run this Callable as a transaction; the body also opens
        // its own transaction so both reads happen in the same one.
        return CoroutinesRoom.execute(this.database, true, _cancellationSignal, new Callable<List<TipMetaDataRelation>>() {
            @Override // java.util.concurrent.Callable
            public List<TipMetaDataRelation> call() {
                TipDaoImpl.this.database.beginTransaction();
                try {
                    // The cursor is walked twice, once to collect ids and once to build results,
                    // so it must be repositionable.
                    Cursor _cursor = DBUtil.query(TipDaoImpl.this.database, _statement, true, null);
                    try {
                        // Column indexes are looked up by name once; a missing column throws
                        // before any row is read.
                        int _cursorIndexOfServerUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_update_time");
                        int _cursorIndexOfPreviewImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
                        int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                        int _cursorIndexOfTitleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "title_color");
                        int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "background_color");
                        int _cursorIndexOfOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "order_position");
                        int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
                        int _cursorIndexOfPageBackgrounds = CursorUtil.getColumnIndexOrThrow(_cursor, "page_background_colors");
                        int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
                        int _cursorIndexOfDislikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "dislike_count");
                        int _cursorIndexOfUnblockAfter = CursorUtil.getColumnIndexOrThrow(_cursor, "unblock_after");
                        int _cursorIndexOfIsAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "is_alarm");
                        int _cursorIndexOfIsAnnounced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_announced");
                        int _cursorIndexOfIsNeverOld = CursorUtil.getColumnIndexOrThrow(_cursor, "never_old");
                        int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_id");
                        int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
                        // First pass: each tip id becomes a key with a null value. Duplicate ids,
                        // such as one id under two country codes, collapse into one key.
                        LongSparseArray<TipUserDataEntity> _collectionMetadata = new LongSparseArray<>();
                        while (_cursor.moveToNext()) {
                            _collectionMetadata.put(_cursor.getLong(_cursorIndexOfId), null);
                        }
                        // Moves back before the first row so the second loop starts from row zero.
                        _cursor.moveToPosition(-1);
                        // Replaces the null values with metadata entities for every id that has a
                        // metadata row; the other keys stay null.
                        __fetchRelationshipTipsMetadataAsTipsMetadataEntity(_collectionMetadata);
                        List<TipMetaDataRelation> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            DateTimeValue _tmpServerUpdateTime = DbConverters.longToDateTime(_cursor.isNull(_cursorIndexOfServerUpdateTime) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfServerUpdateTime)));
                            String _tmpPreviewImgUrl = _cursor.isNull(_cursorIndexOfPreviewImgUrl) ? null : _cursor.getString(_cursorIndexOfPreviewImgUrl);
                            String _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                            String _tmpTitleColor = _cursor.isNull(_cursorIndexOfTitleColor) ? null : _cursor.getString(_cursorIndexOfTitleColor);
                            String _tmpBackgroundColor = _cursor.isNull(_cursorIndexOfBackgroundColor) ? null : _cursor.getString(_cursorIndexOfBackgroundColor);
                            int _tmpOrderNumber = _cursor.getInt(_cursorIndexOfOrderNumber);
                            int _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
                            String colorsString = _cursor.isNull(_cursorIndexOfPageBackgrounds) ? null : _cursor.getString(_cursorIndexOfPageBackgrounds);
                            // Turns the stored comma-joined string back into the page colour list.
                            List _tmpPageBackgrounds = TipDaoImpl.this.colorListConverter.splitCommas(colorsString);
                            int _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
                            int _tmpDislikeCount = _cursor.getInt(_cursorIndexOfDislikeCount);
                            TimeSpan _tmpUnblockAfter = DbConverters.longToTimeSpan(_cursor.isNull(_cursorIndexOfUnblockAfter) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfUnblockAfter)));
                            boolean _tmpIsAlarm = _cursor.getInt(_cursorIndexOfIsAlarm) != 0;
                            boolean _tmpIsAnnounced = _cursor.getInt(_cursorIndexOfIsAnnounced) != 0;
                            boolean _tmpIsNeverOld = _cursor.getInt(_cursorIndexOfIsNeverOld) != 0;
                            long _tmpId = _cursor.getLong(_cursorIndexOfId);
                            RegionCode _tmpCountryCode = DbConverters.stringToRegionCode(_cursor.isNull(_cursorIndexOfCountryCode) ? null : _cursor.getString(_cursorIndexOfCountryCode));
                            // Rebuilds the composite id from its two stored columns before
                            // building the entity.
                            TipEntity.TipIdEntity _tmpTipId = new TipEntity.TipIdEntity(_tmpId, _tmpCountryCode);
                            TipEntity _tmpTip = new TipEntity(_tmpTipId, _tmpServerUpdateTime, _tmpPreviewImgUrl, _tmpTitle, _tmpTitleColor, _tmpBackgroundColor, _tmpOrderNumber, _tmpPageCount, _tmpPageBackgrounds, _tmpLikeCount, _tmpDislikeCount, _tmpUnblockAfter, _tmpIsAlarm, _tmpIsAnnounced, _tmpIsNeverOld);
                            // Null when no metadata row matched this tip id.
                            TipUserDataEntity _tmpMetadata = _collectionMetadata.get(_cursor.getLong(_cursorIndexOfId));
                            _result.add(new TipMetaDataRelation(_tmpTip, _tmpMetadata));
                        }
                        // Marking success before returning lets endTransaction commit; if anything
                        // above throws, this line is skipped and the transaction is rolled back.
                        TipDaoImpl.this.database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Releasing returns the query object to Room's pool, so it must not be
                        // used after this point.
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    TipDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Writes all tips with REPLACE in one transaction and returns the new row ids in input order.
     * If any insert throws, none of the list is kept.
     */
    @Override
    public Object insertAllReturningIds(final List list, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<List>() {
            @Override // java.util.concurrent.Callable
            public List call() throws Exception {
                TipDaoImpl.this.database.beginTransaction();
                try {
                    List _result = TipDaoImpl.this.tipReplaceAdapter.insertAndReturnIdsList(list);
                    TipDaoImpl.this.database.setTransactionSuccessful();
                    return _result;
                } finally {
                    TipDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Updates only tip_read_time for the tip id in the argument; if no metadata row has that id,
     * nothing changes and no error is raised.
     */
    @Override
    public Object handleReset(final TipUserDataEntity.TipReadTime tipReadTime, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            public Unit call() {
                TipDaoImpl.this.database.beginTransaction();
                try {
                    TipDaoImpl.this.metadataAliveClickUpdateAdapter.handle(tipReadTime);
                    TipDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TipDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Updates only last_read_page_index; a missing metadata row makes this a no-op.
     */
    @Override
    public Object updateReadIndex(final TipUserDataEntity.ReadIndex readIndex, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            public Unit call() {
                TipDaoImpl.this.database.beginTransaction();
                try {
                    TipDaoImpl.this.metadataIsRandomUpdateAdapter.handle(readIndex);
                    TipDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TipDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Deletes all tips in one transaction.
     */
    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            public Unit call() {
                // The statement is acquired before the transaction and released in the finally
                // block after it ends, so it goes back for reuse even when the delete fails.
                SupportSQLiteStatement _stmt = TipDaoImpl.this.deleteAllTipsStatement.acquire();
                TipDaoImpl.this.database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    TipDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TipDaoImpl.this.database.endTransaction();
                    TipDaoImpl.this.deleteAllTipsStatement.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Adds dislikesChange to dislike_count for the given id; placeholder 1 is the change and 2 is
     * the id, matching the statement's order.
     */
    @Override
    public Object scheduleNext(final long tipId, final int dislikesChange, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            public Unit call() {
                SupportSQLiteStatement _stmt = TipDaoImpl.this.dislikeCountStatement.acquire();
                _stmt.bindLong(1, (long) dislikesChange);
                _stmt.bindLong(2, tipId);
                TipDaoImpl.this.database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    TipDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TipDaoImpl.this.database.endTransaction();
                    TipDaoImpl.this.dislikeCountStatement.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Inserts every metadata entity in the list in one transaction; entries whose key already
     * exists are skipped, not merged.
     */
    @Override
    public Object insertOrIgnoreUserData(final List list, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                TipDaoImpl.this.database.beginTransaction();
                try {
                    TipDaoImpl.this.metadataUpsertionAdapter.insert(list);
                    TipDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TipDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Reads the like state for one tip id from the metadata table and returns null when no row
     * exists. The false argument runs it without a transaction, since it is a single read.
     */
    @Override
    public Object tick(final long tipId, Continuation<? super TipUserDataEntity.TipMark> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n        SELECT tip_id, is_liked\n        FROM tips_metadata \n        WHERE tip_id = ?\n        ", 1);
        _statement.bindLong(1, tipId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<TipUserDataEntity.TipMark>() {
            @Override // java.util.concurrent.Callable
            public TipUserDataEntity.TipMark call() throws Exception {
                TipUserDataEntity.TipMark _result = null;
                Cursor _cursor = DBUtil.query(TipDaoImpl.this.database, _statement, false, null);
                try {
                    // Only the first row is used; columns are read by position, 0 for tip_id and 1
                    // for is_liked, matching the SELECT list.
                    if (_cursor.moveToFirst()) {
                        long _tmpTipId = _cursor.getLong(0);
                        Integer _tmp = null;
                        if (!_cursor.isNull(1)) {
                            _tmp = Integer.valueOf(_cursor.getInt(1));
                        }
                        // NULL in the column stays null, 0 becomes false and any other value true.
                        Boolean _tmpIsLiked = _tmp == null ? null : Boolean.valueOf(_tmp.intValue() != 0);
                        _result = new TipUserDataEntity.TipMark(_tmpTipId, _tmpIsLiked);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Adds likesChange to like_count for the given id, with the same bind order and release
     * pattern as the dislike update.
     */
    @Override
    public Object scheduleRepeat(final long tipId, final int likesChange, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            public Unit call() {
                SupportSQLiteStatement _stmt = TipDaoImpl.this.likeCountStatement.acquire();
                _stmt.bindLong(1, (long) likesChange);
                _stmt.bindLong(2, tipId);
                TipDaoImpl.this.database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    TipDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TipDaoImpl.this.database.endTransaction();
                    TipDaoImpl.this.likeCountStatement.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Updates only is_liked for the tip id in the argument; a missing metadata row makes this a
     * no-op.
     */
    @Override
    public Object pauseTimer(final TipUserDataEntity.TipMark tipMark, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            public Unit call() {
                TipDaoImpl.this.database.beginTransaction();
                try {
                    TipDaoImpl.this.metadataFromUserUpdateAdapter.handle(tipMark);
                    TipDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TipDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Fills the values of the given map in place with metadata rows whose tip_id matches a key;
     * keys with no matching row keep a null value. It runs inside the caller's transaction and
     * does not open one.
     */
    private void __fetchRelationshipTipsMetadataAsTipsMetadataEntity(LongSparseArray<TipUserDataEntity> _map) {
        // An empty map needs no query.
        if (_map.isEmpty()) {
            return;
        }
        // Fetch large key sets in batches of 999.
        if (_map.size() > 999) {
            LongSparseArray<TipUserDataEntity> _tmpInnerMap = new LongSparseArray<>(999);
            int _mapIndex = 0;
            int _tmpIndex = 0;
            int _limit = _map.size();
            while (_mapIndex < _limit) {
                long mapKey = _map.keyAt(_mapIndex);
                _tmpInnerMap.put(mapKey, null);
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    __fetchRelationshipTipsMetadataAsTipsMetadataEntity(_tmpInnerMap);
                    // Copies the loaded values of the finished batch back into the caller's map,
                    // then starts a fresh batch.
                    _map.putAll(_tmpInnerMap);
                    LongSparseArray<TipUserDataEntity> _tmpInnerMap2 = new LongSparseArray<>(999);
                    _tmpInnerMap = _tmpInnerMap2;
                    _tmpIndex = 0;
                }
            }
            // Handles the last, partial batch; when the key count is an exact multiple of 999,
            // such as 1998, nothing is left over and the method returns directly.
            if (_tmpIndex > 0) {
                __fetchRelationshipTipsMetadataAsTipsMetadataEntity(_tmpInnerMap);
                _map.putAll(_tmpInnerMap);
                return;
            }
            return;
        }
        // Builds one IN clause with a placeholder per key; 3 keys give `IN (?,?,?)`.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `tip_id`,`is_liked`,`last_read_page_index`,`tip_read_time`,`persisted_at`,`timer_started_at` FROM `tips_metadata` WHERE `tip_id` IN (");
        int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        int _argCount = 0 + _inputSize;
        RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex2 = 1;
        // Keys are bound in map order to placeholders starting at 1.
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex2, _item);
            _argIndex2++;
        }
        Cursor _cursor = DBUtil.query(this.database, _stmt, false, null);
        try {
            // Unlike the lookup in logEvent, a missing key column returns -1 here; the method then
            // stops and every value stays null.
            int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "tip_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            while (_cursor.moveToNext()) {
                long _tmpKey = _cursor.getLong(_itemKeyIndex);
                // Guards against rows whose key is not in the map; each matching row replaces its
                // null placeholder with a built entity.
                if (_map.containsKey(_tmpKey)) {
                    // Columns are read by position, in the order of the SELECT list; column 0
                    // holds the same tip_id as the key.
                    long _tmpTipId = _cursor.getLong(0);
                    Integer _tmp = null;
                    if (!_cursor.isNull(1)) {
                        _tmp = Integer.valueOf(_cursor.getInt(1));
                    }
                    Integer _tmp2 = _tmp;
                    Boolean _tmpIsLiked = _tmp2 == null ? null : Boolean.valueOf(_tmp2.intValue() != 0);
                    int _tmpLastReadPageIndex = _cursor.getInt(2);
                    DateTimeValue _tmpReadTime = DbConverters.longToDateTime(_cursor.isNull(3) ? null : Long.valueOf(_cursor.getLong(3)));
                    DateTimeValue _tmpPersistedAt = DbConverters.longToDateTime(_cursor.isNull(4) ? null : Long.valueOf(_cursor.getLong(4)));
                    DateTimeValue _tmpTimerStartedAt = DbConverters.longToDateTime(_cursor.isNull(5) ? null : Long.valueOf(_cursor.getLong(5)));
                    TipUserDataEntity _item2 = new TipUserDataEntity(_tmpTipId, _tmpIsLiked, _tmpLastReadPageIndex, _tmpReadTime, _tmpPersistedAt, _tmpTimerStartedAt);
                    _map.put(_tmpKey, _item2);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * No extra type converters are needed for this class.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Runs the ExerciseTimer default checkTimer with this object as receiver; the continuation it
     * gets comes from the transaction opened by checkTimer below.
     */
    private Object checkTimerInTransaction(TipUserDataEntity.TipMark tipMark, Continuation<? super Unit> continuation) {
        return ExerciseTimer.DefaultImpls.checkTimer(this, tipMark, continuation);
    }

    /**
     * withTransaction suspends, runs the lambda inside one database transaction and commits only
     * if it completes without throwing, so the DAO calls made by the default implementation share
     * that transaction.
     */
    @Override
    public Object checkTimer(final TipUserDataEntity.TipMark tipMark, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.database, transactionContinuation -> checkTimerInTransaction(tipMark, transactionContinuation), continuation);
    }

    /**
     * Updates only timer_started_at for the parent tip id; a missing metadata row makes this a
     * no-op.
     */
    @Override
    public Object saveState(final TipUserDataEntity.TimerStart timerStart, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            public Unit call() {
                TipDaoImpl.this.database.beginTransaction();
                try {
                    TipDaoImpl.this.metadataEnabledUpdateAdapter.handle(timerStart);
                    TipDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TipDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }
}
