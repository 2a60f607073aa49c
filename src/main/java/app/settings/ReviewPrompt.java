package app.settings;

/**
 * The in-app review prompt's settings (step, enabled, ask only pro users, closed flags) and the
 * ingestion count that decides when the feedback card is shown; none returns a value.
 */
public interface ReviewPrompt {
	void setStep(int step);
	void setReviewsEnabled(boolean enabled);
	void setClosedByUser(boolean closed);
	void setAskOnlyPro(boolean askOnlyPro);
	void setClosedByGotoStore(boolean closed);

	void onIngested();
	void resetIngestionCount();
	void resetClosedFlags();
}
