/*
 * Builds a ReviewPrompt by passing a Context, PurchasePreferences and an ApiClient to
 * AppRepositoryModule.provideSubscriptionManager. The factory stores the module and three
 * providers and builds nothing until get(). get() resolves them in that order and defers to the
 * static provideReviewPrompt, which can also take ready-made values and rejects a null result.
 */
package app.di;

import android.content.Context;

import app.widget2.ApiClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.PurchasePreferences;
import app.settings.ReviewPrompt;

public final class ReviewPromptFactory implements Factory<ReviewPrompt> {
    private final AppRepositoryModule module;
    private final Provider<Context> contextProvider;
    /**
     * Supplies PurchasePreferences, passed to the module second, after the Context.
     */
    private final Provider<PurchasePreferences> firstProvider;
    /**
     * Supplies the ApiClient, passed to the module last.
     */
    private final Provider<ApiClient> secondProvider;

    public ReviewPromptFactory(AppRepositoryModule module,
            Provider<Context> contextProvider,
            Provider<PurchasePreferences> firstProvider,
            Provider<ApiClient> secondProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static ReviewPromptFactory create(AppRepositoryModule module,
            Provider<Context> contextProvider,
            Provider<PurchasePreferences> firstProvider,
            Provider<ApiClient> secondProvider) {
        return new ReviewPromptFactory(module, contextProvider, firstProvider, secondProvider);
    }

    public static ReviewPrompt provideReviewPrompt(
            AppRepositoryModule module,
            Context context,
            PurchasePreferences purchasePreferences,
            ApiClient apiClient) {
        // A null ReviewPrompt from the module throws NullPointerException on the next line.
        ReviewPrompt v = module.provideSubscriptionManager(context, purchasePreferences, apiClient);
        return Preconditions.checkNotNullFromProvides(v);
    }

    @Override
    public ReviewPrompt get() {
        // Arguments are evaluated left to right, so the Context is fetched first and the ApiClient
        // last; no ReviewPrompt is kept between calls.
        return provideReviewPrompt(
                module,
                contextProvider.get(),
                firstProvider.get(),
                secondProvider.get());
    }
}
