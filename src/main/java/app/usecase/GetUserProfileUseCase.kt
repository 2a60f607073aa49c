/*
 * Converts the cached calculator state from StateRepository into a CalculatorCacheModel. It
 * returns null when nothing is cached. Plain values are copied across, while screen set, goal,
 * activity, dream and water fields go through their to* converters. Each of these stays null when
 * the source field is null.
 */
package app.usecase

import app.calculator.cache.CachedGoalsModel
import app.calculator.cache.CalculatorCacheModel
import app.data.repository.StateRepository
import app.model.toActivityLevelDomain
import app.model.toDomainLevel
import app.model.toModelDrink
import app.model.toModelGoal
import app.model.toScreenSet
import app.model.calories.Calories
import app.model.calories.Carbohydrate
import app.model.calories.Fat
import app.model.calories.Nutrients
import app.model.calories.Protein
import usecase.SuspendUseCase

class GetUserProfileUseCase(
    private val userDataRepository: StateRepository
) : SuspendUseCase<CalculatorCacheModel?>() {
    override suspend fun doExecute(): CalculatorCacheModel? {
            // The safe call makes the whole result null when getCachedState returns null, so
            // callers must handle a missing cache.
            return userDataRepository.getCachedState()?.let {userData ->
                CalculatorCacheModel(
                    autocorrectionModeRequested = userData.autocorrectionModeRequested,
                    screenSet = userData.screenSet?.toScreenSet(),
                    goals = userData.cachedGoalsDto?.let {
                        // Built only when cached goals exist. Each raw number is wrapped in its
                        // own nutrient type, so calories, carbs, fat and protein cannot be swapped
                        // by position later.
                        CachedGoalsModel(
                            nutrients = Nutrients(
                                calories = Calories(it.calories),
                                carbohydrate = Carbohydrate(it.carbs),
                                fat = Fat(it.fat),
                                protein = Protein(it.protein)
                            ),
                            isRecommended = it.isRecommended,
                            isAdvanced = it.isAdvanced
                        )
                    },
                    gender = userData.gender,
                    age = userData.age,
                    tall = userData.tall,
                    username = userData.username,
                    currentWeight = userData.currentWeight,
                    desiredWeight = userData.desiredWeight,
                    weightExpectations = userData.weightExpectations?.toModelGoal(),
                    fatPercent = userData.fatPercent,
                    dailyActivity = userData.dailyActivity?.toActivityLevelDomain(),
                    dream = userData.dream?.toDomainLevel(),
                    waterIntake = userData.waterIntake?.toModelDrink(),
                    badHabits = userData.badHabits,
                    notEat = userData.notEat,
                    isFirstStart = userData.isFirstTime)
            }
    }

}
