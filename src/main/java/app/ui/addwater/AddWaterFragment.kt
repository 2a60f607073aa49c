/*
 * Lets the user type a custom water portion and commit it. Each edit is parsed and sent to the
 * activity-scoped WaterTrackerViewModel as an ml dose. The view model's state LiveData comes back
 * through render, which syncs the unit switch, input filter, unit label and the fab's visibility.
 * Tapping the fab logs the unit, sends NoDose and pops the fragment. Destroying the view hides the
 * keyboard and sends a zero ml dose.
 */
package app.ui.addwater

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ui.DrawerHelper
import app.drawer2.CalendarViewModel
import app.helpers.AnalyticsTracker
import app.helpers.showKeyboard
import app.stats.DietStatsViewModel
import app.water.WaterDose
import app.water.WaterState
import app.water.WaterTrackerViewModel
import app.water.WaterUnit
import keto.droid.lappir.com.ketodiettracker.R
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.layouts.HideableFab
import lib.kingja.switchbutton.SwitchMultiButton
import ui.DecimalInputFilter

class AddWaterFragment : Fragment(R.layout.fragment_add_water) {
	companion object {
		@JvmStatic
		fun newInstance(): AddWaterFragment {
			return AddWaterFragment()
		}
	}

	/**
	 * Each factory ignores modelClass and returns the app component's instance cast to T, so the
	 * unchecked cast holds only while each delegate's type matches the component method it calls.
	 */
	private val mainViewModel by activityViewModels<CalendarViewModel> {
		object : ViewModelProvider.Factory {
			@Suppress("UNCHECKED_CAST")
			override fun <T : ViewModel> create(modelClass: Class<T>): T {
				return KetoDietTrackerApp.appComponent().calendarViewModel() as T
			}
		}
	}
	private val goalViewModel by activityViewModels<DietStatsViewModel> {
		object : ViewModelProvider.Factory {
			@Suppress("UNCHECKED_CAST")
			override fun <T : ViewModel> create(modelClass: Class<T>): T {
				return KetoDietTrackerApp.appComponent().dietStatsViewModel() as T
			}
		}
	}
	private val waterViewModel by activityViewModels<WaterTrackerViewModel> {
		object : ViewModelProvider.Factory {
			@Suppress("UNCHECKED_CAST")
			override fun <T : ViewModel> create(modelClass: Class<T>): T {
				return KetoDietTrackerApp.appComponent().waterTrackerViewModel() as T
			}
		}
	}

	/**
	 * Assigned in onViewCreated; reading it before then throws.
	 */
	private lateinit var binding: WaterBinding

