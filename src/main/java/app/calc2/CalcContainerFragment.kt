/*
 * Runs a multi-step calculator flow inside a container fragment and links it to the hosting
 * activity. The base container turns the command list from CalculatorViewModel into child
 * fragments through mapFragment. Launch flags from the "calc-args" argument reach the view model
 * as a LoadScreens action. Clicks and system back become CalculatorAction events, and each
 * CalculatorState redraws the back and next buttons and a progress bar. A UiEvent.Completed from
 * the view model is passed on to the activity-scoped EntryViewModel as EntryEvent.Start.
 */
package app.calc2

import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.calculator.ui.ActivityLevelFragment
import app.calculator.ui.AgeCalcFragment
import app.calculator.ui.BadHabitsFragment
import app.calculator.ui.CalcGoalFragment
import app.calculator.ui.CalcNameFragment
import app.calculator.ui.CalcNightFragment
import app.calculator.ui.FatPercentFragment
import app.calculator.ui.GenderFragment
import app.calculator.ui.GoalWeightFragment
import app.calculator.ui.NotEatFragment
import app.calculator.ui.TallFragment
import app.calculator.ui.WaterIntakeFragment
import app.calculator.ui.WeightCalcFragment
import app.injection.component
import app.ui.NavigationHostFragment as ScreenContainerFragment
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.EntryEvent
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.EntryViewModel
import navigation.NavCommand
import navigation.NavigationScreen

class CalcContainerFragment : ScreenContainerFragment<CalcScreen>() {
    override val layoutId: Int = R.layout.fragment_calc_container
    override fun containerId(): Int = R.id.container

    /**
     * These view references stay null until onCreateView runs, so every use goes through a safe
     * call.
     */
    private var backButton: ImageButton? = null
    private var nextButton: Button? = null
    private var progressBar: ProgressBar? = null

    // Shared with the hosting activity
    private val sharedViewModel by activityViewModels<EntryViewModel> { SharedViewModelFactory(this) }
    /**
     * This view model is scoped to this fragment, so its state survives configuration changes but
     * is not shared with the activity.
     */
    private val calcViewModel by viewModels<CalculatorViewModel> { CalcViewModelFactory(this) }

    override fun screens(): LiveData<List<NavCommand>> = calcViewModel.getCommands()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments?.getParcelable<CalcArgs>("calc-args")
        if (args != null) {
            // The three flags are forwarded once per fragment creation; with no "calc-args" bundle
            // entry, no LoadScreens event is sent.
            calcViewModel.sendEvent(CalculatorAction.LoadScreens(args.keepFirstScreen, args.isFirstStartMode, args.isNotificationsEnabled))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        backButton = view?.findViewById(R.id.btn_back)
        nextButton = view?.findViewById(R.id.btn_next)
        progressBar = view?.findViewById(R.id.progressBar)
        // Both observers are bound to viewLifecycleOwner, so they detach when the view is
        // destroyed and re-attach when it is recreated.
        calcViewModel.states.observe(viewLifecycleOwner) { state ->
            if (state != null) {
                renderState(state)
            }
        }
        calcViewModel.events.observe(viewLifecycleOwner) { event ->
            if (event == UiEvent.Completed) {
                sharedViewModel.sendEvent(EntryEvent.Start)
            }
        }
        backButton?.setOnClickListener(::onBackClick)
        return view
    }

    override fun onBeforeBack() {
        // System back sends ShowPreviousScreen, while the on-screen back button sends BackAction.
        calcViewModel.sendEvent(CalculatorAction.ShowPreviousScreen())
    }

