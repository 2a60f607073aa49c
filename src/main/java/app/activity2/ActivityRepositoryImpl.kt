package app.activity2

import app.entity.ActivityEntity
import app.model2.DbDay
import f4.b_2
import f4.h_2
import f4.w_2
import id.f_2
import id.g_2
import id.j

class ActivityRepositoryImpl(
    private val activityDS: activityDS
): ListStore {
    override fun observeList(
        countryCode: String
    ): h_2 {
        // Each read wraps the data source's stream with g_2.b, so every observe method returns the
        // same h_2 type.
        return g_2.b(activityDS.observeProfile(countryCode))
    }

    override fun observeListItems(
        date: DbDay
    ): h_2 {
        return g_2.b(activityDS.observeUsers(date = date))
    }

    override fun observeListRange(
        fromDate: DbDay,
        toDate: DbDay
    ): h_2 {
        return g_2.b(
            activityDS.observeMatches(
                fromDate,
                toDate
            )
        )
    }

    override fun observeListPair(
        text: String,
        langCode: String
    ): h_2 {
        return g_2.b(
            activityDS.observePair(
                text,
                langCode
            )
        )
    }

    override fun observeListByKey(
        countryCode: String
    ): h_2 {
        return g_2.b(
            activityDS.observeByKey(
                countryCode
            )
        )
    }

    override fun saveLists(
        activities: List<ActivityEntity>
    ): b_2 {
        // Writes are deferred inside f_2.c, so nothing reaches activityDS until the returned b_2
        // is run.
        return f_2.c{
            activityDS.saveAll(activities)
        }
    }

    override fun observeListState(): w_2 {
        // Clearing profiles is wrapped with j.c and returns w_2, unlike the other writes, which
        // use f_2.c.
        return j.c {
            activityDS.clearProfiles()
        }
    }

    override fun saveList(
        activity: ActivityEntity
    ): b_2 {
        return f_2.c {
            activityDS.insertProfile(activity)
        }
    }

    override fun deleteList(
        activity: ActivityEntity
    ): b_2 {
        return f_2.c {
            activityDS.deleteProfile(activity)
        }
    }


}
