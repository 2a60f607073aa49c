/*
 * Another abstract ObservableModel subtype that declares no members of its own.
 */
package app.diet;

public abstract class DietBaseObservable extends ObservableModel {
}
