package app.usecase

import android.content.Context
import app.diet.ReminderScheduler
import app.preferences.PreferencesRepository
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.reactive.awaitFirst
import kotlinx.coroutines.rx2.await
import usecase.SuspendUseCase

class EnableNotificationsUseCase(
  private val preferencesRepository: PreferencesRepository,
  private val context: Context
) : SuspendUseCase() {

  override suspend fun doExecute() {
    // Only the first emission of the stream is taken, then every reminder in it is marked enabled.
    val reminders = preferencesRepository
      .observeReminders()
      .subscribeOn(Schedulers.io())
      .awaitFirst()
      .onEach { it.enable = true }

    // Reminders are saved before scheduling, so nothing is scheduled unless the save succeeds.
    preferencesRepository
      .saveReminders(reminders)
      .subscribeOn(Schedulers.io())
      .await()

    // schedule the reminders that were just enabled
    ReminderScheduler(context).scheduleAll(reminders)
  }
}
