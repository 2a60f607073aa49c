package app.subject;

import reactive.Observable;
import reactive.Observer;

/**
 * Base subject class.
 */
public abstract class Subject extends Observable implements Observer {
}
