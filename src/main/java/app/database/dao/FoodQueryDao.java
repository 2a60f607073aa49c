package app.database.dao;

import app.model2.DbDay;
import app.entity.GenderEntity;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * The genders queries (GenderDao, as KetoDB_Impl binds it): the row in force on a day as a stream, and the row count.
 */
public interface FoodQueryDao extends BaseDao {
    Flow<GenderEntity> findFlow(DbDay date);
    Object getAll(Continuation<? super Integer> continuation);
}
