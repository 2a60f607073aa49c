package app.settings;

import app.diet.LengthMetricBase;
import app.diet.WeightMetric;

import app.nutrition.ApprovalStatus;

/**
 * Settings read and written directly through getters and setters; the observe methods instead
 * return flow package objects for goals, progress, theme, reminders, meals, water, weight and
 * steps.
 */
public interface SettingsSharedSource {
	boolean getDiary();
	boolean getProfile();

	String getName();
	int getVersion();
	int getStreak();

	WeightMetric getWeightMetric();
	LengthMetricBase getLengthMetric();

	void setName(String value);
	void setMetric(boolean value);
	void setSyncEnabled(boolean value);
	void setReminderEnabled(boolean value);
	void setGoal(ApprovalStatus value);
	void setDiary(boolean value);
	void setStreak(int value);
	void setWater(int value);
	void setWeightMetric(WeightMetric value);

	kotlinx.coroutines.flow.f_2 observeGoals();
	kotlinx.coroutines.flow.f_2 observeProgress();
	kotlinx.coroutines.flow.f_2 observeTheme();
	kotlinx.coroutines.flow.f_2 observeReminders();

	kotlinx.coroutines.flow.f_2 observeMeals();
	kotlinx.coroutines.flow.f_2 observeWater();
	kotlinx.coroutines.flow.f_2 observeWeight();
	kotlinx.coroutines.flow.f_2 observeSteps();
}
