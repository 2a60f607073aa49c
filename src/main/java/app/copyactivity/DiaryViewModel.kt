/*
 * Loads the exercises recorded on a chosen day and copies a user selection of them onto the
 * diary's current date. checkActivityNutrients reads one snapshot for a date and either calls
 * onEmpty or starts requestDate. requestDate posts the date, then keeps exercisesLiveData updated
 * whenever the weekly statistics stream or the day's exercise stream emits, giving each exercise
 * the statistics value as its multiplier. saveActivities clears the date and the list, then
 * records the selected exercises restamped to dayRepository.date. Subscriptions are handed to
 * disposeWhenClear.
 */
package app.copyactivity

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.data.repository.ExerciseSource
import app.diet.Exercise
import app.event.DefaultBusHolder
import app.event.ViewModelHolder
import app.helpers.AnalyticsTracker
import app.tracker.ExerciseSelectionViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Date
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.DiaryRepository
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.StatisticsRepository
import timber.log.Timber

class DiaryViewModel(
    rootNavigationProvider: DefaultBusHolder,
    fragmentNavigationProvider: ViewModelHolder,
    private val weightRepository: StatisticsRepository,
    private val dayRepository: DiaryRepository,
    private val activityRepository: ExerciseSource
) : ExerciseSelectionViewModel(rootNavigationProvider, fragmentNavigationProvider) {
    val dateLiveData = MutableLiveData<Date?>()

    private var _isRequesting = false

    private var requestDisposable: Disposable? = null

    /**
     * Falls back to the current time while no date is set, for example after clearDate posts null.
     */
    val selectedDate: Date
        get() = dateLiveData.value ?: Date()

    val exercisesLiveData = MutableLiveData<List<Exercise<*>>>()
    val isRequesting: Boolean
        get() = _isRequesting

    override fun saveState(): Bundle {
        return Bundle()
    }

    override fun restoreState(bundle: Bundle?) {}

    override fun onSelectionChanged(selection: Map<Pair<Long, Long>, Exercise<*>>) {}

    fun clearDate() {
        dateLiveData.postValue(null)
    }

    fun resetExercises() {
        // Posting an empty list leaves observers showing no exercises until a new request emits.
        clearAsync()
        exercisesLiveData.postValue(emptyList())
    }

    fun setRequesting(value: Boolean) {
        _isRequesting = value
    }

    private fun requestDate(date: Date) {
        _isRequesting = true
        dateLiveData.postValue(date)
        // Disposing the earlier subscription stops an older date's combined stream from posting
        // its results over the new date's list.
        requestDisposable?.dispose()

        // Combines the kcal goal with the day's exercises and applies it to each of them
        Flowable.combineLatest(
            weightRepository.observeWeekly(date),
            activityRepository.getStatsForDate(date)
        ) { kcalGoal, exercises ->
            exercises.forEach { it.multiplier = kcalGoal }
            // The multiplier is written into each exercise object in place, so the emitted list
            // holds the same objects with the statistics value attached.
            exercises
        }
            .doOnError { Timber.e(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ exs ->
                exercisesLiveData.postValue(exs)
                // Only the first emission after requestDate is sent to analytics, because
                // setRequesting(false) below clears the flag. Later emissions from either source
                // only refresh the list. Success is true when the day has at least one exercise.
                if (_isRequesting) {
                    val isSuccess = exs.isNotEmpty()
                    AnalyticsTracker.trackEvent("Activity_Copy_DaySelected", "Success" to isSuccess)
                }
                setRequesting(false)
            }, {})
            .also { requestDisposable = it }
            .disposeWhenClear()
    }

    fun saveActivities() {
        // Copies the selected exercises to the current day
        val activities = getSelection().value?.values?.toList()
            ?.map {
                // Each selected exercise is copied with start 0L on dayRepository.date; the
                // selection's keys are dropped.
                it.withStart(0L, dayRepository.date)
            }
        // The date and list are cleared before the write starts, so the screen resets without
        // waiting for recordExercises.
        clearDate()
        resetExercises()
        // A null selection value skips the write entirely.
        if (activities != null) {
            activityRepository.recordExercises(activities)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { Timber.e(it) })
                .disposeWhenClear()
        }
    }

    fun checkActivityNutrients(date: Date, onEmpty: () -> Unit) {
        // firstOrError takes a single snapshot rather than the live stream; a source that
        // completes without emitting produces an error that is only logged.
        activityRepository.getStatsForDate(date).firstOrError()
            .doOnError { Timber.e(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ activities ->
                if (activities.isEmpty()) {
                    onEmpty()
                } else {
                    // Only a day that has exercises goes on to the live request.
                    requestDate(date)
                }
            }, {})
            .disposeWhenClear()
    }
}
