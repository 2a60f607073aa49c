/*
 * Builds the tracker view models for water, fasting, weight, wellness, activity, photos and meal
 * copying from [graph]. Most are expression-bodied defaults whose return type is inferred from the
 * constructor. Every call yields a new view model with new use cases, while statsRepository,
 * waterRepository, dateRepository and the other repositories are read from the graph and shared.
 * Two members are properties with getters, so each read builds again. eventBusProvider hands out
 * the graph's own bus, whereas the copy-activities and weigh-in getters create a new
 * DefaultBusHolder.
 */
package app.injection

import android.preference.PreferenceManager
import app.usecase.ActivityRatioUseCase
import app.usecase.NutritionByDateUseCase
import app.usecase.NutritionGoalsUseCase
import app.usecase.UserPreferencesFlowUseCase
import app.usecase.UserPreferencesFlowUseCase2
import settings.PrefsEditor
import app.usecase.FastingStatsUseCase
import app.usecase.FastingStatusUseCase
import app.usecase.FastingUseCase
import app.usecase.FastingUseCase2
import app.usecase.ObserveSelectedDateUseCase
import app.usecase.SaveFastingUseCase
import app.usecase.UpdateFastingDurationUseCase
import app.usecase.SaveWaterIntakeUseCase
import app.usecase.SetWaterGoalUseCase
import app.usecase.SetWaterUnitUseCase
import app.usecase.WaterDayFlowUseCase
import app.usecase.WaterFlowUseCase
import app.usecase.WaterIntakeUseCase
import app.usecase.WaterIntakesUseCase
import fasting.FastingLogViewModel
import fasting.usecase.FastingHistoryLoader
import fasting.usecase.FastingSource
import wellness.glucose.GlucoseDialogViewModel

/**
 * View-model getters of the tracker screens (part E): water, weight, fasting, exercise, wellness, calendar. Each getter builds a new view model from the singletons of [graph];
 * [AppComponent2] implements this interface.
 */
interface TrackerViewModels {
    /**
     * This is the only abstract member. The calendar getter reads graph fields one by one instead
     * of using with(graph), and both styles resolve to the same objects. Several getters pass
     * ObserveSelectedDateUseCase over dateRepository with the IO dispatcher, each a separate
     * instance over the same repository. The wellness and photo getters first build a helper
     * through let, either a wellness repository on a new FoodDao from graph.database or a context
     * service. They then pass that single helper to all their use cases.
     */
    val graph: AppGraph

    /**
     * The home screen's calendar toolbar: each day's goals, consumed and burned nutrients by month,
     * the selected day, the net-carbs and add-burned switches; activity-scoped.
     */
    fun calendarStateViewModel() = app.calendar2.CalendarViewModel(
        NutritionGoalsUseCase(graph.dietStatsRepository),
        NutritionByDateUseCase(graph.consumedItemRepository),
        ObserveSelectedDateUseCase(graph.dateRepository, graph.dispatchers.io()),
        UserPreferencesFlowUseCase2(PrefsEditor(PreferenceManager.getDefaultSharedPreferences(graph.context)), graph.dispatchers.io()),
        ActivityRatioUseCase(
            graph.dietStatsRepository, graph.exerciseSource,
            graph.preferencesRepository, graph.trackerActivityRepository,
        ),
        UserPreferencesFlowUseCase(graph.preferencesRepository),
        graph.dispatchers,
    )

    /** The wellness card's glucose sheet; activity-scoped, shared by the card and the sheet. */
    fun glucoseDialogViewModel() = GlucoseDialogViewModel(graph.dispatchers)

    /** The fasting card: the selected day's fasts; shared by the card and its sheets. */
    fun fastingViewModel() = app.fasting.widget.FastingViewModel(
        FastingHistoryLoader(graph.statsRepository),
        ObserveSelectedDateUseCase(graph.dateRepository, graph.dispatchers.io()),
        FastingStatusUseCase(graph.statsRepository),
        graph.dispatchers,
    )

    /** The fasting log sheet: all fasts, deleted by id. */
    fun fastingLogViewModel() = FastingLogViewModel(
        FastingSource(graph.statsRepository), UpdateFastingDurationUseCase(graph.statsRepository), graph.dispatchers,
    )

