package app.settings2;

import app.model2.DbDay;
import store.ObservableValue;

/**
 * Read side for each option, observable through ObservableValue.
 */
public interface SettingsSnapshot extends ObservableValue {

    DbDay getStartDate();

    boolean isBreakdownByMeals();

    boolean isCountCarbs();

    boolean isExportToHealthApp();

    boolean isFitbitKey();

    String getRealCountry();

    boolean isAddBurnedCals();
}
