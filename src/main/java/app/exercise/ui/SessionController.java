/*
 * Declares a session contract: a current position with per-position playing flag, an Exercise
 * collection with membership check, a Long pair session and a MetricLabelProvider.
 */
package app.exercise.ui;

import app.diet.Exercise;

import app.tracker.MetricLabelProvider;

import kotlin.Pair;

public interface SessionController {
    void setPosition(int position);

    void addItem(Exercise exercise);

    boolean containsItem(Exercise exercise);

    Pair<Long, Long> getSession();

    int getPosition();

    MetricLabelProvider getState();

    void setPlaying(int position, boolean playing);
}
