package app.activity2;

import app.model2.DbDay;

import app.entity.CurrentWeightEntity;
import app.entity.DailyEffortEntity;
import app.entity.DailyGoalsEntity;
import app.entity.FatEntity;
import app.entity.WeightExpectationsEntity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * Observers return reactive streams and writes return completables; nothing here blocks the
 * caller.
 */
public interface ItemStore {
    Observable<DailyGoalsEntity> observeItem(DbDay day);

    Observable<List<DailyGoalsEntity>> observeAll();

    Observable<FatEntity> observeCount();

    Observable<List<CurrentWeightEntity>> observeRange(DbDay start, DbDay end);

    Observable<CurrentWeightEntity> observeLatest();

    Observable<FatEntity> observeByDate(DbDay day);

    Observable<CurrentWeightEntity> observeByTag(DbDay day);

    Observable<DailyEffortEntity> observeByCategory(DbDay day);

    Observable<WeightExpectationsEntity> observeByName(DbDay day);

    Completable saveItem(DailyGoalsEntity entity);

    Completable deleteItem(CurrentWeightEntity entity);
}
