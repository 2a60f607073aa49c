package app.data.repository

import app.activity2.MainRepository
import app.model.GoalsNutrientsDto
import app.model.toGoalsNutrients
import app.model.toGoalsNutrientsResponse
import app.model2.DbDay

interface DietStatsRepository {
    suspend fun loadStats(days: Int): GoalsNutrientsDto
    suspend fun storeStats(goals: GoalsNutrientsDto)
    suspend fun loadStatsRange(from: Int, to: Int): List<GoalsNutrientsDto>

    class DietStatsRepositoryImpl(
        private val dietStatsDS: MainRepository
    ) : DietStatsRepository {
        override suspend fun loadStats(days: Int): GoalsNutrientsDto {
            // Reads go through deleteMeal on the data source, with the day number wrapped in a
            // DbDay; the result is mapped back to a GoalsNutrientsDto.
            return dietStatsDS
                .deleteMeal(DbDay(days))
                .toGoalsNutrients()
        }

        override suspend fun storeStats(goals: GoalsNutrientsDto) {
            dietStatsDS.saveDiary(goals.toGoalsNutrientsResponse())
        }

        /**
         * Returns the goal rows the data source reports for the from..to range, each mapped.
         */
        override suspend fun loadStatsRange(from: Int, to: Int): List<GoalsNutrientsDto> {
            return dietStatsDS.countRange(from, to).map { it.toGoalsNutrients() }
        }
    }
}
