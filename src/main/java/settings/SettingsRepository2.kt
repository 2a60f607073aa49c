package settings

import app.nutrition.ApprovalStatus
import app.settings.AppSettings
import reactive.Completable
import reactive.DayGoalsObservable

/**
 * Pure pass-through: every call is forwarded unchanged to the shared settings source, with no
 * caching or transformation.
 */
class SettingsRepository2(private val settingsSharedSource: AppSettings) : SettingsRepository {
    override fun setFlag(flag: Boolean) {
        settingsSharedSource.setFlag(flag)
    }

    override fun getSettingsFlow(): DayGoalsObservable {
        return settingsSharedSource.getSettingsFlow()
    }

    /**
     * Returns the source's Completable directly, so nothing happens until the caller subscribes.
     */
    override fun getSettingsResult(flag: Boolean): Completable {
        return settingsSharedSource.getSettingsResult(flag)
    }

    override fun saveTokenStatus(tokenStatus: ApprovalStatus) {
        settingsSharedSource.saveTokenStatus(tokenStatus)
    }

    override fun getFirstFlow(): DayGoalsObservable {
        return settingsSharedSource.getFirstFlow()
    }

    override fun getSecondFlow(): DayGoalsObservable {
        return settingsSharedSource.getSecondFlow()
    }

    override fun getThirdFlow(): DayGoalsObservable {
        return settingsSharedSource.getThirdFlow()
    }
}
