/*
 * Abstract base for diet models, adding nothing to ObservableModel itself.
 */
package app.diet;

public abstract class DietBase extends ObservableModel {
}
