package app.activity2

import app.entity.ActivityEntity
import app.model2.DbDay
import app.entity.ActivityTemplateEntity
import app.relation.ActivityWithTemplate
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.asFlowable
import kotlinx.coroutines.rx3.rxCompletable
import kotlinx.coroutines.rx3.rxSingle

class ActivityRepositoryImpl(
    private val activityDS: ProfileStore
): ListStore {
    override fun observeList(
        countryCode: String
    ): Flowable<List<ActivityTemplateEntity>> {
        // Each read wraps the data source's stream with g_2.b, so every observe method returns the
        // same Flowable type.
        return activityDS.observeProfile(countryCode).asFlowable()
    }

    override fun observeListItems(
        date: DbDay
    ): Flowable<List<ActivityWithTemplate>> {
        return activityDS.observeUsers(date).asFlowable()
    }

    override fun observeListRange(
        fromDate: DbDay,
        toDate: DbDay
    ): Flowable<List<ActivityWithTemplate>> {
        return activityDS.observeMatches(
                fromDate,
                toDate
            ).asFlowable()
    }

    override fun observeListPair(
        text: String,
        langCode: String
    ): Flowable<List<ActivityTemplateEntity>> {
        return activityDS.observePair(
                text,
                langCode
            ).asFlowable()
    }

    override fun observeListByKey(
        countryCode: String
    ): Flowable<List<ActivityTemplateEntity>> {
        return activityDS.observeByKey(
                countryCode
            ).asFlowable()
    }

    override fun saveLists(
        activities: List<ActivityEntity>
    ): Completable {
        // Writes are deferred inside f_2.c, so nothing reaches activityDS until the returned Completable
        // is run.
        return rxCompletable {
            activityDS.saveAll(activities)
        }
    }

    override fun observeListState(): Single<List<String>> {
        // Clearing profiles is wrapped with j.c and returns Single, unlike the other writes, which
        // use f_2.c.
        return rxSingle {
            activityDS.clearProfiles()
        }
    }

    override fun saveList(
        activity: ActivityEntity
    ): Completable {
        return rxCompletable {
            activityDS.insertProfile(activity)
        }
    }

    override fun deleteList(
        activity: ActivityEntity
    ): Completable {
        return rxCompletable {
            activityDS.deleteProfile(activity)
        }
    }


}
