/*
 * Declares activity template and activity storage: reads return Kotlin Flows of template lists
 * keyed by a string key or a key and name, or of ActivityWithTemplate lists for one DbDay or two.
 * Writes use the form Kotlin gives suspend functions, taking a Continuation and returning Object.
 */
package app.activity2;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import app.model2.DbDay;

import app.entity.ActivityEntity;
import app.entity.ActivityTemplateEntity;
import app.relation.ActivityWithTemplate;

public interface ProfileStore {
    Flow<List<ActivityTemplateEntity>> observeProfile(String key);

    Flow<List<ActivityWithTemplate>> observeUsers(DbDay day);

    Flow<List<ActivityWithTemplate>> observeMatches(DbDay date, DbDay dietDate);

    Flow<List<ActivityTemplateEntity>> observePair(String key, String name);

    Flow<List<ActivityTemplateEntity>> observeByKey(String key);

    Object saveAll(List<ActivityEntity> profiles, Continuation<? super Unit> $completion);

    Object updateProfile(ActivityTemplateEntity oldProfile, ActivityEntity newProfile, Continuation<? super Unit> $completion);

    Object deleteProfile(ActivityEntity entity, Continuation<? super Unit> $completion);

    /**
     * Unlike the other writes, clearProfiles completes with a List of String rather than Unit.
     */
    Object clearProfiles(Continuation<? super List<String>> $completion);

    Object insertProfile(ActivityEntity entity, Continuation<? super Unit> $completion);
}
