/*
 * Hosts the home screen's stack of widget cards as child fragments, plus an edit button that opens
 * OrderWidgetsDialog. Four activity-scoped view models are built through factories that take their
 * instances from the app component. onCreate initialises the widgets before super, onCreateView
 * keeps the container, button and root in WidgetsViews, and onViewCreated rebuilds the child
 * fragments each time widgets2 emits. onStart and onResume push layout settings to the other view
 * models and attach the drawer.
 */
package app.home

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.findFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.drawer2.CalendarViewModel
import app.helpers.AnalyticsTracker
import app.injection.component
import app.ui.BackPressFragment
import app.widget.OrderWidgetsDialog
import ui.DrawerHelper
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.presentation.main.MainContentComposeFragment
import keto.droid.zenrovel.com.ketodiettracker.presentation.main.UserEvent
import keto.droid.zenrovel.com.ketodiettracker.presentation.main.MainViewModel
import app.stats.DietStatsViewModel

class WidgetsListFragment : BackPressFragment() {

    private val layoutId: Int = R.layout.fragment_widgets_list

    override val layoutRes get() = layoutId

    // The activity's view models come from the app component.
    private fun mainActivity() = component

    /**
     * Set only in onCreateView when the base class returns a view; if it stays null, the widgets
     * observer skips its rebuild.
     */
    var widgetViews: WidgetsViews? = null
        private set

    // region ViewModels
    private val widgetsViewModel by activityViewModels<CalendarViewModel> {
        // activityViewModels keeps one instance per activity, so this factory runs only when the
        // activity has no CalendarViewModel yet; the cast to T is unchecked and trusts whatever
        // the component returns.
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return mainActivity().calendarViewModel() as T
            }
        }
    }

    val goalsViewModel by activityViewModels<DietStatsViewModel> {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return mainActivity().dietStatsViewModel() as T
            }
        }
    }

    private val editWidgetsViewModel by activityViewModels<MainViewModel> {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return mainActivity().mainViewModel() as T
            }
        }
    }

    private val stackViewModel by activityViewModels<HomeWidgetsViewModel> {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return mainActivity().stackViewModel() as T
            }
        }
    }

    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, and this first access is what makes activityViewModels
        // resolve the stack view model.
        stackViewModel.initWidgets()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        rootView?.let {
            val stackContainer = it.findViewById<LinearLayout>(R.id.widgets_stack_container)

            val bttnEditWidget = it.findViewById<Button>(R.id.bttn_add_widget)
            bttnEditWidget.setOnClickListener(object : View.OnClickListener {
                // Kept per listener and updated on every click, ignored ones included, so any
                // click within 500 ms of the previous one is dropped. Example: clicks at 1000,
                // 1300 and 1900 ms elapsed open the dialog at 1000 and 1900 only, because 1300
                // restarts the window.
                private var lastClickTime: Long = 0
                override fun onClick(v: View) {
                    v.isClickable = false
                    val allowClickEvent = SystemClock.elapsedRealtime() - lastClickTime > 500
                    lastClickTime = SystemClock.elapsedRealtime()
                    v.isClickable = true
                    if (allowClickEvent) {
                        AnalyticsTracker.trackSimpleEvent("EditWidgets_Open")
                        OrderWidgetsDialog.newInstance().show(childFragmentManager, OrderWidgetsDialog::class.java.name)
                    }
                }
            })

            widgetViews = WidgetsViews(
                container = stackContainer,
                bttnOrderWidget = bttnEditWidget,
                rootView = it,
            )
        }

        return rootView
    }

    override fun onResume() {
        super.onResume()
        DrawerHelper.attachDrawer(widgetViews?.rootView)
        (parentFragment as? MainContentComposeFragment)?.setScrollEnabled(true)
        // postValue delivers the collapsed state on the main thread later, not within this call.
        widgetsViewModel.isExpanded.postValue(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stackViewModel.widgets2.observe(viewLifecycleOwner) { widgets ->
            widgetViews?.run {
                val tran = childFragmentManager.beginTransaction()
                tran.setReorderingAllowed(true)

                // Every current child view is assumed to belong to a fragment and is removed
                // before the new list is added, so the container ends up in the order of widgets.
                container.children.forEach {
                    tran.remove(it.findFragment<Fragment>())
                }
                widgets.forEach {
                    // Each card is tagged with its class name, so two cards of the same class
                    // share a tag.
                    tran.add(container.id, it.createFragment(), it::class.java.name)
                }

                // Run at once, so that a list coming again right after (once per card list made on
                // this activity's view model, as after a rotation) removes these cards too.
                tran.commitNow()
            }
        }
    }

    class WidgetsViews(
        val container: LinearLayout,
        private val bttnOrderWidget: Button,
        val rootView: View,
    )

    override fun onStart() {
        super.onStart()
        goalsViewModel.maxHeight.set(200)
        goalsViewModel.offset.set(0)
        editWidgetsViewModel.sendEvent(UserEvent.ExpandedChanged(true))
    }


    companion object {
        @JvmStatic
        fun newInstance(): WidgetsListFragment {
            return WidgetsListFragment()
        }
    }


}
