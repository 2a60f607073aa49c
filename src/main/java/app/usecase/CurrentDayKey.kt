package app.usecase

/** The one key [ObserveSelectedDateUseCase] is observed with: the day selected in the app. */
object CurrentDayKey
