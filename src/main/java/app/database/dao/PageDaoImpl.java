/*
 * Stores pages, their poll options and per-page user answers in the pages, tip_page_polls and
 * tip_pages_userdata tables of a RoomDatabase, and exposes each operation as a suspend-style
 * method that takes a Continuation. The constructor builds the write statements once as adapters
 * or a shared statement, and the methods reuse them, running each write inside an explicit
 * database transaction through CoroutinesRoom.execute. Read methods bind a RoomSQLiteQuery, map
 * cursor columns to entity constructors and release the query in a finally block. awaitTick loads
 * every page of one tip_id. It then attaches each page's user-data row and poll list with batched
 * IN queries keyed by page_id, so a page list costs a few queries rather than two per page.
 */
package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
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

import app.entity.PageEntity;
import app.entity.PageUserDataEntity;
import app.entity.TipPollEntity;
import app.relation.PagePollRelation;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements PlaybackScheduler entirely through SQL against __db. Every field is final and set
 * once in the constructor, and each method reuses those adapters rather than compiling its own
 * write statements.
 */
public final class PageDaoImpl implements PlaybackScheduler {
    /**
     * All adapters and statements below are bound to this database, and every method uses it to
     * open transactions, run cursors and dispatch work through CoroutinesRoom.
     */
    private final RoomDatabase __db;
    /**
     * INSERT OR ABORT adapter: a row that conflicts with an existing one makes the statement fail
     * instead of overwriting it.
     */
    private final EntityInsertionAdapter<PageEntity> __pageInsertAdapter;
    /**
     * INSERT OR REPLACE adapter: a conflicting stored row is deleted and the new one written.
     * insertAllReturningIds uses this one.
     */
    private final EntityInsertionAdapter<PageEntity> __pageReplaceAdapter;
    /**
     * Deletes a page matched on both page_id and tip_id, so the same page_id under another tip_id
     * is left alone.
     */
    private final EntityDeletionOrUpdateAdapter<PageEntity> __pageDeleteAdapter;
    /**
     * Rewrites every column of the page row matched by the entity's own page_id and tip_id.
     */
    private final EntityDeletionOrUpdateAdapter<PageEntity> __pageUpdateAdapter;
    /**
     * Writes poll option rows, replacing any conflicting stored row.
     */
    private final EntityInsertionAdapter<TipPollEntity> __pollInsertAdapter;
    /**
     * Writes user-answer rows, replacing any conflicting stored row.
     */
    private final EntityInsertionAdapter<PageUserDataEntity> __userDataInsertAdapter;
    /**
     * Deletes all pages of one tip_id. Callers acquire it before use and release it afterwards so
     * the compiled statement can be reused across calls.
     */
    private final SharedSQLiteStatement __deleteByTipStatement;

