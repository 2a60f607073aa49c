/*
 * Lifecycle adapter that calls check on the wrapped PurchaseLiveData each time its owner reaches
 * ON_RESUME. Every other event, and the onAny pass, does nothing.
 */
package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class PurchaseLiveData_LifecycleAdapter implements GeneratedAdapter {
  final PurchaseLiveData liveData;

  PurchaseLiveData_LifecycleAdapter(final PurchaseLiveData liveData) {
    this.liveData = liveData;
  }

  @Override
  public void callMethods(final LifecycleOwner owner, final Lifecycle.Event event,
      final boolean onAny, final MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // There are no ON_ANY handlers, so the onAny pass returns at once.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      // When a logger is present, approveCall stops check from running twice for the same event;
      // without a logger, check always runs.
      if (!hasLogger || logger.approveCall("check", 1)) {
        liveData.check();
      }
      return;
    }
  }
}
