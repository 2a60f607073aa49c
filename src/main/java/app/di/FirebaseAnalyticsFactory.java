/*
 * Supplies FirebaseAnalytics by handing a Context to FirebaseModule.provideFirebaseAnalytics. The
 * factory stores the module and a Context provider, and get() resolves the Context and calls the
 * static provideFirebaseAnalytics.
 */
package app.di;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
    private final FirebaseModule module;
    private final Provider<Context> contextProvider;

    public FirebaseAnalyticsFactory(FirebaseModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static FirebaseAnalyticsFactory create(FirebaseModule module, Provider<Context> contextProvider) {
        return new FirebaseAnalyticsFactory(module, contextProvider);
    }

    /**
     * Callable with a Context already in hand; a null from the module throws NullPointerException
     * instead of being returned.
     */
    public static FirebaseAnalytics provideFirebaseAnalytics(FirebaseModule module, Context context) {
        return Preconditions.checkNotNullFromProvides(module.provideFirebaseAnalytics(context));
    }

    @Override
    public FirebaseAnalytics get() {
        return provideFirebaseAnalytics(module, contextProvider.get());
    }
}
