/*
 * Supplies a SuspendTask through provideFirebaseRepository on an AppRepositoryModule, fed by a
 * FirebaseConfigSource, the settings, a SubscriptionStore, a ReviewPrompt and a RegionRepository.
 * The constructor and create only keep the module and the five providers. get() resolves them in
 * order and passes them to proxyProvideShoppingRepository, which makes the module call. The
 * SubscriptionStore matches the type StorageFactory builds, and the settings match the output of
 * SessionManagerFactory.
 */
package app.di;

import app.config.FirebaseConfigSource;
import app.settings.RegionRepository;
import app.settings.ReviewPrompt;
import app.settings.SettingsSharedSource;
import app.settings.SubscriptionStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.SuspendTask;

/**
 * @see AppRepositoryModule#provideFirebaseRepository
 */
public final class ShoppingRepositoryFactory implements Factory<SuspendTask> {
    private final AppRepositoryModule module;

    /**
     * Supplies the FirebaseConfigSource, the first module argument.
     */
    private final Provider<FirebaseConfigSource> sessionProvider;

    /**
     * Supplies the SettingsSharedSource, passed second.
     */
    private final Provider<SettingsSharedSource> profileProvider;

    /**
     * Supplies the SubscriptionStore, passed third.
     */
    private final Provider<SubscriptionStore> listProvider;

    /**
     * Supplies the ReviewPrompt, passed fourth.
     */
    private final Provider<ReviewPrompt> itemProvider;

    /**
     * Supplies the RegionRepository, passed last.
     */
    private final Provider<RegionRepository> cacheProvider;

    public ShoppingRepositoryFactory(AppRepositoryModule module,
                                     Provider<FirebaseConfigSource> sessionProvider,
                                     Provider<SettingsSharedSource> profileProvider,
                                     Provider<SubscriptionStore> listProvider,
                                     Provider<ReviewPrompt> itemProvider,
                                     Provider<RegionRepository> cacheProvider) {
        this.module = module;
        this.sessionProvider = sessionProvider;
        this.profileProvider = profileProvider;
        this.listProvider = listProvider;
        this.itemProvider = itemProvider;
        this.cacheProvider = cacheProvider;
    }

    public static ShoppingRepositoryFactory create(AppRepositoryModule module,
                                                   Provider<FirebaseConfigSource> sessionProvider,
                                                   Provider<SettingsSharedSource> profileProvider,
                                                   Provider<SubscriptionStore> listProvider,
                                                   Provider<ReviewPrompt> itemProvider,
                                                   Provider<RegionRepository> cacheProvider) {
        return new ShoppingRepositoryFactory(
                module,
                sessionProvider,
                profileProvider,
                listProvider,
                itemProvider,
                cacheProvider);
    }

    /**
     * All five parameter types differ, so the compiler enforces the order given to the module
     * method; the method also lets callers build the SuspendTask without providers.
     */
    public static SuspendTask proxyProvideShoppingRepository(AppRepositoryModule module,
                                                             FirebaseConfigSource firebaseConfigSource,
                                                             SettingsSharedSource settingsSharedSource,
                                                             SubscriptionStore subscriptionStore,
                                                             ReviewPrompt reviewPrompt,
                                                             RegionRepository regionRepository) {
        // The module result goes through checkNotNullFromProvides before it is returned.
        return Preconditions.checkNotNullFromProvides(module.provideFirebaseRepository(
                firebaseConfigSource,
                settingsSharedSource,
                subscriptionStore,
                reviewPrompt,
                regionRepository));
    }

    @Override
    public SuspendTask get() {
        // Each call resolves the providers left to right, FirebaseConfigSource first and
        // RegionRepository last; a throwing provider stops the remaining lookups and the module
        // call.
        return proxyProvideShoppingRepository(
                module,
                sessionProvider.get(),
                profileProvider.get(),
                listProvider.get(),
                itemProvider.get(),
                cacheProvider.get());
    }
}
