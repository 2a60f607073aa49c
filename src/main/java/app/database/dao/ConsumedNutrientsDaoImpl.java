/*
 * Reads rows of consumed_nutrients_view through Room and maps each row to a ConsumedNutrientsView.
 * observeConsumedNutrients binds one day and returns a Flow whose callable re-runs the same
 * prepared query each time Room signals a change to the view. getConsumedNutrientsBetween binds a
 * day range and runs its query once on a Room coroutine. Both convert days with
 * DbConverters.dateToLong on the way in and longToDate on the way out, and both decode the
 * breakdown column with intToBreakdown, so stored values must round-trip through those converters.
 */
package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.food3.ConsumedNutrientsView;
import app.model2.Breakdown;
import app.model2.DbConverters;
import app.model2.DbDay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class ConsumedNutrientsDaoImpl implements ConsumedNutrientsDao {
   private final RoomDatabase database;

   public ConsumedNutrientsDaoImpl(RoomDatabase __db) {
      super();
      this.database = __db;
   }

   @Override
   public Flow observeConsumedNutrients(DbDay on) {
      // Matches one converted day exactly, so rows for any other day are left out.
      final String _sql = "\n        SELECT * FROM consumed_nutrients_view\n        WHERE\n            consume_date == ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      long dayValue = DbConverters.dateToLong(on);
      _statement.bindLong(1, dayValue);
      // The Flow re-queries whenever Room's invalidation tracker reports a write touching
      // consumed_nutrients_view. Each emission is a fresh list, and a day with no rows emits an
      // empty list rather than nothing.
      return CoroutinesRoom.createFlow(this.database, false, new String[]{"consumed_nutrients_view"}, (Callable)(new Callable() {
         @Override
         public List call() {
            Cursor _cursor = DBUtil.query(ConsumedNutrientsDaoImpl.this.database, _statement, false, (CancellationSignal)null);

            List result;
            try {
               // Column positions are looked up by name once per query, so the mapping does not
               // depend on the column order of SELECT *. A missing column throws
               // IllegalArgumentException before any row is read.
               int dateIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "consume_date");
               int breakdownIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "breakdown");
               int caloriesIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "consumed_calories");
               int carbsIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "consumed_carbs");
               int proteinIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "consumed_protein");
               int fatIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "consumed_fat");
               int netCarbsIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "consumed_net_carbs");
               // Sized to the row count up front, so the list does not have to grow while it
               // fills.
               ArrayList nutrients = new ArrayList(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  DbDay date = DbConverters.longToDate(_cursor.getLong(dateIndex));
                  int breakdownValue = _cursor.getInt(breakdownIndex);
                  Breakdown breakdown = DbConverters.intToBreakdown(breakdownValue);

                  float calories = _cursor.getFloat(caloriesIndex);
                  float carbs = _cursor.getFloat(carbsIndex);
                  float protein = _cursor.getFloat(proteinIndex);
                  float fat = _cursor.getFloat(fatIndex);
                  float netCarbs = _cursor.getFloat(netCarbsIndex);
                  // The constructor takes date, calories, carbs, net carbs, protein, fat,
                  // breakdown, which is not the order the values are read above; keep arguments
                  // aligned by position when adding a column.
                  ConsumedNutrientsView view = new ConsumedNutrientsView(date, calories, carbs, netCarbs, protein, fat, breakdown);
                  nutrients.add(view);
               }

               result = (List)nutrients;
            } finally {
               _cursor.close();
            }

            return result;
         }

         // The same bound statement serves every re-run of the Flow, so it is released only when
         // this callable is garbage-collected. Releasing it in the finally block would break the
         // next emission.
         @Override
         protected void finalize() {
            _statement.release();
         }
      }));
   }

   @Override
   public Object getConsumedNutrientsBetween(DbDay from, DbDay to, Continuation $completion) {
      // BETWEEN includes both ends. If from converts to 10 and to converts to 12, rows at 10, 11
      // and 12 are returned; if from is later than to, nothing matches and the result is an empty
      // list.
      final String _sql = "\n        SELECT * FROM consumed_nutrients_view\n        WHERE \n            consume_date BETWEEN ? AND ?\n    ";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      long dayValue = DbConverters.dateToLong(from);
      _statement.bindLong(1, dayValue);
      dayValue = DbConverters.dateToLong(to);
      _statement.bindLong(2, dayValue);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      // The false flag means no transaction is opened, and the caller suspends until the list is
      // built.
      return CoroutinesRoom.execute(this.database, false, _cancellationSignal, (Callable)(new Callable() {
         @Override
         public List call() {
            Cursor _cursor = DBUtil.query(ConsumedNutrientsDaoImpl.this.database, _statement, false, (CancellationSignal)null);

            List result;
            try {
               int dateIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "consume_date");
               int breakdownIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "breakdown");
               int caloriesIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "consumed_calories");
               int carbsIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "consumed_carbs");
               int proteinIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "consumed_protein");
               int fatIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "consumed_fat");
               int netCarbsIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "consumed_net_carbs");
               ArrayList nutrients = new ArrayList(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  DbDay date = DbConverters.longToDate(_cursor.getLong(dateIndex));
                  int breakdownValue = _cursor.getInt(breakdownIndex);
                  Breakdown breakdown = DbConverters.intToBreakdown(breakdownValue);

                  float calories = _cursor.getFloat(caloriesIndex);
                  float carbs = _cursor.getFloat(carbsIndex);
                  float protein = _cursor.getFloat(proteinIndex);
                  float fat = _cursor.getFloat(fatIndex);
                  float netCarbs = _cursor.getFloat(netCarbsIndex);
                  ConsumedNutrientsView view = new ConsumedNutrientsView(date, calories, carbs, netCarbs, protein, fat, breakdown);
                  nutrients.add(view);
               }

               result = (List)nutrients;
            } finally {
               _cursor.close();
               // This statement is used only once, so it goes back to Room's pool here together
               // with the cursor, even when mapping throws.
               _statement.release();
            }

            return result;
         }
      }), $completion);
   }

   /**
    * Returns the shared immutable empty list from Collections.
    */
   public static final List getEmptyList() {
      return Collections.emptyList();
   }
}
