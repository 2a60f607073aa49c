/*
 * Declares two nutrient reads: a Flow of one day's list, and a suspending call returning the list
 * for a day range.
 */
package app.database.dao;

import app.food3.ConsumedNutrientsView;
import app.model2.DbDay;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface ConsumedNutrientsDao {
   Flow<List<ConsumedNutrientsView>> observeConsumedNutrients(DbDay day);

   Object getConsumedNutrientsBetween(DbDay from, DbDay to, Continuation<? super List<ConsumedNutrientsView>> continuation);
}
