/*
 * Contract for activity-template storage on top of BaseDao: reads return Flows that re-emit on
 * change or suspend through a continuation, and writes go in batches.
 */
package app.database.dao;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.List;

import app.entity.ActivityTemplateEntity;

public interface CategoryDao extends BaseDao {

    Flow<List<ActivityTemplateEntity>> observeByCategory(String category);

    int count();

    List insertAll(List entities);

    Object fetchAll(Continuation<? super List<String>> continuation);

    Flow<List<ActivityTemplateEntity>> observeBetween(
            String letters,
            String category);

}
