/*
 * Stateless singleton; the private constructor leaves INSTANCE as the only object.
 */
package app.mode;

public final class SharedInstance {

  public static final SharedInstance INSTANCE = new SharedInstance();

  private SharedInstance() {
  }
}
