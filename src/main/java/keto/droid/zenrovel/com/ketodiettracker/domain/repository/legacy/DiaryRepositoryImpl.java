package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy;

import activity.ActivityEntry;
import app.activity2.ConsumptionRepository;
import app.data.repository.DateRepository;
import app.data.repository.ExerciseSource;
import app.diet.CustomDistanceExercise;
import app.diet.Exercise;
import app.diet.MetricConvertableField;
import app.diet.NutritionViewModel;
import app.diet.UnclassifiedExercise;
import app.diet.ViewState;
import app.model.MealNutrients;
import app.nutrition.LegacyBreakdownsHolder;
import app.nutrition.MealNutrition;
import app.nutrition.NutritionGoal;
import app.store.PreferencesRepository;
import app.settings.SettingsSharedSource;
import storage.Cache;
import f4.b_2;
import f4.h_2;
import id.g_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DiaryRepositoryImpl implements DiaryRepository {


    private final Cache foodRepository;
    private final PreferencesRepository goalRepository;
    private final EntryDataSource entryDataSource;
    private final ExerciseSource mealRepository;
    private final ConsumptionRepository waterRepository;
    private final ActivityRepository dietRepository;
    private final BreakdownRepository settingsRepository;
    private final DateRepository statisticsRepository;
    private final SettingsSharedSource profileRepository;
    private final f5.a_2 subject = f5.a_2.J();

    public DiaryRepositoryImpl(Cache foodRepository, PreferencesRepository goalRepository, EntryDataSource entryDataSource, ExerciseSource mealRepository, ConsumptionRepository waterRepository, ActivityRepository dietRepository, BreakdownRepository settingsRepository, DateRepository statisticsRepository, SettingsSharedSource profileRepository) {
        this.statisticsRepository = statisticsRepository;
        this.settingsRepository = settingsRepository;
        this.profileRepository = profileRepository;
        this.mealRepository = mealRepository;
        this.entryDataSource = entryDataSource;
        this.foodRepository = foodRepository;
        this.dietRepository = dietRepository;
        this.goalRepository = goalRepository;
        this.waterRepository = waterRepository;
    }

    /**
     * Combines the day's exercises, day total, activity entry and mode flag into one
     * burned-calorie figure; an exercise source that completes with no value counts as an empty
     * list.
     */
    private h_2 buildSummary(Date date) {
        return h_2.l(
                mealRepository.getExercises(date).r(new ArrayList<Exercise>(0)),
                this.entryDataSource.observeDayTotal(date),
                this.dietRepository.observeActivity(date),
                this.goalRepository.observeViewState().O(state -> ((ViewState) state).isEnabled()),
                (exercises, goal, activityEntry, simpleMode) -> computeTotal((List<Exercise>) exercises,
                        (NutritionGoal.CalculatedGoal) goal, (ActivityEntry) activityEntry, (Boolean) simpleMode));
    }


    /**
     * Sums exercise calories, counting each missing value as zero; the activity entry's calories
     * are added only when simpleMode is true, e.g. 120 + 80 with activity 300 gives 500.
     */
    private static Float computeTotal(List<Exercise> exercises, NutritionGoal.CalculatedGoal goal, ActivityEntry activityViewModel, Boolean simpleMode) {
        float totalActivity = 0.0f;
        for (Exercise exercise : exercises) {
            MetricConvertableField metricConvertable;
            if (exercise instanceof CustomDistanceExercise) {
                CustomDistanceExercise.CustomDistanceSession exerciseSession =
                        (CustomDistanceExercise.CustomDistanceSession) ((CustomDistanceExercise) exercise).getSession();
                metricConvertable = exerciseSession.getCustomCalories();
            } else if (exercise instanceof UnclassifiedExercise) {
                UnclassifiedExercise.Session exerciseSession =
                        (UnclassifiedExercise.Session) ((UnclassifiedExercise) exercise).getSession();
                metricConvertable = exerciseSession.getCustomCalories();
            } else {
                // The multiplier must be set before getMetricCache is read, or the cached value
                // would not reflect the current calories goal.
                exercise.setMultiplier(goal.getCaloriesGoal());
                metricConvertable = exercise.getMetricCache();
            }
            float metricCache = metricConvertable.getValue();
            // -1 marks a missing value
            if (metricCache == -1.0f) {
                metricCache = 0.0f;
            }
            totalActivity += metricCache;
        }
        float result = totalActivity;
        if (simpleMode) {
            result += activityViewModel.getCalories();
        }
        return result;
    }

    private static NutritionViewModel buildRecord(Date date, Boolean simpleUI, Integer foodFinished, NutritionGoal.StoredGoal goalsViewModel, Float waterVal, LegacyBreakdownsHolder diaryBreakdowns, MealNutrients meals) {
        NutritionViewModel mealWaterViewModel
                = NutritionViewModel.create(goalsViewModel.getCaloriesGoal(), goalsViewModel.getCarbsGoal(),
                goalsViewModel.getFatGoal(), goalsViewModel.getProteinGoal()).withDate(date).
                withBreakdowns(diaryBreakdowns.getCaloriesBreaks(),
                        simpleUI ? diaryBreakdowns.getNetCarbsBreaks() : diaryBreakdowns.getCarbsBreaks(),
                        diaryBreakdowns.getFatBreaks(),
                        diaryBreakdowns.getProteinBreaks(),
                        (MealNutrition) meals.getNutrition(),
                        simpleUI
                );
        mealWaterViewModel.setPendingWeight(waterVal);
        return mealWaterViewModel;
    }

    /**
     * Builds the full view model for one date from six streams; it emits again whenever any of
     * them changes.
     */
    private nd.a_2 buildStatistics(Date date) {
        return h_2.m(
                this.goalRepository.observeViewState().O(state -> ((ViewState) state).isReady()),
                g_2.a(this.profileRepository.observeSettings(), nc.h_2.a).u(),
                this.entryDataSource.observeMealsOn(date),
                this.buildSummary(date),
                this.waterRepository.observeBreakdowns(date),
                this.settingsRepository.observeMealNutrients(),
                (simpleUI, foodFinished, goals, total, breakdowns, meals) ->
                        buildRecord(date, (Boolean) simpleUI, (Integer) foodFinished,
                                (NutritionGoal.StoredGoal) goals, (Float) total,
                                (LegacyBreakdownsHolder) breakdowns, (MealNutrients) meals)
                );
    }

    @Override
    public h_2 observeSummaries() {
        return this.statisticsRepository.getDateSubscriptions().observeDate();
    }

    @Override
    public h_2 observeAndPublish() {
        return this.statisticsRepository.getDateSubscriptions().observeDate()
                .l0(date -> buildStatistics((Date) date))
                .z(subject::onNext);
    }

    @Override
    public b_2 saveRecord() {
        return this.statisticsRepository.getDateSubscriptions().save();
    }

    @Override
    public void refresh() {
        // The subject holds nothing before the first emission, so refresh does nothing until
        // observeAndPublish has produced a value.
        NutritionViewModel statistics = (NutritionViewModel) this.subject.L();
        if (statistics != null) {
            statistics.reset();
        }
    }

    @Override
    public b_2 deleteAll() {
        return this.statisticsRepository.getDateSubscriptions().clear();
    }

    @Override
    public h_2 observeLatest() {
        // Under backpressure only the newest view model is kept.
        return this.subject.F(f4.a_2.LATEST);
    }

    @Override
    public Date getDate() {
        // Blocks until the date stream gives its first value.
        return (Date) this.statisticsRepository.getDateSubscriptions().observeDate().a();
    }

    @Override
    public b_2 updateDate(Date date) {
        return this.statisticsRepository.getDateSubscriptions().setDate(date);
    }

}
