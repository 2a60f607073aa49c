package app.database.dao;

import app.entity.ConsumedHistoryEntity;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Writes the given history rows (one per food: a new use overwrites its date) and answers their
 * row ids; the Impl that KetoDB binds (ConsumedHistoryDao) and the diary repository use it so.
 */
public interface FoodIdsQueryDao {
    Object insertOrReplaceAll(List<ConsumedHistoryEntity> entries, Continuation<? super List<Long>> continuation);
}
