/*
 * Write side for six options, not the start date; AppOptionsDao sends writes to preferences, and
 * Settings.Builder stores them in fields.
 */
package app.settings2;

public interface SettingsEditor {

    void setRealCountry(String realCountry);

    void setCountCarbs(boolean countCarbs);

    void setFitbitKey(boolean fitbitKey);

    void setExportToHealthApp(boolean exportToHealthApp);

    void setBreakdownByMeals(boolean breakdownByMeals);

    void setAddBurnedCals(boolean addBurnedCals);
}
