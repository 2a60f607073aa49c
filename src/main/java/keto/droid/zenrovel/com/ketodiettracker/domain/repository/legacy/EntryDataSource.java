package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;

import java.util.Date;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Stores diary entries and exposes them as streams per day or in total.
 */
public interface EntryDataSource {

    Completable insertEntry(Date date,
                    float calories,
                    float carbs,
                    float fat,
                    float protein,
                    boolean keto,
                    boolean resync);

    Flow observeEntriesForDay(int id);

    Flowable observeMealsOn(Date date);

    Flowable observeAllEntries();

    Flowable observeDayTotal(Date date);

    /**
     * Suspending lookup that takes a coroutine continuation as its last argument.
     */
    Object getEntryById(int id, Continuation continuation);

}
