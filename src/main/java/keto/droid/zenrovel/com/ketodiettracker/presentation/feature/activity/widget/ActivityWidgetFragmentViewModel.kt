/*
 * Builds the state of an activity widget and handles the widget's actions on exercises and tracker
 * syncing. The init block combines day summaries and user preferences, then switches to one inner
 * stream per pair. That inner stream merges a weekly value, the exercises for the day and tracker
 * activity into an ActivityWidgetViewState exposed as LiveData. Each rebuilt state pushes its date
 * into daySubject, which asks the tracker repository to refresh that day. Writes and refreshes run
 * on the io scheduler, deliver on the main thread and are registered with addDisposable.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import app.helpers.toLiveData
import app.data.repository.ExerciseSource
import app.diet.Exercise
import app.diet.ViewState
import app.helpers.getValueOrZero
import app.helpers.isSameDay
import app.event.ViewModelHolder as FragmentNavigationProvider
import app.event.DefaultBusHolder as RootNavigationProvider
import app.store.PreferencesRepository
import app.screens.ActivityScreens
import app.tracker.ActivityEntry
import com.keto.droid.zenrovel.ketodiettracker.client.Fitbit
import com.keto.droid.zenrovel.ketodiettracker.client.api.FitbitClient
import com.keto.droid.zenrovel.ketodiettracker.client.auth.FitbitAuthManager
import com.keto.droid.zenrovel.ketodiettracker.client.auth.FitbitAuthToken
import com.keto.droid.zenrovel.ketodiettracker.client.auth.FitbitScope
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.ActivityRepository
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.DiaryRepository
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.StatisticsRepository
import mvi.viewmodel.SingleRespLiveData
import timber.log.Timber
import ui.CoreModule
import java.util.Date
import java.util.concurrent.TimeUnit

class ActivityWidgetFragmentViewModel(
    rootNavigationProvider: RootNavigationProvider,
    fragmentNavigationProvider: FragmentNavigationProvider,
    val weightRepository: StatisticsRepository,
    private val dayRepository: DiaryRepository,
    val preferencesRepository: PreferencesRepository,
    val activityRepository: ExerciseSource,
    val trackerActivityRepository: ActivityRepository,
    private val context: Context
) : CoreModule(rootNavigationProvider, fragmentNavigationProvider), LifecycleObserver {

    val messageEvents = SingleRespLiveData<ActivityWidgetEvent>()

    val daySubject = PublishSubject.create<Date>()
    val uiState: LiveData<ActivityWidgetViewState>

    init {

        // The preferences stream is seeded with ViewState(), so combineLatest can emit on the
        // first summary without waiting for stored preferences; switchMap drops the inner stream
        // of the previous pair whenever either source emits again.
        uiState = Flowable.combineLatest(
            dayRepository.observeSummaries(),
            preferencesRepository.userPreferences.startWithItem(ViewState())
        ) { date, userPreferences -> date to userPreferences }
            .switchMap { (date, viewState) ->
                Flowable.combineLatest(
                    weightRepository.observeWeekly(date),
                    activityRepository.getStatsForDate(date)
                        .startWithItem(emptyList<Exercise<*>>()),
                    trackerActivityRepository.observeActivities(date)
                        .map {
                            // Tracker data is zeroed while tracking is disabled
                            if (viewState.isEnabled.not()) {
                                ActivityEntry(date, 0f)
                            } else {
                                it
                            }
                        }) { kcalGoal, exercises, trackerActivity ->

                    var score = 0f
                    // The weekly value is written into each exercise as its multiplier before its
                    // value is read, so the exercise objects placed in the state are changed in
                    // place; two exercises reading 120 and 80 give a score of 200, and no
                    // exercises give 0.
                    exercises.forEach {
                        it.multiplier = kcalGoal
                        score += it.getValueOrZero() }

                    // This fires on every rebuilt state, including repeats for the same day; the
                    // filter further down drops those.
                    daySubject.onNext(date)
                    ActivityWidgetViewState(
                        viewState.isExpanded,
                        viewState.isEnabled,
                        score,
                        trackerActivity.calories,
                        exercises
                    )
                }
            }.doOnError(ErrorLogger).toLiveData()

        // Emissions are ignored; the subscription exists only to keep this stream running until it
        // is released through addDisposable.
        dayRepository.observeLatest().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe().let(this::addDisposable)

        // Refresh tracker data when a different day is shown
        daySubject.distinctUntilChanged(DateComparator)
            .debounce(200, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Null state counts as disabled, so nothing is refreshed before the first state
                // arrives.
                updateTrackerInfo(uiState.value?.isFitbitEnable == true)
            }.let(this::addDisposable)


    }

    fun deleteActivity(activityEntity: Exercise<*>) {
        activityRepository.removeExercise(activityEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onDeleteCompleted, DeleteErrorLogger(Timber))
            .run(::addDisposable)
    }

    fun updateActivity(activityEntity: Exercise<*>) {
        // The exercise is stored again with its start moved onto the diary's current date while
        // keeping startMillis.
        activityRepository
            .addExercise(
                activityEntity.withStart(
                    activityEntity.startMillis,
                    dayRepository.date
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onUpdateCompleted, UpdateErrorLogger(Timber))
            .run(::addDisposable)
    }

    fun openActivityScreen() {
        navigator.publish(ActivityScreens.activityScreen(null))
    }

    fun setAutoTracking(autoTracking: Boolean) {
        uiState.value?.let {
            if (it.addBurnedCalsToGoal != autoTracking) {
                // The stored flag is only flipped when it differs from the request, so the negated
                // current value always equals autoTracking.
                preferencesRepository.searchState.setAddBurnedCals(it.addBurnedCalsToGoal.not())
            }
        }
    }

    /**
     * The refresh is passed true directly because uiState may not yet reflect the preference that
     * was just written.
     */
    private fun enableFitbitTracking() {
        preferencesRepository.searchState.setFitbitKey(true)
        updateTrackerInfo(true)
    }

    fun setFitbitEnabled(enable: Boolean) {
        // A matching state makes the call a no-op; with no state yet, the comparison is false and
        // the request proceeds.
        if (uiState.value?.isFitbitEnable == enable)
            return

        if (enable) {
            val fitbit = Fitbit.instance
            // A login is started only when the client is not logged in; otherwise tracking is
            // enabled at once.
            if (fitbit.isLogin().not()) {
                fitbit.login(context,
                    arrayOf(FitbitScope.Activity),
                    object : FitbitAuthManager.FitbitLoginCallback {
                        override fun onLoginSuccessed(token: FitbitAuthToken) {
                            enableFitbitTracking()
                        }

                        override fun onLoginErrored(error: Throwable) {
                            // Resets the preference if the state shows it enabled, then posts the
                            // error text, or an empty string when there is none; postValue is used
                            // because the callback thread is not fixed here.
                            setFitbitEnabled(false)
                            messageEvents.postValue(ActivityWidgetEvent.ShowError(error.localizedMessage ?: ""))
                        }
                    })
            } else {
                enableFitbitTracking()
            }
        } else {
            preferencesRepository.searchState.setFitbitKey(false)
        }
    }

    fun updateTrackerInfo(isFitbitEnable: Boolean){
        // No request is made while tracking is off.
        if (isFitbitEnable.not()) return
        trackerActivityRepository.updateDay(dayRepository.date)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onTrackerUpdateCompleted) { error ->
                Timber.e(error)
                // Only auth failures log out, clear the preference and show a message; any other
                // error is just logged.
                if (error is FitbitClient.FitbitAuthException){
                    Fitbit.instance.logout()
                    preferencesRepository.searchState.setFitbitKey(false)
                    messageEvents.postValue(ActivityWidgetEvent.ShowError(error.message?:""))
                }
            }
            .let(this::addDisposable)
    }

    /**
     * Nothing is saved; the state is rebuilt from the repositories on creation.
     */
    override fun saveState(): Bundle {
        return Bundle()
    }

    override fun restoreState(stateBundle: Bundle?) {
    }

    /**
     * Runs on ON_START, so the tracker is refreshed each time the observed lifecycle becomes
     * visible.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected fun onLifeCycleResume() {
        updateTrackerInfo(uiState.value?.isFitbitEnable == true)
    }

    companion object {

        /**
         * Empty success handlers for the delete, update and tracker refresh subscriptions.
         */
        private fun onDeleteCompleted() {
        }

        private fun onUpdateCompleted() {
        }

        private fun onTrackerUpdateCompleted() {
        }
    }

    /**
     * Logs a failed delete through the supplied Timber forest.
     */
    private class DeleteErrorLogger(private val errorLogger: Timber.Forest) : (Throwable) -> Unit {

        override fun invoke(errorReceived: Throwable) {
            errorLogger.e(errorReceived)
        }
    }

    /**
     * Logs a failed update the same way as the delete logger.
     */
    private class UpdateErrorLogger(private val errorLogger: Timber.Forest) : (Throwable) -> Unit {

        override fun invoke(errorReceived: Throwable) {
            errorLogger.e(errorReceived)
        }
    }

    /**
     * Used by doOnError on the state stream; it logs the error without stopping it from reaching
     * the LiveData conversion.
     */
    private object ErrorLogger : (Throwable) -> Unit {

        override fun invoke(errorReceived: Throwable) {
            Timber.e(errorReceived)
        }
    }

    /**
     * Treats two dates as equal when isSameDay holds, so times on the same day do not trigger
     * another refresh.
     */
    private object DateComparator : (Date, Date) -> Boolean {

        override fun invoke(last: Date, next: Date): Boolean {

            return last.isSameDay(next)
        }
    }

}
