/*
 * Builds the diet-screen view models as default methods of an interface, so an implementing class
 * only has to supply [graph]. Every getter runs inside with(graph), which lets names such as
 * stateRepository, appOptionsDao and dispatchers resolve on the graph. Each call wraps those
 * shared objects in new use-case instances. Nothing is cached here, so keeping one view model per
 * activity or fragment is up to the caller's view-model store. Constructor arguments are
 * positional, so their order must follow each view model's constructor exactly.
 */
package app.injection

import android.preference.PreferenceManager
import settings.PrefsEditor
import app.calc2.CalculatorViewModel
import app.onboarding.OnboardingViewModel
import app.renrivia.KetoFormViewModel
import app.recipe.dialog.GoalsEditorViewModel
import app.usecase.DailySummaryUseCase
import app.usecase.GoalsForDateUseCase
import app.usecase.SaveDailyGoalsUseCase
import app.usecase.CorrectGoalsUpdateUseCase
import app.usecase.GetUserDataUseCase2
import app.usecase.SetCountNetCarbsUseCase
import app.usecase.UpdateRecommendedGoalsUseCase
import app.usecase.UserPreferencesUseCase
import app.usecase.GetUserDataUseCase
import app.usecase.SaveUserDataUseCase
import app.usecase.DailyEntriesUseCase
import app.usecase.DayStatsUseCase
import app.usecase.DayStatusUseCase
import app.usecase.EnableNotificationsUseCase
import app.usecase.GetCalculatorScreenSetUseCase
import app.usecase.GetDailyReportUseCase
import app.usecase.GetDailySummaryUseCase
import app.usecase.GetDayGoalsUseCase
import app.usecase.GetDayUseCase
import app.usecase.GetItemByIdUseCase
import app.usecase.GetPortionUseCase
import app.usecase.GetTallMetricUseCase
import app.usecase.GetUserProfileUseCase
import app.usecase.IngredientListUseCase
import app.usecase.MarkUserDataUseCase
import app.usecase.LoadDailyTotalsUseCase
import app.usecase.LoadMealUseCase
import app.usecase.LoadWeeklyStatsUseCase
import app.usecase.SaveCachedStateUseCase
import app.usecase.SaveEntryUseCase
import app.usecase.StatusUseCase
import app.usecase.WaterDayUseCase
import app.usecase.WaterLogUseCase
import app.carbs.ui.IngredientViewModel
import deletefood.DeleteFoodViewModel
import ixvilix.DeleteConsumedViewModel

/**
 * View-model getters of the diet screens (part D): calculator, onboarding, goals, recipes. Each getter builds a new view model from the singletons of [graph];
 * [AppComponent2] implements this interface.
 */
interface DietViewModels {
    /**
     * This is the only abstract member and the only state the getters read. The repositories, the
     * context and the dispatchers all come through it. Two view models built from the same graph
     * therefore share repositories but never share use-case instances.
     */
    val graph: AppGraph

    /**
     * The questionnaire's view model (app.calc2), shared by CalcContainerFragment and its step
     * screens; its use cases in the order of the constructor.
     */
    fun calculatorViewModel(): CalculatorViewModel = with(graph) {
        // The arguments are positional. Swapping two use cases of the same type would still
        // compile, so reorder them only together with the constructor. Most use cases wrap
        // stateRepository. The entry, status and GetTallMetric ones take settingsRepository, and
        // the two water ones take waterRepository. The notifications use case gets a notifier
        // built on the spot from a new PreferencesModule and the graph's context, and it receives
        // that context again as its second argument.
        CalculatorViewModel(
            GetUserProfileUseCase(stateRepository),
            SaveCachedStateUseCase(stateRepository),
            SaveEntryUseCase(settingsRepository),
            StatusUseCase(settingsRepository),
            GetTallMetricUseCase(settingsRepository),
            LoadDailyTotalsUseCase(stateRepository),
            DayStatusUseCase(stateRepository),
            GetDayGoalsUseCase(stateRepository),
            LoadMealUseCase(stateRepository),
            GetDailyReportUseCase(stateRepository),
            GetDailySummaryUseCase(stateRepository),
            GetPortionUseCase(stateRepository),
            GetItemByIdUseCase(stateRepository),
            WaterDayUseCase(waterRepository),
            WaterLogUseCase(waterRepository),
            GetDayUseCase(stateRepository),
            LoadWeeklyStatsUseCase(stateRepository),
            IngredientListUseCase(stateRepository),
            DayStatsUseCase(stateRepository),
            DailyEntriesUseCase(stateRepository),
            EnableNotificationsUseCase(app.di.NotifierFactory.provideNotifier(app.di.PreferencesModule(), context), context),
            GetCalculatorScreenSetUseCase(stateRepository),
            dispatchers,
        )
    }

