/*
 * Maps the app options onto preference keys in a PrefsEditor. snapshot reads each option from
 * preferences every time one of its getters is called, and toSettings copies one such read into a
 * Settings value. editor writes each option under the same key its getter reads. isKnownKey names
 * exactly those keys, so change listeners can pick out option updates.
 */
package app.settings2;

import app.model2.DbDay;
import settings.PrefsEditor;

import java.util.Calendar;

public class AppOptionsDao {

	public static int defaultCount = 5;
	/**
	 * Fallback start date of 1 ms; Settings.Builder.build checks the start date against a DbDay
	 * made from this value.
	 */
	public static long defaultStartDate = 1L;

	private PrefsEditor prefs;

	public AppOptionsDao(PrefsEditor prefs) {
		this.prefs = prefs;
	}

	/**
	 * Calls each snapshot getter once, so the first time this runs it also stores the start date.
	 */
	public Settings toSettings() {
		SettingsSnapshot snapshot = snapshot();

		return Settings.builder()
				.addBurnedCals(snapshot.isAddBurnedCals())
				.breakdownByMeals(snapshot.isBreakdownByMeals())
				.startDate(snapshot.getStartDate())
				.countCarbs(snapshot.isCountCarbs())
				.exportToHealthApp(snapshot.isExportToHealthApp())
				.fitbitKey(snapshot.isFitbitKey())
				.realCountry(snapshot.getRealCountry())
				.build();
	}

	public SettingsEditor editor() {

		// Each key written here must match the key the snapshot reads and isKnownKey lists;
		// otherwise the write is invisible both to reads and to change filtering.
		return new SettingsEditor() {

			@Override
			public void setRealCountry(String realCountry) {
				prefs.edit().putString("sp-code-real-country", realCountry);
			}

			@Override
			public void setCountCarbs(boolean countCarbs) {
				prefs.edit().putBoolean("sp-code-count-carbs", countCarbs);
			}

			@Override
			public void setFitbitKey(boolean fitbitKey) {
				prefs.edit().putBoolean("sp-key-fitbit", fitbitKey);
			}

			@Override
			public void setExportToHealthApp(boolean exportToHealthApp) {
				prefs.edit().putBoolean("sp-code-export-to-health-app-mode", exportToHealthApp);
			}

			@Override
			public void setBreakdownByMeals(boolean breakdownByMeals) {
				prefs.edit().putBoolean("sp-code-food-widget-breakdown-by-meals-mode", breakdownByMeals);
			}

			@Override
			public void setAddBurnedCals(boolean addBurnedCals) {
				prefs.edit().putBoolean("sp-code-add-burned-cals-to-goals", addBurnedCals);
			}
		};
	}

	/**
	 * Seven keys return true and any other string returns false; a null key throws
	 * NullPointerException from the string switch.
	 */
	public boolean isKnownKey(String key) {
		switch (key) {
			case "sp-key-start-date":
			case "sp-code-add-burned-cals-to-goals":
			case "sp-code-count-carbs":
			case "sp-key-fitbit":
			case "sp-code-real-country":
			case "sp-code-export-to-health-app-mode":
			case "sp-code-food-widget-breakdown-by-meals-mode":
				return true;
		}
		return false;
	}

	public SettingsSnapshot snapshot() {
		return new SettingsSnapshot() {

			@Override
			public DbDay getStartDate() {
				// First read stores the current time as the start date
				if (!prefs.preferences().contains("sp-key-start-date")) {
					prefs.edit().putLong("sp-key-start-date", Calendar.getInstance().getTimeInMillis());
				}

				return new DbDay(prefs.getLong("sp-key-start-date", defaultStartDate));
			}

			// Breakdown by meals and carb counting default to true; the other flags default to
			// false.
			@Override
			public boolean isBreakdownByMeals() {
				return prefs.getBoolean("sp-code-food-widget-breakdown-by-meals-mode", true);
			}

			@Override
			public boolean isCountCarbs() {
				return prefs.getBoolean("sp-code-count-carbs", true);
			}

			@Override
			public boolean isExportToHealthApp() {
				return prefs.getBoolean("sp-code-export-to-health-app-mode", false);
			}

			@Override
			public boolean isFitbitKey() {
				return prefs.getBoolean("sp-key-fitbit", false);
			}

			@Override
			public String getRealCountry() {
				// The empty default makes Settings.Builder.build substitute the device locale's
				// country.
				return prefs.getString("sp-code-real-country", "");
			}

			@Override
			public boolean isAddBurnedCals() {
				return prefs.getBoolean("sp-code-add-burned-cals-to-goals", false);
			}
		};
	}
}
