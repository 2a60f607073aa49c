package app.exercises

import app.activity2.ProfileStore
import app.diet.Exercise
import app.diet.ExerciseTracker
import app.metrics.ActivityMapper
import app.metrics.ModelMapper as ExerciseTemplateMapper
import app.repository.SuspendFlowRepository
import kotlinx.coroutines.flow.Flow
import result.ResultState
import java.util.Date

/**
 * Contract for workout tracking.
 */
interface ExerciseRepository {

    /**
     * Save a list of exercises.
     */
    fun saveExercises(exercises: List<Exercise<*>>): Flow<ResultState<Unit>>

    /**
     * Save an exercise on a specific [date].
     *
     * @param date The day on which the exercise(s) took place.
     * @param exerciseEditor Editor for the exercise entity.
     */
    fun saveExerciseOnDate(date: Date, exerciseEditor: ExerciseTracker): Flow<ResultState<Unit>>

    /**
     * Implementation class for handling exercise data.
     */
    class ExerciseRepositoryImpl(
        private val localSource: ProfileStore
    ) : SuspendFlowRepository(), ExerciseRepository {


        // The mapping and saveAll run inside suspendFlow, so nothing is written until the returned
        // flow is collected.
        override fun saveExercises(exercises: List<Exercise<*>>): Flow<ResultState<Unit>> = suspendFlow {
            localSource.saveAll(exercises.map { ActivityMapper.toRecord(it) })
        }

        override fun saveExerciseOnDate(date: Date, exerciseEditor: ExerciseTracker): Flow<ResultState<Unit>> =
            suspendFlow {
                // The template and the dated entry are both derived from the same editor, so they
                // describe the same exercise.
                val template = ExerciseTemplateMapper.toEntity(exerciseEditor)
                val entity = ActivityMapper.toRecord(exerciseEditor.createEntry(date = date))
                // Template and entity are passed together in one updateProfile call.
                localSource.updateProfile(template, entity)
            }
    }
}
