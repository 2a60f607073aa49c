package app.settings;

/**
 * Display state setters plus show, hide and reset; none returns a value.
 */
public interface ReviewPrompt {
	void setVisible(boolean value);
	void setEnabled(boolean value);
	void setSelected(boolean value);
	void setExpanded(boolean value);
	
	void setIndex(int value);

	void show();
	void hide();
	void reset();
}
