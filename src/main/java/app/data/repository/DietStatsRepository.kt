package app.data.repository

import app.activity2.MainRepository
import app.model.GoalsNutrientsDto
import app.model.toGoalsNutrients
import app.model.toGoalsNutrientsResponse
import app.model2.CoreModule

interface DietStatsRepository {
    suspend fun loadStats(days: Int): GoalsNutrientsDto
    suspend fun storeStats(goals: GoalsNutrientsDto)
    suspend fun loadStatsRange(from: Int, to: Int): Int

    class DietStatsRepositoryImpl(
        private val dietStatsDS: MainRepository
    ) : DietStatsRepository {
        override suspend fun loadStats(days: Int): GoalsNutrientsDto {
            // Reads go through deleteMeal on the data source, with the day count wrapped in a
            // CoreModule whose second argument is null; the result is mapped back to a
            // GoalsNutrientsDto.
            return dietStatsDS
                .deleteMeal(CoreModule(days, null))
                .toGoalsNutrients()
        }

        override suspend fun storeStats(goals: GoalsNutrientsDto) {
            dietStatsDS.saveDiary(goals.toGoalsNutrientsResponse())
        }

        /**
         * Returns whatever count the data source reports for the from..to range, unchanged.
         */
        override suspend fun loadStatsRange(from: Int, to: Int): Int {
            return dietStatsDS.countRange(from, to)
        }
    }
}
