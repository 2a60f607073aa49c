/*
 * Holds one copy of the app options as plain fields behind the SettingsSnapshot read interface.
 * The constructor is private, so instances come only from Builder. The builder's boolean and
 * country setters go through an inner SettingsEditor that writes the builder's fields, while
 * startDate is set directly. build copies those fields into a new Settings, checks the start date
 * and replaces a null or empty country with the device locale's.
 */
package app.settings2;

import app.model2.DbDay;
import app.store.Validations;

import java.util.Locale;

public final class Settings implements SettingsSnapshot {

    private boolean addBurnedCals;
    private boolean exportToHealthApp;
    private boolean countCarbs;
    private boolean breakdownByMeals;
    private DbDay startDate;
    private String realCountry;
    private boolean fitbitKey;

    /**
     * Private so that every instance passes through Builder.build and its checks.
     */
    private Settings() {
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean isAddBurnedCals() {
        return addBurnedCals;
    }

    @Override
    public boolean isExportToHealthApp() {
        return exportToHealthApp;
    }

    @Override
    public boolean isCountCarbs() {
        return countCarbs;
    }

    @Override
    public boolean isBreakdownByMeals() {
        return breakdownByMeals;
    }

    @Override
    public DbDay getStartDate() {
        return startDate;
    }

    @Override
    public boolean isFitbitKey() {
        return fitbitKey;
    }

    @Override
    public String getRealCountry() {
        return realCountry;
    }

    /**
     * Extends Validations to get requireDifferent for build; build does not reset the fields, so
     * each call makes a new Settings from the builder's current fields.
     */
    public static class Builder extends Validations {

        private boolean addBurnedCals;
        private boolean exportToHealthApp;
        private boolean countCarbs;
        private boolean breakdownByMeals;
        private DbDay startDate;
        private String realCountry;
        /**
         * The explicit false matches the Java default of the other flags, so every boolean left
         * unset builds as false.
         */
        private boolean fitbitKey = false;

        /**
         * Lets the fluent setters share the SettingsEditor contract with AppOptionsDao's editor;
         * here a write only updates this builder's field and touches no preferences.
         */
        private SettingsEditor editor = new SettingsEditor() {
            @Override
            public void setRealCountry(String realCountry) {
                Builder.this.realCountry = realCountry;
            }

            @Override
            public void setCountCarbs(boolean countCarbs) {
                Builder.this.countCarbs = countCarbs;
            }

            @Override
            public void setFitbitKey(boolean fitbitKey) {
                Builder.this.fitbitKey = fitbitKey;
            }

            @Override
            public void setExportToHealthApp(boolean exportToHealthApp) {
                Builder.this.exportToHealthApp = exportToHealthApp;
            }

            @Override
            public void setBreakdownByMeals(boolean breakdownByMeals) {
                Builder.this.breakdownByMeals = breakdownByMeals;
            }

            @Override
            public void setAddBurnedCals(boolean addBurnedCals) {
                Builder.this.addBurnedCals = addBurnedCals;
            }
        };

        public Settings build() {
            Settings settings = new Settings();
            settings.addBurnedCals = addBurnedCals;
            settings.exportToHealthApp = exportToHealthApp;
            settings.countCarbs = countCarbs;
            settings.breakdownByMeals = breakdownByMeals;
            // The start date goes through requireDifferent against a DbDay made from
            // defaultStartDate, the fallback AppOptionsDao reads when no date is stored, and the
            // result is cast back to DbDay.
            settings.startDate = (DbDay) requireDifferent(startDate, new DbDay(AppOptionsDao.defaultStartDate));
            // An empty country falls back to the device locale
            settings.realCountry = realCountry == null || realCountry.isEmpty() ? Locale.getDefault().getCountry() : realCountry;
            settings.fitbitKey = fitbitKey;

            return settings;
        }

        /**
         * Each fluent setter forwards to the inner editor and returns this for chaining.
         */
        public Builder addBurnedCals(boolean addBurnedCals) {
            editor.setAddBurnedCals(addBurnedCals);
            return this;
        }

        public Builder breakdownByMeals(boolean breakdownByMeals) {
            editor.setBreakdownByMeals(breakdownByMeals);
            return this;
        }

        public Builder countCarbs(boolean countCarbs) {
            editor.setCountCarbs(countCarbs);
            return this;
        }

        /**
         * Unlike the other setters, this one bypasses the editor because SettingsEditor has no
         * start date setter.
         */
        public Builder startDate(DbDay startDate) {
            this.startDate = startDate;
            return this;
        }

        public Builder exportToHealthApp(boolean exportToHealthApp) {
            editor.setExportToHealthApp(exportToHealthApp);
            return this;
        }

        public Builder fitbitKey(boolean fitbitKey) {
            editor.setFitbitKey(fitbitKey);
            return this;
        }

        public Builder realCountry(String realCountry) {
            editor.setRealCountry(realCountry);
            return this;
        }
    }
}
