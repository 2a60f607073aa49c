package app.settings;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;

import app.diet.WeightMetric;
import app.nutrition.ApprovalStatus;

/**
 * The settings of SettingsSharedSource as Rx streams (AppSettingsRxSource). Unlike the plain
 * setters, setRecalculateGoalsForWeight returns a Completable that callers can wait on.
 */
public interface AppSettings {
	void setPendingFatUpdates(boolean value);
	void setApiTokenStatus(ApprovalStatus tokenStatus);

	Completable setRecalculateGoalsForWeight(boolean value);

	Flowable<WeightMetric> observeWeightMetricUnit();
	Flowable<Boolean> observePendingFatUpdates();
	Flowable<ApprovalStatus> observeApiTokenStatus();
	Flowable<Boolean> observePurchaseSku();
	Flowable<Boolean> observeRecalculateGoalsForWeight();
}
