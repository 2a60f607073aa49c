/*
 * Builds the root screen around a navigation drawer and a toolbar frame that holds a calendar.
 * When the view is created it binds the calendar view model and wires purchase, support, review
 * and social-link handling. It also builds a DrawerMenuBinder whose callbacks log analytics and
 * then pass settings changes on to the view models. The toolbar frame switches between a basic
 * calendar toolbar and an expanded Compose calendar through TransitionManager scenes. The expanded
 * calendar animates in and out through one shared MutableTransitionState, and once it has fully
 * hidden, the Compose code switches back to the basic toolbar. A ReviewInfo is fetched early, so
 * requestReview can start the in-app review flow later, when the stats view model asks for it.
 */
package app.drawer2

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.Scene
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.GravityCompat
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Observer
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.gms.tasks.Task
import keto.droid.lappir.com.ketodiettracker.BuildConfig
import keto.droid.lappir.com.ketodiettracker.R
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.EntryEvent
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.EntryViewModel
import keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.info.InfoActivity
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.ui.purchases.PurchaseChecker
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.ui.purchases.PurchaseDialog
import keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.reminders.RemindersActivity
import keto.droid.lappir.com.ketodiettracker.utils.activityViewModelDelegate
import keto.droid.lappir.com.ketodiettracker.utils.viewModelDelegate
import app.binding.CalendarExpandedBinding
import app.binding.CalendarToolbarBinding
import app.binding.DrawerNavigationBinding
import app.calendar2.Amount
import app.calendar2.CalendarState
import app.calendar2.CalendarViewModel as CalendarStateViewModel
import app.calendar2.CalendarTab
import app.calendar2.PagerEvent
import app.calendar2.calendarWithTabs
import app.helpers.AnalyticsTracker
import app.injection.appComponent
import com.soywiz.klock.Date as DateHelper
import app.nutrition.RegionItem
import app.diet.WeightUnit
import ui.BaseFragment
import ui.KetoAlertDialog
import app.stats.DietStatsViewModel
import theme.KetoTheme
import util.handleViewClick
import zendesk.support.request.RequestActivity
import zendesk.support.requestlist.RequestListActivity
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.reflect.jvm.jvmName
import java.util.Calendar

class LegacyRootFragment : BaseFragment<DrawerNavigationBinding, CalendarViewModel>() {

    companion object {
        @JvmField
        var purchaseRequestCode = 10
    }

    /**
     * Blocker popup that is currently showing. It is kept so that a new showBlockerPopup value can
     * close the previous popup before deciding whether to show another.
     */
    private var dialog: Dialog? = null
    /**
     * Stays null until requestReviewFlow completes successfully; requestReview does nothing while
     * it is null.
     */
    private var reviewInfo: ReviewInfo? = null
    private var reviewManager: ReviewManager? = null

    private var facebookIcon: View? = null

    private var twitterIcon: View? = null

    private var instInstagramIcon: View? = null

    /**
     * Supplies the purchase screen requests, the pro item visibility and enabled state, and the
     * purchase button model, all of which the drawer observes.
     */
    private val legacyViewModel: PurchaseChecker by viewModelDelegate { appComponent.purchaseCheckerViewModel() }

    val viewModel: CalendarViewModel by activityViewModelDelegate { appComponent.calendarViewModel() }

    val navViewModel: DietStatsViewModel by activityViewModelDelegate { appComponent.dietStatsViewModel() }

    private val calendarViewModel: CalendarStateViewModel by activityViewModelDelegate { appComponent.calendarStateViewModel() }

    private val entryPointViewModel: EntryViewModel by activityViewModelDelegate { appComponent.entryViewModel() }

    /**
     * Null until onCreateView builds the binder, so every observer reaches it through a safe call.
     */
    private var drawerController: DrawerMenuBinder? = null

    override val layoutId: Int
        get() = R.layout.activity_root

    // Data binding variable id of the view model
    override val viewModelBindingId: Int
        get() = 60

    /**
     * Gives BaseFragment the same CalendarViewModel instance that the layout binding and the
     * toolbar binding use.
     */
    override fun getBindingViewModel(): CalendarViewModel = viewModel

