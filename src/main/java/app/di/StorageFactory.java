/*
 * Supplies a SubscriptionStore through provideSubscriptionsSettings on an AppRepositoryModule,
 * from a Context, an ApiClient, a Moshi instance and PurchasePreferences. The four providers stay
 * untouched until get(), which resolves them in that order and forwards them, with the module, to
 * proxyProvideStorage for the call and null check. The result type is one of the inputs
 * ShoppingRepositoryFactory requests.
 */
package app.di;

import android.content.Context;
import app.settings.SubscriptionStore;
import app.widget2.ApiClient;
import com.squareup.moshi.Moshi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.PurchasePreferences;

/**
 * @see AppRepositoryModule#provideSubscriptionsSettings
 */
public final class StorageFactory implements Factory<SubscriptionStore> {
    private final AppRepositoryModule module;

    /**
     * Supplies the Context, the first module argument.
     */
    private final Provider<Context> contextProvider;

    /**
     * Supplies the ApiClient, passed second.
     */
    private final Provider<ApiClient> apiProvider;

    /**
     * Supplies the Moshi instance, passed third.
     */
    private final Provider<Moshi> moshiProvider;

    /**
     * Supplies the PurchasePreferences, passed last.
     */
    private final Provider<PurchasePreferences> legacyProvider;

    public StorageFactory(AppRepositoryModule module,
                          Provider<Context> contextProvider,
                          Provider<ApiClient> apiProvider,
                          Provider<Moshi> moshiProvider,
                          Provider<PurchasePreferences> legacyProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
        this.moshiProvider = moshiProvider;
        this.legacyProvider = legacyProvider;
    }

    public static StorageFactory create(AppRepositoryModule module,
                                        Provider<Context> contextProvider,
                                        Provider<ApiClient> apiProvider,
                                        Provider<Moshi> moshiProvider,
                                        Provider<PurchasePreferences> legacyProvider) {
        return new StorageFactory(module, contextProvider, apiProvider, moshiProvider, legacyProvider);
    }

    public static SubscriptionStore proxyProvideStorage(AppRepositoryModule module, Context
            context,
                                                        ApiClient apiClient, Moshi moshi,
                                                        PurchasePreferences purchasePreferences) {
        // A null result from the module method becomes a NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideSubscriptionsSettings(
                context,
                apiClient,
                moshi,
                purchasePreferences));
    }

    @Override
    public SubscriptionStore get() {
        // If one provider throws, the ones after it are not queried and no SubscriptionStore is
        // built.
        return proxyProvideStorage(
                module,
                contextProvider.get(),
                apiProvider.get(),
                moshiProvider.get(),
                legacyProvider.get());
    }
}