    /** The onboarding pages' view model (OnboardFragment). */
    fun provideOnboardViewModel(): OnboardingViewModel = with(graph) {
        // This reuses SaveCachedStateUseCase and the two water use cases from the questionnaire
        // getter, but as separate instances. The two view models therefore meet only through
        // stateRepository and waterRepository.
        OnboardingViewModel(
            MarkUserDataUseCase(stateRepository),
            SaveCachedStateUseCase(stateRepository),
            WaterDayUseCase(waterRepository),
            WaterLogUseCase(waterRepository),
            dispatchers,
        )
    }

    /** The plan generator's view model (CalcPlanGeneratorFragment): its steps and the two polls. */
    fun ketoFormViewModel(): KetoFormViewModel = with(graph) {
        // The user data is read through GetUserDataUseCase, while the plan and goals getters below
        // use GetUserDataUseCase2. Changing one variant does not affect the screens built on the
        // other.
        KetoFormViewModel(
            GetUserProfileUseCase(stateRepository),
            SaveCachedStateUseCase(stateRepository),
            GetUserDataUseCase(stateRepository),
            SaveUserDataUseCase(stateRepository),
            dispatchers,
        )
    }

    /**
     * The personal plan's view model (app.calculator, CalcPlanFragment): the calculated goals, the
     * net-carbs switch and the start of the diet.
     */
    fun planViewModel(): app.calculator.CalculatorViewModel = with(graph) {
        // The class has the same simple name as the questionnaire's app.calc2 view model, which is
        // imported above. That is why both the return type and the constructor are written with
        // the full app.calculator package. Preferences and the net-carbs switch go through
        // appOptionsDao rather than a repository, and goal corrections go through userSettings.
        app.calculator.CalculatorViewModel(
            GetUserProfileUseCase(stateRepository),
            UserPreferencesUseCase(appOptionsDao),
            SetCountNetCarbsUseCase(appOptionsDao),
            UpdateRecommendedGoalsUseCase(stateRepository),
            SaveCachedStateUseCase(stateRepository),
            GetUserDataUseCase2(stateRepository),
            StatusUseCase(settingsRepository),
            CorrectGoalsUpdateUseCase(userSettings),
            dispatchers,
        )
    }

    /**
     * The goals editor's view model (CalcEditGoalsFragment): the calculator's goals while the
     * questionnaire is open, the day's stored goals afterwards.
     */
    fun goalsEditorViewModel(): GoalsEditorViewModel = with(graph) {
        // GoalsForDateUseCase needs two sources, dateRepository and entryDataSource. Stored daily
        // goals are written through SaveDailyGoalsUseCase on dietStatsRepository. The summary, the
        // recommended goals and the cached state all go through stateRepository.
        GoalsEditorViewModel(
            GoalsForDateUseCase(
                dateRepository,
                entryDataSource,
            ),
            UserPreferencesUseCase(appOptionsDao),
            SetCountNetCarbsUseCase(appOptionsDao),
            DailySummaryUseCase(stateRepository),
            GetUserProfileUseCase(stateRepository),
            SaveCachedStateUseCase(stateRepository),
            UpdateRecommendedGoalsUseCase(stateRepository),
            SaveDailyGoalsUseCase(dietStatsRepository),
            GetUserDataUseCase2(stateRepository),
            dispatchers,
        )
    }

    /** The delete-food confirmation's view model (deletefood.DeleteFoodDialog); it only emits effects. */
    fun deleteFoodViewModel(): DeleteFoodViewModel = DeleteFoodViewModel(graph.dispatchers)

    /** The ingredient serving sheet's view model (app.carbs.ui.ServingSheetFragment): the day's goals and the net-carbs flag. */
    fun ingredientViewModel(): IngredientViewModel = with(graph) {
        // The view model needs only the day's goals and the options held in appOptionsDao. These
        // same two use cases recur in most of the food sheets below, built anew by each getter.
        IngredientViewModel(
            GoalsForDateUseCase(dateRepository, entryDataSource),
            UserPreferencesUseCase(appOptionsDao),
            dispatchers,
        )
    }

    /** The delete-logged-food confirmation's view model (ixvilix.DeleteConsumedDialog, from the edit sheet). */
    fun deleteConsumedViewModel(): DeleteConsumedViewModel = DeleteConsumedViewModel(graph.dispatchers)

    /** The logged food's edit sheet (app.foodedit, ComposeConsumedFoodInfoFragment): serving, amount, favourite, delete. */
    fun foodEditViewModel(): app.foodedit.FoodEditViewModel = with(graph) {
        // The class is fully qualified because app.foodedit2 declares a view model with the same
        // simple name. Updating and listing consumed items both go through consumedItemRepository.
        // DiaryEntryLoadUseCase combines favoritesRepository, consumptionRepository2 and
        // dietSyncRepository.
        app.foodedit.FoodEditViewModel(
            app.usecase.UpdateConsumedUseCase(consumedItemRepository),
            GoalsForDateUseCase(dateRepository, entryDataSource),
            UserPreferencesUseCase(appOptionsDao),
            app.usecase.DiaryEntryLoadUseCase(favoritesRepository, consumptionRepository2, dietSyncRepository),
            app.usecase.ConsumedItemsUseCase2(consumedItemRepository),
            dispatchers,
        )
    }

