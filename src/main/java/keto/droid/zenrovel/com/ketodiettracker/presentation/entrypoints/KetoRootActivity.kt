/*
 * The launch activity. NavActivity takes navigation commands from EntryViewModel through screens,
 * and mapFragment maps each destination to a new fragment in root_container. onCreate holds back
 * drawing until the entry state leaves the splash phase. On a fresh start only, it opens a
 * reminder or a shared recipe from the launch intent. onNewIntent does both for each later intent,
 * and onResume tells the entry flow each time the activity returns to the front.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints

import android.content.Intent
import android.os.Bundle
import android.view.ViewTreeObserver
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.calc.UnfinishedCalcFragment
import app.calc2.CalcContainerFragment
import app.calculator.CalcPlanFragment
import app.diet.ReminderHelper.parseIntentType
import app.drawer2.LegacyRootFragment
import app.onboarding.OnboardFragment
import app.sharing.openSharedRecipe
import app.recipe.dialog.CalcEditGoalsFragment
import app.renrivia.CalcPlanGeneratorFragment
import app.ui.NavActivity
import app.weightchange.handleTypeSelection
import keto.droid.zenrovel.com.ketodiettracker.R
import navigation.NavCommand
import navigation.NavigationScreen
import settings.SettingsDataSource

/**
 * The launcher: runs the entry flow of [EntryViewModel], turning its commands into the onboarding,
 * calculator and home screens, and keeps the window blank until the user's status is known.
 */
class KetoRootActivity : NavActivity() {

    override val layoutId: Int = R.layout.activity_keto_root

    /**
     * The activity's view-model store keeps it across configuration changes. The factory ignores
     * the requested class, so it must only be asked for EntryViewModel.
     */
    val entryViewModel: EntryViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = graph.entryViewModel() as T
        }
    }

    /** The main screen's own view model: MainContentComposeFragment takes this same one from its activity. */
    private val mainContent: SettingsDataSource by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = graph.provideSettingsDataSource() as T
        }
    }

    /** The entry view model, for the screens that reach it through their host. */
    fun entryViewModel(): EntryViewModel = entryViewModel

    override fun containerId(): Int = R.id.root_container

    override fun screens(): LiveData<List<NavCommand>> = entryViewModel.getCommands()

    /**
     * Any screen that is not an EntryDestination throws ClassCastException here. Each call builds
     * a new fragment, and its arguments are set before it is returned.
     */
    override fun mapFragment(screen: NavigationScreen): Fragment = when (val destination = screen as EntryDestination) {
        EntryDestination.OnboardingDestination -> OnboardFragment()
        EntryDestination.CalculatorDestination -> UnfinishedCalcFragment()
        is EntryDestination.ProceedDestination -> CalcContainerFragment().apply {
            // The three flags are passed to CalcArgs by position, so changing their order changes
            // which flag the calculator sees.
            arguments = bundleOf(
                "calc-args" to CalcContainerFragment.CalcArgs(destination.keepFirstScreen, destination.isFirstStartMode, destination.isNotificationsEnabled)
            )
        }
        EntryDestination.SplashDestination -> CalcPlanGeneratorFragment()
        EntryDestination.WelcomeDestination -> CalcPlanFragment()
        // Enabled: goals edited inside the calculator (its cache); otherwise saved for good.
        is EntryDestination.ContinueDestination -> CalcEditGoalsFragment().apply {
            arguments = bundleOf(
                CalcEditGoalsFragment.EXTRA_GOALS_MODE to
                    if (destination.enabled) CalcEditGoalsFragment.EXTRA_GOALS_MODE_CACHE
                    else CalcEditGoalsFragment.EXTRA_GOALS_MODE_PERSIST
            )
        }
        // Never sent today; the diet start is the calculator opened as StartDiet opens it.
        EntryDestination.DietStartDestination -> CalcContainerFragment().apply {
            // In the order used for ProceedDestination, these are keepFirstScreen true,
            // isFirstStartMode false and isNotificationsEnabled true.
            arguments = bundleOf("calc-args" to CalcContainerFragment.CalcArgs(true, false, true))
        }
        EntryDestination.HomeDestination -> LegacyRootFragment()
    }

    override fun showScreen(screen: NavigationScreen) {
        // Nothing more to do: the executor has already shown the screen.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first frame is held back (as the system splash would be) until the status is known.
        val content = findViewById<android.view.View>(android.R.id.content)
        content.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // A missing state counts as waiting, so nothing is drawn before the view model's
                // first state arrives.
                val waiting = entryViewModel.states.value?.splashScreen ?: true
                if (!waiting) content.viewTreeObserver.removeOnPreDrawListener(this)
                // Returning false cancels this frame's draw. Once the splash phase is over, the
                // listener removes itself, so it no longer runs on later frames.
                return !waiting
            }
        })
        // After recreation savedInstanceState is set, and skipping then keeps the same launch
        // intent from opening the reminder a second time.
        if (savedInstanceState == null) openReminder(intent)
        // A shared recipe's link opens the recipe over whatever the entry flow shows.
        if (savedInstanceState == null) intent.openSharedRecipe(supportFragmentManager)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent delivered to the running activity is handled every time, with no saved-state
        // check.
        openReminder(intent)
        intent.openSharedRecipe(supportFragmentManager)
    }

    /**
     * A reminder's notification opens the app with the reminder's type as its action (AlarmReceiver):
     * a weigh-in opens the weigh-in sheet over the screen shown, a meal is opened on the main screen
     * (ReminderHelper.handleTypeSelection, now in WeightChangeDialog.kt).
     */
    private fun openReminder(intent: Intent) {
        // When parseIntentType returns null, nothing is opened.
        intent.parseIntentType()?.handleTypeSelection(mainContent, supportFragmentManager)
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, the first one after onCreate included.
        entryViewModel.sendEvent(EntryEvent.Resume)
    }
}