    /**
     * A successful purchase reloads the stats data, leaves its current mode and tells the calendar
     * view model. Any other code or result falls through to the default handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == purchaseRequestCode && resultCode == Activity.RESULT_OK) {
            navViewModel.reloadData()
            navViewModel.resetMode()
            viewModel.onPurchaseCompleted()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // BaseFragment inflates the binding. When it returns no view, all the setup below is
        // skipped and null is passed on.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        if (view == null) {
            return null
        }

        // The view model is restored from saved state before the layout is bound to it and before
        // any of the observers below are attached.
        viewModel.restoreState(savedInstanceState)

        viewDataBinding.viewModel = viewModel
        legacyViewModel.load()
        // Selects every calendar tab and then shows the collapsed toolbar as the starting scene of
        // the toolbar frame.
        calendarViewModel.sendEvent(PagerEvent.SelectAllEvent)
        showToolbarContent(R.layout.layout_basic_calendar_toolbar)
        val versionString = getString(R.string.app_version, BuildConfig.VERSION_NAME)
        view.findViewById<TextView>(R.id.build_version)?.text = versionString
        view.findViewById<TextView>(R.id.hashtag)?.setOnClickListener { onHashtagClick(it) }

        // A support screen opens only when the emission carries a requestEvent. tagList is
        // asserted non-null, so an event that has no tags throws here.
        viewModel.supportRequest.observe(viewLifecycleOwner, Observer { tags ->
            if (tags.requestEvent != null) {
                val requestActivityConfig = RequestActivity.builder()
                        .withRequestSubject("Android ticket")
                        .withTags(tags.tagList!!)
                        .config()
                RequestListActivity.builder().show(requireContext(), requestActivityConfig)
            }
        })
        // The pair holds a location string and a flag saying whether to show. The location
        // "aftercalc" is reported through its own callback, and every other location through the
        // general one. The same lazily created dialog instance is shown each time.
        legacyViewModel.purchaseScreenRequest().observe(this, Observer { purchase ->
            if (purchase != null && purchase.second) {
                AnalyticsTracker.trackEvent(
                        "Purchase_PurchaseScreen_Show",
                        "Location" to purchase.first
                )
                when {
                    purchase.first == "aftercalc" -> legacyViewModel.onPurchaseScreenShownAfterCalc()
                    else -> legacyViewModel.onPurchaseScreenShown()
                }
                purchaseDialog.show(childFragmentManager, PurchaseDialog::class.java.name)
            }
        })
        legacyViewModel.checkPurchases()
        // The review flow request starts right away, so a ReviewInfo is usually ready by the time
        // reviewRequest fires. The result is stored by onReviewInfoReady.
        reviewManager = ReviewManagerFactory.create(requireContext())
        val request = reviewManager!!.requestReviewFlow()
        request.addOnCompleteListener { task -> onReviewInfoReady(task) }
        facebookIcon = view.findViewById(R.id.fbook)
        facebookIcon?.setOnClickListener { onFacebookClick(it) }
        twitterIcon = view.findViewById(R.id.twitter)
        twitterIcon?.setOnClickListener { onTwitterClick(it) }
        instInstagramIcon = view.findViewById(R.id.insta)
        instInstagramIcon?.setOnClickListener { onInstagramClick(it) }

        // A review is requested only when both flags in the pair are true.
        navViewModel.reviewRequest.observe(viewLifecycleOwner, Observer {
            if (it != null && it.first && it.second) {
                requestReview()
            }
        })

        /**
         * Drawer setup
         */
        val callbacks = object : DrawerMenuBinder.DrawerCallbacks {
            // Every drawer callback logs analytics before acting. This one creates a new
            // PurchaseDialog instead of reusing the lazy purchaseDialog field.
            override fun onBecomeProClick() {
                AnalyticsTracker.trackEvent(
                    "Purchase_PurchaseScreen_Show",
                    "Location" to "setting"
                )
                PurchaseDialog.newInstance()
                    .show(childFragmentManager, PurchaseDialog::class.jvmName)
            }

            // The region code is recorded both as an analytics user property and as an event
            // parameter before the view model stores the choice.
            override fun onRegionSelected(newItem: RegionItem.Country) {
                AnalyticsTracker.setProperty("Region", newItem.code)
                AnalyticsTracker.trackEvent(
                    "Settings_Regions_Changed",
                    "region" to newItem.code
                )
                viewModel.setRegion(newItem)
            }

            override fun onWeightUnitSelected(newWeightUnits: WeightUnit) {
                AnalyticsTracker.setProperty("WeightUnits", newWeightUnits.name)
                AnalyticsTracker.trackEvent(
                    "Settings_WeightUnits_Changed",
                    "weight" to newWeightUnits.name
                )
                viewModel.setWeightUnits(newWeightUnits)
            }

            override fun setCountNetCarbs(checked: Boolean) {
                AnalyticsTracker.setProperty("CountNetCarbs", checked)
                AnalyticsTracker.trackEvent(
                    "Settings_NetCarbsSwitch",
                    "Switch" to checked
                )
                viewModel.setCountNetCarbs(checked)
            }

            // The goals entries do not open screens here; they send Dismiss or OpenHome to the
            // entry point view model, which handles the navigation.
            override fun onEditGoalsClick() {
                AnalyticsTracker.trackSimpleEvent("Settings_ManuallySetGoals_Open")
                entryPointViewModel.sendEvent(
                    EntryEvent.Dismiss
                )
            }

            override fun onRecalculateGoalsClick() {
                AnalyticsTracker.trackSimpleEvent("Settings_RecalculateGoals")
                entryPointViewModel.sendEvent(
                    EntryEvent.OpenHome
                )
            }

            override fun onInfoClick() {
                val intent = Intent(requireActivity(), InfoActivity::class.java)
                startActivity(intent)
            }

            // The support SDK is initialised if needed before the view model hears about it,
            // because the resulting supportRequest emission opens the request screens.
            override fun onSupportClick() {
                val context = requireContext()
                KetoDietTrackerApp.initZendeskIfNeeded(context)
                viewModel.onSupportOpened()
            }

            override fun onNotificationsClick() {
                AnalyticsTracker.trackSimpleEvent("Settings_Reminders_Open")
                val intent = Intent(requireActivity(), RemindersActivity::class.java)
                startActivity(intent)
                viewModel.onRemindersOpened()
            }
        }

