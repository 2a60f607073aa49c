/*
 * A Kotlin suspend function with no result, seen from Java: the continuation receives Unit when it
 * finishes, and execute returns either a value or the suspension marker.
 */
package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy;

import kotlin.coroutines.Continuation;

public interface SuspendTask {
  Object execute(Continuation<? super kotlin.Unit> continuation);
}
