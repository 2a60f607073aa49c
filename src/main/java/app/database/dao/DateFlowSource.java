/*
 * Contract for observing a single day's water-intake entity as a Flow.
 */
package app.database.dao;

import app.entity.DailyWaterIntakeEntity;
import app.model2.DbDay;
import kotlinx.coroutines.flow.Flow;

public interface DateFlowSource extends BaseDao {

    Flow<DailyWaterIntakeEntity> observeByDate(DbDay date);

}
