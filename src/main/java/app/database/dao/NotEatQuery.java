package app.database.dao;

import app.entity.ActivityTemplateEntity;
import app.model2.DbDay;
import app.relation.ActivityWithTemplate;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * Reads not-eat data by range, in full, or for one date, each as a flow.
 */
public interface NotEatQuery extends BaseDao {

    Flow<List<ActivityWithTemplate>> observeRange(DbDay start, DbDay end);

    Flow observeAll();

    Flow<List<ActivityWithTemplate>> observeByDate(DbDay date);

    /** How often and how lately each template (by description) was done. */
    Flow<List<ActivityTemplateEntity.Stats>> observeByRace();

}
