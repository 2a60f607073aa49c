/*
 * Declares the main data access over records keyed by DbDay. Methods named observe take one day, a
 * start and end day, or nothing, and return kotlinx.coroutines.flow.f_2; every other method takes
 * a final parameter named continuation of type d_2 and returns Object. Each save takes a single
 * entity type, and the clear, refresh, sync, reload and loadCache calls take only that
 * continuation.
 */
package app.activity2;

import java.util.List;

import nc.d_2;

import app.model2.DbDay;

import app.entity.AgeEntity;
import app.entity.CurrentWeightEntity;
import app.entity.DailyEffortEntity;
import app.entity.DailyGoalsEntity;
import app.entity.DailyWaterIntakeEntity;
import app.entity.DesiredWeightEntity;
import app.entity.DreamEntity;
import app.entity.FatEntity;
import app.entity.GenderEntity;
import app.entity.TallEntity;
import app.entity.UserNameEntity;
import app.entity.WeightExpectationsEntity;

public interface MainRepository {
    kotlinx.coroutines.flow.f_2 observeMeals(DbDay day);

    Object saveMeal(DailyWaterIntakeEntity entity, d_2 continuation);

    Object clearMeals(d_2 continuation);

    Object deleteMeal(DbDay day, d_2 continuation);

    Object deleteEntry(CurrentWeightEntity entity, d_2 continuation);

    kotlinx.coroutines.flow.f_2 observeEntries(DbDay day);

    Object saveEntry(DreamEntity entity, d_2 continuation);

    kotlinx.coroutines.flow.f_2 observeGoals(DbDay day);

    Object saveGoal(GenderEntity entity, d_2 continuation);

    kotlinx.coroutines.flow.f_2 observeWeights(DbDay day);

    /**
     * The List here and in saveReminders is raw, so this signature does not fix its element type;
     * the DbDay says which day the items belong to.
     */
    Object saveWeights(DbDay day, List items, d_2 continuation);

    Object saveProfile(DesiredWeightEntity entity, d_2 continuation);

    Object saveReminders(DbDay day, List items, d_2 continuation);

    Object saveFood(DailyEffortEntity entity, d_2 continuation);

    kotlinx.coroutines.flow.f_2 observeFoods(DbDay day);

    kotlinx.coroutines.flow.f_2 observeRecent();

    kotlinx.coroutines.flow.f_2 observeFavorites();

    /**
     * observeBetween is the only read here that takes two days, a start and an end.
     */
    kotlinx.coroutines.flow.f_2 observeBetween(DbDay start, DbDay end);

    kotlinx.coroutines.flow.f_2 observeAllFoods();

    /**
     * observeDay, observeWeek, observeMonth and observeYear each take a single DbDay rather than a
     * start and end.
     */
    kotlinx.coroutines.flow.f_2 observeDay(DbDay day);

    kotlinx.coroutines.flow.f_2 observeWeek(DbDay day);

    kotlinx.coroutines.flow.f_2 observeMonth(DbDay day);

    kotlinx.coroutines.flow.f_2 observeYear(DbDay day);

    Object saveSettings(WeightExpectationsEntity entity, d_2 continuation);

    Object saveTarget(TallEntity entity, d_2 continuation);

    Object saveDiary(DailyGoalsEntity entity, d_2 continuation);

    Object clearDiary(d_2 continuation);

    Object savePlan(UserNameEntity entity, d_2 continuation);

    kotlinx.coroutines.flow.f_2 observeHistory(DbDay day);

    Object saveReport(FatEntity entity, d_2 continuation);

    kotlinx.coroutines.flow.f_2 observeSummary(DbDay day);

    /**
     * countRange is bounded by two ints rather than DbDay values.
     */
    Object countRange(int from, int to, d_2 continuation);

    kotlinx.coroutines.flow.f_2 observeCounts(DbDay day);

    Object refreshAll(d_2 continuation);

    Object syncAll(d_2 continuation);

    kotlinx.coroutines.flow.f_2 observeTrends(DbDay day);

    kotlinx.coroutines.flow.f_2 observeStreaks(DbDay day);

    Object loadCache(d_2 continuation);

    Object saveCache(AgeEntity entity, d_2 continuation);

    Object reloadAll(d_2 continuation);
}
