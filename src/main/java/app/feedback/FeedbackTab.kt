/*
 * Describes the rate-app card to the home widget list: a fixed state id, title and label strings,
 * and a factory that makes a new FeedbackFragment each time the list asks for one.
 */
package app.feedback

import androidx.fragment.app.Fragment
import app.diet.WidgetItem
import keto.droid.lappir.com.ketodiettracker.R

/**
 * The rate-app card in the home screen's widget list (the FEEDBACK tip of HomeWidgetsViewModel).
 * Its state id 1007 is the one the other cards (1000 to 1006, 1008, 1009) leave free.
 */
class FeedbackTab : WidgetItem() {
    override fun getStateId(): Int = 1007

    override fun getTitleRes(): Int = R.string.feedback_widget_rate

    override fun getLabelRes(): Int = R.string.feedback_widget_text

    override fun createFragment(): Fragment = FeedbackFragment()
}
