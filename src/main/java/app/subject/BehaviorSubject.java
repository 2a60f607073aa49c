/*
 * Multicasts events to whichever observers are subscribed at each moment, keeping them in a
 * copy-on-write array inside an AtomicReference. Subscribing and disposing change the array
 * through compare-and-set retry loops. A terminal event swaps in the TERMINATED sentinel, so later
 * subscribers get the stored error or completion at once. onNext keeps no value, so a late
 * subscriber sees only later items. Each subscription is a PublishDisposable whose flag gates
 * delivery and removes it from the array once.
 */
package app.subject;

import reactive.Observer;

import app.rx.disposable.Disposable;

import plugins.Plugins;
import util.Checks;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class BehaviorSubject extends Subject {

    // Resources.
    // -------------------------------------------------------------------------------------------------------------------------------------

    /**
     * Represents terminated state.
     */
    static final PublishDisposable[] TERMINATED = new PublishDisposable[0];

    /**
     * Represents empty state in order to avoid allocations.
     */
    static final PublishDisposable[] EMPTY = new PublishDisposable[0];

    /**
     * Terminal error, delivered to observers that subscribe after termination.
     */
    Throwable error;

    // Vars.
    // -------------------------------------------------------------------------------------------------------------------------------------

    final AtomicReference<PublishDisposable[]> observers;

    // Constructor.
    // -------------------------------------------------------------------------------------------------------------------------------------

    /**
     * Initializes the subject.
     */
    BehaviorSubject() {
        // Starts at the shared EMPTY array; remove compares against it by identity, so a
        // zero-length array built elsewhere would not count as empty.
        observers = new AtomicReference<>(EMPTY);
    }

    /**
     * Creates a new instance of the subject.
     */
    public static BehaviorSubject create() {
        return new BehaviorSubject();
    }

    // Subject implementation.
    // -------------------------------------------------------------------------------------------------------------------------------------

    @Override
    protected void subscribeActual(Observer observer) {
        // onSubscribe runs before add, so a dispose inside it finds nothing to remove; the
        // isDisposed check after add catches that case and removes the entry.
        PublishDisposable ps = new PublishDisposable(observer, this);
        observer.onSubscribe(ps);
        if (add(ps)) {
            if (ps.isDisposed()) {
                remove(ps);
            }
        } else {
            // Reached once the subject has terminated. onError writes error before swapping in
            // TERMINATED, so null here means the subject completed.
            Throwable ex = error;
            if (ex != null) {
                observer.onError(ex);
            } else {
                observer.onComplete();
            }
        }
    }

    /**
     * Tries to add the given subscriber to the subscribers array atomically or returns false if the subject has terminated.
     */
    boolean add(PublishDisposable ps) {
        // Each pass copies the current array plus one slot, for example 2 observers into a new
        // array of 3. If another thread replaced the array meanwhile, the CAS fails and the pass
        // repeats from a fresh read.
        for (;;) {
            PublishDisposable[] a = observers.get();

            if (a == TERMINATED) {
                return false;
            }

            int n = a.length;

            PublishDisposable[] b = new PublishDisposable[n + 1];

            System.arraycopy(a, 0, b, 0, n);
            b[n] = ps;

            if (observers.compareAndSet(a, b)) {
                return true;
            }
        }
    }

    /**
     * Atomically removes the given subscriber if it is subscribed to the subject.
     */
    void remove(PublishDisposable ps) {
        for (;;) {
            PublishDisposable[] a = observers.get();
            if (a == TERMINATED || a == EMPTY) {
                return;
            }

            int n = a.length;
            int j = -1;

            // Matches by identity and takes only the first match.
            for (int i = 0; i < n; i++) {
                if (a[i] == ps) {
                    j = i;
                    break;
                }
            }

            if (j < 0) {
                return;
            }

            PublishDisposable[] b;

            if (n == 1) {
                // Reusing EMPTY instead of a new zero-length array keeps the identity check above
                // working.
                b = EMPTY;
            } else {
                b = new PublishDisposable[n - 1];
                // For n = 4 and j = 1, a[0] goes to b[0] and a[2..3] goes to b[1..2].
                System.arraycopy(a, 0, b, 0, j);
                System.arraycopy(a, j + 1, b, j, n - j - 1);
            }
            if (observers.compareAndSet(a, b)) {
                return;
            }
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Disposes the upstream only when the subject has already terminated; otherwise the
        // disposable is ignored.
        if (observers.get() == TERMINATED) {
            disposable.dispose();
        }
    }

    @Override
    public void onComplete() {
        if (observers.get() == TERMINATED) {
            return;
        }

        // getAndSet hands the observer array to only one caller; a racing second caller gets
        // TERMINATED, which has no elements.
        for (PublishDisposable ps : observers.getAndSet(TERMINATED)) {
            ps.emitComplete();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        Checks.requireNonNull(throwable, "onError called with null. Null values are generally not allowed in 2.x operators and sources.");

        // A second terminal error goes to Plugins.reportError, since the observers have already
        // been released.
        if (observers.get() == TERMINATED) {
            Plugins.reportError(throwable);
            return;
        }

        error = throwable;

        for (PublishDisposable ps : observers.getAndSet(TERMINATED)) {
            ps.emitError(throwable);
        }
    }

    @Override
    public void onNext(Object o) {
        Checks.requireNonNull(o, "onNext called with null. Null values are generally not allowed in 2.x operators and sources.");

        // Iterates the array as read at call time, so observers added during the loop miss this
        // item.
        for (PublishDisposable ps : observers.get()) {
            ps.emitNext(o);
        }
    }

    // Classes.
    // -------------------------------------------------------------------------------------------------------------------------------------

    static final class PublishDisposable extends AtomicBoolean implements Disposable {

        // Vars.
        // ---------------------------------------------------------------------------------------------------------------------------------

        final Observer child;
        /**
         * Back-reference that dispose uses to remove this subscription.
         */
        final BehaviorSubject parent;

        // Constructor.
        // ---------------------------------------------------------------------------------------------------------------------------------

        PublishDisposable(Observer child, BehaviorSubject parent) {
            this.child = child;
            this.parent = parent;
        }

        // Disposable implementation.
        // ---------------------------------------------------------------------------------------------------------------------------------

        public void emitComplete() {
            // The inherited AtomicBoolean is true once disposed; a disposed subscription silently
            // skips completion, just as emitNext skips items.
            if (!get()) {
                child.onComplete();
            }
        }

        public void emitError(Throwable throwable) {
            // An error for a disposed subscriber is reported through Plugins rather than dropped.
            if (get()) {
                Plugins.reportError(throwable);
            } else {
                child.onError(throwable);
            }
        }

        public void emitNext(Object o) {
            if (!get()) {
                child.onNext(o);
            }
        }

        @Override
        public void dispose() {
            // compareAndSet lets remove run only once, even when dispose is called repeatedly or
            // concurrently.
            if (compareAndSet(false, true)) {
                parent.remove(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return get();
        }
    }
}
