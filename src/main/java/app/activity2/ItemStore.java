package app.activity2;

import app.model2.DbDay;

import app.entity.CurrentWeightEntity;
import app.entity.DailyGoalsEntity;

import f4.b_2;

/**
 * Observers return reactive streams and writes return completables; nothing here blocks the
 * caller.
 */
public interface ItemStore {
    f4.h_2 observeItem(DbDay day);

    f4.h_2 observeAll();

    f4.h_2 observeCount();

    f4.h_2 observeRange(DbDay start, DbDay end);

    f4.h_2 observeLatest();

    f4.h_2 observeByDate(DbDay day);

    f4.h_2 observeByTag(DbDay day);

    f4.h_2 observeByCategory(DbDay day);

    f4.h_2 observeByName(DbDay day);

    b_2 saveItem(DailyGoalsEntity entity);

    b_2 deleteItem(CurrentWeightEntity entity);
}
