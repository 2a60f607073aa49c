/*
 * Builds GlucoseDialogState values directly and checks displayValue for a positive reading, for
 * zero with and without a stored reading, and for an unchanged state.
 */
package wellness.glucose

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import result.Validation

/** The glucose sheet's rule: a reading must be above zero; zero only clears a stored reading. */
class GlucoseRulesTest {

    @Test
    fun aReadingMustBeAboveZeroUnlessItClearsAStoredOne() {
        assertEquals(Validation.Valid(5.4f), GlucoseDialogState(glucoseValue = 5.4f, changed = true).displayValue)
        assertTrue(GlucoseDialogState(glucoseValue = 0f, changed = true).displayValue is Validation.Invalid)
        val stored = Validation.Valid(6.2f)
        // The same zero is valid once a stored 6.2 exists, because it clears that reading.
        assertEquals(Validation.Valid(0f), GlucoseDialogState(glucoseValue = 0f, cachedGlucoseValue = stored, changed = true).displayValue)
        // Opened with nothing stored (the card sends 0): the sheet is empty and cannot be saved.
        assertEquals(Validation.Empty, GlucoseDialogState(glucoseValue = 0f).displayValue)
    }
}
