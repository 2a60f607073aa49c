/*
 * Builds a repository over its own preferences file and a default Moshi instance, then checks what
 * it stores and emits. The tests read the first emission of widgetsInUse, tips or tipsInUse after
 * a call, or read the preferences directly to see the migration that construction runs.
 */
package app.widget2

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.nutrition.Category
import app.nutrition.RepresentationKey
import app.nutrition.SettingsSection
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import settings.PrefsEditor

/** The order of the home widgets, the migration of the old id list, and the tip cards' defaults. */
@RunWith(RobolectricTestRunner::class)
class WidgetRepositoryTest {

    private val prefs = RuntimeEnvironment.getApplication()
        .getSharedPreferences("widgets-test", Context.MODE_PRIVATE)

    private fun repository() = WidgetRepository(PrefsEditor(prefs), Moshi.Builder().build())

    @Test
    fun savedOrderIsKeptAndEachWidgetListedOnce() {
        val repository = repository()
        val order = listOf(Category.WATER, Category.FOOD, Category.WEIGHT)

        // blockingAwait holds the test until the write completes, so the read that follows sees
        // it.
        repository.addWidgets(order.map { RepresentationKey.Widget(it) }).blockingAwait()

        assertEquals(order, repository.widgetsInUse().blockingFirst().map { it.type })
        // Every category not in use, in declaration order: all Category values minus WATER, FOOD
        // and WEIGHT.
        assertEquals(
            Category.values().toList() - order.toSet(),
            repository.tips().blockingFirst().map { it.type }
        )
    }

    @Test
    fun oldIdListIsMigratedOnceToNames() {
        // Written before the repository exists, since the migration runs when the repository is
        // built.
        prefs.edit().putString("sp-code-added-addedWidgets", "[300,100,999,400]").commit()

        repository()

        // The four stored ids are expected to come out as three names under the new key.
        assertEquals("[\"WATER\",\"FOOD\",\"WEIGHT\"]", prefs.getString("sp-code-added-widgets", null))
        assertFalse(prefs.contains("sp-code-added-addedWidgets"))
        // The default of true means this passes only when a false is stored.
        assertFalse(prefs.getBoolean("represent_WATER", true))
    }

    @Test
    fun feedbackCardIsHiddenUntilShown() {
        val repository = repository()
        assertEquals(
            listOf(SettingsSection.SUBSCRIPTIONS, SettingsSection.ALARMS, SettingsSection.VERSION_BLOCKER),
            repository.tipsInUse().blockingFirst().map { it.type }
        )

        repository.showTip(RepresentationKey.Tip(SettingsSection.FEEDBACK))

        // A tip that is shown is appended after the default ones.
        assertEquals(SettingsSection.FEEDBACK, repository.tipsInUse().blockingFirst().last().type)
    }
}
