/*
 * Offers most of ProfileStore's activity and template operations in RxJava 3 form: reads are
 * Flowables keyed by a string key, a key and name, or DbDay values, writes are Completables, and
 * observeListState yields a Single List of String, the result type clearProfiles has there.
 */
package app.activity2;

import java.util.List;

import app.model2.DbDay;

import app.entity.ActivityEntity;
import app.entity.ActivityTemplateEntity;
import app.relation.ActivityWithTemplate;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

public interface ListStore {
    Flowable<List<ActivityTemplateEntity>> observeList(String key);

    Flowable<List<ActivityWithTemplate>> observeListItems(DbDay day);

    Flowable<List<ActivityWithTemplate>> observeListRange(DbDay start, DbDay end);

    Flowable<List<ActivityTemplateEntity>> observeListPair(String key, String name);

    Flowable<List<ActivityTemplateEntity>> observeListByKey(String key);

    Completable saveLists(List<ActivityEntity> items);

    Single<List<String>> observeListState();

    Completable saveList(ActivityEntity entity);

    Completable deleteList(ActivityEntity entity);
}
