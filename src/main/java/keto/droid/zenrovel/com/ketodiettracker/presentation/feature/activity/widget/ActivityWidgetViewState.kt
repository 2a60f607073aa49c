/*
 * Holds one renderable widget state: two setting flags, the calories burned from exercises and
 * from the tracker kept as Float, and the day's exercise list.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget

import app.diet.Exercise

data class ActivityWidgetViewState(
    val addBurnedCalsToGoal: Boolean,
    val isFitbitEnable: Boolean,
    val exerciseBurnedCals: Float,
    val trackerBurnedCals: Float,
    val dailyExercises: List<Exercise<*>>,
)
