package app.settings2;

import app.model2.DbDay;
import store.SettingsState;

/**
 * Read side for each option, a settings state that a store publishes.
 */
public interface SettingsSnapshot extends SettingsState {

    DbDay getStartDate();

    boolean isBreakdownByMeals();

    boolean isCountCarbs();

    boolean isExportToHealthApp();

    boolean isFitbitKey();

    String getRealCountry();

    boolean isAddBurnedCals();
}
