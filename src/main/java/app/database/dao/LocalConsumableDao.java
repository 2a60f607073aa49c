/*
 * Declares one lookup returning local food consumable relations selected by remote ids, local ids
 * and a region code.
 */
package app.database.dao;

import java.util.List;

import app.model2.RegionCode;
import app.relation.LocalFoodConsumableRelation;

public interface LocalConsumableDao {

    List<LocalFoodConsumableRelation> getLocalConsumables(List<Long> remoteIds,
                                                          List<Long> localIds,
                                                          RegionCode regionCode);
}
