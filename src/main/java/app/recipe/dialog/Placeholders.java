/*
 * Marker interface whose nested Placeholder implementation exists as one singleton.
 */
package app.recipe.dialog;

public interface Placeholders {

  public final class Placeholder implements Placeholders {

    public static final Placeholder INSTANCE = new Placeholder();

    private Placeholder() {
    }
  }
}
