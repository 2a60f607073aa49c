package app.database.dao;

import app.relation.FoodServingsRelation;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Loads food bundles for a given list of ids.
 */
public interface FoodIdsQueryDao {
    Object findByIds(List<Long> ids, Continuation<? super List<FoodServingsRelation>> continuation);
}