        val menu = viewDataBinding.navView.menu
        val drawerLayout = viewDataBinding.navDrawer

        // The binder is attached to the navigation view's menu and to the drawer layout. Its
        // drawer listener is registered before it is stored for the observers below.
        val binder = DrawerMenuBinder(menu, drawerLayout, callbacks)
        binder.registerDrawerListener()
        drawerController = binder

        // Each emission pushes the whole drawer state: the region and weight unit lists, their
        // selected positions, the net carbs switch and the reminders.
        viewModel.drawerState.observe(viewLifecycleOwner, Observer {
            drawerController?.updateState(
                regions = it.regions,
                currentRegionPos = it.currentRegionPos,
                countNetCarbs = it.countNetCarbs,
                reminders = it.reminders,
                weightUnits = it.weightUnits,
                currentWeightUnitsPos = it.currentWeightUnitsPos
            )
        })

        legacyViewModel.proVisible().observe(viewLifecycleOwner, Observer { visible ->
            drawerController?.setProVisible(visible)
        })

        legacyViewModel.proEnabled().observe(viewLifecycleOwner, Observer { enabled ->
            drawerController?.setProEnabled(enabled)
        })

        legacyViewModel.purchaseButton().observe(viewLifecycleOwner, Observer { purchaseVM ->
            drawerController?.bindPurchaseButton(purchaseVM)
        })

