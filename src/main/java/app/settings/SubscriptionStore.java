package app.settings;

import io.reactivex.rxjava3.core.Flowable;

import app.nutrition.SubscriptionsSettings;

/**
 * The subscription offer's settings from remote config (sale, second-day deal, products type,
 * price, images, button) and the subscription card's state; only observePurchaseState returns a
 * value, the offer as it stands for a language.
 */
public interface SubscriptionStore {
	void setSale(boolean value);
	void setSecondDayDeal(boolean value);
	void setSaleShowed(boolean value);
	void setShowAfterCalc(boolean value);
	void setSettingsButtonShow(boolean value);

	void setProductsType(int value);
	void setMonthlyPrice(int value);
	void setSecondDayDealDuration(int value);
	void setSecondDayDealStartDelay(int value);

	void setImageUrl(String value);
	void setImageUrlDark(String value);
	void setSecondDayDealImageUrl(String value);
	void setButtonColor(String value);
	void setButtonTitles(String value);

	void markPurchaseShown();
	void onAfterCalcShown();
	void showSubscriptionsScreen();
	void closeSubscriptionsWidget();

	Flowable<SubscriptionsSettings> observePurchaseState(String lang);
}
