package app.rx.disposable;

import java.util.ArrayList;
import java.util.List;

import disposables.DisposableContainer;
import exceptions.CompositeException;
import exceptions.Exceptions;
import helpers.ObjectHelper;
import util.ExceptionHelper;
import util.OpenHashSet;

/**
 * Collects disposables so they can be disposed together. Once disposed, it disposes anything added
 * later straight away.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {
    OpenHashSet disposables;

    volatile boolean disposed;

    @Override
    public boolean add(Disposable disposable) {
        ObjectHelper.requireNonNull(disposable, "disposable is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    OpenHashSet set = disposables;
                    if (set == null) {
                        set = new OpenHashSet();
                        disposables = set;
                    }
                    set.add(disposable);
                    return true;
                }
            }
        }

        // Reached only when already disposed: the caller's disposable is disposed at once and
        // false tells the caller it was not kept.
        disposable.dispose();
        return false;
    }

    /**
     * Removes and disposes the given disposable if it is part of this
     * CompositeDisposable.
     *
     * @param disposable the disposable to remove and dispose, not null
     * @return true if the operation was successful
     */
    @Override
    public boolean remove(Disposable disposable) {
        if (contains(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    /**
     * Removes the given disposable from this container without disposing it.
     *
     * @param disposable the disposable to remove, not null
     * @return true if it was part of this container and has been removed
     */
    @Override
    public boolean contains(Disposable disposable) {
        ObjectHelper.requireNonNull(disposable, "disposables is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }
            OpenHashSet set = disposables;
            if (set == null) {
                return false;
            }
            return set.remove(disposable);
        }
    }

    /**
     * Disposes the currently held disposables but leaves the
     * CompositeDisposable in an usable state to accept new disposables.
     */
    public void clear() {
        if (disposed) {
            return;
        }
        OpenHashSet set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            set = disposables;
            // The set is detached under the lock, so each held disposable reaches exactly one
            // disposeAll call.
            disposables = null;
        }

        // Runs outside the lock, so no disposable's own dispose code runs while this container's
        // monitor is held.
        disposeAll(set);
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        OpenHashSet set;
        synchronized (this) {
            if (disposed) {
                return;
            }

            // Set inside the lock so no add() can slip a disposable into the set that is about to
            // be disposed.
            disposed = true;
            set = disposables;
            disposables = null;
        }

        disposeAll(set);
    }

    /**
     * Tries every entry even when some throw. Fatal errors are rethrown at once, one error is
     * rethrown wrapped, and several become a CompositeException.
     */
    void disposeAll(OpenHashSet set) {
        if (set == null) {
            return;
        }
        List<Throwable> errors = null;

        for (Object o : set.keys()) {
            // The instanceof test is false for null, so empty entries in the key array are
            // skipped.
            if (o instanceof Disposable) {
                try {
                    ((Disposable) o).dispose();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    if (errors == null) {
                        errors = new ArrayList<>();
                    }
                    errors.add(ex);
                }
            }
        }

        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrap(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