    /** The end-fast sheet: saves or deletes the fast the card hands it. */
    fun endFastViewModel() = fasting.end.FastingViewModel(
        FastingStatsUseCase(graph.statsRepository), UpdateFastingDurationUseCase(graph.statsRepository), graph.dispatchers,
    )

    /** The start/edit-fast sheet: the plans offered, a new fast started or one edited. */
    fun startFastViewModel() = app.fasting.start.FastingViewModel(
        SaveFastingUseCase(graph.statsRepository), FastingUseCase2(graph.statsRepository),
        FastingUseCase(graph.statsRepository), graph.dispatchers,
    )

    /** The water card: the day's intakes against its goal, in the chosen unit; activity-scoped, shared with its menu. */
    fun waterTrackerViewModel() = app.water.WaterTrackerViewModel(
        ObserveSelectedDateUseCase(graph.dateRepository, graph.dispatchers.io()),
        WaterIntakesUseCase(graph.waterRepository), WaterDayFlowUseCase(graph.waterRepository),
        SetWaterUnitUseCase(graph.waterRepository), WaterIntakeUseCase(graph.waterRepository),
        WaterFlowUseCase(graph.waterRepository), graph.dispatchers,
    )

    /** The edit-water-goal sheet. */
    fun waterGoalViewModel() = app.water.goal.WaterGoalViewModel(
        graph.dateRepository, WaterFlowUseCase(graph.waterRepository), WaterDayFlowUseCase(graph.waterRepository),
        SetWaterGoalUseCase(graph.waterRepository), SetWaterUnitUseCase(graph.waterRepository), graph.dispatchers,
    )

    /** The edit-water-log sheet: the day's intakes, removals saved at once. */
    fun waterLogViewModel() = app.waterlog.WaterLogViewModel(
        SaveWaterIntakeUseCase(graph.waterRepository), SetWaterUnitUseCase(graph.waterRepository),
        ObserveSelectedDateUseCase(graph.dateRepository, graph.dispatchers.io()),
        WaterFlowUseCase(graph.waterRepository), WaterIntakesUseCase(graph.waterRepository), graph.dispatchers,
    )

    /**
     * The weight card (WeightTrackerFragment): the selected day's weight against the diet start in
     * the chosen unit, the body-fat reminder, and the saves its sheets hand back; parent-fragment scoped.
     */
    fun weightEditViewModel() = with(graph) {
        // There are twelve positional use cases plus the dispatchers. settingsSharedSource feeds
        // both a settings flow and an observe use case, each given dispatchers.io(). Goal
        // recalculation is composed here: RecalculateGoalsUseCase wraps SaveDailyGoalsUseCase on
        // dietStatsRepository and DailySummaryUseCase on stateRepository. The weigh-in getter
        // builds the same pairing, so a change to how goals are recalculated has to be made in
        // both places.
        app.weight2.WeightEditViewModel(
            app.usecase.RefreshDailyDataUseCase(stateRepository), app.usecase.SaveProfileUseCase(stateRepository),
            app.usecase.DateSettingUseCase(settingsRepository),
            app.usecase.SettingsFlowUseCase(settingsSharedSource, dispatchers.io()),
            app.usecase.ObserveSettingsUseCase(settingsSharedSource, dispatchers.io()),
            ObserveSelectedDateUseCase(dateRepository, dispatchers.io()),
            app.usecase.GetAppSettingsUseCase(settingsRepository), app.usecase.LoadMealUseCase(stateRepository),
            app.usecase.GetDayGoalsUseCase(stateRepository), app.usecase.GetDailyReportUseCase(stateRepository),
            app.usecase.WeightReminderUseCase(stateRepository),
            app.usecase.RecalculateGoalsUseCase(
                app.usecase.SaveDailyGoalsUseCase(dietStatsRepository),
                app.usecase.DailySummaryUseCase(stateRepository),
            ),
            dispatchers,
        )
    }

