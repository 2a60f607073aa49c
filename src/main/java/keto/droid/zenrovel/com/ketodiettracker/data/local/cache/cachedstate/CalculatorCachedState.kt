/*
 * Snapshot of the calculator answers, persisted as JSON under the snake_case names given in each
 * Json annotation.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.local.cache.cachedstate

import androidx.compose.runtime.internal.StabilityInferred

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only autocorrectionModeRequested, screenSet and isFirstTime lack defaults. The two Booleans must
 * appear in the JSON, and an absent screenSet reads as null. The other fourteen fall back to null,
 * and if any of them is missing the adapter must take its default-arguments path.
 */
@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
class CalculatorCachedState(

    @Json(name = "autocorrect_requested") val autocorrectionModeRequested: Boolean,
    @Json(name = "screen_set") val screenSet: String?,
    @Json(name = "first_time") val isFirstTime: Boolean,
    @Json(name = "user_goals") val userGoals: CachedGoals? = null,
    @Json(name = "gender") val gender: String? = null,
    @Json(name = "age") val age: Int? = null,
    @Json(name = "tall") val tall: Float? = null,
    @Json(name = "username") val username: String? = null,
    @Json(name = "current_weight") val currentWeight: Float? = null,
    @Json(name = "desired_weight") val desiredWeight: Float? = null,
    @Json(name = "weight_expectations") val weightExpectations: String? = null,
    @Json(name = "fat_percent") val fatPercent: Float? = null,
    @Json(name = "daily_activity") val dailyActivity: String? = null,
    @Json(name = "dream") val dream: String? = null,
    @Json(name = "water_intake") val waterIntake: String? = null,
    @Json(name = "bad_habits") val badHabits: List<String>? = null,
    @Json(name = "not_eat") val notEat: List<String>? = null

)
