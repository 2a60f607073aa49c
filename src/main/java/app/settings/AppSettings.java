package app.settings;

import reactive.Completable;
import reactive.DayGoalsObservable;

import app.nutrition.ApprovalStatus;

public interface AppSettings {
	void setLocked(boolean value);
	void setEntry(ApprovalStatus value);
	
	DayGoalsObservable observeTotals();
	DayGoalsObservable observeDaily();
	DayGoalsObservable observeWeekly();
	DayGoalsObservable observeMonthly();
	DayGoalsObservable observeYearly();

	/**
	 * Unlike the plain setters, setCompact returns a Completable that callers can wait on.
	 */
	Completable setCompact(boolean b);
}