    /**
     * The when covers all thirteen CalcScreen objects, so no else branch is needed; a screen that
     * is not a CalcScreen makes the cast throw ClassCastException.
     */
    override fun mapFragment(screen: NavigationScreen): Fragment {
        return when (screen as CalcScreen) {
            CalcScreen.UnknownScreen -> CalcNameFragment()
            CalcScreen.WelcomeScreen -> WeightCalcFragment()
            CalcScreen.IntroScreen -> CalcGoalFragment()
            CalcScreen.SummaryScreen -> GoalWeightFragment()
            CalcScreen.StartScreen -> FatPercentFragment()
            CalcScreen.LoadingScreen -> GenderFragment()
            CalcScreen.DetailsScreen -> ActivityLevelFragment()
            CalcScreen.ResultScreen -> CalcNightFragment()
            CalcScreen.MeasureScreen -> WaterIntakeFragment()
            CalcScreen.HelpScreen -> BadHabitsFragment()
            CalcScreen.ReviewScreen -> NotEatFragment()
            CalcScreen.ConfirmScreen -> AgeCalcFragment()
            CalcScreen.FinishScreen -> TallFragment()
        }
    }

    /**
     * The next listener is removed first and attached again only at the end, so clicks do nothing
     * until the whole state has been applied.
     */
    private fun renderState(state: CalculatorState) {
        nextButton?.isEnabled = state.screens.isCurrentScreenValid
        nextButton?.setOnClickListener(null)
        // On IntroScreen the back button is hidden; on any other screen it is shown.
        val loading = state.screens.currentScreen is CalcScreen.IntroScreen
        if (loading) {
            backButton?.visibility = View.GONE
            nextButton?.visibility = View.VISIBLE
            progressBar?.visibility = View.VISIBLE
        } else {
            backButton?.visibility = View.VISIBLE
            nextButton?.visibility = View.VISIBLE
            progressBar?.visibility = View.VISIBLE
        }
        progressBar?.max = state.screens.screens.size
        progressBar?.isIndeterminate = state.isLoading
        // This line runs after the branch above, so isLoading alone decides whether the next
        // button is visible.
        nextButton?.visibility = if (state.isLoading) View.GONE else View.VISIBLE
        // The animated setProgress overload exists only from API 24; older devices set progress
        // without animation.
        if (Build.VERSION.SDK_INT >= 24) {
            // The position is zero-based, so one is added: with 13 screens at position 2, the bar
            // shows 3 of 13.
            progressBar?.setProgress(state.screens.currentScreenPosition + 1, true)
        } else {
            progressBar?.progress = state.screens.currentScreenPosition + 1
        }
        nextButton?.setOnClickListener(::onNextClick)
    }

    private fun onBackClick(view: View?) {
        calcViewModel.sendEvent(CalculatorAction.BackAction)
    }

    private fun onNextClick(view: View?) {
        calcViewModel.sendEvent(CalculatorAction.ConfirmAction)
    }

    private class CalcViewModelFactory(
        private val fragment: CalcContainerFragment
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored and the component's instance is returned through an unchecked
         * cast, so this factory must only be asked for CalculatorViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return fragment.component.calculatorViewModel() as T
        }
    }

    private class SharedViewModelFactory(
        private val fragment: CalcContainerFragment
    ) : ViewModelProvider.Factory {
        /**
         * This factory ignores modelClass in the same way and must only be asked for
         * EntryViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return fragment.component.entryViewModel() as T
        }
    }

    /**
     * Each Boolean is written as an Int, 1 for true and 0 for false, in the order the constructor
     * takes them.
     */
    class CalcArgs(val keepFirstScreen: Boolean, val isFirstStartMode: Boolean, val isNotificationsEnabled: Boolean) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (keepFirstScreen) 1 else 0)
            dest.writeInt(if (isFirstStartMode) 1 else 0)
            dest.writeInt(if (isNotificationsEnabled) 1 else 0)
        }
        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<CalcArgs> {
                // Kotlin evaluates the arguments left to right, so the three reads match the write
                // order, and any nonzero value reads back as true.
                override fun createFromParcel(parcel: Parcel): CalcArgs = CalcArgs(parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0)
                override fun newArray(size: Int): Array<CalcArgs?> = arrayOfNulls(size)
            }
        }
    }
}
