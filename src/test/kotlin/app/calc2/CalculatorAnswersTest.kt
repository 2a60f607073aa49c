/*
 * Checks the calculator's answer objects and screen state without any Android runtime. Each answer
 * type reports through hasAnswer whether its value lies inside its accepted range. The desired
 * weight is also judged against the current weight and the goal. A ScreensState built from
 * ScreenSet3's sections reports whether its current screen is answered, and which positions come
 * before and after it.
 */
package app.calc2

import app.model.getSections
import app.nutrition.Gender
import app.nutrition.GoalType
import app.nutrition.Length
import app.nutrition.WeightUnits
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import result.Validation

/** The calculator's answer range checks and the walk through a screen set. */
class CalculatorAnswersTest {

    @Test
    fun answersAreValidOnlyInsideTheirRanges() {
        assertTrue(UserAnswer.Age(16).hasAnswer())
        assertFalse(UserAnswer.Age(100).hasAnswer())
        // An age built with no value reports Validation.Empty rather than an invalid status.
        assertEquals(Validation.Empty, UserAnswer.Age().ageStatus)
        assertTrue(UserAnswer.Tall(Length.MetricHeight(250f)).hasAnswer())
        // 250 cm is accepted and 89.9 cm is refused, so the lower bound lies above 89.9.
        assertFalse(UserAnswer.Tall(Length.MetricHeight(89.9f)).hasAnswer())
        assertTrue(UserAnswer.WeightGoal.CurrentWeight(WeightUnits.KgUnits(30f)).hasAnswer())
        assertFalse(UserAnswer.WeightGoal.CurrentWeight(WeightUnits.KgUnits(260.5f)).hasAnswer())
        // The body-fat range depends on gender.
        assertTrue(UserAnswer.FatPercent(8f, gender = Gender.MALE).hasAnswer())
        assertFalse(UserAnswer.FatPercent(8f, gender = Gender.FEMALE).hasAnswer())
    }

    @Test
    fun desiredWeightMustMoveWithTheGoal() {
        val lose = UserAnswer.WeightGoal.DesiredWeight(WeightUnits.KgUnits(90f), GoalType.LOSE, 80f)
        // The third argument is weighed against the target: 90 kg under LOSE against 80 gives
        // MORE_THAN_CURRENT, and that mismatch makes hasAnswer false.
        assertEquals(UserAnswer.WeightGoal.WeightChange.MORE_THAN_CURRENT, lose.weightChange)
        assertFalse(lose.hasAnswer())
        val gain = UserAnswer.WeightGoal.DesiredWeight(WeightUnits.KgUnits(70f), GoalType.GAIN, 80f)
        assertEquals(UserAnswer.WeightGoal.WeightChange.LESS_THAN_CURRENT, gain.weightChange)
        assertTrue(UserAnswer.WeightGoal.DesiredWeight(WeightUnits.KgUnits(70f), GoalType.LOSE, 80f).hasAnswer())
    }

    @Test
    fun screenSetIsWalkedAnswerByAnswer() {
        val screens = ScreenSet.ScreenSet3.getSections()
        val first = ScreensState(ScreenSet.ScreenSet3, 0, screens)
        // The first screen asks for the gender.
        assertFalse(first.isCurrentScreenValid)
        // Only the gender field changes in the copy, and that alone makes the first screen valid.
        assertTrue(first.copy(gender = UserAnswer.Gender(Gender.FEMALE)).isCurrentScreenValid)
        assertNull(first.previousPosition)
        assertEquals(1, first.nextPosition)
        // On the last screen there is no next screen, and the previous one is one position back.
        val last = first.copy(currentScreenPosition = screens.size - 1)
        assertFalse(last.hasNextScreen())
        assertEquals(screens.size - 2, last.previousPosition)
        // With defaults for everything but the position, the first screen is left unanswered.
        assertFalse(ScreensState(currentScreenPosition = 0).isCurrentScreenValid)
    }
}
