/*
 * Shows a feedback prompt whose close icon defers the request and whose description text and star
 * image both send the user to the app's store listing. Views are looked up in onCreateView and
 * given listeners in onViewCreated, so the fields stay null until inflation. The view model is
 * scoped to the host activity and built by a nested factory that takes it from the application's
 * component.
 */
package app.feedback

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import keto.droid.lappir.com.ketodiettracker.R
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp

class FeedbackFragment : Fragment() {

    /**
     * activityViewModels shares one instance with the activity; the factory runs only when that
     * instance does not exist yet.
     */
    private val viewModel: FeedbackViewModel by activityViewModels { FeedbackViewModelFactoryProvider()() }

    private var closeWidgetView: ImageView? = null
    private var reminderDescView: TextView? = null
    private var avocatoStarView: ImageView? = null

    /**
     * The rating is recorded before the store launch, so the tip is dismissed even when no app can
     * open the link.
     */
    private fun onRateClick(view: View) {
        viewModel.rate()
        // startActivity throws ActivityNotFoundException when nothing handles market links; the
        // empty catch leaves the user on this screen.
        try {
            this.context?.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${this.context?.packageName}"))
            )
        } catch (e: ActivityNotFoundException) {
        }
    }

    private fun onLaterClick(view: View) {
        viewModel.remindLater()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val v = inflater.inflate(R.layout.fragment_feedback, container, false)?.apply {

            closeWidgetView = findViewById(R.id.iv_close_widget)
            reminderDescView = findViewById(R.id.txv_reminder_desc)
            avocatoStarView = findViewById(R.id.iv_avocato_star)
        }
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val onRateClickListener = View.OnClickListener {
            onRateClick(view)
        }

        // Each lookup may be null if the layout lacks that id, so listeners are attached only to
        // views that were found.
        closeWidgetView?.setOnClickListener { onLaterClick(view) }
        reminderDescView?.setOnClickListener(onRateClickListener)
        avocatoStarView?.setOnClickListener(onRateClickListener)
    }

    class FeedbackViewModelFactoryProvider : () -> ViewModelProvider.Factory {

        override fun invoke(): ViewModelProvider.Factory = FeedbackViewModelFactory()

        class FeedbackViewModelFactory : ViewModelProvider.Factory {

            // The cast is unchecked: whatever modelClass is requested, the component's feedback
            // view model is returned.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                KetoDietTrackerApp.mainComponent.feedbackViewModel() as T

        }
    }
}
