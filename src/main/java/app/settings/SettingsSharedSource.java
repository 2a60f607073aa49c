package app.settings;

import app.diet.LengthMetricBase;
import app.diet.WeightMetric;
import app.model2.DbDay;

import app.nutrition.ApprovalStatus;

import kotlinx.coroutines.flow.Flow;

/**
 * Settings read and written directly through getters and setters (onboarding, weight unit, trial
 * meals, start date, purchase SKU, FCM token, API token status); the observe methods return flows
 * of the same values.
 */
public interface SettingsSharedSource {
	boolean isOnboarded();
	boolean hasPurchaseSku();

	String getFcmToken();
	int getTrialMealsCount();
	int getDaysSinceStart();

	WeightMetric getWeightMetric();
	LengthMetricBase getUnitSystem();

	void setOnboarded(boolean value);
	void setPendingFatUpdates(boolean value);
	void setRecalculateGoalsForWeight(boolean value);
	void setFreeTrialBlockFoodPositions(boolean value);
	void setApiTokenStatus(ApprovalStatus tokenStatus);
	void setFcmToken(String token);
	void setStartDate(int dayNumber);
	void setTrialMealsCount(int count);
	void setWeightMetric(WeightMetric weightMetric);

	Flow<Boolean> observeFreeTrialBlockFoodPositions();
	Flow<Integer> observeTrialMealsCount();
	Flow<Boolean> observeRecalculateGoalsForWeight();
	Flow<ApprovalStatus> observeApiTokenStatus();

	Flow<Boolean> observePurchaseSku();
	Flow<DbDay> observeStartDate();
	Flow<WeightMetric> observeWeightMetricUnit();
	Flow<Boolean> observePendingFatUpdates();
}
