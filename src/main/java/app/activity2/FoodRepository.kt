package app.activity2

import app.database.dao.ConsumableNameDao
import app.database.dao.FatRepository
import app.model.FoodDto

interface FoodRepository {
    suspend fun searchFoodsByName(name: String): Consumable?
    suspend fun searchFoodNames(name: String): List<String>
    suspend fun saveFoodWithServings(foodDto: FoodDto)

    internal class FoodRepositoryImpl(
        private val foodDAO: ConsumableNameDao,
        private val servingDAO: FatRepository
    ) : FoodRepository {
        override suspend fun searchFoodsByName(name: String): Consumable? {
            return foodDAO.findByName(name)
        }

        override suspend fun searchFoodNames(name: String): List<String> {
            return foodDAO.listByName(name).map { it.d() }
        }

        override suspend fun saveFoodWithServings(foodDto: FoodDto) {
            // The food row is written before its servings, which are then linked by the food's
            // sortOrder.
            foodDAO.update(foodDto.toDomain())
            // Link the servings to the food, store them and write the returned ids back.
            foodDto.ingredients.forEach { serving -> serving.consumableId = foodDto.sortOrder }
            // The loop below pairs ids with ingredients by position, so it assumes one id per
            // serving, in input order.
            val servingIds = servingDAO.deleteAll(foodDto.ingredients.map { it.toStrictServing() })
            servingIds.forEachIndexed { index: Int, servingId: Long ->
                foodDto.ingredients[index].servingId = servingId
            }
        }
    }
}
