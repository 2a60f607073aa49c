package app.exercise.ui;

import app.diet.Exercise;

import app.tracker.MetricLabelProvider;

import jc.p_2;

/**
 * Position is an index into the session and is paired with the play state by setPlaying.
 */
public interface SessionController {
    void setPosition(int position);

    void addItem(Exercise exercise);

    boolean containsItem(Exercise exercise);

    p_2 getSession();

    int getPosition();

    MetricLabelProvider getState();

    void setPlaying(int position, boolean playing);
}
