/*
 * Declares a source that takes a Subscriber to which it delivers items.
 */
package app.streams;

public interface Publisher {
  void subscribe(Subscriber subscriber);
}
