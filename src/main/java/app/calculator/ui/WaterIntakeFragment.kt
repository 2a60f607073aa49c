/*
 * Lets the user pick one of four water intake options and keeps that choice in step with the
 * shared CalculatorViewModel. onCreateView finds the radio group, observes the view model's states
 * and attaches the change listener. applyState checks the button for the stored answer while the
 * listener is detached. It may also show a notification dialog whose two buttons report the choice
 * back to the view model. A click goes through onWaterOptionChecked, which maps the id to a
 * WaterIntake and sends SetWaterDrink.
 */
package app.calculator.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.calc2.CalculatorAction
import app.calc2.CalculatorViewModel
import app.calc2.NotificationDialog
import app.calc2.UserAnswer
import app.helpers.OwnerCreationExtrasProvider
import app.helpers.OwnerViewModelStoreProvider
import app.helpers.ParentFragmentOwnerProvider
import app.helpers.StoreOwnerProvider2
import app.nutrition.WaterIntake
import app.injection.component
import app.ui.BackPressFragment
import keto.droid.zenrovel.com.ketodiettracker.R
import kotlin.LazyThreadSafetyMode

class WaterIntakeFragment : BackPressFragment() {
    private val parentOwnerProvider = ParentFragmentOwnerProvider(this)
    private val ownerLazy = lazy(LazyThreadSafetyMode.NONE, StoreOwnerProvider2(parentOwnerProvider))

    private val viewModel: CalculatorViewModel by createViewModelLazy(
        CalculatorViewModel::class,
        OwnerViewModelStoreProvider(ownerLazy),
        OwnerCreationExtrasProvider(null, ownerLazy),
        factoryProducer = {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return this@WaterIntakeFragment.component().calculatorViewModel() as T
                }
            }
        }
    )
    private val checkedChangeListener =
        RadioGroup.OnCheckedChangeListener { group, checkedId ->
            onWaterOptionChecked(group, checkedId)
        }

    private var waterRadioGroup: RadioGroup? = null
    /**
     * Holds the notification dialog once it is shown; nothing in this class sets it back to null,
     * so the dialog is built at most once per fragment instance.
     */
    private var intakeDialog: Dialog? = null

    override val layoutRes: Int
        get() = R.layout.fragment_calc_water

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        waterRadioGroup = view?.findViewById(R.id.water_selector)

        viewModel.states.observe(viewLifecycleOwner) { state ->
            applyState(state.screens.waterIntake)
        }
        // Attached here as well as in applyState, so clicks are reported even before the first
        // state is applied.
        waterRadioGroup?.setOnCheckedChangeListener(checkedChangeListener)
        return view
    }

    fun applyState(waterIntakeScreenState: UserAnswer.WaterIntake) {
        // Detached so that check() below does not call onWaterOptionChecked and send the same
        // answer back as a new event.
        waterRadioGroup?.setOnCheckedChangeListener(null)
        // The when covers every WaterIntake value and null with no else, so adding a constant
        // breaks compilation until it gets a button here; null leaves the current check unchanged.
        val checkedButtonId = when (waterIntakeScreenState.waterDrink) {
            WaterIntake.TEA -> R.id.rbt_act_tea
            WaterIntake.TWO_GLASSES -> R.id.rbt_act_intake1
            WaterIntake.SIX_GLASSES -> R.id.rbt_act_intake2
            WaterIntake.MORE_SIX_GLASSES -> R.id.rbt_act_intake3
            null -> null
        }
        if (checkedButtonId != null) {
            waterRadioGroup?.check(checkedButtonId)
        }
        // Shown only when the state asks for it and no dialog exists yet, so repeated states with
        // the flag set do not stack dialogs. Allow sends notificationAllowed true and Later sends
        // false.
        if (waterIntakeScreenState.showNotificationDialog && intakeDialog == null) {
            val ctx: Context = requireContext()
            intakeDialog = NotificationDialog.create(ctx)
                .setOnAllowClickListener {
                    viewModel.sendEvent(CalculatorAction.NotificationDialogResult(notificationAllowed = true))
                }
                .setOnLaterClickListener {
                    viewModel.sendEvent(CalculatorAction.NotificationDialogResult(notificationAllowed = false))
                }
                .build()
                .apply {
                    show()
                }
        }
        waterRadioGroup?.setOnCheckedChangeListener(checkedChangeListener)
    }

    private fun onWaterOptionChecked(group: RadioGroup, checkedId: Int) {
        // A cleared group or an unknown id maps to null and sends nothing.
        val drink = when (checkedId) {
            R.id.rbt_act_tea -> WaterIntake.TEA
            R.id.rbt_act_intake1 -> WaterIntake.TWO_GLASSES
            R.id.rbt_act_intake2 -> WaterIntake.SIX_GLASSES
            R.id.rbt_act_intake3 -> WaterIntake.MORE_SIX_GLASSES
            else -> null
        }
        if (null != drink) {
            viewModel.sendEvent(CalculatorAction.SetWaterDrink(drink))
        }
    }
}
