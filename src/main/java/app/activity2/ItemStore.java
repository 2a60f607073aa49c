/*
 * Declares RxJava 3 access to daily goal, fat, weight, effort and expectation records: reads
 * return Flowables keyed by one DbDay, by a start and end DbDay, or by nothing, and the one save
 * and one delete return Completables that complete when the write ends.
 */
package app.activity2;

import app.model2.DbDay;

import app.entity.CurrentWeightEntity;
import app.entity.DailyEffortEntity;
import app.entity.DailyGoalsEntity;
import app.entity.FatEntity;
import app.entity.WeightExpectationsEntity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;

import java.util.List;

public interface ItemStore {
    Flowable<DailyGoalsEntity> observeItem(DbDay day);

    Flowable<List<DailyGoalsEntity>> observeAll();

    Flowable<FatEntity> observeCount();

    Flowable<List<CurrentWeightEntity>> observeRange(DbDay start, DbDay end);

    Flowable<CurrentWeightEntity> observeLatest();

    Flowable<FatEntity> observeByDate(DbDay day);

    Flowable<CurrentWeightEntity> observeByTag(DbDay day);

    Flowable<DailyEffortEntity> observeByCategory(DbDay day);

    Flowable<WeightExpectationsEntity> observeByName(DbDay day);

    Completable saveItem(DailyGoalsEntity entity);

    Completable deleteItem(CurrentWeightEntity entity);
}