    /** The weight entry sheet (WeightChangerDialog), shared with the card that opens it. */
    fun goalsViewModel() = app.goals.GoalsViewModel(
        graph.dispatchers, app.usecase.GoalsForDateUseCase(graph.dateRepository, graph.entryDataSource),
        app.usecase.CorrectGoalsUpdateUseCase(graph.userSettings),
    )

    /** The body-fat sheet (FatChangerDialog), shared with the card that opens it. */
    fun goalsViewModel2() = app.goals.GoalsViewModel2(
        graph.dispatchers, app.usecase.GoalsForDateUseCase(graph.dateRepository, graph.entryDataSource),
        app.usecase.CorrectGoalsUpdateUseCase(graph.userSettings),
    )

    /** The diet start-date picker (DateChangerDialog); activity-scoped, shared with the card. */
    fun dateChangerViewModel(): androidx.lifecycle.ViewModel = app.goals.DateChangerViewModel(graph.dispatchers)

    /**
     * The wellness card (WellnessWidgetFragment): the selected day's feeling, ketones, glucose and
     * note, each saved through its own use case; activity-scoped, shared with its sheets.
     */
    fun wellnessViewModel() = app.di.WellnessRepositoryFactory.provideWellnessRepository(
        app.di.ServiceModule(), app.di.FoodDaoFactory.provideFoodDao(graph.database),
    ).let { wellness ->
        app.wellness.WellnessViewModel(
            app.usecase.WellnessFlowUseCase(graph.dateRepository, wellness, graph.dispatchers.io()),
            app.usecase.SaveWellnessUseCase(wellness), app.usecase.WellnessUseCase(wellness),
            app.usecase.WellnessLogUseCase(wellness), app.usecase.RecordWellnessUseCase(wellness), graph.dispatchers,
        )
    }

    /** The wellness card's feeling sheet (MelriNorFragment); activity-scoped, shared by the card and the sheet. */
    fun melriNorViewModel() = melrinor.MelriNorViewModel(graph.dispatchers)

    /**
     * The activity card on home (ActivityWidgetFragment) and its menu: the day's exercises and
     * burned kcal, tracker calories; activity-scoped, shared by the card, its menu and edit dialog; its
     * add button publishes the search on the app's navigation bus, which the main screen follows.
     */
    fun activityWidgetViewModel() = keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget.ActivityWidgetFragmentViewModel(
        graph.eventBusHolder, app.event.ViewModelHolder(), graph.statisticsRepository, graph.diaryRepository,
        graph.preferencesRepository, graph.exerciseSource, graph.trackerActivityRepository, graph.context,
    )

    /** The weigh-in sheet (WeightChangeDialog, opened by a weigh-in reminder): the day's weight, saved with the goals recalculated where switched on. */
    val weightEntryViewModel: app.weightchange.WeightEntryViewModel get() = with(graph) {
        // This is a property with a getter, so every read of weightEntryViewModel creates a new
        // instance. A caller that needs one instance must keep it or go through a view-model
        // store. It takes raw repositories and a new DefaultBusHolder rather than the graph's
        // eventBusHolder, and it builds its own RecalculateGoalsUseCase the same way
        // weightEditViewModel does.
        app.weightchange.WeightEntryViewModel(
            diaryRepository, statisticsRepository, entryDataSource, userSettings, app.event.DefaultBusHolder(),
            app.usecase.RecalculateGoalsUseCase(
                app.usecase.SaveDailyGoalsUseCase(dietStatsRepository), app.usecase.DailySummaryUseCase(stateRepository),
            ),
        )
    }

    /** The weigh-in sheet's recalculate-goals switch and the selected day's weight summary. */
    val dashboardViewModel: app.weight.DashboardViewModel get() = with(graph) {
        // This is also a getter property, so each read is a new instance. It receives the same
        // diaryRepository, entryDataSource, statisticsRepository and userSettings objects as the
        // weigh-in view model, plus preferencesRepository. Its DefaultBusHolder is a different
        // instance from the weigh-in one.
        app.weight.DashboardViewModel(
            diaryRepository, entryDataSource, statisticsRepository, preferencesRepository, userSettings, app.event.DefaultBusHolder(),
        )
    }

