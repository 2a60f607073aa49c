/*
 * Lets a subscriber ask for a number of further items or stop receiving them.
 */
package app.streams;

public interface Subscription {
  void request(long count);

  void cancel();
}
