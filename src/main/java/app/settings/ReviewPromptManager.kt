/*
 * Decides when to show the feedback tip by counting ingestions in preferences and showing the tip
 * each time the count reaches a multiple of the step interval. The setters store the step and the
 * enabled, pro-only and closed flags that maybeShowReview checks before it shows anything. Each
 * showing records version "4.12". That record lets a go-to-store closure suppress the tip, and
 * resetClosedFlags acts only once it is set.
 */
package app.settings

import app.nutrition.RepresentationKey
import app.nutrition.SettingsSection
import settings.PrefsEditor
import app.widget2.ApiClient
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.PurchasePreferences

class ReviewPromptManager(
    private val prefsEditor: PrefsEditor,
    private val prefsHelper: PrefsStore,
    private val purchaseRepository: PurchasePreferences,
    private val feedRepository: ApiClient
) : ReviewPrompt {

    override fun setStep(step: Int) {
        prefsHelper.putInt2("sp-key-step-feedback", step)
    }

    override fun setReviewsEnabled(enabled: Boolean) {
        prefsHelper.putBoolean2("sp-key-reviews-enabled", enabled)
    }

    override fun setClosedByUser(closed: Boolean) {
        prefsHelper.putBoolean2("sp-key-review-closed-by-user", closed)
    }

    override fun onIngested() {
        // The new count is checked before it is saved; e.g. a stored 5 becomes 6, which with step
        // 3 shows the tip.
        val count = prefsEditor.getInt("sp-key-ingestion-count", 0).inc()
        maybeShowReview(count)
        prefsHelper.putInt2("sp-key-ingestion-count", count)
    }

    override fun setAskOnlyPro(askOnlyPro: Boolean) {
        prefsHelper.putBoolean2("sp-key-reviews-ask-only-pro", askOnlyPro)
    }

    override fun resetIngestionCount() {
        prefsHelper.putInt2("sp-key-ingestion-count", 0)
    }

    override fun setClosedByGotoStore(closed: Boolean) {
        prefsHelper.putBoolean2("sp-key-review-closed-by-goto-store", closed)
    }

    override fun resetClosedFlags() {
        // The flags are cleared only if the tip was already shown in "4.12".
        if (isShownInCurrentVersion()) {
            setClosedByGotoStore(false)
            setClosedByUser(false)
        }
    }

    private fun maybeShowReview(i: Int) {
        // Reviews stay on unless they were explicitly disabled.
        if (!prefsEditor.getBoolean("sp-key-reviews-enabled", true)) {
            return
        }

        val askOnlyPro = prefsEditor.getBoolean("sp-key-reviews-ask-only-pro", false)
        // Users without a purchase are skipped only when the pro-only flag is set.
        if (!purchaseRepository.hasPurchase() && askOnlyPro) {
            return
        }

        val isClosedByGotoStore = prefsEditor.getBoolean(
            "sp-key-review-closed-by-goto-store", false)
        if (isClosedByGotoStore && isShownInCurrentVersion()) {
            return
        }

        val q = getStepInterval()
        if (i % q == 0) {
            prefsHelper.putString2("sp-key-showed-in-version", "4.12")
            feedRepository.showTip(RepresentationKey.Tip(SettingsSection.FEEDBACK))
        }
    }

    private fun isShownInCurrentVersion() = "4.12" == getShowedVersion()

    /** The step is doubled once the user has closed the review prompt. */
    private fun getStepInterval(): Int {
        val isClosedByUser = prefsEditor.getBoolean("sp-key-review-closed-by-user", false)
        val step = prefsEditor.getInt("sp-key-step-feedback", 3)
        // A closed prompt yields null, which the Elvis operator replaces with double the step,
        // e.g. 3 becomes 6.
        return if (isClosedByUser) {
            null
        } else {
            step
        } ?: (2 * step)
    }

    private fun getShowedVersion(): String {
        // A missing value becomes an empty string, so isShownInCurrentVersion stays false until a
        // showing is recorded.
        return prefsHelper.getString3("sp-key-showed-in-version", null) ?: ""
    }

}
