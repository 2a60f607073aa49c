/*
 * Drives the activity picker screen. Each user event arrives through onEvent and either starts a
 * use case or posts a result. toState folds every result into a new ActivitySelectorState, and
 * handleResult turns it into an optional one-off effect. The chosen exercises live in the state as
 * exercisesToAdd, keyed by pairs of Longs. Their summed weight is pushed into the
 * NutritionViewModel that the init block receives from the diary repository, whose date also
 * stamps saved exercises and new custom activities.
 */
package app.activity3

import app.activity.ActivityList
import app.activity.ActivityListUseCase
import app.activity.ActivitySearchUseCase
import app.activity.CustomActivityInserted
import app.activity.InsertCustomActivityRequest
import app.activity.InsertCustomActivityUseCase
import app.activity.SaveRequest
import app.activity.SearchEmpty
import app.activity.SearchError
import app.activity.SearchExercisesUseCase
import app.activity.SearchParameters
import app.activity.SearchRequest
import app.activity.SearchResult
import app.diet.CustomDistanceExercise
import app.diet.Exercise
import app.diet.ExerciseTracker
import app.diet.NutritionViewModel
import app.diet.SortOrder
import app.diet.SpeedExercise
import app.diet.TimeExercise
import app.diet.UnclassifiedExercise
import app.diet.WattsExercise
import app.helpers.AnalyticsTracker
import app.helpers.daysBetween
import app.tracker.ExerciseSelectionHolder
import app.activity.FlowUseCase
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.DiaryRepository
import result.ResultState
import timber.log.Timber
import java.util.Date

