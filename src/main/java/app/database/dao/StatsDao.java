/*
 * Declares blocking lookups by two long keys and a RegionCode, an id filter over two lists and a
 * set, and a suspending save of a ConsumableIndex.
 */
package app.database.dao;

import java.util.List;
import java.util.Set;

import app.entity.ConsumableIndex;
import app.food3.FoodModels;
import app.model2.RegionCode;

import kotlin.coroutines.Continuation;

public interface StatsDao 
{
    Long findStatsId(long first, long second, RegionCode regionCode);

    List filterIds(List list, List otherList, Set set);

    Object saveProfile(ConsumableIndex consumableIndex, Continuation continuation);

    FoodModels.FoodIndex loadStats(long first, long second, RegionCode regionCode);
}
