/*
 * Callbacks for a subscriber: onSubscribe hands over a Subscription, onNext delivers items,
 * onError and onComplete signal the end.
 */
package app.streams;

public interface Subscriber {
  void onSubscribe(Subscription subscription);

  void onNext(Object next);

  void onError(Throwable throwable);

  void onComplete();
}
