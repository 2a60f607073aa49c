package app.activity2;

import java.util.List;

import app.model2.DbDay;

import app.entity.ActivityEntity;

import f4.b_2;

/**
 * Reads return streams and writes return completables; observeListState returns a different stream
 * type.
 */
public interface ListStore {
    f4.h_2 observeList(String key);

    f4.h_2 observeListItems(DbDay day);

    f4.h_2 observeListRange(DbDay start, DbDay end);

    f4.h_2 observeListPair(String key, String name);

    f4.h_2 observeListByKey(String key);

    b_2 saveLists(List items);

    f4.w_2 observeListState();

    b_2 saveList(ActivityEntity entity);

    b_2 deleteList(ActivityEntity entity);
}
