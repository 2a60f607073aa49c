/*
 * Disposable whose disposal runs the Action handed to the ReferenceDisposable base; any Throwable
 * the action throws is rethrown after ExceptionHelper.wrap.
 */
package app.rx.disposable;

import functions.Action;
import util.ExceptionHelper;

final class ActionDisposable extends ReferenceDisposable {

    ActionDisposable(Action action) {
        super(action);
    }

    @Override
    protected void onDisposed(Object action) {
        runAction((Action) action);
    }

    protected void runAction(Action action) {
        try {
            action.run();
        } catch (Throwable ex) {
            throw ExceptionHelper.wrap(ex);
        }
    }
}
