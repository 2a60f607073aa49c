/*
 * Declares two lookups by name: one returns serving relations directly, the other is a suspending
 * call with an untyped result.
 */
package app.database.dao;

import app.relation.FoodServingsRelation;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface ConsumableNameDao extends BaseDao {
    public List<FoodServingsRelation> listByName(String name);

    public Object findByName(String name, Continuation $completion);
}
