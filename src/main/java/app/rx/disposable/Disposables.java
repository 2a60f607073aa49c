/*
 * Static factories for Disposable: disposed returns the shared EmptyDisposable instance, and empty
 * wraps a no-op runnable. fromAction and fromRunnable wrap a callback, and
 * ObjectHelper.requireNonNull rejects a null callback before anything is built.
 */
package app.rx.disposable;

import disposables.EmptyDisposable;
import functions.Action;
import helpers.Functions;
import helpers.ObjectHelper;

public abstract class Disposables {

    public static Disposable disposed() {
        return EmptyDisposable.INSTANCE;
    }

    public static Disposable empty() {
        return fromRunnable(Functions.EMPTY_RUNNABLE);
    }

    public static Disposable fromAction(Action disposable) {
        ObjectHelper.requireNonNull(disposable, "run is null");
        return new ActionDisposable(disposable);
    }

    public static Disposable fromRunnable(Runnable run) {
        ObjectHelper.requireNonNull(run, "run is null");

        return new RunnableDisposable(run);
    }

}
