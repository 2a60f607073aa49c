/*
 * Builds the main screen's state from three repository streams. Diary data combined with
 * preferences becomes DiagramData, and the widgets in use decide which quick-action buttons
 * appear. Both collections start at construction and pass MainEvents to emitInput, which
 * reduceState turns into a copied MainState. toUiModel converts per-entry amounts into Nutrients
 * and remembers the last entry that has a non-zero breakdown.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.main

import androidx.lifecycle.asFlow
import app.model.calories.Calories
import app.model.calories.Carbohydrate
import app.model.calories.Fat
import app.model.calories.Nutrients
import app.model.calories.Protein
import app.diagram.DiagramData
import app.diet.NutritionViewModel
import app.diet.ViewState
import app.coroutines.Dispatchers
import fab.FabItemType as FabAction
import app.widget2.ApiClient
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.DiaryRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.reactive.asFlow
import mainstate.MainState
import mvi.viewmodel.MviViewModel
import app.store.PreferencesRepository
import app.nutrition.Category

class MainViewModel(private val dayRepository: DiaryRepository,
                    private val feedRepository: ApiClient,
                    private val preferencesRepository: PreferencesRepository,
                    appDispatchers: Dispatchers) : MviViewModel<UserEvent, MainEvent, MainState, Unit>(
  UserEvent::class,
  appDispatchers
) {

  init {
    observeState()
    observeWidgets()
  }

  private fun observeState() {
    val dayInteractor = dayRepository.observeAndPublish().asFlow()
    // The user's preferences as the repository streams them, one ViewState per change.
    val prefsInteractor = preferencesRepository.observeFilteredItems().asFlow().map { it as ViewState }
    // combine waits until both streams have produced a value. transformLatest cancels the inner
    // weightAmountLive collection whenever a new day/preferences pair arrives, so only the newest
    // pair drives output. Each weightAmountLive change then rebuilds the diagram from that pair.
    launchCollection(
      dayInteractor
        .combine(prefsInteractor) { day, prefs -> day to prefs }
        .transformLatest { pair -> emitAll(pair.first.weightAmountLive.asFlow().map { toUiModel(pair.first, pair.second) }) }
    ) { emitInput(MainEvent.DiagramLoaded(it)) }
  }

  private fun observeWidgets() {
    launchCollection(
      feedRepository.widgetsInUse().asFlow()
    ) { widgets ->
      emitInput(MainEvent.FabsLoaded(buildSet<FabAction> {
        // A button is offered only while no widget of its category is in use. For example, widgets
        // holding only WATER yield {ACTIVITY}, and an empty widget list yields both buttons.
        if (widgets.none { it.type == Category.WATER }) {
          add(FabAction.WATER)
        }
        if (widgets.none { it.type == Category.ACTIVITY }) {
          add(FabAction.ACTIVITY)
        }
      }))
    }
  }

  // Collects [flow] on the main dispatcher for as long as the view model lives.
  @JvmName("launchFlowCollection")
  private fun <T> launchCollection(flow: Flow<T>, block: suspend (T) -> Unit) = flow.launchCollection(block)

  override fun initialState(): MainState {
    return MainState()
  }

  override fun handleEvent(event: UserEvent, state: MainState) {
  }

  override fun reduceState(event: MainEvent, state: MainState): MainState {
    return when (event) {
      is MainEvent.DiagramLoaded -> {
        state.copy(diagram = event.diagram)
      }
      is UserEvent.ExpandedChanged -> {
        // Loading takes the event value, and expanded survives only if it was already true and the
        // value is true. A false value therefore clears both flags.
        state.copy(loading = event.value, expanded = event.value && state.expanded)
      }
      is UserEvent.LoadingChanged -> {
        // Loading is left unchanged here. Expanded becomes true only when the current state is
        // loading and the event value is true.
        state.copy(expanded = state.loading && event.value)
      }
      is MainEvent.FabsLoaded -> {
        state.copy(fabs = event.fabs)
      }
    }
  }

  fun toUiModel(goals: NutritionViewModel,
                preferences: ViewState): DiagramData {

    // This mutates goals before any of their amounts are read below.
    goals.setWeightGoalActive(preferences.isExpanded)

    val goal = Nutrients(
        calories = Calories(goals.breakdownA.weightedAmount),
        carbohydrate = Carbohydrate(goals.breakdownB.weightedAmount),
        fat = Fat(goals.breakdownC.weightedAmount),
        protein = Protein(goals.breakdownD.weightedAmount),
    )

    // Prematurely instantiate list as we know its size
    val list = ArrayList<Nutrients>(goals.breakdownA.breakdowns.size)

    // Ends up holding the last index whose four amounts are not all zero. For example, with
    // amounts of zeros, then (120, 10, 5, 3), then zeros, the result is Pair(1, …). It stays null
    // when every entry is zero or there are no entries.
    var goalDiff: Pair<Int, Nutrients>? = null
    // The B, C and D lists are indexed by breakdownA's size. Each breakdowns and amounts list must
    // have at least that many elements.
    for (i in goals.breakdownA.breakdowns.indices) {
      // Calories are wrapped as they are, while the other three nutrients go through fromGrams.
      val eatenCalories = Calories(goals.breakdownA.breakdowns[i].amount)
      val eatenCarbohydrates = Carbohydrate.fromGrams(goals.breakdownB.breakdowns[i].amount)
      val eatenFat = Fat.fromGrams(goals.breakdownC.breakdowns[i].amount)
      val eatenProtein = Protein.fromGrams(goals.breakdownD.breakdowns[i].amount)

      val caloriesBreakdown = goals.breakdownA.amounts[i].amount
      val carbohydrateBreakdown = goals.breakdownB.amounts[i].amount
      val fatBreakdown = goals.breakdownC.amounts[i].amount
      val proteinBreakdown = goals.breakdownD.amounts[i].amount

      if (caloriesBreakdown != 0f || carbohydrateBreakdown != 0f || fatBreakdown != 0f || proteinBreakdown != 0f) {
        goalDiff = Pair(i, Nutrients(
            calories = Calories(caloriesBreakdown),
            carbohydrate = Carbohydrate.fromGrams(carbohydrateBreakdown),
            fat = Fat.fromGrams(fatBreakdown),
            protein = Protein.fromGrams(proteinBreakdown),
        ))
      }

      list.add(Nutrients(
          calories = eatenCalories,
          carbohydrate = eatenCarbohydrates,
          fat = eatenFat,
          protein = eatenProtein,
      ))
    }

    return DiagramData(
        breakdowns = list,
        goal = goal,
        breakdownBuffer = goalDiff,
        countNetCarbs = preferences.isReady,
        breakdownsEnabled = preferences.isLoading,
    )
  }
}
