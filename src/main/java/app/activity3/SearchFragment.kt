/*
 * A fragment that lets the user search, sort and filter a list of exercises, pick some to add, and
 * open a dialog for a custom one. Typing and spinner picks are packed into one search event in
 * updateSearch, which reaches the fragment-scoped view model only when it differs from the last
 * one. The view model's state flows back through renderState into the adapter and the FAB, and
 * adapter callbacks go back as selection events. All view access goes through binding, which
 * exists only between onCreateView and onDestroyView. A bus listener registered in onResume and
 * removed in onPause resets the selection on one result code.
 */
package app.activity3

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import keto.droid.lappir.com.ketodiettracker.R
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.layouts.HideableFab
import keto.droid.zenrovel.com.ketodiettracker.presentation.main.MainContentComposeFragment
import app.diet.ActivityFilter
import app.diet.Exercise
import app.diet.SortOrder
import app.event.ConsumableHandler
import app.event.EventBus
import app.event.EventListener
import app.exercise.ui.ExerciseAdapter
import app.exercise.ui.ZebraStripeDecoration
import app.helpers.AnalyticsTracker
import app.drawer2.CalendarViewModel
import ui.DrawerHelper
import ui.customexercise.CustomActivityDialog
import ui.text.NoteTextWatcher

@StabilityInferred(parameters = 0)
class SearchFragment : Fragment() {

