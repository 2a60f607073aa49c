package app.settings;

import reactive.DayGoalsObservable;

/**
 * Subscription state setters and lifecycle calls; only observeProduct returns anything, an
 * observable chosen by a product string.
 */
public interface SubscriptionStore {
	void setTrial(boolean value);
	void setVerified(boolean value);
	void setRestored(boolean value);
	void setAutoRenew(boolean value);
	void setActive(boolean value);

	void setRetryCount(int value);
	void setTrialDays(int value);
	void setPeriod(int value);
	void setStatus(int value);

	void setProductId(String value);
	void setCurrency(String value);
	void setOrderId(String value);

	void removeProduct(String value);
	void addProduct(String value);

	void restore();
	void load();
	void sync();
	void clear();

	DayGoalsObservable observeProduct(String value);
}
