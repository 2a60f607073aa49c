package app.activity2;

import java.util.List;

import nc.d_2;

import app.model2.DbDay;

import app.entity.ActivityEntity;
import app.entity.ActivityTemplateEntity;

/**
 * Each member returns either a flow or a suspending result taking a completion, so implementations
 * run off the caller's thread.
 */
public interface ProfileStore {
    kotlinx.coroutines.flow.f_2 observeProfile(String key);

    kotlinx.coroutines.flow.f_2 observeUsers(DbDay day);

    kotlinx.coroutines.flow.f_2 observeMatches(DbDay date, DbDay dietDate);

    kotlinx.coroutines.flow.f_2 observePair(String key, String name);

    kotlinx.coroutines.flow.f_2 observeByKey(String key);

    Object saveAll(List profiles, d_2 $completion);

    Object updateProfile(ActivityTemplateEntity oldProfile, ActivityEntity newProfile, d_2 $completion);

    Object deleteProfile(ActivityEntity entity, d_2 $completion);

    Object clearProfiles(d_2 $completion);

    Object insertProfile(ActivityEntity entity, d_2 $completion);
}