    /**
     * Set at the end of onCreateView and nulled in onDestroyView, so every callback that reads it
     * through binding?.let does nothing once the view is gone.
     */
    private var binding: SearchViewHolder? = null
    /**
     * Scoped to the host activity, so other screens of the same activity share this instance and
     * see its searchActive flag.
     */
    private val activityViewModel: CalendarViewModel by activityViewModels(
        factoryProducer = ActivityViewModelFactoryProvider()
    )
    private val repository: EventBus by lazy {
        KetoDietTrackerApp.mainComponent.eventBusProvider().bus
    }
    /**
     * Scoped to this fragment, unlike activityViewModel, so its state lives only as long as the
     * fragment.
     */
    private val viewModel: ActivityViewModel by viewModels(factoryProducer = SearchViewModelFactoryProvider())
    /**
     * Lazy because requireContext only works once the fragment is attached. The adapter outlives
     * each view, which is why onDestroyView detaches it and unregisters its observer.
     */
    private val adapter by lazy { ExerciseAdapter(requireContext(), ExerciseAdapter.getIdBase()) }
    private val customDialog by lazy { CustomActivityDialog() }
    /**
     * Holds the last search built by updateSearch, so repeated callbacks with the same query, sort
     * and filter can be told apart from real changes.
     */
    private var searchState = ActivitySelectorEvent.OnSearchActivityEvent("")
    /**
     * Jumps back to the top only when more than two rows arrive at once: inserting 3 rows scrolls
     * to 0, inserting 1 or 2 leaves the position alone.
     */
    private val scrollObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            if (itemCount > 2) {
                binding?.resultsList?.scrollToPosition(0)
            }
        }
    }
    /**
     * Treats every event it receives as a ConsumableHandler and hands it to handleResult.
     */
    private val resultListener: EventListener = EventListener {
        handleResult(it as ConsumableHandler)
    }

    /**
     * The button is made visible before the animation starts, and the search container's weight
     * then goes from the 100 percent resource value to the 95 percent one over 200 ms.
     */
    private fun showAddButton() {
        binding?.let {
            it.addButton.visibility = View.VISIBLE
            // Shrink the search field to make room for the add button
            val animator = ValueAnimator.ofFloat(
                resources.getInteger(R.integer.layout_weight_100_percent).toFloat(),
                resources.getInteger(R.integer.layout_weight_95_percent).toFloat()
            ).setDuration(200)
            animator.addUpdateListener { animation -> applyWeightAnimation(it, animation) }
            animator.start()
        }
    }

    /**
     * Skips the layout change once the fragment is no longer added, since the animation can still
     * tick after the fragment leaves.
     */
    private fun applyWeightAnimation(it: SearchViewHolder, animation: ValueAnimator) {
        if (isAdded) {
            (it.searchContainer.layoutParams as LinearLayout.LayoutParams).weight = animation.animatedValue as Float
            it.searchInput.requestLayout()
        }
    }

    /**
     * Reverse of showAddButton: the weight grows back to 100 percent, and the button is set to
     * GONE only when the animation ends, so it stays visible while the field widens.
     */
    private fun hideAddButton() {
        binding?.let {
            val animator = ValueAnimator.ofFloat(
                resources.getInteger(R.integer.layout_weight_95_percent).toFloat(),
                resources.getInteger(R.integer.layout_weight_100_percent).toFloat()
            ).setDuration(200)
            animator.addUpdateListener { animation -> applyHideWeightAnimation(it, animation) }
            animator.addListener(HideOnAnimationEndListener(it))
            animator.start()
        }
    }

    private fun applyHideWeightAnimation(it: SearchViewHolder, animation: ValueAnimator) {
        (it.searchContainer.layoutParams as LinearLayout.LayoutParams).weight = animation.animatedValue as Float
        it.searchInput.requestLayout()
    }

    /**
     * Holds the view holder it was given, so it hides that view's button even if binding has been
     * swapped or cleared meanwhile.
     */
    class HideOnAnimationEndListener(private val it: SearchViewHolder) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            it.addButton.visibility = View.GONE
        }
    }

    /**
     * Paired with addListener in onResume, so bus results are only handled while this screen is in
     * the foreground.
     */
    override fun onPause() {
        super.onPause()
        repository.removeListener(resultListener)
    }

    override fun onResume() {
        super.onResume()
        // The main screen stops scrolling its content (it turns it back on when this closes), so
        // that the results list gets the height left under the search bar and scrolls by itself.
        (parentFragment as? MainContentComposeFragment)?.setScrollEnabled(false)
        binding?.let {
            activityViewModel.searchActive.postValue(true)
            repository.addListener(resultListener)
            // The query argument is applied once and then removed, so a later resume does not
            // overwrite what the user typed. setText fires the text watcher, which runs the
            // search.
            arguments?.getString("SEARCH_QUERY")?.let { query ->
                it.searchInput.setText(query)
                arguments?.remove("SEARCH_QUERY")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Spinner positions follow enum order because each adapter is built from values(). Sort
        // position p means SortOrder.values()[p], and filter position 0 means unfiltered.
        binding?.let {
            it.addButton.setOnClickListener { v -> onAddClick(v) }
            it.filterSpinner.adapter = ArrayAdapter(
                requireActivity(),
                R.layout.layout_filter_spinner,
                android.R.id.text1,
                ActivityFilter.values().map { it.resolveName(requireContext()) }
            )
            it.sortingSpinner.adapter = ArrayAdapter(
                requireActivity(),
                R.layout.layout_filter_spinner,
                android.R.id.text1,
                SortOrder.values().map { it.resolveName(requireContext()) }
            )
            it.sortingSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    updateSearch(it.searchInput.text.toString(), sortOrderAt(position), isFilterSelected(it.filterSpinner.selectedItemPosition))
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
            it.filterSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    updateSearch(it.searchInput.text.toString(), sortOrderAt(it.sortingSpinner.selectedItemPosition), isFilterSelected(position))
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
            it.fab.setOnClickListener { v -> onFabClick(v) }
            it.resultsList.adapter = adapter
            it.resultsList.addItemDecoration(ZebraStripeDecoration())
            adapter.registerAdapterDataObserver(scrollObserver)
            it.searchInput.addTextChangedListener(
                object : NoteTextWatcher() {
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Reads selectedItemId instead of the position. For an ArrayAdapter the
                        // item id equals the position, so both spinners index the same way.
                        updateSearch(s.toString(), sortOrderAt(it.sortingSpinner.selectedItemId.toInt()), isFilterSelected(it.filterSpinner.selectedItemPosition))
                        // The clear button shows only while the text is non-blank, so a field
                        // holding just spaces shows no clear button.
                        it.clearButton.visibility = if (s.isNullOrBlank().not()) View.VISIBLE else View.GONE
                    }
                }
            )
            it.clearButton.setOnClickListener { view -> clearSearch(it, view) }
            it.searchInput.setOnFocusChangeListener { view, hasFocus -> onSearchFocusChanged(view, hasFocus) }
            it.searchInput.setOnEditorActionListener { view, actionId, event -> onEditorDone(it, view, actionId, event) }
        }
    }

    /**
     * searchState is always replaced, but the view model is only called when the new event is not
     * equal to the old one. The list is scrolled to the top before the new search goes out, so
     * results start at their first row.
     */
    private fun updateSearch(query: String, sortOrder: SortOrder, showOnlyCustom: Boolean) {
        val old = searchState
        val new = ActivitySelectorEvent.OnSearchActivityEvent(query, sortOrder, showOnlyCustom)
        searchState = new
        binding?.let {
            // Only search again when the query or the filters actually changed
            if (old != new) {
                it.resultsList.scrollToPosition(0)
                viewModel.onEvent(searchState)
            }
        }
    }

    /**
     * The add button is hidden while the field has focus, giving the search box the full width,
     * and shown again when focus leaves.
     */
    private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            hideAddButton()
        } else {
            showAddButton()
        }
    }

    /**
     * On Done, the keyboard is hidden and focus cleared, which also brings back the add button
     * through the focus listener. Returning true consumes the action, while any other action
     * returns false and gets the default handling.
     */
    private fun onEditorDone(it: SearchViewHolder, view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            DrawerHelper.hideKeyboard(it.searchInput)
            it.searchInput.clearFocus()
            true
        } else {
            false
        }
    }

    /**
     * The open is logged before the dialog is shown in the child fragment manager under the
     * custom_dialog tag.
     */
    private fun onAddClick(view: View) {
        AnalyticsTracker.trackSimpleEvent("Activity_CustomActivity_CreateOpen")
        customDialog.show(childFragmentManager, "custom_dialog")
    }

    private fun onFabClick(view: View) {
        viewModel.onEvent(ActivitySelectorEvent.DismissEvent)
    }

    /**
     * Position 0 is the unfiltered entry; any other position turns the filter on.
     */
    fun isFilterSelected(spinnerItemId: Int) = spinnerItemId != 0

    /**
     * Throws if the position is outside the enum's range. The spinner lists exactly the enum
     * values, so its positions stay in range.
     */
    fun sortOrderAt(spinnerId: Int) = SortOrder.values()[spinnerId]

    private fun clearSearch(it: SearchViewHolder, view: View) {
        it.searchInput.setText("")
    }

    /**
     * The keyboard is hidden while the view still exists. Detaching the adapter and unregistering
     * the observer keep the longer-lived adapter from holding the old view, and from observing
     * twice when onViewCreated registers it again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        view?.let { DrawerHelper.hideKeyboard(it) }
        binding?.resultsList?.adapter = null
        binding = null
        adapter.unregisterAdapterDataObserver(scrollObserver)
    }

    /**
     * Only ClosePageEffect is acted on, by popping this fragment off the parent's back stack;
     * anything else from that stream is ignored.
     */
    private fun handleNavigation(event: Any?) {
        if (event is ActivitySelectorEffect.ClosePageEffect) {
            parentFragmentManager.popBackStack()
        }
    }

    /**
     * The FAB shows only when at least one exercise is waiting to be added, and is hidden when
     * that list is null or empty.
     */
    private fun renderState(state: ActivitySelectorState) {
        binding?.let {
            adapter.submitExercises(state.exercises, state.exercisesToAdd)
            if (state.exercisesToAdd.isNullOrEmpty()) {
                it.fab.hide()
            } else {
                it.fab.show()
            }
        }
    }

    /**
     * Only order 200 resets the selection; every other order is ignored.
     */
    private fun handleResult(result: ConsumableHandler) {
        when (result.order) {
            200 -> viewModel.onEvent(ActivitySelectorEvent.ResetEvent)
        }
    }

    /**
     * The observers are tied to viewLifecycleOwner, so they stop with the view. LiveData delivers
     * only once that owner is started, which comes after binding is set below, so renderState sees
     * a live binding. Adapter callbacks map opened to removing the selection, checked to adding
     * it, and deleted to a content-change event.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.new_fragment_activity_selector, container, false)
        viewModel.getState().observe(viewLifecycleOwner, Observer { renderState(it as ActivitySelectorState) })
        viewModel.getErrors().observe(viewLifecycleOwner, Observer { handleNavigation(it) })
        adapter.setListener(object : ExerciseAdapter.ExerciseListener {
            override fun onExerciseOpened(item: Exercise<*>) {
                viewModel.onEvent(ActivitySelectorEvent.RemoveExerciseSelectionEvent(item))
            }

            override fun onExerciseChecked(item: Exercise<*>) {
                viewModel.onEvent(ActivitySelectorEvent.AddExerciseSelectionEvent(item))
            }

            override fun onExerciseDeleted(item: Exercise<*>) {
                viewModel.onEvent(ActivitySelectorEvent.AddedContentChangeEvent(item))
            }

        })
        binding = SearchViewHolder(view)
        return view
    }

    /**
     * Looks up each view once per inflated layout, so the callbacks reuse these references instead
     * of searching the view tree again.
     */
    class SearchViewHolder(view: View) {
        val resultsList: RecyclerView = view.findViewById(R.id.rcv_search_result)
        val searchInput: EditText = view.findViewById(R.id.etx_search_meal)
        val clearButton: ImageView = view.findViewById(R.id.iv_clear_search_line)
        val fab: HideableFab = view.findViewById(R.id.fab_activity)
        val addButton: View = view.findViewById(R.id.add_activity_manually)
        val filterSpinner: AppCompatSpinner = view.findViewById(R.id.filter_spinner)
        val sortingSpinner: AppCompatSpinner = view.findViewById(R.id.sorting_spinner)
        val searchContainer: View = view.findViewById(R.id.search_container)
    }
    /**
     * Supplies a factory for the activity-scoped model. The factory ignores modelClass and always
     * returns the app component's calendarViewModel, cast to whatever type was asked for.
     */
    class ActivityViewModelFactoryProvider : Function0<ViewModelProvider.Factory> {
        override fun invoke(): ViewModelProvider.Factory {
            return ActivityViewModelFactory()
        }

        class ActivityViewModelFactory : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return KetoDietTrackerApp.mainComponent.calendarViewModel() as T
            }
        }
    }


    /**
     * Same pattern as above for the fragment-scoped model: whatever class is requested, the app
     * component's activityViewModel is returned.
     */
    class SearchViewModelFactoryProvider : Function0<ViewModelProvider.Factory> {
        override fun invoke(): ViewModelProvider.Factory {
            return SearchViewModelFactory()
        }

        class SearchViewModelFactory : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return KetoDietTrackerApp.mainComponent.activityViewModel() as T
            }
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments. A starting query only applies if a SEARCH_QUERY
         * argument is set before the fragment resumes.
         */
        fun createFragment(): SearchFragment {
            return SearchFragment()
        }
    }
}
