/*
 * Reads and writes rows of the activities table through Room. Three adapters are built once in the
 * constructor and handle insert, update and delete; the insert and update adapters bind through
 * bindActivity, and each suspend write runs in its own transaction. The observe methods return
 * Flows that Room runs again whenever activities or activity_templates change. observe pairs each
 * activity row with its template from a second read in the same transaction, while observeByRace
 * totals usage per template description in a single query. Nullable amounts and unit codes go
 * through null-aware bind and read helpers, so a stored NULL comes back as null.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.ActivityEntity;
import app.entity.ActivityTemplateEntity;
import app.relation.ActivityWithTemplate;
import app.model2.DbConverters;
import app.model2.DbDay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * DAO of the user's activities (table `activities`), written in the form of the other generated
 * Impls: a row is one template done on a day, with optional custom energy, distance, count,
 * effort and time, whose units are stored by ordinal.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ActivityDaoImpl implements NotEatQuery {
  // The order of this list fixes bind indexes 1 to 14 in bindActivity and the fourteen insert
  // placeholders, and the update query repeats it in its SET list. Adding a column means changing
  // all of these, while readActivities looks columns up by name and does not depend on order.
  private static final String COLUMNS = "`id`,`template_id`,`date`,`created_at`,`custom_kcal`,`custom_kcal_type`,`distance`,`distance_type`,`unclassified`,`unclassified_type`,`energy_effort`,`energy_effort_type`,`time`,`time_type`";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ActivityEntity> __insertionAdapterOfActivityEntity;

  // Used only by delete; it binds just the id, so the entity's other fields play no part.
  private final EntityDeletionOrUpdateAdapter<ActivityEntity> __deletionAdapterOfActivityEntity;

  // Used only by update; it rewrites every column of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<ActivityEntity> __updateAdapterOfActivityEntity;

  public ActivityDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfActivityEntity = new EntityInsertionAdapter<ActivityEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // An id of 0 becomes NULL, so SQLite assigns the next row id.
        return "INSERT OR ABORT INTO `activities` (" + COLUMNS + ") VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ActivityEntity entity) {
        bindActivity(statement, entity);
      }
    };
    this.__deletionAdapterOfActivityEntity = new EntityDeletionOrUpdateAdapter<ActivityEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `activities` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ActivityEntity entity) {
        // The id alone selects the row; an id with no stored row changes nothing.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfActivityEntity = new EntityDeletionOrUpdateAdapter<ActivityEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `activities` SET `id` = ?,`template_id` = ?,`date` = ?,`created_at` = ?,`custom_kcal` = ?,`custom_kcal_type` = ?,`distance` = ?,`distance_type` = ?,`unclassified` = ?,`unclassified_type` = ?,`energy_effort` = ?,`energy_effort_type` = ?,`time` = ?,`time_type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ActivityEntity entity) {
        // Binds the same fourteen values as the insert, which fill the SET list in COLUMNS order.
        bindActivity(statement, entity);
        // Index 15 is the WHERE id, and SET id receives the same value, so the row keeps its id.
        statement.bindLong(15, entity.getId());
      }
    };
  }

  private static void bindActivity(SupportSQLiteStatement statement, ActivityEntity entity) {
    statement.bindLong(1, entity.getId());
    statement.bindLong(2, entity.getTemplateId());
    // Dates and timestamps are stored as longs by DbConverters, and readActivities turns them back
    // with longToDate and longToDateTime.
    statement.bindLong(3, DbConverters.dateToLong(entity.getDate()));
    statement.bindLong(4, DbConverters.dateTimeToLong(entity.getCreatedAt()));
    // Each optional amount is followed by its unit code, and both go through the null-aware
    // helpers, so a missing amount or a null code from the converter is stored as NULL.
    bindFloat(statement, 5, entity.getCustomKCal());
    bindInt(statement, 6, DbConverters.levelToInt(entity.getCustomKCalType()));
    bindFloat(statement, 7, entity.getDistance());
    bindInt(statement, 8, DbConverters.categoryToInt(entity.getDistanceType()));
    bindFloat(statement, 9, entity.getUnclassified());
    bindInt(statement, 10, DbConverters.statusToInt(entity.getUnclassifiedType()));
    bindFloat(statement, 11, entity.getEnergyEffort());
    bindInt(statement, 12, DbConverters.kindToInt(entity.getEnergyEffortType()));
    bindFloat(statement, 13, entity.getTime());
    bindInt(statement, 14, DbConverters.modeToInt(entity.getTimeType()));
  }

  // Writes SQL NULL for a missing value instead of unboxing it, which would throw
  // NullPointerException.
  private static void bindFloat(SupportSQLiteStatement statement, int index, Float value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      // The float is widened to double for binding, and readFloat narrows it back with getFloat.
      statement.bindDouble(index, value);
    }
  }

  private static void bindInt(SupportSQLiteStatement statement, int index, Integer value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindLong(index, value);
    }
  }

  // Checks isNull first, because getFloat returns a primitive and cannot report NULL.
  private static Float readFloat(Cursor cursor, int index) {
    return cursor.isNull(index) ? null : cursor.getFloat(index);
  }

  private static Integer readInt(Cursor cursor, int index) {
    return cursor.isNull(index) ? null : cursor.getInt(index);
  }

  // Maps every remaining row of the cursor to an ActivityEntity and leaves the cursor for the
  // caller to close.
  private static List<ActivityEntity> readActivities(Cursor cursor) {
    // Indexes are looked up by name once, before the loop; a query that lacks one of these columns
    // fails here with an exception instead of reading the wrong column.
    final int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int templateId = CursorUtil.getColumnIndexOrThrow(cursor, "template_id");
    final int date = CursorUtil.getColumnIndexOrThrow(cursor, "date");
    final int createdAt = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
    final int customKcal = CursorUtil.getColumnIndexOrThrow(cursor, "custom_kcal");
    final int customKcalType = CursorUtil.getColumnIndexOrThrow(cursor, "custom_kcal_type");
    final int distance = CursorUtil.getColumnIndexOrThrow(cursor, "distance");
    final int distanceType = CursorUtil.getColumnIndexOrThrow(cursor, "distance_type");
    final int unclassified = CursorUtil.getColumnIndexOrThrow(cursor, "unclassified");
    final int unclassifiedType = CursorUtil.getColumnIndexOrThrow(cursor, "unclassified_type");
    final int energyEffort = CursorUtil.getColumnIndexOrThrow(cursor, "energy_effort");
    final int energyEffortType = CursorUtil.getColumnIndexOrThrow(cursor, "energy_effort_type");
    final int time = CursorUtil.getColumnIndexOrThrow(cursor, "time");
    final int timeType = CursorUtil.getColumnIndexOrThrow(cursor, "time_type");
    final List<ActivityEntity> result = new ArrayList<>(cursor.getCount());
    while (cursor.moveToNext()) {
      result.add(new ActivityEntity(
          cursor.getLong(id),
          cursor.getLong(templateId),
          DbConverters.longToDate(cursor.getLong(date)),
          DbConverters.longToDateTime(cursor.getLong(createdAt)),
          readFloat(cursor, customKcal),
          DbConverters.intToLevel(readInt(cursor, customKcalType)),
          readFloat(cursor, distance),
          DbConverters.intToCategory(readInt(cursor, distanceType)),
          readFloat(cursor, unclassified),
          DbConverters.intToStatus(readInt(cursor, unclassifiedType)),
          readFloat(cursor, energyEffort),
          DbConverters.intToKind(readInt(cursor, energyEffortType)),
          readFloat(cursor, time),
          DbConverters.intToMode(readInt(cursor, timeType))));
    }
    return result;
  }

  private static Float readNullableFloat(Cursor cursor, String column) {
    return readFloat(cursor, CursorUtil.getColumnIndexOrThrow(cursor, column));
  }

  /** The templates the activities refer to, by id (what Room's @Relation reads in a second query). */
  private Map<Long, ActivityTemplateEntity> readTemplates() {
    final Map<Long, ActivityTemplateEntity> result = new HashMap<>();
    // The subquery keeps only templates that at least one activity refers to, across the whole
    // table rather than just the observed rows; observe then matches each activity to its
    // template.
    final Cursor cursor = DBUtil.query(__db, RoomSQLiteQuery.acquire(
        "SELECT * FROM activity_templates WHERE id IN (SELECT template_id FROM activities)", 0), false, null);
    try {
      while (cursor.moveToNext()) {
        // The id is also the map key, so observe can find a template by an activity's template_id.
        final long id = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "id"));
        result.put(id, new ActivityTemplateEntity(
            id,
            cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "description")),
            cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "country_code")),
            readNullableFloat(cursor, "met"),
            cursor.getFloat(CursorUtil.getColumnIndexOrThrow(cursor, "max")),
            cursor.getFloat(CursorUtil.getColumnIndexOrThrow(cursor, "min")),
            cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "units")),
            cursor.getFloat(CursorUtil.getColumnIndexOrThrow(cursor, "coeff")),
            cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "is_custom")) != 0,
            cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "is_archived")) != 0,
            readNullableFloat(cursor, "custom_kcal"),
            readNullableFloat(cursor, "custom_distance"),
            readNullableFloat(cursor, "custom_unclassified"),
            readNullableFloat(cursor, "custom_time")));
      }
    } finally {
      // Closed in finally, so a failed row read does not leave the cursor open.
      cursor.close();
    }
    return result;
  }

  /** Each activity with its template, as the @Transaction query with an @Relation returns them. */
  private Flow<List<ActivityWithTemplate>> observe(final RoomSQLiteQuery statement) {
    // Listing both tables makes Room run call again after any write to either one, so an edit to a
    // template also refreshes the list.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"activities", "activity_templates"}, new Callable<List<ActivityWithTemplate>>() {
      @Override
      public List<ActivityWithTemplate> call() throws Exception {
        // Both reads run in one transaction, so the activity rows and the template map come from
        // the same state of the database.
        __db.beginTransaction();
        try {
          final List<ActivityEntity> activities;
          final Cursor cursor = DBUtil.query(__db, statement, false, null);
          try {
            activities = readActivities(cursor);
          } finally {
            cursor.close();
          }
          final Map<Long, ActivityTemplateEntity> templates = readTemplates();
          final List<ActivityWithTemplate> result = new ArrayList<>(activities.size());
          for (ActivityEntity activity : activities) {
            final ActivityTemplateEntity template = templates.get(activity.getTemplateId());
            // An activity whose template row is missing is left out rather than paired with null:
            // given activities of templates 1 and 2, with no template 2 stored, only the first
            // comes back.
            if (template != null) {
              result.add(new ActivityWithTemplate(activity, template));
            }
          }
          // Marking success before returning commits the transaction; an exception skips this
          // line, and endTransaction then rolls back.
          __db.setTransactionSuccessful();
          return result;
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // Every run of the flow reuses the statement, so it is released only when the callable is
        // garbage-collected, not after each query.
        statement.release();
      }
    });
  }

  @Override
  public Flow<List<ActivityTemplateEntity.Stats>> observeByRace() {
    // Groups by description, so templates that share one count as a single entry; usage_count is
    // the number of their activities and last_usage the newest created_at. The inner join leaves
    // out unused templates and activities without a template.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT t.description AS description, COUNT(a.id) AS usage_count, MAX(a.created_at) AS last_usage FROM activities a INNER JOIN activity_templates t ON t.id = a.template_id GROUP BY t.description", 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"activities", "activity_templates"}, new Callable<List<ActivityTemplateEntity.Stats>>() {
      @Override
      public List<ActivityTemplateEntity.Stats> call() throws Exception {
        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
          final List<ActivityTemplateEntity.Stats> result = new ArrayList<>(cursor.getCount());
          while (cursor.moveToNext()) {
            // Columns are read by position, so the SELECT must keep the order description,
            // usage_count, last_usage.
            result.add(new ActivityTemplateEntity.Stats(cursor.getString(0), cursor.getInt(1),
                DbConverters.longToDateTime(cursor.getLong(2))));
          }
          return result;
        } finally {
          cursor.close();
        }
      }

      @Override
      protected void finalize() {
        statement.release();
      }
    });
  }

  /** The activities of the days from start to end, both included, oldest first. */
  @Override
  public Flow<List<ActivityWithTemplate>> observeRange(final DbDay start, final DbDay end) {
    // Rows of the same day are ordered by created_at, so they come back in the order they were
    // added.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM activities WHERE date BETWEEN ? AND ? ORDER BY date ASC, created_at ASC", 2);
    // Both ends go through the same converter used for storing, so the comparison runs on the
    // stored longs.
    statement.bindLong(1, DbConverters.dateToLong(start));
    statement.bindLong(2, DbConverters.dateToLong(end));
    return observe(statement);
  }

  @Override
  public Flow observeAll() {
    // Same ordering as observeRange over the whole table; the raw Flow carries the
    // ActivityWithTemplate lists that observe builds.
    return observe(RoomSQLiteQuery.acquire("SELECT * FROM activities ORDER BY date ASC, created_at ASC", 0));
  }

  /** The activities of one day in the order they were added. */
  @Override
  public Flow<List<ActivityWithTemplate>> observeByDate(final DbDay date) {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM activities WHERE date = ? ORDER BY created_at ASC", 1);
    statement.bindLong(1, DbConverters.dateToLong(date));
    return observe(statement);
  }

  /** Inserts the activity and completes with its new row id. */
  @Override
  public Object insert(final Object entity, final Continuation continuation) {
    // The entity arrives untyped and is cast to ActivityEntity, so any other type fails with
    // ClassCastException.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() {
        __db.beginTransaction();
        try {
          // A non-zero id that is already stored makes INSERT OR ABORT fail with a constraint
          // exception, and the transaction rolls back.
          final long id = __insertionAdapterOfActivityEntity.insertAndReturnId((ActivityEntity) entity);
          __db.setTransactionSuccessful();
          return id;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final Object entity, final Continuation continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // Rewrites the row with the entity's id; when that id is not stored, no row matches and
          // nothing changes.
          __updateAdapterOfActivityEntity.handle((ActivityEntity) entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final Object entity, final Continuation continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __deletionAdapterOfActivityEntity.handle((ActivityEntity) entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // No type converters are required by this DAO.
  public static List<Class<?>> emptyList() {
    return Collections.emptyList();
  }
}