    /**
     * The activity search (SearchFragment) and its custom activity dialog: templates matching the
     * query, sorted and filtered, with the day's burn multiplier; the picked ones saved to the day.
     */
    fun activityViewModel() = with(graph) {
        // No dispatchers bundle is passed, so each activity use case is handed dispatchers.io()
        // instead. Templates come through exerciseSource and exerciseRepository. diaryRepository
        // is passed both directly and inside SearchExercisesUseCase.
        app.activity3.ActivityViewModel(
            diaryRepository,
            app.activity.SearchExercisesUseCase(statisticsRepository, diaryRepository, exerciseSource, dispatchers.io()),
            app.activity.ActivityListUseCase(exerciseRepository, dispatchers.io()),
            app.activity.InsertCustomActivityUseCase(exerciseRepository, dispatchers.io()),
            app.activity.ActivitySearchUseCase(exerciseSource, dispatchers.io()),
        )
    }

    /** The app's event bus, for the screens that listen to it. */
    fun eventBusProvider(): app.event.BusHolder = graph.eventBusHolder

    /** The copy-activities sheet: a past day's exercises, the picked ones copied to the day shown. */
    fun diaryViewModel() = app.copyactivity.DiaryViewModel(
        app.event.DefaultBusHolder(), app.event.ViewModelHolder(),
        graph.statisticsRepository, graph.diaryRepository, graph.exerciseSource,
    )

    /**
     * The recipe photo picker (PhotoPickerFragment): the gallery's images by folder, the storage
     * and camera permissions, and the file a photo taken is written to.
     */
    fun photoCaptureViewModel() = app.di.ContextServiceFactory.proxyProvideContextService(app.di.FoodRepositoryModule(), graph.context).let { permissions ->
        app.imagepicker.PhotoCaptureViewModel(
            graph.dispatchers,
            app.usecase.LoadGalleryUseCase(
                app.di.ContextDaoFactory.proxyProvideContextDao(graph.context),
                app.di.ContextDaoBFactory.proxyProvideContextDaoB(graph.context),
            ),
            app.usecase.ObserveStoragePermissionUseCase(permissions), app.usecase.CheckPermissionsUseCase(permissions),
            app.usecase.SaveTempPhotoUseCase(app.di.PhotoFileProviderFactory.providePhotoFileProvider(graph.context)),
        )
    }

    /** The image cropper (ImageCropperActivity): the picked image loaded, cut and written to a pictures file. */
    fun createImageCropperViewModel() = keto.droid.lappir.com.ketodiettracker.presentation.feature.food.custom.recipe.compose.imagecroppper.ImageCropperViewModel(
        graph.dispatchers, app.usecase.LoadBitmapUseCase(graph.context),
        app.usecase.CropImageUseCase(app.di.PhotoFileProviderFactory.providePhotoFileProvider(graph.context)),
    )

    /**
     * The copy-meal sheet (CopyFoodDialog): a past day's logged food, the picked entries logged
     * again on the day shown under the card's meal; activity-scoped, shared with the food card.
     */
    fun mealCopyViewModel() = with(graph) {
        // The IO dispatcher is read once, so every use case below shares it. The view model itself
        // receives no dispatchers bundle.
        val io = dispatchers.io()
        // There are six positional use cases. The day's consumption is gathered from five sources.
        // Remote tracking wraps a TrackConsumedRemoteUseCase over trackingRepository, the same use
        // case the entry view model builds. Rations go through breakdownRepository. The last two
        // parameters are filled by two separate DayMealsUseCase instances over
        // consumedItemRepository.
        app.food.copy.MealCopyViewModel(
            app.usecase.DailyConsumptionUseCase(dateRepository, breakdownRepository, dietSyncRepository, consumptionRepository2, consumedItemRepository, io),
            app.usecase.ConsumedRemoteTrackingUseCase(
                app.usecase.TrackConsumedRemoteUseCase(
                    trackingRepository,
                ),
                io,
            ),
            app.usecase.CreateRationUseCase(breakdownRepository, io), app.usecase.PreferencesSnapshotUseCase(preferencesRepository, io),
            app.usecase.DayMealsUseCase(consumedItemRepository, io), app.usecase.DayMealsUseCase(consumedItemRepository, io),
        )
    }
}
