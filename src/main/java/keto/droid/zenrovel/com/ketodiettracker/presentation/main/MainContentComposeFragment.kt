/*
 * Hosts the main screen as Compose content: a header that collapses between a quarter of the width
 * and the full width, holding diagrams and optionally the water line, above a body that shows the
 * view of whichever child fragment last started. Child fragments get a lifecycle observer on
 * attach or on recreation, and its onStart publishes their view into containerView. When the child
 * back stack empties, the first child's view comes back and scrolling and the add button are
 * restored. scrollEnabled drives both the body's vertical scroll and the header's expanded flag,
 * and it survives recreation through the saved state bundle. A floating expandable menu, shown
 * while uiState.loading is true, turns item picks into calls on mainContentFragmentViewModel.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.main

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.referentialEqualityPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import keto.droid.zenrovel.com.ketodiettracker.R
import app.diagram.DiagramsLayout
import app.event.ConsumableHandler
import app.event.ObserverOwner
import fab.FabItemType as BreakdownSelect
import fab.ExpandableFab
import fab.FabDimens
import fab.toFabItem
import kotlinx.collections.immutable.toImmutableList
import settings.SettingsDataSource
import app.drawer.ExpandableTopBarLayout
import app.injection.component
import app.ui.ComposeFragment
import app.water.WaterTrackerViewModel
import waterline.WaterLine
import waterline.WaterLineDimens

@Suppress("unused")
class MainContentComposeFragment : ComposeFragment(), ObserverOwner {

    /**
     * Activity-scoped, so fragments of the same activity that ask for SettingsDataSource this way
     * share one instance, and the factory builds it from component only when none exists yet.
     */
    private val mainContentFragmentViewModel by activityViewModels<SettingsDataSource> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                component.provideSettingsDataSource() as T
        }
    }

    private val secondaryViewModel by activityViewModels<MainViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                component.mainViewModel() as T
        }
    }

    private val settingsViewModel by activityViewModels<WaterTrackerViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                component.waterTrackerViewModel() as T
        }
    }

    /**
     * This is Compose state, so changing it recomposes both the header's expanded flag and whether
     * the body scrolls. It starts true and is restored in onCreate.
     */
    private val scrollEnabled = mutableStateOf(true)

    /**
     * Holds the child view shown in the body. Identity comparison means only a different View
     * instance triggers recomposition, while setting the same instance again does nothing.
     */
    private val containerView = mutableStateOf<View?>(null, referentialEqualityPolicy())

    protected fun setContainerView(v: View?) {
        containerView.value = v
    }

    protected fun getContainerView(): View? {
        return containerView.value
    }

    fun getScrollEnabled() = scrollEnabled.value

    fun setScrollEnabled(value: Boolean) {
        scrollEnabled.value = value
    }

    /**
     * After the handler acts on this fragment, any order other than -1 sends ExpandedChanged,
     * which is true only for order 200. A null handler sends false, and order -1 sends nothing.
     */
    override fun onEvent(eventHandler: ConsumableHandler?) {
        eventHandler?.handle(this)

        val shouldToggle = eventHandler != null && eventHandler.order == -1

        if (!shouldToggle) {
            val viewModel = secondaryViewModel
            val hasExpanding = eventHandler != null && eventHandler.order == 200

            viewModel.sendEvent(UserEvent.ExpandedChanged(hasExpanding))
        }
    }

    override fun getKey(): Class<*> = SettingsDataSource::class.java

    override val content: @Composable () -> Unit = {
        val uiState by secondaryViewModel.states.observeAsState(secondaryViewModel.initialState())
        val showWaterLine by mainContentFragmentViewModel.showWaterLine.observeAsState(false)
        val diagramData = uiState.diagram

        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            // The water line adds extra height to the header when it is shown
            val collapsedHeight = maxWidth / 4 +
                    (if (showWaterLine) WaterLineDimens.collapsedExtraHeight else 0.dp)
            // With maxWidth 400dp and no water line, the header spans 100dp collapsed and 400dp
            // expanded, and the water line adds its extra heights to both.
            val expandedHeight = maxWidth +
                    (if (showWaterLine) WaterLineDimens.expandedExtraHeight else 0.dp)

            // The expanded argument and the body's verticalScroll both read scrollEnabled, so one
            // setScrollEnabled call changes both.
            ExpandableTopBarLayout(
                collapsedSize = collapsedHeight,
                expandedSize = expandedHeight,
                headerContent = { progress ->
                    Column {
                        // weight(1f) lets the diagrams take whatever column height the water line
                        // leaves.
                        DiagramsLayout(
                            Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            progress,
                            diagramData
                        )
                        if (showWaterLine) {
                            WaterLine(settingsViewModel, progress)
                        }
                    }
                },
                expanded = getScrollEnabled(),
                content = {
                    val scrollState = rememberScrollState()
                    Column(
                        modifier = if (getScrollEnabled()) Modifier.verticalScroll(scrollState) else Modifier
                    ) {
                        // The body stays empty until a child has started or the back stack has
                        // emptied.
                        val view = getContainerView()
                        if (view != null) {
                            FragmentContainer(view)
                        }
                    }
                }
            )

            val density = LocalDensity.current

            // Visibility follows uiState.loading. The menu enters by sliding up from half its own
            // height and leaves by sliding a fixed FabDimens.INSTANCE.slideOffset in dp, converted
            // to pixels once per density.
            AnimatedVisibility(
                visible = uiState.loading,
                enter = slideInVertically { it / 2 } + fadeIn(),
                exit = slideOutVertically(
                    targetOffsetY = remember(density) {
                        { _: Int -> with(density) { FabDimens.INSTANCE.slideOffset.dp.roundToPx() } }
                    }
                ) + fadeOut()
            ) {
                ExpandableFab(
                    uiState.expanded,
                    uiState.fabItems.map { it.toFabItem() }.toImmutableList(),
                    {
                        // Toggles by sending the negation of the current expanded flag as
                        // LoadingChanged.
                        secondaryViewModel.sendEvent(UserEvent.LoadingChanged(!uiState.expanded))
                    },
                    { item ->
                        val viewModel = mainContentFragmentViewModel
                        // Meal items map to breakdown indices 1 to 4 and NO_BREAKDOWN to 0, each
                        // passed with true. Water and activity have their own calls, and any other
                        // type is ignored.
                        when (item) {
                            BreakdownSelect.BREAKFAST -> viewModel.setBreakdown(1, true)
                            BreakdownSelect.LUNCH -> viewModel.setBreakdown(2, true)
                            BreakdownSelect.DINNER -> viewModel.setBreakdown(3, true)
                            BreakdownSelect.SNACKS -> viewModel.setBreakdown(4, true)
                            BreakdownSelect.WATER -> viewModel.onWaterSelected()
                            BreakdownSelect.ACTIVITY -> viewModel.onActivitySelected()
                            BreakdownSelect.NO_BREAKDOWN -> viewModel.setBreakdown(0, true)
                            else -> Unit
                        }
                    },
                    {
                        secondaryViewModel.sendEvent(UserEvent.LoadingChanged(false))
                    }
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainContentFragmentViewModel.settings().observe(this)


        // Without saved state the flag keeps its initial true.
        if (savedInstanceState != null) {
            setScrollEnabled(savedInstanceState.getBoolean("scroll_enabled"))
        }

        // Each child attached from now on gets an observer that publishes its view when the child
        // starts.
        childFragmentManager.addFragmentOnAttachListener(::onFragmentAttached)
        childFragmentManager.addOnBackStackChangedListener(::onBackStackChanged)

        // start runs only on the first creation, not after recreation.
        if (savedInstanceState == null) {
            mainContentFragmentViewModel.start()

        } else {
            // On recreation the children are already present when the listeners are added, so only
            // the first existing child gets its observer here directly.
            childFragmentManager.fragments.firstOrNull()?.let { fragment ->
                    fragment.lifecycle.addObserver(createChildLifecycleObserver(fragment))
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // As primary navigation fragment, this fragment's child back stack is popped first on back
        // presses, which is what brings the list back through onBackStackChanged.
        parentFragmentManager.beginTransaction().run {
            setPrimaryNavigationFragment(this@MainContentComposeFragment)
            commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The key must match the one read in onCreate.
        outState.putBoolean("scroll_enabled", getScrollEnabled())
    }

    private fun onFragmentAttached(fragmentManager: FragmentManager, fragment: Fragment) {
        fragment.lifecycle.addObserver(createChildLifecycleObserver(fragment))
    }

    private fun onBackStackChanged() {
        // Only an empty back stack counts. In that case the first child must exist with a view,
        // since first and requireView throw otherwise.
        if (childFragmentManager.backStackEntryCount == 0) {
            val view = childFragmentManager.fragments.first().requireView()

            setContainerView(view)
            // The add button comes back with the list, which stayed started beneath the child and
            // so does not send this again from its onStart.
            secondaryViewModel.sendEvent(UserEvent.ExpandedChanged(true))
            // So does the scrolling that the child turned off (nor is the list resumed again).
            setScrollEnabled(true)
        }
    }

    /**
     * The observer holds the given fragment and removes itself from the lifecycle on destroy.
     */
    private fun createChildLifecycleObserver(fragment: Fragment) = object :
        DefaultLifecycleObserver {

        override fun onCreate(owner: LifecycleOwner) {}

        override fun onPause(owner: LifecycleOwner) {}

        override fun onResume(owner: LifecycleOwner) {}

        override fun onStart(owner: LifecycleOwner) {
            // Each time this child starts, its view replaces whatever the body showed, so the most
            // recently started child is the one displayed.
            setContainerView(fragment.requireView())
        }

        override fun onStop(owner: LifecycleOwner) {}

        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
        }
    }

    private object ContainerFactory {
        /**
         * Creates a full-size FrameLayout with the fixed controls_container id. AndroidView calls
         * this once per container; later changes go through update.
         */
        fun createContainer(it: Context) = FrameLayout(it).apply {
            id = R.id.controls_container

            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    private object ContainerAttacher {
        fun attachView(it: FrameLayout, view: View) {
            // Attaching a view that is already a child is skipped. A different view replaces all
            // current children, so the frame holds a single child after each call.
            if (it.indexOfChild(view) == -1) {
                it.removeAllViews()
                it.addView(view)
            }
        }
    }

    @Composable
    fun FragmentContainer(view: View) {
        // update runs with the latest view, swapping it into the existing frame without recreating
        // the frame.
        AndroidView(
                factory = ContainerFactory::createContainer,
                update = { fl ->
                    ContainerAttacher.attachView(fl, view)
                })
    }

    companion object
}
