package app.model

import app.activity.DomainEntity
import app.diet.ConsumedModel
import app.entity.ConsumedEntity
import app.time.Timestamp
import app.model2.DateTimeValue
import app.model2.DbDay
import dto.error.DtoConversionError

data class ConsumedDto(
      override var id: Long?,
      override val servingAmount: Float,
      override val currentServingPosition: Int,
      override val consumable: FoodItem,
      override var isArchived: Boolean,
      val date: Timestamp,
      var dailyOrder: Int?,
      val dailyBreakdown: MealBreakdown,
) : ResultBase(), DomainEntity {
      /**
       * Gives null while id is unset, so a record not yet given an id has no identifier.
       */
      fun toIdentifier() = id?.let { ConsumedEntity.IdFlag(it) }

      /**
       * A null id becomes 0L, and the date is normalized before it is turned into millis for
       * DbDay. The serving is found by indexing consumable.servings with currentServingPosition,
       * so that position must lie within the list. A missing dailyOrder, consumable localVersionId
       * or serving id each throws DtoConversionError. lastDateUsed takes the current clock on
       * every call, so two calls give entities that differ in that field.
       */
      fun toDomain() = ConsumedEntity(
            id = id ?: 0L,
            date = DbDay(date.normalized().toMillis()),
            dailyOrder = dailyOrder ?: throw DtoConversionError(this, ConsumedDto::dailyOrder),
            dailyBreakdown = dailyBreakdown.toMealSlot(),
            consumableVersionId = consumable.localVersionId ?: throw DtoConversionError(consumable, FoodItem::localVersionId),
            servingId = consumable.servings[currentServingPosition].let { serving ->
                  serving.id ?: throw DtoConversionError(serving, ServingDto::id)
            },
            servingAmount = servingAmount,
            lastDateUsed = DateTimeValue(System.currentTimeMillis()),
            isArchived = isArchived
      )

      fun toModel() = ConsumedModel(
            id = id,
            date = date,
            dailyOrder = dailyOrder ?: throw DtoConversionError(this, ConsumedDto::dailyOrder),
            breakdown = dailyBreakdown.toBreakdownType(),
            consumable = consumable.toFoodModel(),
            servingAmount = servingAmount,
            currentServingPosition = currentServingPosition,
            isArchived = isArchived,
      )
}
