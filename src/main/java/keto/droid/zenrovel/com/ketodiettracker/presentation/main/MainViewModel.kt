package keto.droid.zenrovel.com.ketodiettracker.presentation.main

import androidx.lifecycle.asFlow
import app.model.calories.Calories
import app.model.calories.Carbohydrate
import app.model.calories.Fat
import calories.Grams
import app.model.calories.Nutrients
import app.model.calories.Protein
import app.diagram.DiagramData
import app.diet.NutritionViewModel
import app.diet.ViewState
import app.coroutines.Dispatchers
import fab.FabAction
import app.widget2.ApiClient
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.DiaryRepository
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.reactive.asFlow
import mainstate.MainState
import mvi.viewmodel.MviViewModel
import settings.PreferencesRepository
import app.nutrition.Category

class MainViewModel(private val dayRepository: DiaryRepository,
                    private val feedRepository: ApiClient,
                    private val preferencesRepository: PreferencesRepository,
                    appDispatchers: Dispatchers) : MviViewModel<UserEvent, MainState, MainEvent>(
  UserEvent::class,
  appDispatchers
) {

  init {
    observeState()
    observeWidgets()
  }

  private fun observeState() {
    val dayInteractor = dayRepository.subscribeDayStats().asFlow()
    val prefsInteractor = preferencesRepository.userPreferences.asFlow()
    // The flow emits only after both the day stats and the preferences have emitted once.
    // transformLatest cancels the caloriesToBurn collection of the previous pair, so diagrams are
    // built only from the newest pair.
    launchCollection(
      dayInteractor
        .combine(prefsInteractor) { day, prefs -> day to prefs }
        .transformLatest { pair -> emitAll(pair.first.caloriesToBurn.asFlow().map { toUiModel(pair.first, pair.second) }) }
    ) { emitInput(MainEvent.DiagramLoaded(it)) }
  }

  private fun observeWidgets() {
    launchCollection(
      feedRepository.observeWidgets().asFlow()
    ) { widgets ->
      emitInput(MainEvent.FabsLoaded(buildSet<FabAction> {
        // A widget of a category hides its FAB, so the set holds only FABs whose category has no
        // widget. It is empty when both categories are present.
        if (widgets.none { it.type == Category.WATER }) {
          add(FabAction.WATER)
        }
        if (widgets.none { it.type == Category.ACTIVITY }) {
          add(FabAction.ACTIVITY)
        }
      }))
    }
  }

  override fun createInitialState(): MainState {
    return MainState()
  }

  override fun onEventObserved(event: UserEvent, state: MainState) {
  }

  override fun reduceState(event: MainEvent, state: MainState): MainState {
    return when (event) {
      is MainEvent.DiagramLoaded -> {
        state.copy(diagram = event.diagram)
      }
      is UserEvent.ExpandedChanged -> {
        // expanded stays true only if it was already true and the new value is true.
        state.copy(loading = event.value, expanded = event.value && state.expanded)
      }
      is UserEvent.LoadingChanged -> {
        // expanded becomes true only when the state is already loading and the event value is
        // true.
        state.copy(expanded = state.loading && event.value)
      }
      is MainEvent.FabsLoaded -> {
        state.copy(fabs = event.fabs)
      }
    }
  }

  fun toUiModel(goals: NutritionViewModel,
                preferences: ViewState): DiagramData {

    // This is called before any goal value is read below.
    goals.setWeightGoalActive(preferences.isExpanded)

    val goal = Nutrients(
        calories = Calories(goals.caloriesGoal.goal),
        carbohydrate = Carbohydrate(goals.carbohydrateGoal.goal),
        fat = Fat(goals.fatGoal.goal),
        protein = Protein(goals.proteinGoal.goal),
    )

    // Prematurely instantiate list as we know its size
    val list = ArrayList<Nutrients>(goals.caloriesGoal.consumedList.size)

    // Holds the last index with a non-zero breakdown. It stays null when every breakdown is zero.
    var goalDiff: Pair<Int, Nutrients>? = null
    // The loop runs over the calories list. The other consumed and breakdown lists are read at the
    // same index, so they must be at least as long.
    for (i in goals.caloriesGoal.consumedList.indices) {
      val eatenCalories = Calories(goals.caloriesGoal.consumedList[i].amount)
      val eatenCarbohydrates = Carbohydrate.toCalories(Grams(goals.carbohydrateGoal.consumedList[i].amount))
      val eatenFat = Fat.toCalories(Grams(goals.fatGoal.consumedList[i].amount))
      val eatenProtein = Protein.toCalories(Grams(goals.proteinGoal.consumedList[i].amount))

      val caloriesBreakdown = goals.caloriesGoal.breakdowns[i].amount
      val carbohydrateBreakdown = goals.carbohydrateGoal.breakdowns[i].amount
      val fatBreakdown = goals.fatGoal.breakdowns[i].amount
      val proteinBreakdown = goals.proteinGoal.breakdowns[i].amount

      // A breakdown counts when any one of its four amounts is non-zero. A later match overwrites
      // an earlier one.
      if (caloriesBreakdown != 0f || carbohydrateBreakdown != 0f || fatBreakdown != 0f || proteinBreakdown != 0f) {
        goalDiff = Pair(i, Nutrients(
            calories = Calories(caloriesBreakdown),
            carbohydrate = Carbohydrate.toCalories(Grams(carbohydrateBreakdown)),
            fat = Fat.toCalories(Grams(fatBreakdown)),
            protein = Protein.toCalories(Grams(proteinBreakdown)),
        ))
      }

      // Every index adds one entry, so the list size matches the calories list.
      list.add(Nutrients(
          calories = eatenCalories,
          carbohydrate = eatenCarbohydrates,
          fat = eatenFat,
          protein = eatenProtein,
      ))
    }

    return DiagramData(
        nutrientList = list,
        goal = goal,
        goalDiff = goalDiff,
        loading = preferences.isReady,
        updating = preferences.isLoading,
    )
  }
}
