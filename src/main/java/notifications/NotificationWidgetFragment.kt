/*
 * Inflates fragment_notification_widget without attaching it, and wires its two buttons in
 * onViewCreated, once the view exists. The fragment keeps no state of its own.
 */
package notifications

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.injection.component
import app.nutrition.RepresentationKey
import app.nutrition.SettingsSection
import keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.reminders.RemindersActivity
import keto.droid.zenrovel.com.ketodiettracker.R

/**
 * The reminders card of the home list (the ALARMS tip card, [app.diet.NotificationWidgetState]):
 * asks the user to turn on the reminder notifications. "Turn on" opens the reminders screen; the
 * close button hides the card, as the other tip cards' close buttons do.
 */
class NotificationWidgetFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_notification_widget, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts RemindersActivity from the fragment's context; the card itself stays as it is.
        view.findViewById<View>(R.id.bttn_turn_on).setOnClickListener {
            startActivity(Intent(requireContext(), RemindersActivity::class.java))
        }
        view.findViewById<View>(R.id.iv_close_widget).setOnClickListener {
            // Only tells widgetSettings from the app graph to dismiss the ALARMS tip key; the
            // fragment does nothing else to its own view.
            component.graph.widgetSettings.dismissTip(RepresentationKey.Tip(SettingsSection.ALARMS))
        }
    }
}
