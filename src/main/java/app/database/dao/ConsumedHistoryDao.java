/*
 * Writes consumed-history rows through Room. The constructor builds one insertion adapter for the
 * consumed_history table. insertOrReplaceAll hands a whole list of entities to that adapter inside
 * a single write transaction run by CoroutinesRoom, suspending the caller until the row ids come
 * back. The adapter and every call use the RoomDatabase passed to the constructor, so the DAO must
 * be built with the database it writes to.
 */
package app.database.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.ConsumedHistoryEntity;
import app.model2.DbConverters;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class ConsumedHistoryDao implements FoodIdsQueryDao {
   private final RoomDatabase database;
   /**
    * Prepared INSERT OR REPLACE statement, so an entry that hits a uniqueness constraint
    * overwrites the existing row instead of failing.
    */
   private final EntityInsertionAdapter insertionAdapter;

   public ConsumedHistoryDao(final RoomDatabase __db) {
      super();
      this.database = __db;
      this.insertionAdapter = (EntityInsertionAdapter)(new EntityInsertionAdapter(__db) {
         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `consumed_history` (`consumable_index_id`,`last_date_used`) VALUES (?,?)";
         }

         public void bindValues(SupportSQLiteStatement statement, ConsumedHistoryEntity entity) {
            statement.bindLong(1, entity.getConsumableIndexId());
            DbConverters converters = DbConverters.INSTANCE;
            Long lastDateUsed = DbConverters.dateTimeToLong(entity.getLastDateUsed());
            // A null converted timestamp is stored as SQL NULL in the second column instead of a
            // number.
            if (lastDateUsed == null) {
               statement.bindNull(2);
            } else {
               statement.bindLong(2, lastDateUsed);
            }

         }

         // Room calls this untyped bind once per entity; the cast means the list passed in must
         // hold only ConsumedHistoryEntity objects, otherwise it throws ClassCastException.
         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            bindValues(statement, (ConsumedHistoryEntity)entity);
         }
      });
   }

   @Override
   public Object insertOrReplaceAll(final List entries, Continuation $completion) {
      // The true flag has Room run the callable in a transaction context. The explicit begin,
      // success mark and end below make the batch all-or-nothing: if any insert throws,
      // endTransaction runs without setTransactionSuccessful and every row of the batch is rolled
      // back.
      return CoroutinesRoom.execute(this.database, true, (Callable)(new Callable() {
         @Override
         public List call() {
            ConsumedHistoryDao.this.database.beginTransaction();

            List result;
            try {
               // Yields one row id per entry, in list order, so an empty list gives an empty id
               // list.
               result = ConsumedHistoryDao.this.insertionAdapter.insertAndReturnIdsList(entries);
               ConsumedHistoryDao.this.database.setTransactionSuccessful();
            } finally {
               ConsumedHistoryDao.this.database.endTransaction();
            }

            return result;
         }
      }), $completion);
   }

   /**
    * Returns the shared immutable empty list from Collections; adding to it throws
    * UnsupportedOperationException.
    */
   public static final List getEmptyList() {
      return Collections.emptyList();
   }
}