        return view
    }

    /**
     * Making this fragment the primary navigation fragment lets its child fragment manager take
     * part in back handling.
     */
    override fun onResume() {
        super.onResume()

        parentFragmentManager.beginTransaction()
            .setPrimaryNavigationFragment(this)
            .commit()

        // Any popup already showing has its dismiss listener removed before it is dismissed.
        // Without this, the re-show listener below would bring it straight back. A new popup is
        // built only when the value is true.
        viewModel.showBlockerPopup.observe(this, Observer {
            if (dialog != null) {
                dialog!!.setOnDismissListener(null)
                dialog!!.dismiss()
                dialog = null
            }
            if (it) {
                // Dismissing the popup shows it again, so the popup stays on screen. Its cancel
                // action opens a web link through ACTION_VIEW.
                dialog = KetoAlertDialog.builder(requireContext())
                        .setIconRes(R.drawable.ic_blockerman)
                        .setTitleRes(R.string.blocker_widgets_popup_header)
                        .setMessageRes(R.string.blocker_widgets_popup_text)
                        .setOkTextRes(R.string.update)
                        .setOnDismiss { dialog: AppCompatDialog ->
                            dialog.show()
                        }
                        .setOnCancelRunnable {
                            val intent = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://links.example/Android"))
                            startActivity(intent)
                        }
                        .build()
                dialog!!.show()
            }
        })

        /**
         * Navigation drawer
         */
        viewDataBinding.navDrawer.closeDrawer(GravityCompat.START)
    }

    /**
     * Copies the hashtag string resource to the clipboard with an empty label, then confirms it
     * with a short toast.
     */
    private fun onHashtagClick(v: View) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(
                "",
                getString(R.string.ru_hashtag))
        clipboard.setPrimaryClip(clip)
        Toast.makeText(requireContext(), R.string.ru_hashtag_toast, Toast.LENGTH_SHORT).show()
    }

    /**
     * A failed request leaves reviewInfo null, which keeps requestReview a no-op.
     */
    private fun onReviewInfoReady(task: Task<ReviewInfo>) {
        reviewInfo = if (task.isSuccessful) {
            task.result
        } else {
            null
        }
    }

    /**
     * The Facebook, Twitter and Instagram handlers each open their URL string resource with
     * ACTION_VIEW, leaving the choice of app to the system.
     */
    private fun onFacebookClick(v: View) {
        val uri = getString(R.string.url_facebook)
        val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(uri))
        startActivity(intent)
    }

    private fun onTwitterClick(v: View) {
        val uri = getString(R.string.url_twitter)
        val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(uri))
        startActivity(intent)
    }

    private fun onInstagramClick(v: View) {
        val uri = getString(R.string.url_instagram)
        val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(uri))
        startActivity(intent)
    }

    /**
     * Created on first use and reused for every purchaseScreenRequest emission.
     */
    private val purchaseDialog: PurchaseDialog by lazy {
        PurchaseDialog.newInstance()
    }

    /**
     * Only the expanded container id selects the expanded calendar; any other id builds the basic
     * toolbar. Each call inflates a fresh binding, and ChangeBounds animates the frame between the
     * two scenes.
     */
    private fun showToolbarContent(layoutId: Int) {
        val transitionsContainer = viewDataBinding.toolbarContentFrame
        val transition = TransitionSet()
        val scene = if (layoutId == R.layout.layout_calendar_expanded_legacy_container) {
            val expandedLayout = createCalendarExpanded()
            transition.addTransition(ChangeBounds())
            Scene(transitionsContainer, expandedLayout.root)
        } else {
            val basicLayout = createCalendarToolbar()
            transition.addTransition(ChangeBounds())
            Scene(transitionsContainer, basicLayout.root)
        }
        TransitionManager.go(scene, transition)
    }

    /**
     * onReviewFlowLaunched is called as soon as the flow is launched, before it completes. The
     * completion listener later reports success or failure separately.
     */
    private fun requestReview() {
        if (reviewInfo == null || reviewManager == null) return
        val requestFlow = reviewManager!!.launchReviewFlow(requireActivity(), reviewInfo!!)
        requestFlow.addOnCompleteListener {
            if (it.isSuccessful) {
                navViewModel.onReviewCompleted()
            } else {
                navViewModel.onReviewFailed()
            }
        }
        navViewModel.onReviewFlowLaunched()
    }

    /**
     * The navigation icon follows search mode: a close icon while searching and a menu icon
     * otherwise. Tapping the month label expands the calendar. The pending bindings run at once so
     * the new views show values before the scene switch.
     */
    fun createCalendarToolbar(): CalendarToolbarBinding {
        val calendarBinding = CalendarToolbarBinding.inflate(layoutInflater)
        calendarBinding.toolbar.setNavigationOnClickListener { onNavigationClick(it) }
        calendarBinding.monthLabel.setOnClickListener { onExpandCalendarClick(it) }
        viewModel.isSearchMode.observe(viewLifecycleOwner, Observer {
            calendarBinding.toolbar.setNavigationIcon(
                if (it) R.drawable.ic_close_white else R.drawable.ic_menu
            )
        })
        calendarBinding.setVariable(60, viewModel)
        calendarBinding.setVariable(29, navViewModel)
        calendarBinding.executePendingBindings()
        return calendarBinding
    }

    /**
     * In search mode the keyboard is hidden and the stats mode is reset; otherwise the drawer
     * opens. In both cases the child back stack is popped.
     */
    private fun onNavigationClick(v: View) {
        handleViewClick(v)
        if (viewModel.isSearchMode.value == true) {
            val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY)
            navViewModel.resetMode()
        } else {
            viewDataBinding.navDrawer.openDrawer(GravityCompat.START)
        }
        childFragmentManager.popBackStack()
    }

    private fun onExpandCalendarClick(v: View) {
        showToolbarContent(R.layout.layout_calendar_expanded_legacy_container)
    }

    /**
     * The pager selection is cleared before the expanded calendar is inflated. The transition
     * state starts at false, so the calendar begins hidden and animates in when the LaunchedEffect
     * in CalendarExpandedContent sets the target to true.
     */
    private fun createCalendarExpanded(): CalendarExpandedBinding {
        calendarViewModel.sendEvent(PagerEvent.ClearSelectionEvent)
        val calendarBinding = CalendarExpandedBinding.inflate(layoutInflater)

        // Set up Compose calendar
        calendarBinding.calendarCompose.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )

        // This one state object is shared by the Compose calendar, the container tap handler and
        // the date observer, so any of them can start the hide animation.
        val transitionState = MutableTransitionState(false)

        calendarBinding.calendarCompose.setContent {
            KetoTheme {
                CalendarExpandedContent(transitionState)
            }
        }

        // Tapping outside the calendar only starts the hide animation; the toolbar switch waits
        // until the animation finishes.
        calendarBinding.container.setOnClickListener {
            collapseCalendar(transitionState, it)
        }

        // An AmountValue event is read as a date through DateHelper. It hides the calendar and
        // selects that day. The month uses index0, which is zero-based like Calendar.MONTH, so the
        // first month maps to 0 and matches Calendar.JANUARY.
        calendarViewModel.events.observe(viewLifecycleOwner, Observer {
            if (it is Amount.AmountValue) {
                transitionState.targetState = false
                val calendar = Calendar.getInstance()
                calendar.set(
                    Calendar.YEAR,
                    DateHelper(it.amount).year
                )
                calendar.set(
                    Calendar.MONTH,
                    DateHelper(it.amount).month.index0
                )
                calendar.set(
                    Calendar.DAY_OF_MONTH,
                    DateHelper(it.amount).day
                )
                viewModel.selectDate(calendar)
            }
        })

        return calendarBinding
    }

    /**
     * Only sets the target to false; CalendarExpandedContent performs the actual switch back to
     * the basic toolbar once the animation is idle.
     */
    private fun collapseCalendar(transitionState: MutableTransitionState<Boolean>, view: View) {
        transitionState.targetState = false
    }

    @Composable
    private fun CalendarExpandedContent(
        transitionState: MutableTransitionState<Boolean>
    ) {
        // remember keeps the same state object across recompositions, so the effects below keep
        // watching a single instance.
        val rememberedState = remember { transitionState }
        // CalendarState() is shown until the LiveData delivers its first value.
        val state by calendarViewModel.states.observeAsState(
            initial = CalendarState()
        )
        val goalsWithBurned = state.goalsWithBurned

        calendarWithTabs(
            state = state,
            goalsWithBurned = goalsWithBurned,
            onEvent = { event -> calendarViewModel.sendEvent(event) },
            transitionState = rememberedState,
            showToday = true,
            defaultTab = CalendarTab.ALL
        )

        // Select all on start and show the calendar
        androidx.compose.runtime.LaunchedEffect(Unit) {
            // Runs once when the content enters composition. Setting the target to true makes
            // isIdle false before the effect below first reads the state, so that effect does not
            // see a hidden, idle calendar at start.
            calendarViewModel.sendEvent(PagerEvent.SelectAllEvent)
            rememberedState.targetState = true
        }

        // Return to the basic toolbar once the calendar has finished hiding
        androidx.compose.runtime.LaunchedEffect(rememberedState) {
            // The flow is true only when the calendar has finished hiding: currentState is false
            // and no animation is running. With distinctUntilChanged, each completed hide switches
            // back to the basic toolbar once.
            snapshotFlow {
                !rememberedState.currentState && rememberedState.isIdle
            }
                .distinctUntilChanged()
                .collect { shouldCollapse ->
                    if (shouldCollapse) {
                        showToolbarContent(R.layout.layout_basic_calendar_toolbar)
                    }
                }
        }
    }

}
