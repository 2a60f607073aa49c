/*
 * Shows a blocking screen whose button sends the user to an external update page. The view is
 * inflated from the layout, and the button listener is attached once the view exists. The click
 * fires an ACTION_VIEW intent for the URL, so the system picks the handler.
 */
package app.update

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import keto.droid.zenrovel.com.ketodiettracker.R

class UpdateBlockerFragment: androidx.fragment.app.Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_blocker_widget, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ?. skips wiring when the inflated layout has no view with this id.
        view.findViewById<Button>(R.id.bttn_update)?.setOnClickListener(::openDownloadLink)
    }

    /**
     * The unused view parameter lets this method serve as a View.OnClickListener through the
     * function reference.
     */
    private fun openDownloadLink(view: View) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://updates.example/Android")))
    }
}
