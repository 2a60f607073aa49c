/*
 * Feeds a RecyclerView of food and recipe search results, plus banner, progress and placeholder
 * rows, from one immutable State snapshot. submitState diffs the old and new snapshots and swaps
 * them in before dispatching updates; getItemViewType picks a row kind from the item and its
 * source key, onCreateViewHolder inflates the matching holder and onBindViewHolder fills it.
 * Holders receive the adapter's state and callback as property references, so they read the
 * current values at bind or click time. User actions flow back out through
 * ConsumableAdapterCallback, and the paging listener and recipe popup follow attach and detach.
 */
package app.food.consumed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.diet.toConsumableKey
import app.helpers.AnalyticsTracker
import app.helpers.StatsFormatter.Companion.createGramsFormatter
import app.helpers.StatsFormatter.Companion.createNetCarbsFormatter
import app.mode.ItemActions
import app.mode.RecipeMenuPopup
import app.food.ConsumableSelectorState.SelectorSource
import app.nutrition.Candidate
import app.nutrition.ListItem as ConsumableItem
import app.nutrition.Entry
import app.nutrition.Food
import app.nutrition.FoodKey
import app.nutrition.NutritionGoal
import app.nutrition.Recipe
import keto.droid.lappir.com.ketodiettracker.R

/**
 * The three flags are fixed for the adapter's life and are passed into each bind: showCheckboxes
 * widens when the favorites box shows, showRecipeMenu toggles the menu on custom recipe rows, and
 * showQuickAction gates the remove button on quick food rows.
 */