class ActivityViewModel(
    private val dayRepository: DiaryRepository,
    private val searchActivityUseCase: SearchExercisesUseCase,
    private val saveActivitiesUseCase: ActivityListUseCase,
    private val insertCustomActivityUseCase: InsertCustomActivityUseCase,
    private val activitySuggestionUseCaseUseCase: ActivitySearchUseCase,
) : ExerciseSelectionHolder() {
    /**
     * Only the exercise list is given; every other field keeps the default declared by
     * ActivitySelectorState.
     */
    override fun getInitialValue(): ActivitySelectorState =
        ActivitySelectorState(
            exercises = listOf()
        )
    /** The state on screen, or the initial one before the first result. */
    private val currentValueOrDefault: ActivitySelectorState get() = getCurrentValueOrDefault() as ActivitySelectorState
    /**
     * The getter reads the selection shown on screen, but the setter does not store the map. It
     * only pushes the summed weight of its values into calculatedGoals. The selection itself
     * changes through notifySelectionChanged, whose ChangeSelectionResult toState copies into
     * exercisesToAdd.
     */
    override var selectionMap: Map<Pair<Long, Long>, Exercise<*>>
        get() = currentValueOrDefault.exercisesToAdd
        set(exercises) {
            calculatedGoals.setWeightAmount(exercises.values.map { it.weightOf() }.sum())

        }

    /**
     * Carries a whole replacement selection rather than a single added or removed entry.
     */
    data class ChangeSelectionResult(val exercises: Map<Pair<Long, Long>, Exercise<*>>)
    override fun notifySelectionChanged(exercises: Map<Pair<Long, Long>, Exercise<*>>) {
        postResult(ResultState.Success(ChangeSelectionResult(exercises)))
    }

    /**
     * Assigned only by the repository subscription in init. Reading it before the first emission
     * throws UninitializedPropertyAccessException, so the selection setter, saving and custom
     * insertion all rely on that emission having arrived.
     */
    private lateinit var calculatedGoals: NutritionViewModel
    /**
     * Holds the repository subscription so that onCleared can end it.
     */
    private val disposables = CompositeDisposable()

    /**
     * doOnNext sits above observeOn, so it runs on the io thread. Each new goals object gets the
     * current selection's weight before it is stored on the main thread, and a fresh emission
     * never loses the selection's weight. Errors are only logged, and calculatedGoals then keeps
     * its previous value.
     */
    init {
        (dayRepository.observeLatest() as Flowable<NutritionViewModel>)
            .doOnNext {
                it.setWeightAmount(
                    currentValueOrDefault.exercisesToAdd.values.map { it.weightOf() }.sum())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { goals -> calculatedGoals = goals },
                Timber::e
            ).let { disposables.add(it) }
    }

    // -1 marks a missing value, which counts as 0
    private fun Exercise<*>.weightOf() = (when (this) {
        is CustomDistanceExercise -> session.customCalories.value
        is UnclassifiedExercise -> session.customCalories.value
        else -> metricCache.value
    })
        .let { if (it == -1f) null else it }
        ?: 0f

    /**
     * The use case's ActivityList result lands in exercisesSuggestion, keeping only items that are
     * Exercise instances.
     */
    private fun suggestActivities(search: String) = load(activitySuggestionUseCaseUseCase, SearchParameters(search))

    /**
     * Runs the exercise search with the text, sort order and custom-only flag. A SearchResult
     * replaces the listed exercises, search text and sort order. SearchEmpty or SearchError as a
     * success also closes the page through handleResult.
     */
    private fun addCustomActivity(
        search: String,
        activitySortOrderUI: SortOrder,
        isCustomActivityChecked: Boolean,
    ) {


        load(
            searchActivityUseCase as FlowUseCase<Any?>,
            SearchRequest(search, activitySortOrderUI, isCustomActivityChecked)
        )
    }

    /**
     * Stores the edited custom exercise under the date of calculatedGoals and posts the use case
     * result unchanged. CustomActivityInserted only clears isLoading.
     */
    private fun recalculateGoals(insertCustomActivityRequest: ExerciseTracker) {
        launchUseCase(
            insertCustomActivityUseCase as FlowUseCase<Any?>,
            InsertCustomActivityRequest(
                date = calculatedGoals.date,
                customExerciseEditor = insertCustomActivityRequest
            )
        ) { postResult(it as ResultState<Any>) }
    }

    object ResetAction
    /**
     * In toState this clears both suggestions and selection, exactly as a SearchError success
     * does.
     */
    private fun resetSelection() = postResult(ResultState.Success(ResetAction))
    /**
     * Works in this order: commit pending weight, build the list, send analytics, then launch the
     * save use case.
     */
    private fun saveActivities() {


        calculatedGoals.commitPendingWeight()



        // Each selected exercise goes through withStart with 0 and the goals date. If that date is
        // null, mapNotNull drops every exercise, so the request is empty and analytics reports
        // Amount 0.
        val map: List<Exercise<*>> =
            currentValueOrDefault.exercisesToAdd.values
                .toList()
                .mapNotNull { exercise -> calculatedGoals.date?.let { exercise.withStart(0, it) } }
        trackSavedActivities(map)


        // The selection is reset once the save has produced its result
        launchUseCase(
            saveActivitiesUseCase as FlowUseCase<Any?>,
            SaveRequest(map)

        ) {
            postResult(it as ResultState<Any>)
            postResult(ResultState.Success(ResetAction))
        }


    }

    /**
     * Speed, watts and time exercises add the type "Search" and their endMillis as an id. Custom
     * distance and unclassified ones add only the type "custom", and any other subtype adds
     * nothing. So the two lists can differ in length: two speed exercises plus one custom give Ids
     * of size 2 and Types of size 3, while Amount is 3.
     */
    private fun trackSavedActivities(map: List<Exercise<*>>?) {
        val saveEventIds = mutableListOf<Long>()
        val saveEventTypes = mutableListOf<String>()
        if (map != null) {
            map.map {
                when (it) {
                    is SpeedExercise -> {
                        saveEventTypes.add("Search")
                        saveEventIds.add(it.endMillis)
                    }
                    is WattsExercise -> {
                        saveEventTypes.add("Search")
                        saveEventIds.add(it.endMillis)
                    }
                    is TimeExercise -> {
                        saveEventTypes.add("Search")
                        saveEventIds.add(it.endMillis)
                    }
                    is CustomDistanceExercise -> {
                        saveEventTypes.add("custom")
                    }
                    is UnclassifiedExercise -> {
                        saveEventTypes.add("custom")
                    }
                }

            }
        }
        // DayOffset is the day count between the goals date and now, as computed by daysBetween.
        AnalyticsTracker.trackEvent(
            "Activity_Save",
            "Amount" to (map?.size ?: 0),
            "Id" to saveEventIds,
            "Type" to saveEventTypes,
            "DayOffset" to calculatedGoals.date.daysBetween(Date())
        )
        AnalyticsTracker.incrementProperty("SavedActivities", map?.size ?: 0)
    }

    fun onEvent(event: ActivitySelectorEvent) {
        when (event) {
            is ActivitySelectorEvent.OnSearchActivityEvent -> {
                addCustomActivity(event.search, event.activitySortOrderUI, event.showOnlyCustom)
            }
            is ActivitySelectorEvent.DismissEvent -> {
                saveActivities()
            }
            is ActivitySelectorEvent.AddExerciseSelectionEvent -> {
                addExercise(event.exercise)
            }
            is ActivitySelectorEvent.RemoveExerciseSelectionEvent -> {
                removeExercise(event.exercise)
            }
            is ActivitySelectorEvent.InsertCustomActivityEvent -> {
                recalculateGoals(event.customExerciseEditor)
            }
            is ActivitySelectorEvent.FindActivitySuggestionsEvent -> {
                suggestActivities(event.search)
            }
            is ActivitySelectorEvent.ResetEvent -> {
                resetSelection()
            }
            is ActivitySelectorEvent.AddedContentChangeEvent -> {
                // A picked exercise's values changed: setting the selection again re-sums its weight.
                selectionMap = selectionMap
            }
        }
    }

    /**
     * Only a successful SearchEmpty or SearchError produces an effect, ClosePageEffect. Every
     * other result, including Loading and Error, produces none.
     */
    override fun handleResult(result: ResultState<Any>): ActivitySelectorEffect? {
        return when (result) {
            is ResultState.Success -> {
                when (result.data) {
                    is SearchEmpty -> ActivitySelectorEffect.ClosePageEffect
                    is SearchError -> ActivitySelectorEffect.ClosePageEffect
                    else -> null
                }
            }
            else -> null
        }
    }

    /**
     * Each branch copies the previous state, so fields a result does not name survive. A
     * successful ActivityList touches only the suggestions. ChangeSelectionResult touches only
     * exercisesToAdd. Any success data type not listed here throws IllegalArgumentException, so a
     * new use case result needs its own branch.
     */
    override fun toState(result: ResultState<Any>): ActivitySelectorState {
        val old = currentValueOrDefault
        return when (result) {
            is ResultState.Success -> {
                when (result.data) {
                    is SearchResult -> {
                        old.copy(
                            isLoading = false,
                            exercises = result.data.exercises,
                            sortOrderUI = result.data.sortOrderUI,
                            search = result.data.search,
                        )
                    }
                    is ActivityList -> {
                        old.copy(
                            isLoading = false,
                            exercisesSuggestion = result.data.items.filterIsInstance<Exercise<*>>()
                        )
                    }
                    is ResetAction, is SearchError -> {
                        old.copy(
                            isLoading = false,
                            exercisesSuggestion = emptyList(),
                            exercisesToAdd = mapOf(),

                            )
                    }
                    is ChangeSelectionResult -> {

                        old.copy(
                            isLoading = false,
                            exercisesToAdd = result.data.exercises
                        )
                    }
                    // A stored custom activity changes nothing shown here: the day's list follows
                    // the database.
                    is SearchEmpty, is CustomActivityInserted -> {
                        old.copy(
                            isLoading = false,
                        )
                    }

                    else -> throw java.lang.IllegalArgumentException("Success is not handled " +
                            "for data = ${result.data}")
                }
            }
            is ResultState.Loading -> {
                // Loading sets only the flag. Error clears it but keeps the exercises, suggestions
                // and selection already shown.
                old.copy(
                    isLoading = true,

                )
            }
            is ResultState.Error -> {
                old.copy(
                    isLoading = false,
                )
            }
        }
    }



    /**
     * Clearing disposables ends the repository subscription, so calculatedGoals gets no further
     * updates.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
