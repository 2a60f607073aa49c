/*
 * Supplies a TranslationFlowProvider to Dagger by resolving a TranslationStore on each get() and
 * passing it to ServiceModule.provideTranslationsRepository.
 */
package app.di;

import app.data.repository.TranslationFlowProvider;
import translation.TranslationStore;

public final class SettingsUseCaseFactory implements dagger.internal.Factory<TranslationFlowProvider> {
  private final ServiceModule module;

  /**
   * This provider yields the TranslationStore, the factory's only input besides the module.
   */
  private final javax.inject.Provider<TranslationStore> profileProvider;

  public SettingsUseCaseFactory(ServiceModule module,
      javax.inject.Provider<TranslationStore> profileProvider) {
    this.module = module;
    this.profileProvider = profileProvider;
  }

  @Override
  public TranslationFlowProvider get() {
    return provideSettingsUseCase(module, profileProvider.get());
  }

  public static SettingsUseCaseFactory create(ServiceModule module,
      javax.inject.Provider<TranslationStore> profileProvider) {
    return new SettingsUseCaseFactory(module, profileProvider);
  }

  public static TranslationFlowProvider provideSettingsUseCase(ServiceModule module,
      TranslationStore profile) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideTranslationsRepository(profile));
  }
}
