/*
 * Contract for a date-driven diary: streams of the selected date and of a nutrition view model for
 * it, plus Completables that move or set that date.
 */
package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy;

import app.diet.NutritionViewModel;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;

import java.util.Date;

public interface DiaryRepository  {

    Flowable<Date> observeSummaries();

    Date getDate();

    Completable deleteAll();

    Flowable<NutritionViewModel> observeAndPublish();

    Flowable observeLatest();

    Completable updateDate(Date date);

    Completable saveRecord();

    void refresh();

}