	private val portionWatcher = object : TextWatcher {
		override fun beforeTextChanged(
				s: CharSequence,
				start: Int,
				count: Int,
				after: Int
		) = Unit

		override fun afterTextChanged(editable: Editable?) = Unit

		override fun onTextChanged(
				s: CharSequence,
				start: Int,
				before: Int,
				count: Int
		) {
			// Runs on every keystroke, so the dose in the view model follows the field's text as
			// it is typed.
			val portion = DrawerHelper.parsePortion(s)
			waterViewModel.sendEvent(WaterDose.MlDose(portion))
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		binding = WaterBinding(view)

		binding.fabWater.setOnClickListener { _: View ->
			val state = waterViewModel.states.value
			state?.waterUnit?.labelStringId?.also { value ->
				AnalyticsTracker.trackEvent(
						"Water_Window_WaterAdded",
						"units" to view.context.getString(value)
				)
			}

			// NoDose is sent before the pop; the pop then leads to onDestroyView, which sends its
			// own zero dose.
			waterViewModel.sendEvent(WaterDose.NoDose)
			parentFragmentManager.popBackStack()
		}

		val portionInput = binding.etCustomWaterPortion
		// The keyboard is requested only once the field has been laid out. If it has not, a
		// one-shot layout listener removes itself and posts the same call after the first layout.
		if (ViewCompat.isLaidOut(portionInput) && !portionInput.isLayoutRequested) {
			portionInput.post { portionInput.showKeyboard() }
		} else {
			portionInput.addOnLayoutChangeListener(
					object : View.OnLayoutChangeListener {
						override fun onLayoutChange(
								v: View,
								left: Int, top: Int, right: Int, bottom: Int,
								oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
						) {
							v.removeOnLayoutChangeListener(this)
							portionInput.post { portionInput.showKeyboard() }
						}
					}
			)
		}

		binding.bttnClearWaterGoal.setOnClickListener { v: View ->
			binding.etCustomWaterPortion.text.clear()
		}

		val states = waterViewModel.states
		// Bound to viewLifecycleOwner, so render stops with the view and never reaches a binding
		// from a destroyed view.
		states.observe(viewLifecycleOwner, ::render)
	}

	override fun onResume() {
		super.onResume()
		mainViewModel.overlayShown.postValue(true)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		DrawerHelper.hideKeyboard(requireView())

		// Leaving the view always ends with MlDose(0f), whether or not the fab was pressed first.
		waterViewModel.sendEvent(WaterDose.MlDose(0f))
	}

	private fun render(state: WaterState) {
		// Listeners are detached while the views are synced with the state
		binding.swbMetric.setOnSwitchListener(null)
		// Without this, setSelectedTab and the later text updates could echo back as new UnitDose
		// or MlDose events.
		binding.etCustomWaterPortion.removeTextChangedListener(portionWatcher)

		binding.swbMetric.setSelectedTab(state.waterUnit.ordinal)
		binding.swbMetric.setOnSwitchListener { position, _ ->
			if (state.waterUnit.ordinal != position) {
				// Tab position maps to WaterUnit by ordinal, as setSelectedTab does above, so the
				// tab order must follow the enum's declaration order. A tap on the tab already
				// selected sends nothing.
				val waterUnit = WaterUnit.values()[position]

				val context = requireContext()
				val units = context.getString(waterUnit.labelStringId)
				AnalyticsTracker.setProperty("WaterUnits", units)
				AnalyticsTracker.trackEvent(
						"Water_Units_Switch",
						"units" to units,
						"Location" to "add"
				)

				waterViewModel.sendEvent(WaterDose.UnitDose(waterUnit))
			}
		}

		updateInputFilter(state.waterUnit)

		// The fab appears only for a positive buffer. For example, an empty field or a 0 leaves it
		// hidden.
		if (state.bufferMl > 0f) {
			binding.fabWater.show()
		} else {
			binding.fabWater.hide()
		}

		binding.waterUnitLabel.setText(state.waterUnit.labelStringId)

		binding.etCustomWaterPortion.addTextChangedListener(portionWatcher)
	}

	private fun updateInputFilter(unit: WaterUnit) {
		// ML input allows up to 4 digits with no decimals; other units allow one decimal place
		// (the filter takes the decimals first, then the integer digits).
		if (unit == WaterUnit.ML) {
			binding.etCustomWaterPortion.filters = arrayOf<InputFilter>(DecimalInputFilter(0, 4))
		} else {
			binding.etCustomWaterPortion.filters = arrayOf<InputFilter>(DecimalInputFilter(1, 4))
		}
	}

	/**
	 * Each view is looked up once, on first access, from the root passed in; onViewCreated builds
	 * a new binding for each new view.
	 */
	private class WaterBinding(view: View) {
		val bttnClearWaterGoal: ImageButton by lazy { view.findViewById(R.id.bttn_clear_water_goal) }
		val etCustomWaterPortion: EditText by lazy { view.findViewById(R.id.et_custom_water_portion) }
		val fabWater: HideableFab by lazy { view.findViewById(R.id.fab_water) }
		val swbMetric: SwitchMultiButton by lazy { view.findViewById(R.id.swb_metric) }
		val waterUnitLabel: TextView by lazy { view.findViewById(R.id.tv_water_unit) }
	}
}
