/*
 * Data source for daily nutrition entries: inserts a day's calorie and macro values and observes
 * stored or calculated goals by date, by id or all together. It offers both RxJava streams and
 * Kotlin coroutine forms.
 */
package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;

import java.util.Date;
import java.util.List;

import app.nutrition.NutritionGoal;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface EntryDataSource {

    Completable insertEntry(Date date,
                    float calories,
                    float carbs,
                    float fat,
                    float protein,
                    boolean keto,
                    boolean resync);

    Flow<NutritionGoal.StoredGoal> observeEntriesForDay(int id);

    Flowable<NutritionGoal.CalculatedGoal> observeMealsOn(Date date);

    Flowable<List<NutritionGoal.StoredGoal>> observeAllEntries();

    Flowable<NutritionGoal.StoredGoal> observeDayTotal(Date date);

    /**
     * This is a Kotlin suspend function seen from Java: the result goes to the continuation, and
     * the returned Object is either the value or the coroutine suspension marker.
     */
    Object getEntryById(int id, Continuation<? super NutritionGoal.StoredGoal> continuation);

}
