/*
 * Hosts a tabbed pager whose pages come from a ConsumableSelectorAdapter that a subclass supplies,
 * and labels each tab from tabItems by position. The adapter is built in onCreateView and kept as
 * presenter, so updateSearchSelector and action-path handling reach it only once the view exists.
 * On resume the fragment registers itself as tab listener and reads a one-shot ACTION_PATH
 * argument that can open search, dismiss it, submit a query or jump to the recipes tab. On pause
 * it unregisters, and subclasses supply onTabSelected, the layout and the tab list.
 */
package app.food

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import ui.base.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import keto.droid.zenrovel.com.ketodiettracker.R
import app.food.ListTab as TabModel

abstract class BaseTabsFragment : BaseFragment(), TabLayout.OnTabSelectedListener {

    protected lateinit var tabsLayout: TabLayout
    protected lateinit var pager: ViewPager2
    private var presenter: ConsumableSelectorAdapter? = null
    /**
     * When true, every tab view gets the inverted search background drawable.
     */
    open val invertedTabs: Boolean = false

    abstract fun createAdapter(): ConsumableSelectorAdapter
    abstract val tabItems: List<TabModel>

    abstract val layoutResId: Int

    /**
     * Before onCreateView the presenter is null, so the state is dropped.
     */
    fun updateSearchSelector(searchSelectorState: ConsumableSelectorState) {
        presenter?.updateState(searchSelectorState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(layoutResId, container, false)
        pager = view.findViewById(R.id.pager)
        // Swiping is turned off, so pages change only through the tabs or from code.
        pager.isUserInputEnabled = false
        presenter = createAdapter()
        pager.adapter = presenter
        tabsLayout = view.findViewById(R.id.tabs_layout)
        // The mediator labels the tab at position i from tabItems[i], so tabItems needs an entry
        // for every adapter position; for example [SEARCH, RECIPES] gives Search at 0 and Recipes
        // at 1.
        TabLayoutMediator(tabsLayout, pager) { tab, position ->
            val tabItem = tabItems[position]
            tab.setText(
                when (tabItem) {
                    TabModel.SEARCH -> R.string.search
                    TabModel.FAVORITES -> R.string.favorites
                    TabModel.RECIPES -> R.string.Recipes
                    TabModel.CATALOGUE -> R.string.categories
                }
            )
            if (invertedTabs) {
                tab.view.background = requireContext().getDrawable(R.drawable.bg_tab_search_inverted)
            }
        }.attach()
        return view
    }

    override fun onDetach() {
        super.onDetach()
        presenter?.resetAutocomplete()
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume so the listener is registered at most once per resume.
        tabsLayout.removeOnTabSelectedListener(this)
    }

    override fun onResume() {
        super.onResume()
        tabsLayout.addOnTabSelectedListener(this)
        // A pending action path such as "food/<query>" is handled once and then cleared.
        arguments?.apply {
            getString("ACTION_PATH")?.run {
                val segments = split("/")
                // For example "food/apple" splits to [food, apple] and submits "apple", while an
                // unknown first segment does nothing.
                when(segments[0]) {
                    "barcode" -> {
                        presenter?.onSearchTapped()
                    }
                    "melvaNo" -> {
                        presenter?.onSearchDismissed()
                    }
                    "food" -> {
                        // A path without a slash, such as "food", has no second segment, so the
                        // segment count is checked before indexing.
                        if (segments.size > 1 && !segments[1].isBlank()) {
                            presenter?.submitQuery(segments[1])
                        }
                    }
                    "recipe" -> {
                        // Posted so the page switch runs after pending view work; if tabItems
                        // lacks RECIPES, indexOf gives -1.
                        pager.post {
                            pager.currentItem = tabItems.indexOf(TabModel.RECIPES)
                        }
                        if (segments.size > 1 && !segments[1].isBlank()) {
                            presenter?.submitFoodQuery(segments[1])
                        }
                    }
                    else -> {}
                }
                arguments?.remove("ACTION_PATH")
            }
        }

    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
