/*
 * Converts weight goals among the API enum stored in entities, the DTO WeightGoal and the model
 * GoalType, and carries a daily record from entity to DTO to model. Each conversion is an
 * exhaustive when over constants of the same name, so LOSE, GAIN and MAINTAIN keep their meaning
 * on every path, and a constant added to any of the three enums fails compilation until every when
 * that covers it is updated.
 */
package app.model

import app.entity.WeightExpectationsEntity
import app.model2.ApiWeightGoal
import app.model2.DateConversions
import app.model.DailyWeightExpectationsDto as WeightRecordDto
import app.nutrition.DailyWeightExpectations
import app.nutrition.GoalType

/**
 * The entity date becomes a day number through DateConversions; the goal goes through the API-enum
 * mapping.
 */
fun WeightExpectationsEntity.toDtoRecord(): WeightRecordDto = WeightRecordDto(
    date = DateConversions.toDayNumber(date),
    expectations = expectations.toDtoGoalFromApi()
)

/**
 * Exhaustive `when` with no else branch, so a new GoalType constant fails to compile until it is
 * mapped here.
 */
fun GoalType.toDtoGoal(): WeightGoal = when (this) {
    GoalType.LOSE -> WeightGoal.LOSE
    GoalType.GAIN -> WeightGoal.GAIN
    GoalType.MAINTAIN -> WeightGoal.MAINTAIN
}

/**
 * Maps constants by name; toApiGoal below is its inverse, so values round-trip unchanged.
 */
fun ApiWeightGoal.toDtoGoalFromApi(): WeightGoal = when (this) {
    ApiWeightGoal.LOSE -> WeightGoal.LOSE
    ApiWeightGoal.GAIN -> WeightGoal.GAIN
    ApiWeightGoal.MAINTAIN -> WeightGoal.MAINTAIN
}

fun WeightGoal.toApiGoal(): ApiWeightGoal = when (this) {
    WeightGoal.LOSE -> ApiWeightGoal.LOSE
    WeightGoal.GAIN -> ApiWeightGoal.GAIN
    WeightGoal.MAINTAIN -> ApiWeightGoal.MAINTAIN
}

/**
 * The day number passes through unchanged; only the goal is converted, through toModelGoal.
 */
fun WeightRecordDto.toModelRecord(): DailyWeightExpectations = DailyWeightExpectations(
    date = date,
    expectations = expectations.toModelGoal()
)

/**
 * Counterpart of toDtoGoal; together they convert GoalType to WeightGoal and back without loss.
 */
fun WeightGoal.toModelGoal(): GoalType = when (this) {
    WeightGoal.LOSE -> GoalType.LOSE
    WeightGoal.GAIN -> GoalType.GAIN
    WeightGoal.MAINTAIN -> GoalType.MAINTAIN
}
