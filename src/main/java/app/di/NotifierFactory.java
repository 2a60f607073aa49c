/*
 * Supplies the ReminderStore to Dagger by resolving a Context on each get() and passing it to
 * PreferencesModule.provideAlarmProvider. TrackerUseCaseFactory requests ReminderStore among its
 * inputs.
 */
package app.di;

import android.content.Context;
import app.reminder.ReminderStore;

public final class NotifierFactory implements dagger.internal.Factory<ReminderStore> {
  private final PreferencesModule serviceModule;

  private final javax.inject.Provider<Context> contextProvider;

  public NotifierFactory(PreferencesModule serviceModule,
      javax.inject.Provider<Context> contextProvider) {
    this.serviceModule = serviceModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public ReminderStore get() {
    return provideNotifier(serviceModule, contextProvider.get());
  }

  public static NotifierFactory create(PreferencesModule serviceModule,
      javax.inject.Provider<Context> contextProvider) {
    return new NotifierFactory(serviceModule, contextProvider);
  }

  public static ReminderStore provideNotifier(PreferencesModule serviceModule, Context context) {
    // The module method is called on every get(), and checkNotNullFromProvides throws a
    // NullPointerException if it returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(serviceModule.provideAlarmProvider(context));
  }
}
