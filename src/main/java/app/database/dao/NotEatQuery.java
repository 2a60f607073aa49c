package app.database.dao;

import app.model2.DbDay;
import kotlinx.coroutines.flow.Flow;

/**
 * Reads not-eat data by range, in full, or for one date, each as a flow.
 */
public interface NotEatQuery extends BaseDao {

    Flow observeRange(DbDay start, DbDay end);

    Flow observeAll();

    Flow observeByDate(DbDay date);

}