    public PageDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__pageInsertAdapter = new EntityInsertionAdapter<PageEntity>(__db) {
            @Override
            public String createQuery() {
                // The thirteen columns here fix the placeholder positions used in bind below, and
                // the two must be changed together.
                return "INSERT OR ABORT INTO `pages` (`page_id`,`tip_id`,`title`,`title_color`,`text`,`text_color`,`img_url`,`background_page_color`,`button_url_text`,`button_url_color`,`button_url`,`duration_show`,`poll_text_color`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds placeholders 1 to 13 in column-list order. Each nullable String is bound with
            // bindNull when absent, because Android's bindString rejects null. Page id, tip id and
            // view time are always bound as numbers.
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final PageEntity entity) {
                statement.bindLong(1, entity.getPageId());
                statement.bindLong(2, entity.getTipId());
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
                if (entity.getText() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getText());
                }
                if (entity.getTextColor() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getTextColor());
                }
                if (entity.getImgUrl() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getImgUrl());
                }
                if (entity.getBackgroundColor() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getBackgroundColor());
                }
                if (entity.getButtonText() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getButtonText());
                }
                if (entity.getButtonColor() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getButtonColor());
                }
                if (entity.getButtonUrl() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getButtonUrl());
                }
                // The entity's view time is stored in the duration_show column, which is the
                // twelfth placeholder.
                statement.bindLong(12, entity.getViewTime());
                if (entity.getPoolTextColor() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getPoolTextColor());
                }
            }
        };
        this.__pageReplaceAdapter = new EntityInsertionAdapter<PageEntity>(__db) {
            @Override
            public String createQuery() {
                // Same column list as the abort variant. Only the conflict clause differs, so both
                // bind methods must stay in step with their column order.
                return "INSERT OR REPLACE INTO `pages` (`page_id`,`tip_id`,`title`,`title_color`,`text`,`text_color`,`img_url`,`background_page_color`,`button_url_text`,`button_url_color`,`button_url`,`duration_show`,`poll_text_color`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Identical binding order to the insert adapter above: positions 1 to 13 map to the
            // columns listed in createQuery.
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final PageEntity entity) {
                statement.bindLong(1, entity.getPageId());
                statement.bindLong(2, entity.getTipId());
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
                if (entity.getText() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getText());
                }
                if (entity.getTextColor() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getTextColor());
                }
                if (entity.getImgUrl() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getImgUrl());
                }
                if (entity.getBackgroundColor() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getBackgroundColor());
                }
                if (entity.getButtonText() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getButtonText());
                }
                if (entity.getButtonColor() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getButtonColor());
                }
                if (entity.getButtonUrl() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getButtonUrl());
                }
                statement.bindLong(12, entity.getViewTime());
                if (entity.getPoolTextColor() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getPoolTextColor());
                }
            }
        };
        this.__pollInsertAdapter = new EntityInsertionAdapter<TipPollEntity>(__db) {
            @Override
            public String createQuery() {
                // Five placeholders, in the order bound below: page_id, poll_id, name, percents,
                // count.
                return "INSERT OR REPLACE INTO `tip_page_polls` (`page_id`,`poll_id`,`name`,`percents`,`count`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final TipPollEntity entity) {
                statement.bindLong(1, entity.getPageId());
                statement.bindLong(2, entity.getPollId());
                // A poll's text goes to the name column and may be NULL.
                if (entity.getText() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getText());
                }
                // percents and count are ints widened to long for binding.
                statement.bindLong(4, entity.getPercents());
                statement.bindLong(5, entity.getCount());
            }
        };
        this.__userDataInsertAdapter = new EntityInsertionAdapter<PageUserDataEntity>(__db) {
            @Override
            public String createQuery() {
                // Only two columns: the page id the answer belongs to and the answer value.
                return "INSERT OR REPLACE INTO `tip_pages_userdata` (`parent_page_id`,`poll_answer`) VALUES (?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final PageUserDataEntity entity) {
                statement.bindLong(1, entity.getPageId());
                statement.bindLong(2, entity.getPollAnswer());
            }
        };
        // The WHERE clause uses both key columns, so bind reads only getPageId and getTipId from
        // the entity.
        this.__pageDeleteAdapter = new EntityDeletionOrUpdateAdapter<PageEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `pages` WHERE `page_id` = ? AND `tip_id` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final PageEntity entity) {
                statement.bindLong(1, entity.getPageId());
                statement.bindLong(2, entity.getTipId());
            }
        };
        this.__pageUpdateAdapter = new EntityDeletionOrUpdateAdapter<PageEntity>(__db) {
            @Override
            public String createQuery() {
                // Placeholders 1 to 13 carry the new values, and 14 and 15 carry the WHERE key.
                return "UPDATE OR ABORT `pages` SET `page_id` = ?,`tip_id` = ?,`title` = ?,`title_color` = ?,`text` = ?,`text_color` = ?,`img_url` = ?,`background_page_color` = ?,`button_url_text` = ?,`button_url_color` = ?,`button_url` = ?,`duration_show` = ?,`poll_text_color` = ? WHERE `page_id` = ? AND `tip_id` = ?";
            }

            // The key in positions 14 and 15 comes from the same entity as positions 1 and 2.
            // page_id and tip_id are therefore written back unchanged, and only the other columns
            // can change. Example: an entity with page id 7 and tip id 3 updates the row where
            // page_id = 7 and tip_id = 3.
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final PageEntity entity) {
                statement.bindLong(1, entity.getPageId());
                statement.bindLong(2, entity.getTipId());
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
                if (entity.getText() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getText());
                }
                if (entity.getTextColor() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getTextColor());
                }
                if (entity.getImgUrl() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getImgUrl());
                }
                if (entity.getBackgroundColor() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getBackgroundColor());
                }
                if (entity.getButtonText() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getButtonText());
                }
                if (entity.getButtonColor() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getButtonColor());
                }
                if (entity.getButtonUrl() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getButtonUrl());
                }
                statement.bindLong(12, entity.getViewTime());
                if (entity.getPoolTextColor() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getPoolTextColor());
                }
                statement.bindLong(14, entity.getPageId());
                statement.bindLong(15, entity.getTipId());
            }
        };
        // Holds only SQL text. The tip id is bound per call in waitDuration after acquire.
        this.__deleteByTipStatement = new SharedSQLiteStatement(__db) {
            @NonNull
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM pages WHERE tip_id = ?";
                return _query;
            }
        };
    }

    /**
     * No type converters are needed, because every column shown maps directly to long, int or
     * String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Hands this DAO and the items to the interface's default advanceQueue body. That lets
     * advanceQueue below run the body from inside its own transaction lambda.
     */
    private Object __DefaultImpls_insertPagesDefault(final List<PageEntity> items,
            final Continuation $completion) {
        return PlaybackScheduler.DefaultImpls.advanceQueue(this, items, $completion);
    }

    /**
     * Inserts or replaces every page in items within one transaction and returns the row ids in
     * the same order as the items. If any insert throws, setTransactionSuccessful is skipped and
     * endTransaction rolls back every row written so far.
     */
    @Override
    public Object insertAllReturningIds(final List items,
                                        final Continuation $completion) {
        // true asks CoroutinesRoom to run the callable as a transactional write off the caller's
        // thread. The callable still opens its own transaction explicitly.
        return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                __db.beginTransaction();
                try {
                    final List<Long> _result = __pageReplaceAdapter.insertAndReturnIdsList(items);
                    // This must come after the insert and before endTransaction. Without it,
                    // endTransaction would roll the insert back.
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Saves one user-answer row in its own transaction. A conflicting stored row is replaced
     * rather than causing a failure.
     */
    @Override
    public Object handleEvent(final PageUserDataEntity event,
                              final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // If this insert throws, the finally block ends the transaction without
                    // success, so nothing is kept.
                    __userDataInsertAdapter.insert(event);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes every pages row whose tip_id equals tipId, in one transaction. The polls and
     * user-data tables are not touched by this statement.
     */
    @Override
    public Object waitDuration(final long tipId,
                               final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is bound before the transaction opens. It is released in finally
                // even when the delete throws, so the next acquire does not find it still held.
                final SupportSQLiteStatement _stmt = __deleteByTipStatement.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, tipId);
                __db.beginTransaction();
                try {
                    // The affected-row count that executeUpdateDelete returns is discarded, and
                    // the caller only receives Unit.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __deleteByTipStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Reads the tip_pages_userdata row whose parent_page_id equals pageId. It resolves to that
     * entity, or to null when no row matches. If several rows matched, only the first one the
     * cursor returns would be used.
     */
    @Override
    public Object awaitSegment(final long pageId,
                               final Continuation $completion) {
        final String _sql = "SELECT * FROM tip_pages_userdata WHERE parent_page_id = ?";
        // Acquire sizes the query for one argument, and exactly one is bound below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, pageId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means a plain read with no transaction opened around it.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PageUserDataEntity>() {
            @Override
            public PageUserDataEntity call() throws Exception {
                // The cursor is closed and the query released in finally, including on an
                // exception, so the pooled query object is not used again after this call.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfParentPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_page_id");
                    final int _cursorIndexOfPollAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "poll_answer");
                    final PageUserDataEntity _result;
                    // moveToFirst returns false on an empty result, which is the only route to a
                    // null result.
                    if (_cursor.moveToFirst()) {
                        final long _tmpPageId;
                        _tmpPageId = _cursor.getLong(_cursorIndexOfParentPageId);
                        final int _tmpPollAnswer;
                        _tmpPollAnswer = _cursor.getInt(_cursorIndexOfPollAnswer);
                        _result = new PageUserDataEntity(_tmpPageId, _tmpPollAnswer);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Resolves to every page whose tip_id equals the argument (named intervalMs but bound to
     * tip_id), in cursor order. Each page is paired with its user-data row, or null, and with its
     * list of poll options. Work happens in two cursor passes with the relation queries run
     * between them.
     */
    @Override
    public Object awaitTick(final long intervalMs,
                            final Continuation $completion) {
        final String _sql = "SELECT * FROM pages WHERE tip_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, intervalMs);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PagePollRelation>>() {
            @Override
            public List<PagePollRelation> call() throws Exception {
                // The cursor is read twice, first for page ids and then to build results, so it
                // must support rewinding to position -1.
                final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                try {
                    final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "page_id");
                    final int _cursorIndexOfTipId = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfTitleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "title_color");
                    final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                    final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "text_color");
                    final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
                    final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "background_page_color");
                    final int _cursorIndexOfButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "button_url_text");
                    final int _cursorIndexOfButtonColor = CursorUtil.getColumnIndexOrThrow(_cursor, "button_url_color");
                    final int _cursorIndexOfButtonUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "button_url");
                    final int _cursorIndexOfViewTime = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_show");
                    final int _cursorIndexOfPoolTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "poll_text_color");
                    // Keyed by page_id. Values start as null and are replaced only for pages that
                    // have a user-data row.
                    final LongSparseArray<PageUserDataEntity> _collectionUserData = new LongSparseArray<PageUserDataEntity>();
                    // Keyed by page_id. Each list is created here and filled later in place by the
                    // poll fetch helper.
                    final LongSparseArray<ArrayList<TipPollEntity>> _collectionPolls = new LongSparseArray<ArrayList<TipPollEntity>>();
                    while (_cursor.moveToNext()) {
                        final long _key = _cursor.getLong(_cursorIndexOfPageId);
                        // A null value only registers the key. If the same page_id appears twice,
                        // the second put changes nothing.
                        _collectionUserData.put(_key, null);
                        final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfPageId);
                        // One empty list per distinct page_id is created up front. That gives
                        // every page a list, which stays empty when the page has no polls.
                        ArrayList<TipPollEntity> _tmpPollsCollection = _collectionPolls.get(_tmpKey_2);
                        if (_tmpPollsCollection == null) {
                            _tmpPollsCollection = new ArrayList<TipPollEntity>();
                            _collectionPolls.put(_tmpKey_2, _tmpPollsCollection);
                        }
                    }
                    // Rewinds so the next moveToNext lands on the first row again for the second
                    // pass.
                    _cursor.moveToPosition(-1);
                    // Both relations are loaded here, after every page id is known, with one IN
                    // query per batch of keys rather than one query per page.
                    __fetchRelationshiptipPagesUserDataAstipPageUserDataEntity(_collectionUserData);
                    __fetchRelationshiptipPagePollsAsapp_entity_TipPollEntity(_collectionPolls);
                    // The page count is known from the first pass, so the list is presized to it.
                    final List<PagePollRelation> _result = new ArrayList<PagePollRelation>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PagePollRelation _item;
                        final long _tmpPageId;
                        _tmpPageId = _cursor.getLong(_cursorIndexOfPageId);
                        final long _tmpTipId;
                        _tmpTipId = _cursor.getLong(_cursorIndexOfTipId);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpTitleColor;
                        if (_cursor.isNull(_cursorIndexOfTitleColor)) {
                            _tmpTitleColor = null;
                        } else {
                            _tmpTitleColor = _cursor.getString(_cursorIndexOfTitleColor);
                        }
                        final String _tmpText;
                        if (_cursor.isNull(_cursorIndexOfText)) {
                            _tmpText = null;
                        } else {
                            _tmpText = _cursor.getString(_cursorIndexOfText);
                        }
                        final String _tmpTextColor;
                        if (_cursor.isNull(_cursorIndexOfTextColor)) {
                            _tmpTextColor = null;
                        } else {
                            _tmpTextColor = _cursor.getString(_cursorIndexOfTextColor);
                        }
                        final String _tmpImgUrl;
                        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
                            _tmpImgUrl = null;
                        } else {
                            _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
                        }
                        final String _tmpBackgroundColor;
                        if (_cursor.isNull(_cursorIndexOfBackgroundColor)) {
                            _tmpBackgroundColor = null;
                        } else {
                            _tmpBackgroundColor = _cursor.getString(_cursorIndexOfBackgroundColor);
                        }
                        final String _tmpButtonText;
                        if (_cursor.isNull(_cursorIndexOfButtonText)) {
                            _tmpButtonText = null;
                        } else {
                            _tmpButtonText = _cursor.getString(_cursorIndexOfButtonText);
                        }
                        final String _tmpButtonColor;
                        if (_cursor.isNull(_cursorIndexOfButtonColor)) {
                            _tmpButtonColor = null;
                        } else {
                            _tmpButtonColor = _cursor.getString(_cursorIndexOfButtonColor);
                        }
                        final String _tmpButtonUrl;
                        if (_cursor.isNull(_cursorIndexOfButtonUrl)) {
                            _tmpButtonUrl = null;
                        } else {
                            _tmpButtonUrl = _cursor.getString(_cursorIndexOfButtonUrl);
                        }
                        final int _tmpViewTime;
                        // duration_show is read back as an int into the entity's view time.
                        _tmpViewTime = _cursor.getInt(_cursorIndexOfViewTime);
                        final String _tmpPoolTextColor;
                        if (_cursor.isNull(_cursorIndexOfPoolTextColor)) {
                            _tmpPoolTextColor = null;
                        } else {
                            _tmpPoolTextColor = _cursor.getString(_cursorIndexOfPoolTextColor);
                        }
                        final PageEntity _tmpParent;
                        _tmpParent = new PageEntity(_tmpPageId, _tmpTipId, _tmpTitle, _tmpTitleColor, _tmpText, _tmpTextColor, _tmpImgUrl, _tmpBackgroundColor, _tmpButtonText, _tmpButtonColor, _tmpButtonUrl, _tmpViewTime, _tmpPoolTextColor);
                        final PageUserDataEntity _tmpPageUserDataEntity;
                        final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfPageId);
                        // Null here means the page has no tip_pages_userdata row.
                        _tmpPageUserDataEntity = _collectionUserData.get(_tmpKey_1);
                        final ArrayList<TipPollEntity> _tmpPollsCollection_1;
                        final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfPageId);
                        _tmpPollsCollection_1 = _collectionPolls.get(_tmpKey_3);
                        // The new-list fallback only matters for a key missing from
                        // _collectionPolls. After the first pass every page id already has a list.
                        _item = new PagePollRelation(_tmpParent, _tmpPageUserDataEntity, _tmpPollsCollection_1 != null ? _tmpPollsCollection_1 : new ArrayList<TipPollEntity>());
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Runs the interface's default advanceQueue body for items inside one withTransaction block.
     * All database calls made within that body share a single transaction and commit or roll back
     * together.
     */
    @Override
    public Object advanceQueue(final List items,
                               final Continuation $completion) {
        return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super List<Long>>, Object>() {
            @Override
            public Object invoke(Continuation<? super List<Long>> p1) {
                // The continuation p1 that withTransaction supplies is passed on, so the default
                // body suspends within the transaction scope.
                return PageDaoImpl.this.__DefaultImpls_insertPagesDefault(items, p1);
            }
        }, $completion);
    }

    /**
     * Inserts every poll option in buffer in one transaction. A failure on any element rolls back
     * the whole batch.
     */
    @Override
    public Object playQueue(final List<TipPollEntity> buffer,
                            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __pollInsertAdapter.insert(buffer);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Appends to the lists stored in _map the tip_page_polls rows whose page_id is one of _map's
     * keys. Results land in the existing list objects, so callers holding those lists see them
     * without any return value.
     */
    private void __fetchRelationshiptipPagePollsAsapp_entity_TipPollEntity(
            @NonNull final LongSparseArray<ArrayList<TipPollEntity>> _map) {
        // No keys means no IN list can be built, so no query runs.
        if (_map.isEmpty()) {
            return;
        }
        // Example, taking the limit as 999: 2000 keys lead to recursive calls for batches of 999,
        // 999 and 2 keys.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Query in batches that fit the bind-parameter limit; the lists are filled in place
            LongSparseArray<ArrayList<TipPollEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<TipPollEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            final int _limit = _map.size();
            int _mapIndex = 0;
            int _tmpIndex = 0;
            while (_mapIndex < _limit) {
                // The batch map holds the same list objects as _map. Filling them during the
                // recursive call therefore also fills _map, and no copy-back is needed.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    __fetchRelationshiptipPagePollsAsapp_entity_TipPollEntity(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<TipPollEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            // Sends the final partial batch. When the key count is an exact multiple of the limit,
            // _tmpIndex is 0 here and no extra call is made.
            if (_tmpIndex > 0) {
                __fetchRelationshiptipPagePollsAsapp_entity_TipPollEntity(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `page_id`,`poll_id`,`name`,`percents`,`count` FROM `tip_page_polls` WHERE `page_id` IN (");
        final int _inputSize = _map.size();
        // One placeholder per key; for example, three keys give IN (?,?,?). They are bound below
        // in the keys' stored order starting at index 1.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int _i = 0; _i < _map.size(); _i++) {
            final long _item = _map.keyAt(_i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "page_id");
            // Without a page_id column no row can be matched to a list, so the lists are left as
            // they were.
            if (_itemKeyIndex == -1) {
                return;
            }
            // Fixed positions follow the order of the explicit SELECT column list. Reordering
            // those columns requires changing these indices.
            final int _cursorIndexOfPageId = 0;
            final int _cursorIndexOfPollId = 1;
            final int _cursorIndexOfText = 2;
            final int _cursorIndexOfPercents = 3;
            final int _cursorIndexOfCount = 4;
            while (_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                // A row whose page_id is not a key gets a null list and is skipped.
                final ArrayList<TipPollEntity> _tmpRelation = _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final TipPollEntity _item_1;
                    final long _tmpPageId;
                    _tmpPageId = _cursor.getLong(_cursorIndexOfPageId);
                    final long _tmpPollId;
                    _tmpPollId = _cursor.getLong(_cursorIndexOfPollId);
                    final String _tmpText;
                    if (_cursor.isNull(_cursorIndexOfText)) {
                        _tmpText = null;
                    } else {
                        _tmpText = _cursor.getString(_cursorIndexOfText);
                    }
                    final int _tmpPercents;
                    _tmpPercents = _cursor.getInt(_cursorIndexOfPercents);
                    final int _tmpCount;
                    _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                    _item_1 = new TipPollEntity(_tmpPageId, _tmpPollId, _tmpText, _tmpPercents, _tmpCount);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Replaces each value in _map with the tip_pages_userdata row for that key's parent_page_id,
     * and keys with no row keep whatever value they had. If several rows share a key, each
     * overwrites the last, so the final one read wins.
     */
    private void __fetchRelationshiptipPagesUserDataAstipPageUserDataEntity(
            @NonNull final LongSparseArray<PageUserDataEntity> _map) {
        // An empty map needs no query and is left unchanged.
        if (_map.isEmpty()) {
            return;
        }
        // Example, taking the limit as 999: 1500 keys are looked up in recursive calls of 999 and
        // then 501 keys.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Query in batches that fit the bind-parameter limit and copy each batch's results back
            LongSparseArray<PageUserDataEntity> _tmpInnerMap = new LongSparseArray<PageUserDataEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            final int _limit = _map.size();
            int _mapIndex = 0;
            int _tmpIndex = 0;
            while (_mapIndex < _limit) {
                // Results are new entity objects rather than shared lists. Each batch therefore
                // starts with null values and is copied back into _map with putAll after its
                // recursive call.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    __fetchRelationshiptipPagesUserDataAstipPageUserDataEntity(_tmpInnerMap);
                    // putAll overwrites _map's values for this batch's keys with the found
                    // entities or with the nulls that stayed.
                    _map.putAll(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<PageUserDataEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                __fetchRelationshiptipPagesUserDataAstipPageUserDataEntity(_tmpInnerMap);
                _map.putAll(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `parent_page_id`,`poll_answer` FROM `tip_pages_userdata` WHERE `parent_page_id` IN (");
        final int _inputSize = _map.size();
        // One placeholder per key, bound below in the keys' stored order.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int _i = 0; _i < _map.size(); _i++) {
            final long _item = _map.keyAt(_i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parent_page_id");
            // Without a parent_page_id column no row can be matched, so every value stays as it
            // was.
            if (_itemKeyIndex == -1) {
                return;
            }
            // Positions follow the two-column SELECT list above.
            final int _cursorIndexOfPageId = 0;
            final int _cursorIndexOfPollAnswer = 1;
            while (_cursor.moveToNext()) {
                final long _key;
                _key = _cursor.getLong(_itemKeyIndex);
                // containsKey is used rather than get, because every value starts as null and get
                // could not tell a registered key from an absent one.
                if (_map.containsKey(_key)) {
                    final PageUserDataEntity _item_1;
                    final long _tmpPageId;
                    _tmpPageId = _cursor.getLong(_cursorIndexOfPageId);
                    final int _tmpPollAnswer;
                    _tmpPollAnswer = _cursor.getInt(_cursorIndexOfPollAnswer);
                    _item_1 = new PageUserDataEntity(_tmpPageId, _tmpPollAnswer);
                    _map.put(_key, _item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }
}
