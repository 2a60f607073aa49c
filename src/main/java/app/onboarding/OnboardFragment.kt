/*
 * Runs an onboarding pager with a row of dot indicators that turns pages by itself every three
 * seconds until the user drags it. onCreateView wires the pager, dots and start button, then
 * observes the onboarding view model's states and single events. Each state replaces the adapter
 * items, restarts the countdown and builds the dots if none exist yet. Each page selection
 * restarts the countdown and highlights the matching dot, and the countdown's callback moves to
 * the next page, so the cycle continues. The start button reports to both view models.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.get
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.injection.component
import app.ui.BackPressFragment
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.EntryEvent
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.EntryViewModel
import com.soywiz.klock.TimeSpan as DayMath
import ui.timer.CountdownController
import ui.timer.TimerData

class OnboardFragment : BackPressFragment() {

    override val layoutRes: Int = R.layout.fragment_onboard
    private lateinit var pager: ViewPager2
    private lateinit var adapter: OnboardAdapter
    private lateinit var indicatorLayout: LinearLayout
    private lateinit var startButton: Button

    // While set, pages are not advanced automatically
    private var userTouched = false

    /**
     * Activity-scoped, so the same instance is shared with the host activity; the factory ignores
     * modelClass and casts the component's instance unchecked.
     */
    private val entryViewModel: EntryViewModel by activityViewModels {
        object : ViewModelProvider.Factory {
            override fun <T: ViewModel> create(modelClass: Class<T>): T =
                component().entryViewModel() as T
        }
    }

    /**
     * Fragment-scoped and built the same way as the entry model.
     */
    private val onboardViewModel: OnboardingViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T: ViewModel> create(modelClass: Class<T>): T =
                component().provideOnboardViewModel() as T
        }
    }
    /**
     * The first callback does nothing; the second advances the pager, which starts the loop that
     * restartAutoScroll keeps going.
     */
    private val stateRenderer = CountdownController({ _, _ -> }) { advancePage() }

    private fun onStartClicked(view: View) {
        onboardViewModel.sendEvent(OnboardMarker.FirstOnboard.INSTANCE)
        entryViewModel.sendEvent(EntryEvent.CalculatorOpened)
    }

    private fun addIndicators() {
        // Dots are built only while the row is empty, so repeated states add no duplicates. An
        // empty first state adds none and a later one fills them in, but once dots exist their
        // count stays fixed: three dots stay three if five items arrive.
        if (indicatorLayout.childCount == 0) {
            val indicators = arrayOfNulls<ImageView>(adapter.itemCount)
            // A single params object is shared by every dot; 8 px on each side puts adjacent dots
            // 16 px apart.
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).also {
                it.setMargins(INDICATOR_SPACING, 0, INDICATOR_SPACING, 0)
            }
            for (i in indicators.indices) {
                indicators[i] = ImageView(context)
                indicators[i]?.let { indicator ->
                    indicator.setImageResource(R.drawable.onboard_inactive_indicator)
                    indicator.layoutParams = params
                    indicatorLayout.addView(indicator)
                }
            }
        }
    }

    private fun renderOnboard(state: OnboardState) {
        // Items are set before addIndicators because the dot count is read from adapter.itemCount.
        adapter.setItems(state.items)
        restartAutoScroll()
        addIndicators()
    }

    private fun renderSingleEvents(event: Marker) {
        // A statement `when` without else, so any other marker is ignored.
        when (event) {
            Marker.MarkerInstance.INSTANCE -> {
                entryViewModel.sendEvent(EntryEvent.OpenOnboarding)
            }
        }
    }

    private fun restartAutoScroll() {
        // Cancelling first keeps only one countdown running. Once userTouched is set, nothing
        // restarts it, so auto-scroll stays off for this fragment instance.
        stateRenderer.cancelTimer()
        if (!userTouched) {
            // A TimeSpan is given in milliseconds, so 3000.0 means three seconds per page.
            stateRenderer.timerData = TimerData.SimpleTimerData(DayMath(3_000.0))
            stateRenderer.startTimer()
        }
    }

    // Moves to the next page, wrapping around to the first one
    private fun advancePage() {
        // With 4 items on page 3, the next index is 4, which is not below 4, so the pager smoothly
        // scrolls back to page 0.
        val nextItemIndex = pager.currentItem + 1
        pager.setCurrentItem(
            if (nextItemIndex < adapter.itemCount) nextItemIndex
            else 0,
            true
        )
    }

    private fun setupPager() {
        adapter = OnboardAdapter()
        pager.adapter = adapter

        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Every selection, manual or automatic, restarts the countdown, so the next
                // advance comes three seconds after the latest page appears.
                restartAutoScroll()
                val childCount = indicatorLayout.childCount
                for (i in 0 until childCount) {
                    val imageView = indicatorLayout.getChildAt(i) as ImageView
                    imageView.setImageResource(
                        if (i == position) R.drawable.onboard_active_indicator
                        else R.drawable.onboard_inactive_indicator
                    )
                }
            }
        })
        // The listener is set on the ViewPager2's first child view. Returning false leaves the
        // touch unconsumed so the drag still scrolls, while the first ACTION_MOVE turns
        // auto-scroll off.
        pager[0].setOnTouchListener { _, event ->
            false.also {
                if (event.action == MotionEvent.ACTION_MOVE) {
                    userTouched = true
                    restartAutoScroll()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return super.onCreateView(inflater, container, savedInstanceState).also {
            pager = it.findViewById(R.id.vp_onboard_info)
            indicatorLayout = it.findViewById(R.id.ll_onboard_indicator)
            startButton = it.findViewById(R.id.btn_start)
            // setupPager runs before the observers so the adapter exists before renderOnboard can
            // use it.
            setupPager()
            startButton.setOnClickListener(::onStartClicked)
            onboardViewModel.states.observe(viewLifecycleOwner, ::renderOnboard)
            onboardViewModel.events.observe(viewLifecycleOwner, ::renderSingleEvents)
        }
    }

    override fun onDestroyView() {
        // The countdown is stopped before the view goes away so advancePage never runs against a
        // pager from a destroyed view.
        stateRenderer.cancelTimer()
        super.onDestroyView()
    }

    companion object {
        /**
         * Applied as pixels by setMargins, not as dp.
         */
        const val INDICATOR_SPACING = 8
    }
}
