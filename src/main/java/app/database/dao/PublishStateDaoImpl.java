/*
 * Writes PublishStateEntity rows to the `PUBLISH_STATES` table. The entity's version id goes in
 * the `id` column and the published flag is stored as 1 or 0. The constructor prepares four
 * adapters over one database. insertPublishState runs the insert-or-replace adapter inside its own
 * transaction and returns the row id through the coroutine continuation. insert adapts BaseDao's
 * untyped insert to that method; the class only writes and has no query.
 */
package app.database.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.PublishStateEntity;

import kotlin.coroutines.Continuation;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class PublishStateDaoImpl implements PublishStateDao {
   private final RoomDatabase database;
   private final EntityInsertionAdapter insertAdapter;
   private final EntityInsertionAdapter insertOrReplaceAdapter;
   private final EntityDeletionOrUpdateAdapter deleteAdapter;
   private final EntityDeletionOrUpdateAdapter updateAdapter;

   public PublishStateDaoImpl(RoomDatabase database) {
      this.database = database;
      this.insertAdapter = new EntityInsertionAdapter(database) {
         @Override
         public String createQuery() {
            // OR ABORT fails the insert on a constraint conflict instead of touching the existing
            // row.
            return "INSERT OR ABORT INTO `PUBLISH_STATES` (`id`,`is_published`) VALUES (?,?)";
         }

         public void bind(SupportSQLiteStatement statement, PublishStateEntity entity) {
            statement.bindLong(1, entity.getVersionId());
            // SQLite has no boolean column type here, so true is bound as 1 and false as 0.
            statement.bindLong(2, entity.isPublished() ? 1L : 0L);
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            bind(statement, (PublishStateEntity) entity);
         }
      };
      this.insertOrReplaceAdapter = new EntityInsertionAdapter(database) {
         @Override
         public String createQuery() {
            // OR REPLACE removes the conflicting row first, so inserting an existing version id
            // overwrites its published flag.
            return "INSERT OR REPLACE INTO `PUBLISH_STATES` (`id`,`is_published`) VALUES (?,?)";
         }

         public void bind(SupportSQLiteStatement statement, PublishStateEntity entity) {
            statement.bindLong(1, entity.getVersionId());
            statement.bindLong(2, entity.isPublished() ? 1L : 0L);
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            bind(statement, (PublishStateEntity) entity);
         }
      };
      this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
         @Override
         public String createQuery() {
            // Deletes by version id only; the published flag of the passed entity is ignored.
            return "DELETE FROM `PUBLISH_STATES` WHERE `id` = ?";
         }

         public void bind(SupportSQLiteStatement statement, PublishStateEntity entity) {
            statement.bindLong(1, entity.getVersionId());
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            bind(statement, (PublishStateEntity) entity);
         }
      };
      this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
         @Override
         public String createQuery() {
            return "UPDATE OR ABORT `PUBLISH_STATES` SET `id` = ?,`is_published` = ? WHERE `id` = ?";
         }

         public void bind(SupportSQLiteStatement statement, PublishStateEntity entity) {
            statement.bindLong(1, entity.getVersionId());
            statement.bindLong(2, entity.isPublished() ? 1L : 0L);
            // The version id is bound as both the new `id` and the WHERE key, so an update changes
            // only `is_published` for that id.
            statement.bindLong(3, entity.getVersionId());
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Object entity) {
            bind(statement, (PublishStateEntity) entity);
         }
      };
   }

   // Static accessors used by the anonymous callable
   static RoomDatabase accessDatabase(PublishStateDaoImpl dao) {
      return dao.database;
   }

   static EntityInsertionAdapter accessInsertOrReplaceAdapter(PublishStateDaoImpl dao) {
      return dao.insertOrReplaceAdapter;
   }

   /**
    * Returns Collections' shared immutable empty list.
    */
   public static List createEmptyList() {
      return Collections.emptyList();
   }

   public Object insertPublishState(final PublishStateEntity entity, Continuation continuation) {
      // The true flag selects the transaction dispatcher; the explicit begin and end below form
      // the actual transaction.
      return CoroutinesRoom.execute(this.database, true, new Callable() {
         @Override
         public Long call() {
            PublishStateDaoImpl.accessDatabase(PublishStateDaoImpl.this).beginTransaction();

            long rowId;
            try {
               rowId = PublishStateDaoImpl.accessInsertOrReplaceAdapter(PublishStateDaoImpl.this).insertAndReturnId(entity);
               // Skipped when the insert throws, so endTransaction in the finally rolls back
               // instead of committing.
               PublishStateDaoImpl.accessDatabase(PublishStateDaoImpl.this).setTransactionSuccessful();
            } finally {
               PublishStateDaoImpl.accessDatabase(PublishStateDaoImpl.this).endTransaction();
            }

            // Row id from insertAndReturnId, or -1 if SQLite inserted nothing.
            return rowId;
         }
      }, continuation);
   }

   @Override
   public Object insert(Object entity, Continuation continuation) {
      // Casts BaseDao's untyped argument; any other entity type throws ClassCastException before
      // the database is touched.
      return this.insertPublishState((PublishStateEntity) entity, continuation);
   }
}
