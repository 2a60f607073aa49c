/*
 * Pairs a stored tip row with the user's row for the same id (7), converts the pair with
 * toTipModel and checks the carried fields and when the timer counts as active. Every time is
 * relative to the test's start, counted in hours before now.
 */
package app.relation

import app.entity.TipEntity
import app.entity.TipUserDataEntity
import app.model2.DateTimeValue
import app.model2.RegionCode
import app.model2.TimeSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A stored tip with the user's data becomes the TipDto the tips screens read, timer included. */
class TipMetaDataRelationTest {

    private val now = System.currentTimeMillis()
    private val hour = 3_600_000L

    /**
     * The tip's two-hour TimeSpan is the length the timer cases fall either side of. A null
     * timerStartedAt or readTime leaves that field null.
     */
    private fun row(timerStartedAt: Long?, readTime: Long?) = TipMetaDataRelation(
        TipEntity(
            TipEntity.TipIdEntity(7L, RegionCode("US")), DateTimeValue(now - 10 * hour), "img", "Title",
            "#000", "#fff", 1, 2, listOf("#111", null), 3, 0, TimeSpan(2 * hour), false, false, false
        ),
        TipUserDataEntity(7L, true, 1, readTime?.let { DateTimeValue(it) }, DateTimeValue(now - 5 * hour),
            timerStartedAt?.let { DateTimeValue(it) })
    )

    @Test
    fun aStartedTimerRunsUntilItsUnblockTimeOrTheTipIsRead() {
        val tip = row(timerStartedAt = now - hour, readTime = null).toTipModel()
        assertEquals(7L, tip.tipId.value)
        assertEquals("US", tip.countryCode.toApiLanguage().code)
        // The null entry is dropped, so listOf("#111", null) becomes listOf("#111").
        assertEquals(listOf("#111"), tip.pageBackgrounds)
        assertTrue(tip.isTimerActive())

        // Started three hours ago, past the two-hour span, the timer has run out. On the next line
        // a read time of now ends a timer that started an hour ago.
        assertFalse(row(timerStartedAt = now - 3 * hour, readTime = null).toTipModel().isTimerActive())
        assertFalse(row(timerStartedAt = now - hour, readTime = now).toTipModel().isTimerActive())
        // A zero read time means "not read".
        assertTrue(row(timerStartedAt = now - hour, readTime = 0L).toTipModel().isTimerActive())
    }
}