class ConsumableAdapter(
    private val showCheckboxes: Boolean = false,
    private val showRecipeMenu: Boolean = false,
    private val showQuickAction: Boolean = true
    ) :
    RecyclerView.Adapter<ConsumableAdapter.ConsumableViewHolder>() {

    var consumableAdapterCallback: ConsumableAdapterCallback? = null
        set(value) {
            // The popup is forwarded the new callback only if it already exists; if it is created
            // later in onAttachedToRecyclerView, the popup still receives the callback through
            // show in RecipeViewHolder.onMenuClick.
            field = value
            helper?.setActionListener(value)
        }

    /**
     * The lambda reads consumableAdapterCallback when it runs, not when it is built, so a callback
     * assigned after construction still receives onLoadMore.
     */
    private val pagingHelper = InfiniteScrollListener { consumableAdapterCallback?.onLoadMore() }
    private var helper: RecipeMenuPopup? = null

    var state: State = State()
        private set

    /**
     * Replaces the whole snapshot; callers must pass a new State rather than mutate the list,
     * because the diff compares the old and new objects item by item.
     */
    fun submitState(value: State) {
        val diffResult = DiffUtil.calculateDiff(ConsumableDiffCallback(state, value))
        // The state is swapped after the diff but before dispatch, so any bind triggered by
        // dispatchUpdatesTo reads the new items through the state property references.
        state = value
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return state.items.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Requires the RecyclerView to already have a LinearLayoutManager; the cast throws for any
        // other layout manager or for none.
        pagingHelper.attach(recyclerView.layoutManager as LinearLayoutManager, recyclerView)
        // The popup is created once and reused across re-attaches; detaching only dismisses it. It
        // exists before holders are created in normal use, so RecipeViewHolder gets a non-null
        // instance.
        if (helper == null) {
            helper = RecipeMenuPopup(recyclerView.context)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        pagingHelper.detach()
        helper?.dismiss()
    }

    /**
     * Custom-keyed foods become quick food rows, other foods become brand rows; custom-keyed
     * recipes get the row with a menu, other recipes the plain recipe row. Example: a Recipe whose
     * source id is FoodKey.Custom yields VIEW_TYPE_RECIPE_MENU_HEADER.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = state.items[position]) {
            is ConsumableItem.ConsumableCandidate -> {
                val eatable = item.eatable
                val source = eatable.source
                when (source) {
                    is Food -> if (source.id.getSourceId() is FoodKey.Custom) {
                        VIEW_TYPE_QUICK_FOOD_HEADER
                    } else {
                        VIEW_TYPE_BRAND_HEADER
                    }
                    is Recipe -> if (source.id.getSourceId() is FoodKey.Custom) {
                        VIEW_TYPE_RECIPE_MENU_HEADER
                    } else {
                        VIEW_TYPE_RECIPE_HEADER
                    }
                }
            }
            ConsumableItem.EmptyItem -> VIEW_TYPE_PROGRESS
            is ConsumableItem.Banner -> VIEW_TYPE_BANNER
            // LoadingItem maps to the Pro placeholder row, whose only action is onProClick.
            ConsumableItem.LoadingItem -> VIEW_TYPE_AD
            // expandable items have no view holder in this adapter
            is ConsumableItem.Expandable.ExpandableHeader,
            is ConsumableItem.Expandable.ExpandableFooter -> -1
        }
    }

    /**
     * The item is read from the current state by position; each cast below relies on
     * getItemViewType having chosen the holder type from that same item, e.g. a BrandViewHolder
     * only ever holds a Food source.
     */
    override fun onBindViewHolder(holder: ConsumableViewHolder, position: Int) {
        val item = state.items[position]
        // bindAndRun removes listeners first, so setting checkbox states here does not fire
        // onMealsChecked or onFavoriteChecked back to the callback.
        holder.bindAndRun {
            when (holder) {
                is CandidateViewHolder -> {
                    item as ConsumableItem.ConsumableCandidate
                    holder.bind(item.eatable, showCheckboxes, item.isOvereaten)
                    when (holder) {
                        is CandidateViewHolder.QuickFoodViewHolder -> {
                            holder.updateRemoveVisibility(item.eatable, showQuickAction)
                        }
                        is CandidateViewHolder.BrandViewHolder ->
                            holder.bindBrand(item.eatable.source as Food)
                        is CandidateViewHolder.RecipeViewHolder ->
                            holder.updateMenuVisibility(showRecipeMenu)
                    }
                }
                is BecomeProViewHolder -> holder.bindBanner(item as ConsumableItem.Banner)
            }
        }
    }

    /**
     * Base holder that wraps every bind in an unbind, bind, rebind sequence; only
     * CandidateViewHolder overrides the listener hooks, the others keep the empty defaults.
     */
    abstract class ConsumableViewHolder protected constructor(
            private val adapterCallback: () -> ConsumableAdapterCallback?,
            itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Invoked on every access, so a callback replaced on the adapter reaches existing holders
         * without rebinding.
         */
        protected val consumableCallback
            get() = adapterCallback.invoke()

        open protected fun unbindListeners() {}

        open protected fun bindListeners() {}

        fun bindAndRun(block: () -> Unit) {
            unbindListeners()
            block.invoke()
            bindListeners()
        }
    }
    /** Adapter callback  */

    abstract class ConsumableAdapterCallback : ItemActions {
        abstract fun onLoadMore()

        abstract fun onProClick()

        abstract fun onFavoriteChecked(food: Entry, checked: Boolean)

        abstract fun onCandidateClick(selectable: Candidate)

        abstract fun onRemoveClick(selectable: Entry)

        abstract fun onMealsChecked(selectable: Candidate, checked: Boolean)
    }
    /**
     * Immutable snapshot owned by the adapter; holders never keep a copy and always read it
     * through the state reference given at creation.
     */
    data class State(
        /** Selectable list as a result  */
        val items: List<ConsumableItem> = emptyList(),

        /** Next page flag */
        val hasNext: Boolean = false,

        /** Net carbs calculation flag  */
        val countNetCarbs: Boolean = false,

        /** User nutrition goals  */
        val goals: NutritionGoal = NutritionGoal.UnsetGoal)


    /**
     * Compares two snapshots for submitState, with candidate identity keyed by source and content
     * also depending on the display settings.
     */
    class ConsumableDiffCallback(
        private val oldState: State,
        private val newState: State
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldState.items.size

        override fun getNewListSize(): Int = newState.items.size

        /**
         * Candidates match on their source's consumable key, so the same food whose selection or
         * favorite flag changed counts as the same item and is rebound in place rather than
         * removed and reinserted; every other item kind matches by plain equality.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldData = oldState.items[oldItemPosition]
            val newData = newState.items[newItemPosition]
            return when {
                (oldData is ConsumableItem.ConsumableCandidate && newData is ConsumableItem.ConsumableCandidate) -> oldData.eatable.source.toConsumableKey() == newData.eatable.source.toConsumableKey()
                else -> oldData == newData
            }
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // `countNetCarbs` and `goals` are part of content equality. Changing either rebinds every
            // visible row even when no item changed, so the carbs text is formatted again.
            return oldState.items[oldItemPosition] == newState.items[newItemPosition] && oldState.countNetCarbs == newState.countNetCarbs && oldState.goals == newState.goals
        }
    }

    /**
     * Quick food and brand rows share one layout, and both recipe row kinds share another; each
     * holder hides the parts of the shared layout it does not use.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConsumableViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            VIEW_TYPE_QUICK_FOOD_HEADER -> CandidateViewHolder.QuickFoodViewHolder(
                this::state,this::consumableAdapterCallback, inflater.inflate(R.layout.item_food_search_header, parent, false))

            VIEW_TYPE_BRAND_HEADER -> CandidateViewHolder.BrandViewHolder(
                this::state, this::consumableAdapterCallback, inflater.inflate(R.layout.item_food_search_header, parent, false))

            VIEW_TYPE_RECIPE_MENU_HEADER -> CandidateViewHolder.RecipeViewHolder(
                this::state, this::consumableAdapterCallback, inflater.inflate(R.layout.item_recipe_search_header, parent, false), helper)

            VIEW_TYPE_RECIPE_HEADER -> CandidateViewHolder.RecipeSearchHeaderViewHolder(
                this::state, this::consumableAdapterCallback, inflater.inflate(R.layout.item_recipe_search_header, parent, false))

            VIEW_TYPE_PROGRESS -> ProgressViewHolder(this::consumableAdapterCallback, inflater.inflate(R.layout.item_progress, parent, false))

            VIEW_TYPE_AD -> AdViewHolder(this::consumableAdapterCallback, inflater.inflate(R.layout.item_become_pro_placeholder, parent, false))

            VIEW_TYPE_BANNER -> BecomeProViewHolder(this::consumableAdapterCallback, inflater.inflate(R.layout.item_get_premium_banner, parent, false))

            else -> throw IllegalStateException("wrong view type $viewType viewholder at ${inflater::class}")
        }
    }

    /**
     * Progress view holder
     */
    class ProgressViewHolder(callback: () -> ConsumableAdapterCallback?, itemView: View) : ConsumableViewHolder(callback, itemView)

    /**
     * The click listener is set once at creation; since it invokes the callback lambda at click
     * time, it never needs rebinding.
     */
    class AdViewHolder(callback: () -> ConsumableAdapterCallback?, itemView: View) : ConsumableViewHolder(callback, itemView) {
        private val adContent: View = itemView.findViewById(R.id.ad_content)

        init {
            adContent.setOnClickListener { callback.invoke()?.onProClick() }
        }
    }

    class BecomeProViewHolder(callback: () -> ConsumableAdapterCallback?, itemView: View) : ConsumableViewHolder(callback, itemView) {

        /**
         * Nullable because the lookup may find no title view in the inflated layout; bindBanner
         * then leaves the title untouched.
         */
        private val titleText: TextView? = itemView.findViewById(R.id.text_title)
        private val becomeProButton: Button = itemView.findViewById(R.id.btn_become_pro)

        init {
            becomeProButton.setOnClickListener { callback.invoke()?.onProClick() }
        }

        /**
         * Picks the string resource by the page the selector is showing and formats it with the
         * free trial meal count. Example: a HistorySource banner with a count of 3 uses
         * search_recent_button_becomePRO formatted with 3.
         */
        fun bindBanner(banner: ConsumableItem.Banner) {
            val meals = banner.freeTrialMealsCount
            titleText?.text = when (banner.selectorPage) {
                SelectorSource.SearchSource.HistorySource -> {
                    itemView.context.getString(R.string.search_recent_button_becomePRO, meals)
                }
                SelectorSource.FavoritesSource -> {
                    itemView.context.getString(R.string.search_favorites_button_becomePRO, meals)
                }
                SelectorSource.RecipesSource.RecipeGroupsSource,
                SelectorSource.RecipesSource.RecipeSearchSource -> {
                    itemView.context.getString(R.string.search_recipes_button_becomePRO, meals)
                }
            }
        }
    }

    /**
     * The private constructor means only the nested holder classes below can extend it. It adds
     * the shared name, carbs and checkbox views plus the click and check listeners, all of which
     * look up the item by position at event time.
     */
    abstract class CandidateViewHolder private constructor(
        private val stateCallback: () -> State,
        adapterCallback: () -> ConsumableAdapterCallback?,
        itemView: View
    ) :
        ConsumableViewHolder(adapterCallback, itemView) {

        protected val currentState
            get() = stateCallback.invoke()

        /**
         * Both colors are resolved once per holder from the view's theme instead of on every bind.
         */
        private val colorRed = itemView.resources.getColor(R.color.appColorRed, itemView.context.theme)
        private val colorCarbs = itemView.resources.getColor(R.color.color_carbs, itemView.context.theme)

        /** Bind views  */
        /** View text  */
        private val foodName: TextView = itemView.findViewById(R.id.txv_food_name)
        private val carbsText: TextView = itemView.findViewById(R.id.txv_carbs)
        private val addMealsBox: CheckBox = itemView.findViewById(R.id.chbox_add_meals)
        private val addFavoritesBox: CheckBox = itemView.findViewById(R.id.chbox_add_favorites)

        /**
         * adapterPosition is NO_POSITION while the holder is removed or its position is pending,
         * so clicks in that window are dropped instead of indexing the list.
         */
        private val clickListener = { _: View ->
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                val item = currentState.items[position]
                if(item is ConsumableItem.ConsumableCandidate) {
                    consumableCallback?.onCandidateClick(item.eatable)
                }
            }
            Unit
        }

        private val mealsListener = { _: CompoundButton, checked: Boolean ->
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                val item = currentState.items[position]
                if (item is ConsumableItem.ConsumableCandidate) {
                    consumableCallback?.onFavoriteChecked(item.eatable.source, checked)
                }
            }
        }

        private val favoritesListener = { _: CompoundButton, checked: Boolean ->
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                val item = currentState.items[position]
                if (item is ConsumableItem.ConsumableCandidate) {
                    consumableCallback?.onMealsChecked(item.eatable, checked)
                }
            }
        }

        /**
         * Clearing listeners before binding prevents programmatic isChecked changes from being
         * reported as user input.
         */
        final override fun unbindListeners() {
            addMealsBox.setOnCheckedChangeListener(null)
            addFavoritesBox.setOnCheckedChangeListener(null)
            itemView.setOnClickListener(null)
        }

        /**
         * Net routing: the meals box goes through favoritesListener, which reports onMealsChecked,
         * and the favorites box goes through mealsListener, which reports onFavoriteChecked.
         */
        final override fun bindListeners() {
            addMealsBox.setOnCheckedChangeListener(favoritesListener)
            addFavoritesBox.setOnCheckedChangeListener(mealsListener)
            itemView.setOnClickListener(clickListener)
        }

        /**
         * The carbs text turns red when overeaten and is formatted with the current goals by the
         * net carbs or grams formatter, depending on countNetCarbs. The favorites box shows if the
         * candidate is selected, already a favorite, or checkboxes are enabled; otherwise it is
         * INVISIBLE, so it keeps its space. Example: unselected, not favorite, showCheckboxes
         * false gives INVISIBLE.
         */
        open fun bind(candidate: Candidate, showCheckboxes: Boolean, overeaten: Boolean) {
            carbsText.setTextColor(if (overeaten) colorRed else colorCarbs)
            carbsText.text = with(carbsText.context) {
                (if (currentState.countNetCarbs)
                    createNetCarbsFormatter()
                else
                    createGramsFormatter()).format(currentState.goals, candidate)
            }
            val source = candidate.source

            foodName.text = source.name
            addFavoritesBox.isChecked = source.isFavorite
            addFavoritesBox.visibility =
                if (candidate.isSelected || source.isFavorite || showCheckboxes)
                    View.VISIBLE
                else
                    View.INVISIBLE
            addMealsBox.isChecked = candidate.isSelected
        }

        class RecipeViewHolder(stateCallback: () -> State,
            adapterCallback: () -> ConsumableAdapterCallback?,
            itemView: View,
            private val recipeHelper: RecipeMenuPopup?) :
            CandidateViewHolder(stateCallback, adapterCallback, itemView) {
            // img icon
            private val customRecipeImage: ImageView
            private val menuButton: ImageButton

            init {
                customRecipeImage = itemView.findViewById(R.id.iv_custom_recipe)
                menuButton = itemView.findViewById(R.id.iv_menu)
                menuButton.setOnClickListener(::onMenuClick)
            }

            /**
             * Opens the popup only for a Recipe source at a valid position, passing the current
             * callback, then records the analytics event; the popup being null skips the show but
             * not the event.
             */
            private fun onMenuClick(view: View) {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val item = currentState.items[position]
                    if (item is ConsumableItem.ConsumableCandidate) {
                        val source = item.eatable.source
                        if (source is Recipe) {
                            recipeHelper?.show(view, source, consumableCallback)
                            AnalyticsTracker.trackSimpleEvent("Food_Recipe_3dots")
                        }
                    }
                }
            }

            override fun bind(candidate: Candidate, showCheckboxes: Boolean, overeaten: Boolean) {
                super.bind(candidate, showCheckboxes, overeaten)
                customRecipeImage.visibility = View.VISIBLE
            }

            /**
             * INVISIBLE rather than GONE keeps the row layout the same whether or not the menu
             * shows.
             */
            fun updateMenuVisibility(show: Boolean) {
                menuButton.visibility = if (show) View.VISIBLE else View.INVISIBLE
            }
        }

        class QuickFoodViewHolder(
            stateCallback: () -> State,
            adapterCallback: () -> ConsumableAdapterCallback?,
            itemView: View
        ) : CandidateViewHolder(stateCallback, adapterCallback, itemView) {
            // img icon
            private val quickFoodImage: ImageView = itemView.findViewById(R.id.iv_melvano)
            private val brandName: TextView = itemView.findViewById(R.id.txv_brand_name)
            private val removeButton: ImageButton = itemView.findViewById(R.id.ib_remove_melvano)

            init {
                removeButton.setOnClickListener(::onRemoveClick)
            }

            /**
             * Reports the candidate's source, not the candidate, to onRemoveClick, and ignores
             * clicks while the position is unknown.
             */
            private fun onRemoveClick(view: View) {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val item = currentState.items[position]
                    if (item is ConsumableItem.ConsumableCandidate) {
                        consumableCallback?.onRemoveClick(item.eatable.source)
                    }
                }
            }

            /**
             * The quick food icon is shown and the brand line hidden, since this row shares its
             * layout with brand rows.
             */
            override fun bind(candidate: Candidate, showCheckboxes: Boolean, overeaten: Boolean) {
                super.bind(candidate, showCheckboxes, overeaten)
                quickFoodImage.visibility = View.VISIBLE
                brandName.visibility = View.GONE
            }

            /**
             * The remove button appears only when quick actions are enabled and the candidate is
             * selected. Example: showQuickAction true with isSelected false gives INVISIBLE.
             */
            fun updateRemoveVisibility(candidate: Candidate, showQuickAction: Boolean) {
                removeButton.visibility = if(showQuickAction && candidate.isSelected) View.VISIBLE else View.INVISIBLE
            }
        }

        class BrandViewHolder(
            stateCallback: () -> State,
            adapterCallback: () -> ConsumableAdapterCallback?,
            itemView: View
        ) : CandidateViewHolder(stateCallback, adapterCallback, itemView) {
            private val brandName: TextView = itemView.findViewById(R.id.txv_brand_name)
            private val quickFoodImage: ImageView = itemView.findViewById(R.id.iv_melvano)

            override fun bind(candidate: Candidate, showCheckboxes: Boolean, overeaten: Boolean) {
                super.bind(candidate, showCheckboxes, overeaten)
                // Hides the quick food icon that the shared layout also contains.
                quickFoodImage.visibility = View.GONE
            }

            /**
             * Called after bind; a null or blank brand collapses the line with GONE, so rows
             * without a brand take no extra height.
             */
            fun bindBrand(food: Food) {
                brandName.visibility = if (food.brand.isNullOrBlank()) View.GONE else View.VISIBLE
                brandName.text = food.brand
            }
        }

        class RecipeSearchHeaderViewHolder(
            stateCallback: () -> State,
            adapterCallback: () -> ConsumableAdapterCallback?,
            itemView: View
        ) : CandidateViewHolder(stateCallback, adapterCallback, itemView) {

            private val customRecipeImage: ImageView = itemView.findViewById(R.id.iv_custom_recipe)
            /**
             * The menu is hidden once at creation; onBindViewHolder never calls
             * updateMenuVisibility for this type, so it stays GONE.
             */
            private val menuButton: ImageButton = itemView.findViewById<ImageButton>(R.id.iv_menu).apply {
                visibility = View.GONE
            }

            override fun bind(candidate: Candidate, showCheckboxes: Boolean, overeaten: Boolean) {
                super.bind(candidate, showCheckboxes, overeaten)
                // Hides the custom recipe icon on every bind, because this row is only chosen for
                // recipes whose key is not FoodKey.Custom.
                customRecipeImage.visibility = View.GONE
            }
        }
    }

    /**
     * The view type values must stay distinct because RecyclerView pools holders by type; all are
     * non-negative, so the -1 used for expandable items never matches a real type.
     */
    companion object {
        private const val VIEW_TYPE_PROGRESS = 5
        private const val VIEW_TYPE_QUICK_FOOD_HEADER = 4
        private const val VIEW_TYPE_BRAND_HEADER = 3
        private const val VIEW_TYPE_RECIPE_HEADER = 1
        private const val VIEW_TYPE_RECIPE_MENU_HEADER = 2
        private const val VIEW_TYPE_AD = 7
        private const val VIEW_TYPE_BANNER = 6
    }
}
