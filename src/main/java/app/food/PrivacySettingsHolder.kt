/*
 * Holds the privacy-settings text view, looked up once in the given view; it adds no behavior.
 */
package app.food

import android.view.View
import android.widget.TextView
import keto.droid.zenrovel.com.ketodiettracker.R

class PrivacySettingsHolder(itemView: View) {
    val privacySettingsText = itemView.findViewById<TextView>(R.id.txv_privacy_settings)

}
