package app.database.dao;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.List;

/**
 * count and insertAll take no Continuation, so they run synchronously on the calling thread.
 */
public interface CategoryDao extends BaseDao {

    Flow observeByCategory(String category);

    int count();

    List insertAll(List entities);

    Object fetchAll(Continuation<? super List<String>> continuation);

    Flow observeBetween(
            String letters,
            String category);

}
