/*
 * Shows a radio list of five activity levels and keeps it in step with the shared
 * CalculatorViewModel in both directions. onCreateView inflates the layout, gives each radio
 * button a two-line styled label from buildOptionLabel, and starts observing the view model's
 * states. Each state goes to applyState, which checks the matching button while the change
 * listener is detached and then installs the listener. A user click reaches
 * onActivityLevelChecked, which maps the button id to an ActivityLevel and sends SetDailyActivity,
 * and the resulting state comes back through applyState.
 */
package app.calculator.ui

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.annotation.StringRes
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.calc2.CalculatorAction
import app.calc2.CalculatorViewModel
import app.calc2.UserAnswer
import app.helpers.OwnerCreationExtrasProvider
import app.helpers.OwnerViewModelStoreProvider
import app.helpers.ParentFragmentOwnerProvider
import app.helpers.StoreOwnerProvider2
import app.nutrition.ActivityLevel
import app.injection.component
import app.ui.BackPressFragment
import keto.droid.zenrovel.com.ketodiettracker.R
import kotlin.LazyThreadSafetyMode

class ActivityLevelFragment : BackPressFragment() {
    private val parentOwnerProvider = ParentFragmentOwnerProvider(this)
    /**
     * Resolves the store owner once, on first access and without locking, so it must first be read
     * from a single thread.
     */
    private val ownerLazy = lazy(LazyThreadSafetyMode.NONE, StoreOwnerProvider2(parentOwnerProvider))

    /**
     * The view model lives in that owner's store; the factory ignores modelClass and always
     * returns the injection component's instance cast to T, which holds only while T is
     * CalculatorViewModel.
     */
    private val viewModel: CalculatorViewModel by createViewModelLazy(
        CalculatorViewModel::class,
        OwnerViewModelStoreProvider(ownerLazy),
        OwnerCreationExtrasProvider(null, ownerLazy),
        factoryProducer = {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return this@ActivityLevelFragment.component().calculatorViewModel() as T
                }
            }
        }
    )
    /**
     * Kept as one instance so applyState can detach and re-attach the same listener around
     * programmatic checks.
     */
    private val checkedChangeListener =
        RadioGroup.OnCheckedChangeListener { group, checkedId ->
            onActivityLevelChecked(group, checkedId)
        }

    /**
     * Set in onCreateView; if the layout has no activity_selector it stays null, and applyState
     * then changes nothing on screen.
     */
    private var activityRadioGroup: RadioGroup? = null

    override val layoutRes: Int
        get() = R.layout.fragment_calc_activity_lvl_2

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        activityRadioGroup = view?.findViewById(R.id.activity_selector)
        view?.findViewById<RadioButton>(R.id.rbt_act_sedentary)?.setText(
            buildOptionLabel(R.string.sedentary, R.string.sedentary_bottom)
        )
        view?.findViewById<RadioButton>(R.id.rbt_act_lightly)?.setText(
            buildOptionLabel(R.string.lightlyActive, R.string.lightlyActive_bottom)
        )
        view?.findViewById<RadioButton>(R.id.rbt_act_moderately)?.setText(
            buildOptionLabel(R.string.moderatelyActive, R.string.moderatelyActive_bottom)
        )
        view?.findViewById<RadioButton>(R.id.rbt_act_very)?.setText(
            buildOptionLabel(R.string.veryActive, R.string.veryActive_bottom)
        )
        view?.findViewById<RadioButton>(R.id.rbt_act_extremely)?.setText(
            buildOptionLabel(R.string.extremelyActive, R.string.extremelyActive_bottom)
        )

        // Bound to viewLifecycleOwner so updates stop when the view is destroyed; only the
        // dailyActivity part of each state is used. The listener is installed only by applyState,
        // so clicks reach the view model only after a state has been applied.
        viewModel.states.observe(viewLifecycleOwner) { state ->
            applyState(state.screens.dailyActivity)
        }

        return view
    }

    private fun onActivityLevelChecked(group: RadioGroup, checkedId: Int) {
        // A cleared group or any other id maps to null, and then no event is sent.
        val level = when (checkedId) {
            R.id.rbt_act_extremely -> ActivityLevel.EXTREMELY_ACTIVE
            R.id.rbt_act_lightly -> ActivityLevel.LIGHTLY_ACTIVE
            R.id.rbt_act_moderately -> ActivityLevel.MODERATELY_ACTIVE
            R.id.rbt_act_sedentary -> ActivityLevel.SEDENTARY
            R.id.rbt_act_very -> ActivityLevel.VERY_ACTIVE
            else -> null
        }
        if (null != level) {
            viewModel.sendEvent(CalculatorAction.SetDailyActivity(level))
        }
    }

    private fun applyState(
        state: UserAnswer.DailyActivity,
    ) {
        // Temporarily remove listener to prevent a feedback loop
        activityRadioGroup?.setOnCheckedChangeListener(null)

        // A null or unlisted level gives no id, which leaves the currently checked button
        // unchanged.
        val checkedButtonId = when (state.dailyActivity) {
            ActivityLevel.SEDENTARY -> R.id.rbt_act_sedentary
            ActivityLevel.LIGHTLY_ACTIVE -> R.id.rbt_act_lightly
            ActivityLevel.MODERATELY_ACTIVE -> R.id.rbt_act_moderately
            ActivityLevel.VERY_ACTIVE -> R.id.rbt_act_very
            ActivityLevel.EXTREMELY_ACTIVE -> R.id.rbt_act_extremely
            else -> null
        }
        if (null != checkedButtonId) {
            activityRadioGroup?.check(checkedButtonId)
        }

        // Re-attach the listener after setting the state
        activityRadioGroup?.setOnCheckedChangeListener(checkedChangeListener)
    }

    /**
     * Builds a label with the title in bold primary text colour, a line break, then the
     * description in the light text colour. For a 9-character title, the colour and bold spans
     * cover 0 to 9, the newline sits at 9 and the description span starts at 10. The builder is
     * copied into an immutable SpannedString before it is returned. Needs an attached context,
     * because requireContext throws otherwise.
     */
    private fun buildOptionLabel(
        @StringRes titleRes: Int,
        @StringRes descriptionRes: Int,
    ): SpannedString {
        val rawString = SpannableStringBuilder()
        val boldSpan = StyleSpan(Typeface.BOLD)
        var spanStart = rawString.length
        val primaryTextColor = requireContext().getColor(R.color.color_primary_text)
        var colorSpan = ForegroundColorSpan(primaryTextColor)
        spanStart = rawString.length
        rawString.append(getString(titleRes))
        rawString.setSpan(colorSpan, spanStart, rawString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        rawString.setSpan(boldSpan, spanStart, rawString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        rawString.append("\n")

        val descriptionColor = requireContext().getColor(R.color.color_text_light)
        colorSpan = ForegroundColorSpan(descriptionColor)
        spanStart = rawString.length
        rawString.append(getString(descriptionRes))
        rawString.setSpan(colorSpan, spanStart, rawString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        return SpannedString(rawString)
    }
}
