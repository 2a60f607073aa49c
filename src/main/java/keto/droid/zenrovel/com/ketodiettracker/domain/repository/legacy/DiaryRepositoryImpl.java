/*
 * Builds a live NutritionViewModel for the currently selected date by combining goal, entry,
 * exercise, water and breakdown streams, and lets callers move that date. observeAndPublish starts
 * a fresh combined stream for each new date. Each model it emits is also pushed into a
 * BehaviorSubject, which observeLatest replays and refresh resets. The subject therefore only
 * receives values while something subscribes to observeAndPublish. Every date change is delegated
 * to the date stream that statisticsRepository exposes.
 */
package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy;

import app.tracker.ActivityEntry;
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
import app.goal.Cache;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.rx3.RxConvertKt;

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
    /**
     * Holds the latest model published by observeAndPublish; it stays empty until that stream
     * first emits.
     */
    private final BehaviorSubject<NutritionViewModel> subject = BehaviorSubject.create();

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
     * combineLatest emits nothing until each of the four sources has emitted once; after that, any
     * new value recomputes the total. defaultIfEmpty swaps an empty list in for a stats stream
     * that completes without a value, because otherwise the whole combination would complete
     * without ever emitting.
     */
    private Flowable<Float> buildSummary(Date date) {
        return Flowable.combineLatest(
                mealRepository.getStatsForDate(date).defaultIfEmpty(new ArrayList<>(0)),
                this.entryDataSource.observeMealsOn(date),
                this.dietRepository.observeActivities(date),
                this.goalRepository.observeFilteredItems().map(state -> ((ViewState) state).isEnabled()),
                (exercises, goal, activityEntry, simpleMode) -> computeTotal((List<Exercise<?>>) exercises,
                        (NutritionGoal.CalculatedGoal) goal, (ActivityEntry) activityEntry, (Boolean) simpleMode));
    }


    /**
     * Sums one calorie value per exercise. Custom-distance and unclassified exercises read their
     * session's custom calories, and all others read their metric cache. A value of -1 counts as
     * 0. For example, 120, -1 and 80 give 200; with the enabled flag set and activity calories of
     * 50, the result is 250.
     */
    private static Float computeTotal(List<Exercise<?>> exercises, NutritionGoal.CalculatedGoal goal, ActivityEntry activityViewModel, Boolean simpleMode) {
        float totalActivity = 0.0f;
        for (Exercise<?> exercise : exercises) {
            MetricConvertableField metricConvertable;
            if (exercise instanceof CustomDistanceExercise) {
                CustomDistanceExercise.Session exerciseSession =
                        (CustomDistanceExercise.Session) ((CustomDistanceExercise) exercise).getSession();
                metricConvertable = exerciseSession.getCustomCalories();
            } else if (exercise instanceof UnclassifiedExercise) {
                UnclassifiedExercise.Session exerciseSession =
                        (UnclassifiedExercise.Session) ((UnclassifiedExercise) exercise).getSession();
                metricConvertable = exerciseSession.getCustomCalories();
            } else {
                // The multiplier is set from the calories goal before the cache is read, because
                // the read depends on it; this also changes the exercise object itself.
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
        // Activity-entry calories are added only when the goal repository's enabled flag is true.
        if (simpleMode) {
            result += activityViewModel.getCalories();
        }
        return result;
    }

    /**
     * The goal supplies the four targets. The simpleUI flag picks the net-carbs breakdown over the
     * plain carbs breakdown and is also passed to build. The Float argument is stored as the
     * pending weight on the built model.
     */
    private static NutritionViewModel buildRecord(Date date, Boolean simpleUI, Integer foodFinished, NutritionGoal.StoredGoal goalsViewModel, Float waterVal, LegacyBreakdownsHolder diaryBreakdowns, MealNutrients meals) {
        NutritionViewModel mealWaterViewModel
                = NutritionViewModel.builder(goalsViewModel.getCaloriesGoal(), goalsViewModel.getCarbsGoal(),
                goalsViewModel.getFatGoal(), goalsViewModel.getProteinGoal()).withDate(date).
                build(diaryBreakdowns.getCaloriesBreaks(),
                        simpleUI ? diaryBreakdowns.getNetCarbsBreaks() : diaryBreakdowns.getCarbsBreaks(),
                        diaryBreakdowns.getFatBreaks(),
                        diaryBreakdowns.getProteinBreaks(),
                        meals.toDomain(),
                        simpleUI
                );
        mealWaterViewModel.setPendingWeight(waterVal);
        return mealWaterViewModel;
    }

    /**
     * The six sources map by position to buildRecord's arguments: the ready flag, the trial meals
     * count, the day-total goal, the activity total from buildSummary (stored as the pending
     * weight), the water stream cast to the breakdowns holder, and the breakdown stream cast to
     * the meal nutrients.
     */
    private Flowable<NutritionViewModel> buildStatistics(Date date) {
        return Flowable.combineLatest(
                this.goalRepository.observeFilteredItems().map(state -> ((ViewState) state).isReady()),
                RxConvertKt.asFlowable(this.profileRepository.observeTrialMealsCount(), EmptyCoroutineContext.INSTANCE).distinctUntilChanged(),
                this.entryDataSource.observeDayTotal(date),
                this.buildSummary(date),
                this.waterRepository.observeDate(date).toFlowable(BackpressureStrategy.LATEST),
                this.settingsRepository.observeBreakdown(),
                (simpleUI, foodFinished, goals, total, breakdowns, meals) ->
                        buildRecord(date, (Boolean) simpleUI, (Integer) foodFinished,
                                (NutritionGoal.StoredGoal) goals, (Float) total,
                                (LegacyBreakdownsHolder) breakdowns, (MealNutrients) meals)
                );
    }

    @Override
    public Flowable observeSummaries() {
        return this.statisticsRepository.getDateSubscriptions().observeDates();
    }

    @Override
    public Flowable<NutritionViewModel> observeAndPublish() {
        // switchMap disposes the previous day's combined stream when the date changes, so late
        // values from the old day are not emitted.
        return this.statisticsRepository.getDateSubscriptions().observeDates()
                .switchMap(date -> buildStatistics((Date) date))
                .doOnNext(subject::onNext);
    }

    @Override
    public Completable saveRecord() {
        // The next day (the date stream's own names: advance and retreat).
        return this.statisticsRepository.getDateSubscriptions().advanceDayAsync();
    }

    @Override
    public void refresh() {
        // getValue returns null until observeAndPublish has emitted, and in that case refresh does
        // nothing.
        NutritionViewModel statistics = this.subject.getValue();
        if (statistics != null) {
            statistics.reset();
        }
    }

    @Override
    public Completable deleteAll() {
        // The previous day.
        return this.statisticsRepository.getDateSubscriptions().retreatDayAsync();
    }

    @Override
    public Flowable observeLatest() {
        // LATEST keeps only the newest model for slow consumers, and the subject replays the
        // current model to each new subscriber.
        return this.subject.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public Date getDate() {
        // blockingFirst blocks the calling thread until the date stream emits; if it never emits,
        // this call never returns.
        return this.statisticsRepository.getDateSubscriptions().observeDates().blockingFirst();
    }

    @Override
    public Completable updateDate(Date date) {
        return this.statisticsRepository.getDateSubscriptions().setDateAsync(date);
    }

}
