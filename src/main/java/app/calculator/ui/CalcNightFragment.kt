/*
 * Shows a radio group of four sleep-quality buttons and keeps it in two-way sync with the shared
 * CalculatorViewModel. Each state update reaches renderSleep, which checks the button for
 * state.screens.dream. Each user check reaches onSleepChecked, which sends a SetDreamQuality
 * action. Buttons rbt_act_sleep1 to rbt_act_sleep4 map in order to DREAM_MINIMAL, DREAM_MIDL,
 * DREAM_NORMAL and DREAM_HIGH in both directions, so the two when blocks must be changed together.
 */
package app.calculator.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.helpers.OwnerCreationExtrasProvider
import app.helpers.OwnerViewModelStoreProvider
import app.helpers.ParentFragmentOwnerProvider
import app.helpers.StoreOwnerProvider2
import app.injection.component
import app.ui.BackPressFragment
import app.calc2.CalculatorAction
import app.calc2.CalculatorViewModel
import app.calc2.UserAnswer
import app.nutrition.DreamLevel
import keto.droid.zenrovel.com.ketodiettracker.R

class CalcNightFragment : BackPressFragment() {

    override val layoutRes: Int = R.layout.fragment_calc_night

    // View model shared with the parent fragment's store.
    private val viewModel: CalculatorViewModel by run {
        val ownerProducer = ParentFragmentOwnerProvider(this)
        val owner = lazy(LazyThreadSafetyMode.NONE, StoreOwnerProvider2(ownerProducer))
        createViewModelLazy(
            CalculatorViewModel::class,
            OwnerViewModelStoreProvider(owner),
            OwnerCreationExtrasProvider(null, owner),
            { NightViewModelFactory(this) }
        )
    }

    private var sleepGroup: RadioGroup? = null

    /**
     * Returns the component's calculator view model whatever modelClass asks for, so the unchecked
     * cast holds only because the delegate requests CalculatorViewModel.
     */
    private class NightViewModelFactory(
        private val fragment: CalcNightFragment
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return fragment.component().calculatorViewModel() as T
        }
    }

    private val sleepListener = RadioGroup.OnCheckedChangeListener { _, checkedId ->
        onSleepChecked(checkedId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        sleepGroup = view?.findViewById(R.id.night_selector)

        viewModel.states.observe(viewLifecycleOwner) { state ->
            renderSleep(state.screens.dream)
        }
        // The listener is attached here as well as in renderSleep, so user checks are forwarded
        // even before any state has been rendered.
        sleepGroup?.setOnCheckedChangeListener(sleepListener)

        return view
    }

    private fun renderSleep(dream: UserAnswer.Dream) {
        // Detach the listener so checking a button here does not send an action back.
        sleepGroup?.setOnCheckedChangeListener(null)
        // This when has no else branch, so it must cover null and every DreamLevel constant. A
        // null quality checks nothing and leaves the previous selection in place.
        val checkId = when (dream.dreamQuality) {
            null -> null
            DreamLevel.DREAM_MINIMAL -> R.id.rbt_act_sleep1
            DreamLevel.DREAM_MIDL -> R.id.rbt_act_sleep2
            DreamLevel.DREAM_NORMAL -> R.id.rbt_act_sleep3
            DreamLevel.DREAM_HIGH -> R.id.rbt_act_sleep4
        }
        if (checkId != null) {
            sleepGroup?.check(checkId)
        }
        sleepGroup?.setOnCheckedChangeListener(sleepListener)
    }

    private fun onSleepChecked(checkedId: Int) {
        val level = when (checkedId) {
            R.id.rbt_act_sleep1 -> DreamLevel.DREAM_MINIMAL
            R.id.rbt_act_sleep2 -> DreamLevel.DREAM_MIDL
            R.id.rbt_act_sleep3 -> DreamLevel.DREAM_NORMAL
            R.id.rbt_act_sleep4 -> DreamLevel.DREAM_HIGH
            else -> null
        }
        // An id outside the four buttons yields null and sends nothing. For example, checking
        // rbt_act_sleep3 sends SetDreamQuality(DREAM_NORMAL).
        level?.let { viewModel.sendEvent(CalculatorAction.SetDreamQuality(it)) }
    }
}