    /** The logged recipe's edit sheet (app.foodedit2, ComposeConsumedRecipeInfoFragment): servings, ingredient amounts, like, delete. */
    fun consumedRecipeEditViewModel(): app.foodedit2.FoodEditViewModel = with(graph) {
        // Unlike the food edit sheet, updates go through UpdateConsumptionUseCase, which takes
        // mealLogRepository as well as consumedItemRepository. Loading the recipe and syncing it
        // both use dietSyncRepository.
        app.foodedit2.FoodEditViewModel(
            app.usecase.UpdateConsumptionUseCase(mealLogRepository, consumedItemRepository),
            GoalsForDateUseCase(dateRepository, entryDataSource),
            app.usecase.DiaryEntryLoadUseCase(favoritesRepository, consumptionRepository2, dietSyncRepository),
            app.usecase.RecipeSyncUseCase(dietSyncRepository),
            app.usecase.GetRecipeUseCase(dietSyncRepository),
            UserPreferencesUseCase(appOptionsDao),
            app.usecase.ConsumedItemsUseCase2(consumedItemRepository),
            dispatchers,
        )
    }

    /**
     * The quick-food sheet's view model (melvano.QuickFoodDialogFragment, from the food search): the
     * serving units, saving the quick food as a custom food, the day's goals and the net-carbs flag.
     */
    fun quickFoodViewModel(): melvano.QuickFoodViewModel = with(graph) {
        // Both consumable use cases wrap foodRepository, and the search one also reads
        // mealLogRepository. Goals and options are built exactly as in the other food sheets.
        melvano.QuickFoodViewModel(
            app.usecase.CustomConsumablesUseCase(foodRepository),
            app.usecase.ConsumableSearchUseCase(mealLogRepository, foodRepository),
            GoalsForDateUseCase(dateRepository, entryDataSource),
            UserPreferencesUseCase(appOptionsDao),
            dispatchers,
        )
    }

    /** The recipe tag sheet's view model (tagselector.TagSelectorBottomSheet, from the recipe search): the region's tags from the server. */
    fun tagSelectorViewModel(): tagselector.TagSelectorViewModel = with(graph) {
        // The only data source is GetRecipesUseCase on dietSyncRepository. No goals, preferences
        // or date are passed in.
        tagselector.TagSelectorViewModel(app.usecase.GetRecipesUseCase(dietSyncRepository), dispatchers)
    }

    /**
     * The recipe editor's view model (app.recipe.editor.RecipeEditorFragment, shared through the
     * activity with the screens that open it): the day's goals and the net-carbs flag.
     */
    fun recipeCreateViewModel(): app.recipe.editor.RecipeCreateViewModel = with(graph) {
        // The view model holds both a create and an update use case, each over dietSyncRepository.
        // The goals and net-carbs inputs match those of the food sheets.
        app.recipe.editor.RecipeCreateViewModel(
            app.usecase.CreateRecipeUseCase(dietSyncRepository),
            app.usecase.RecipeUpdateUseCase(dietSyncRepository),
            GoalsForDateUseCase(dateRepository, entryDataSource),
            UserPreferencesUseCase(appOptionsDao),
            dispatchers,
        )
    }

    /**
     * The ingredient search's view model (RecipeSearchNewFragment, activity-scoped): the day's goals,
     * the favourites, the net-carbs switch, and the ration creator's event channel (RationCreatorFactory).
     */
    fun recipeSearchViewModel(): keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.custom.recipe.RecipeSearchViewModel = with(graph) {
        // ObserveGoalsUseCase and UserPreferencesFlowUseCase2 receive dispatchers.io() directly as
        // a constructor argument, in addition to the dispatchers bundle passed last. Preferences
        // here come from a PrefsEditor over the context's default SharedPreferences, not from
        // appOptionsDao as in the other sheets. The ration creator comes from a new
        // RationCreatorFactory on each call, bound to breakdownRepository.
        keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.custom.recipe.RecipeSearchViewModel(
            app.usecase.CreateRecipeUseCase(dietSyncRepository),
            app.usecase.ObserveGoalsUseCase(dateRepository, entryDataSource, dispatchers.io()),
            app.usecase.FavoritesUseCase(favoritesRepository),
            app.usecase.UserPreferencesFlowUseCase2(PrefsEditor(PreferenceManager.getDefaultSharedPreferences(context)), dispatchers.io()),
            app.ration.RationCreatorFactory().create(breakdownRepository),
            dispatchers,
        )
    }
}
