package app.database.dao;

import app.model2.DbDay;
import app.relation.FoodServingsRelation;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Read queries that return food bundles, either as a stream for one day or all at once.
 */
public interface FoodQueryDao extends BaseDao {
    Flow<List<FoodServingsRelation>> findFlow(DbDay date);
    Object getAll(Continuation<? super List<FoodServingsRelation>> continuation);
}
