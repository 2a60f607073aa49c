package app.database.dao;

import app.model2.DbDay;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface ConsumedNutrientsDao {
   /**
    * The Flow re-queries the view for that day whenever Room reports a change.
    */
   Flow observeConsumedNutrients(DbDay day);

   Object getConsumedNutrientsBetween(DbDay from, DbDay to, Continuation continuation);
}
