/*
 * Shows consumed foods and recipes in a RecyclerView, grouped under meal headers, as swipeable
 * rows, checkbox rows or header rows. The adapter holds one State, a nutrient filter plus a
 * mutable item list. setState diffs the old list against the new one and dispatches the changes,
 * and moveItem reorders the list in place. getItemViewType turns each item into a number from its
 * kind and whether a food has a brand, and onCreateViewHolder turns that number into a holder with
 * preset view visibility. Holders read the adapter's state through a provider, so their click and
 * swipe handlers find the item at their current position in the latest list and report it through
 * ConsumedCallback.
 */
package app.food.consumed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.diet.ConsumedModel
import app.diet.FoodModel
import app.diet.NutrientAmount
import app.diet.NutrientType
import app.diet.RecipeModel
import app.food2.FoodListItem
import app.helpers.StatsFormatter
import app.helpers.formatTwoDecimals
import app.nutrition.MealType
import app.food.consumed.SwipeActionCallback.SwipeableViewHolder
import keto.droid.zenrovel.com.ketodiettracker.R
import java.util.Collections

/**
 * swipeEnabled goes to every holder. Breakdown holders use it both to show their add and copy
 * buttons and to decide whether those buttons get listeners.
 */
class ConsumedAdapter(
    private val consumedAdapterCallback: ConsumedCallback,
    private val swipeEnabled: Boolean = true) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // setState and getState below are the ways in from Java; the property keeps other JVM names.
    @get:JvmName("stateValue") @set:JvmName("assignState")
    var state = State()

    /**
     * View type numbers are grouped by family: 1xx for breakdown headers, 2xx for swipeable
     * consumed rows, 3xx for selectable rows. Each number must appear in both getItemViewType and
     * onCreateViewHolder, or creation fails with an error.
     */
    companion object {
        private const val TYPE_BREAKDOWN_READONLY = 100
        private const val TYPE_BREAKDOWN_EDITABLE = 101

        private const val TYPE_ITEM_COMMON_BRAND_SHOWN = 200
        private const val TYPE_ITEM_COMMON_BRAND_ALT = 201
        private const val TYPE_ITEM_COMMON_BRAND_HIDDEN = 202

        private const val TYPE_ITEM_SELECTABLE_BRAND_SHOWN = 300
        private const val TYPE_ITEM_SELECTABLE_BRAND_HIDDEN = 301
        private const val TYPE_ITEM_SELECTABLE_BRAND_ALT = 302
    }

    /**
     * The diff callback keeps both the old and the new state, so the diff stays correct even
     * though state is replaced first. The state must already be the new one when updates are
     * dispatched, because holders rebinding from those updates read it through the adapter.
     */
    fun setState(value: State) {
        val comparator = StateDiffCallback(state, value)
        state = value
        // A full diff runs synchronously on the calling thread each time the state changes.
        DiffUtil.calculateDiff(comparator).dispatchUpdatesTo(this)
    }

    /**
     * Swaps the two entries in the shared list and reports it as a move. Holders read the same
     * list, so their position lookups follow the new order without a setState call.
     */
    fun moveItem(fromPos: Int, toPos: Int): Unit {
        Collections.swap(state.items, fromPos, toPos)
        notifyItemMoved(fromPos, toPos)
    }

    override fun getItemCount() = state.items.size

    /**
     * Picks the layout variant. Example: a Common item whose food has brand "Acme" gives 200. The
     * same food with a null or blank brand gives 201, a recipe gives 202, and any other consumable
     * throws.
     */
    override fun getItemViewType(position: Int): Int = when(val item = state.items[position]) {
        is FoodListItem.Breakdown -> when {
            // A breakdown with content gets the read-only header, which shows totals. An empty
            // breakdown gets the editable header, whose nutrient line is hidden.
            !item.isEmpty -> TYPE_BREAKDOWN_READONLY
            else -> TYPE_BREAKDOWN_EDITABLE
        }
        is FoodListItem.ConsumedItem.Common -> when {
            (item.consumedModel.consumable as? FoodModel)
                ?.brand?.isNotBlank() ?: false -> TYPE_ITEM_COMMON_BRAND_SHOWN
            (item.consumedModel.consumable as? FoodModel)
                ?.let { it.brand.isNullOrBlank() } ?: false -> TYPE_ITEM_COMMON_BRAND_ALT
            // Recipes are checked only after both FoodModel branches, so this branch is reached
            // only when the consumable is not a FoodModel.
            item.consumedModel.consumable is RecipeModel -> TYPE_ITEM_COMMON_BRAND_HIDDEN
            else -> error("item of unhandled type: $item")
        }
        is FoodListItem.ConsumedItem.Selectable -> when {
            (item.consumedModel.consumable as? FoodModel)
                ?.brand?.isNotBlank() ?: false -> TYPE_ITEM_SELECTABLE_BRAND_SHOWN
            (item.consumedModel.consumable as? FoodModel)
                ?.let { it.brand.isNullOrBlank() } ?: false -> TYPE_ITEM_SELECTABLE_BRAND_ALT
            // The same order applies here. A recipe gives 301, and a food with a null or blank
            // brand gives 302 in the branch above.
            item.consumedModel.consumable is RecipeModel -> TYPE_ITEM_SELECTABLE_BRAND_HIDDEN
            else -> error("item of unhandled type: $item")
        }
        else -> error("item of unhandled type: $item")
    }

    /**
     * Binds only when the item kind matches the holder family. Any other pairing returns without
     * touching the holder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = state.items[position]
        // When pairs each item kind with the one holder family whose bindItem cast will succeed
        // for it.
        val holderComp = when {
            item is FoodListItem.ConsumedItem.Common
                && holder is ConsumedViewHolder.SwipeableFoodHolder -> holder
            item is FoodListItem.Breakdown
                && holder is ConsumedViewHolder.BreakdownHolder -> holder
            item is FoodListItem.ConsumedItem.Selectable
                && holder is ConsumedViewHolder.SelectableHolder -> holder
            else -> return
        }
        // Goes through bindItemState so listeners are detached while views are updated.
        holderComp.bindItemState(item)
    }

    /**
     * Every row is inflated with attachToRoot false, as RecyclerView requires. this::state is
     * passed as a () -> State provider, so each holder reads whatever state is current when it is
     * asked, not the state at creation.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // swipeEnabled is passed twice: once as showButtons and once as isSwipeable.
            TYPE_BREAKDOWN_READONLY -> ConsumedViewHolder.BreakdownHolder.ReadOnlyBreakdownHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_breakdown, parent, false),
                swipeEnabled,
                swipeEnabled,
                consumedAdapterCallback,
                this::state)
            TYPE_BREAKDOWN_EDITABLE -> ConsumedViewHolder.BreakdownHolder.EditableBreakdownHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_breakdown, parent, false),
                swipeEnabled,
                swipeEnabled,
                consumedAdapterCallback,
                this::state)
            // 200 (a non-blank brand) creates the holder that keeps the brand view visible.
            TYPE_ITEM_COMMON_BRAND_SHOWN ->
                ConsumedViewHolder.SwipeableFoodHolder.SwipeableItemHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_consumed_swipeable, parent, false),
                    swipeEnabled,
                    consumedAdapterCallback,
                    this::state)
            // 201 (a null or blank brand) creates SwipeableItemHiddenHolder, which hides the brand
            // view.
            TYPE_ITEM_COMMON_BRAND_ALT ->
                ConsumedViewHolder.SwipeableFoodHolder.SwipeableItemHiddenHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_consumed_swipeable, parent, false),
                    swipeEnabled,
                    consumedAdapterCallback,
                    this::state)
            // 202 (a recipe) creates SwipeableItemAltHolder, which also hides the brand view.
            TYPE_ITEM_COMMON_BRAND_HIDDEN ->
                ConsumedViewHolder.SwipeableFoodHolder.SwipeableItemAltHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_consumed_swipeable, parent, false),
                    swipeEnabled,
                    consumedAdapterCallback,
                    this::state)
            // 300 (a non-blank brand) creates the selectable holder that shows the brand view.
            TYPE_ITEM_SELECTABLE_BRAND_SHOWN ->
                ConsumedViewHolder.SelectableHolder.SelectableShownHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_consumed, parent, false),
                    swipeEnabled,
                    consumedAdapterCallback,
                    this::state)
            // 301 (a recipe) maps to SelectableAltHolder, which has the brand view hidden.
            TYPE_ITEM_SELECTABLE_BRAND_HIDDEN ->
                ConsumedViewHolder.SelectableHolder.SelectableAltHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_consumed, parent, false),
                    swipeEnabled,
                    consumedAdapterCallback,
                    this::state)
            // 302 (a null or blank brand) maps to SelectableHiddenHolder, which has the brand view
            // hidden.
            TYPE_ITEM_SELECTABLE_BRAND_ALT ->
                ConsumedViewHolder.SelectableHolder.SelectableHiddenHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_consumed, parent, false),
                    swipeEnabled,
                    consumedAdapterCallback,
                    this::state)
            else -> error("can't create view holder of unknown type $viewType")
        }

    /**
     * Returns the same State object the adapter holds, so changes made through its mutable item
     * list change what the adapter shows.
     */
    fun getState(): State = state

    /**
     * Base for all rows. Subclasses supply the views, the binding and the listeners. The base
     * fixes the order of those steps and resolves the row's current item for event handlers.
     */
    internal abstract class ConsumedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        protected abstract fun bindItem(item: FoodListItem)
        abstract fun unbindListeners()
        abstract fun bindListeners()
        abstract val isSwipeable: Boolean
        abstract val callback: ConsumedCallback
        abstract val adapterState: State

        /**
         * Listeners are removed before the views are filled and attached again afterwards. Setting
         * a checkbox's checked state from the item therefore cannot fire the change listener and
         * report a selection the user did not make.
         */
        fun bindItemState(item: FoodListItem) {
            unbindListeners()
            bindItem(item)
            bindListeners()
        }

        /**
         * Rows that follow a swipe gesture through SwipeableViewHolder. Starting a swipe selects
         * the item, and tapping the row asks to edit it.
         */
        internal abstract class SwipeableFoodHolder(itemView: View)
                : ConsumedViewHolder(itemView), SwipeableViewHolder {
            abstract override val callback: ConsumedCallback
            abstract override val adapterState: State
            abstract override val isSwipeable: Boolean
            abstract val foodViews: FoodItemViews
            /**
             * Both getters call findViewById on each access, and return null if the layout lacks
             * the id.
             */
            val swipeableRoot get() = itemView.findViewById<View>(R.id.swipeable_root)
            val dragBar get() = itemView.findViewById<View>(R.id.imgv_drag_bar)

            /**
             * The three subclasses differ only in which views they show. This one shows the brand
             * and hides the checkbox, which may be absent from the layout.
             */
            class SwipeableItemHolder(
                itemView: View,
                override val isSwipeable: Boolean,
                override val callback: ConsumedCallback,
                private val adapterStateProvider: () -> State)
                    : SwipeableFoodHolder(itemView) {
                override val adapterState: State get() = adapterStateProvider()
                override val foodViews = FoodItemViews(itemView).apply {
                    brandView.visibility = View.VISIBLE
                    checkBox?.visibility = View.GONE
                }
            }

            class SwipeableItemAltHolder(
                itemView: View,
                override val isSwipeable: Boolean,
                override val callback: ConsumedCallback,
                private val adapterStateProvider: () -> State)
                    : SwipeableFoodHolder(itemView) {
                override val adapterState: State get() = adapterStateProvider()
                override val foodViews = FoodItemViews(itemView).apply {
                    brandView.visibility = View.GONE
                    checkBox?.visibility = View.GONE
                }
            }

            class SwipeableItemHiddenHolder(
                itemView: View,
                override val isSwipeable: Boolean,
                override val callback: ConsumedCallback,
                private val adapterStateProvider: () -> State)
                    : SwipeableFoodHolder(itemView) {
                override val adapterState: State get() = adapterStateProvider()
                override val foodViews = FoodItemViews(itemView).apply {
                    brandView.visibility = View.GONE
                    checkBox?.visibility = View.GONE
                }
            }

            /**
             * Elevation value this holder reports to the swipe handling through
             * SwipeableViewHolder.
             */
            override val swipeElevation: Float? = 0.4f

            /**
             * Puts the row back at its resting position once the gesture ends.
             */
            override fun onSwipeFinished() {
                swipeableRoot?.translationX = 0f
            }

            override fun setSwipeTranslation(f: Float) {
                swipeableRoot?.translationX = f
            }

            /**
             * Tells the callback which consumed item is being swiped, looked up by current
             * position so a moved row reports its own item.
             */
            override fun onSwipeStarted() {
                runForItemAtCurPosition(
                    block = { item ->
                        when (item) {
                            is FoodListItem.ConsumedItem -> callback.onConsumedSelected(item)
                            else -> {}
                        }
                    })
            }

            /**
             * The cast holds because onBindViewHolder only passes Common items to this family.
             */
            override fun bindItem(item: FoodListItem) {
                bindSwipeable(item as FoodListItem.ConsumedItem.Common)
            }

            override fun unbindListeners() {
                foodViews.rootView.setOnClickListener(null)
            }

            override fun bindListeners() {
                foodViews.rootView.setOnClickListener(onRootClick)
            }

            protected open fun bindSwipeable(item: FoodListItem.ConsumedItem.Common) {
                foodViews.bind(item, item.consumedModel)
            }

            /**
             * Created once per holder and reused on every bind, so attaching and detaching the
             * listener costs no allocation.
             */
            private val onRootClick: (View) -> Unit = {
                runForItemAtCurPosition(
                    block = { item ->
                        when (item) {
                            is FoodListItem.ConsumedItem -> callback.onConsumedEdit(item)
                            else -> {}
                        }
                    })
            }
        }

        /**
         * Checkbox rows. Both a tap on the box and a tap on the row report a selection change to
         * the callback.
         */
        internal abstract class SelectableHolder(view: View) : ConsumedViewHolder(view) {
            abstract override val callback: ConsumedCallback
            abstract override val adapterState: State
            abstract override val isSwipeable: Boolean
            abstract val foodViews: FoodItemViews

            class SelectableShownHolder(
                itemView: View,
                override val isSwipeable: Boolean,
                override val callback: ConsumedCallback,
                private val adapterStateProvider: () -> State)
                    : SelectableHolder(itemView) {
                override val adapterState: State get() = adapterStateProvider()
                override val foodViews = FoodItemViews(itemView).apply {
                    brandView.visibility = View.VISIBLE
                    checkBox?.visibility = View.VISIBLE
                }
            }

            class SelectableAltHolder(
                itemView: View,
                override val isSwipeable: Boolean,
                override val callback: ConsumedCallback,
                private val adapterStateProvider: () -> State)
                    : SelectableHolder(itemView) {
                override val adapterState: State get() = adapterStateProvider()
                override val foodViews = FoodItemViews(itemView).apply {
                    brandView.visibility = View.GONE
                    checkBox?.visibility = View.VISIBLE

                }
            }

            class SelectableHiddenHolder(
                itemView: View,
                override val isSwipeable: Boolean,
                override val callback: ConsumedCallback,
                private val adapterStateProvider: () -> State)
                    : SelectableHolder(itemView) {
                override val adapterState: State get() = adapterStateProvider()
                override val foodViews = FoodItemViews(itemView).apply {
                    brandView.visibility = View.GONE
                    checkBox?.visibility = View.VISIBLE
                }
            }

            /**
             * The cast holds because onBindViewHolder only passes Selectable items to this family.
             */
            override fun bindItem(item: FoodListItem) {
                bindSelectable(item as FoodListItem.ConsumedItem.Selectable)
            }

            /**
             * Null-safe calls let these holders work with layouts that lack a root or checkbox
             * view.
             */
            override fun unbindListeners() {
                foodViews.rootView?.setOnClickListener(null)
                foodViews.checkBox?.setOnCheckedChangeListener(null)
            }

            override fun bindListeners() {
                foodViews.rootView?.setOnClickListener(onRootClick)
                foodViews.checkBox?.setOnCheckedChangeListener(onCheckChanged)
            }

            protected open fun bindSelectable(item: FoodListItem.ConsumedItem.Selectable) {
                foodViews.bind(item, item.consumedModel)
            }

            /**
             * Forwards the box's new checked state when the user toggles it. While a bind is in
             * progress this listener is detached.
             */
            private val onCheckChanged = { _: CompoundButton, isChecked: Boolean ->
                notifyChecked(isChecked)
            }

            /**
             * A row tap reports the opposite of the box's current state without changing the box.
             * The box shows the new value only after a rebind sets it from the item's isSelected.
             * With no checkbox in the layout, the tap does nothing.
             */
            private val onRootClick: (View) -> Unit = {
                val checkBox = foodViews.checkBox
                if (checkBox != null) {
                    val isChecked = checkBox.isChecked
                    notifyChecked(!isChecked)
                }
            }

            /**
             * Looks up the item at the holder's current position and reports it only if it is
             * still a Selectable item.
             */
            fun notifyChecked(isChecked: Boolean) {
                runForItemAtCurPosition(
                    block = { item ->
                        when (item) {
                            is FoodListItem.ConsumedItem.Selectable -> {
                                callback.onConsumedCheckedChange(item, isChecked)
                            }
                            else -> {}
                        }
                    }
                )
            }
        }

        /**
         * Meal header rows. They show the meal name and totals, and can offer copy and add buttons
         * for that meal.
         */
        internal abstract class BreakdownHolder(itemView: View)
                : ConsumedViewHolder(itemView) {
            abstract override val callback: ConsumedCallback
            abstract override val adapterState: State
            abstract override val isSwipeable: Boolean
            abstract val views: BreakdownHolderViews

            /**
             * Read-only headers are used for breakdowns with content and keep the nutrient line
             * visible.
             */
            internal class ReadOnlyBreakdownHolder(
                itemView: View,
                private val showButtons: Boolean,
                override val isSwipeable: Boolean,
                override val callback: ConsumedCallback,
                private val adapterStateProvider: () -> State) : BreakdownHolder(itemView) {
                override val adapterState: State get() = adapterStateProvider()
                /**
                 * Visibility is set once at creation. showButtons comes from the adapter's
                 * swipeEnabled, so it is the same for every header of this adapter.
                 */
                override val views = BreakdownHolderViews(itemView).apply {
                    nutrientView?.visibility = View.VISIBLE
                    addButton.visibility = if (showButtons) View.VISIBLE else View.GONE
                    copyButton.visibility = if (showButtons) View.VISIBLE else View.GONE
                }
            }

            /**
             * Editable headers are used for empty breakdowns and hide the nutrient line.
             */
            internal class EditableBreakdownHolder(
                itemView: View,
                private val showButtons: Boolean,
                override val isSwipeable: Boolean,
                override val callback: ConsumedCallback,
                private val adapterStateProvider: () -> State) : BreakdownHolder(itemView) {
                override val adapterState: State get() = adapterStateProvider()
                override val views = BreakdownHolderViews(itemView).apply {
                    nutrientView?.visibility = View.GONE
                    nutrientView?.visibility = View.GONE
                    addButton.visibility = if (showButtons) View.VISIBLE else View.GONE
                    copyButton.visibility = if (showButtons) View.VISIBLE else View.GONE
                }
            }

            override fun bindItem(item: FoodListItem) {
                bindBreakdown(item as FoodListItem.Breakdown)
            }

            override fun unbindListeners() {
                views.addButton.setOnClickListener(null)
                views.copyButton.setOnClickListener(null)
                itemView.setOnClickListener(null)
            }

            /**
             * Buttons get listeners only when isSwipeable is true. When it is false the buttons
             * are hidden anyway, because both flags come from swipeEnabled.
             */
            override fun bindListeners() {
                if (isSwipeable) {
                    views.addButton.setOnClickListener(addClickListener)
                    views.copyButton.setOnClickListener(copyClickListener)
                }
            }

            protected open fun bindBreakdown(item: FoodListItem.Breakdown) {
                views.bind(item, isSwipeable)
            }

            /**
             * Asks the callback to copy meals for the breakdown of the header at this holder's
             * current position.
             */
            private val copyClickListener: (View) -> Unit = {
                runForItemAtCurPosition(
                    block = { item ->
                        callback.onBreakdownCopy(item.breakdown)
                    })
            }

            private val addClickListener: (View) -> Unit = {
                runForItemAtCurPosition(
                    block = { item ->
                        callback.onBreakdownSearch(item.breakdown)
                    })
            }
        }

        /**
         * Does nothing while the holder has no adapter position, for example after its item was
         * removed. Otherwise it reads the item from the adapter's current state.
         */
        protected fun runForItemAtCurPosition(
            block: (FoodListItem) -> Unit) {
            // Without this check, the -1 of NO_POSITION would be used as a list index.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                val item = adapterState.items[adapterPosition]
                block(item)
            }
        }
    }

    /**
     * Looks up a header's views once per holder. Title and nutrient lookups are nullable, and the
     * button lookups are typed non-null.
     */
    internal class BreakdownHolderViews(view: View) : NutrientStringResolver {
        val titleView = view.findViewById<TextView?>(R.id.txv_breakdown_name)
        val nutrientView = view.findViewById<TextView?>(R.id.txv_nutrient)
        val copyButton: ImageButton = view.findViewById(R.id.bttn_main_copy_meals)
        val addButton: ImageButton = view.findViewById(R.id.bttn_main_add_meals)

        /**
         * Example: LUNCH sets the title to R.string.lunch. NO_BREAKDOWN maps to null, so the let
         * is skipped and the title is cleared.
         */
        fun bind(label: FoodListItem.Breakdown, isSwipeable: Boolean) {
            titleView?.let { title ->
                title.text = when (label.breakdown) {
                    MealType.NO_BREAKDOWN -> null
                    MealType.BREAKFAST -> R.string.breakast
                    MealType.LUNCH -> R.string.lunch
                    MealType.DINNER -> R.string.dinner
                    MealType.SNACKS -> R.string.snacks
                }?.let { title.context.getString(it) }
            }
            // An empty breakdown gets no totals text. Otherwise the nutrient-specific format
            // string receives the nutrient total and then the calories, each formatted to two
            // decimals.
            nutrientView?.let {
                it.text = when {
                    label.isEmpty -> null
                    else -> it.context.run {
                        String.format(
                            getString(
                                nutrientStringId(label.totalNutrient)),
                                label.totalNutrient.value.formatTwoDecimals(),
                                label.totalCalories.value.formatTwoDecimals())
                    }
                }
            }
        }
    }

    /**
     * Holds a consumed row's views. All lookups are typed non-null except the checkbox, which the
     * swipeable layout may not contain.
     */
    internal class FoodItemViews(view: View) : NutrientStringResolver {
        val nameView: TextView = view.findViewById(R.id.txv_food_name)
        val rootView: View = view.findViewById(R.id.ll_root_of_item)
        val brandView: TextView = view.findViewById(R.id.txv_brand_name)
        val nutrientView: TextView = view.findViewById(R.id.txv_nutrient)
        val checkBox: CheckBox? = view.findViewById(R.id.chbx_add_meals)

        /**
         * Fills the name, the brand (foods only), the checked state (Selectable items only) and a
         * summary line of totals and serving size.
         */
        fun bind(
            label: FoodListItem,
            consumedModel: ConsumedModel) {
            val consumed = consumedModel.consumable
            nameView.text = consumed.name
            (consumed as? FoodModel)?.let { food ->
                brandView.text = food.brand
            }
            (label as? FoodListItem.ConsumedItem.Selectable)?.let { common ->
                checkBox?.isChecked = common.isSelected
            }
            // The summary is the formatted nutrient and calorie totals, then " - ", then the
            // serving part built below.
            nutrientView.text = nutrientView.context.run {
                val formattedAmounts = label.totalNutrient.value.formatTwoDecimals()
                val formattedCalories = label.totalCalories.value.formatTwoDecimals()
                getString(
                    nutrientStringId(label.totalNutrient),
                    formattedAmounts,
                    formattedCalories) + " - " +
                    StringBuilder().run {
                        // Every serving part starts with the two-decimal serving amount and a
                        // space.
                        append("${consumedModel.servingAmount.formatTwoDecimals()} ")
                        // A missing nutritionFacts or description becomes an empty label, which is
                        // then replaced by the "servings" string.
                        val servingUnitLabel = consumedModel.nutritionFacts?.measurementDescription.orEmpty()
                        // Known units and single servings are shown without the "x" multiplier
                        if (servingUnitLabel !in StatsFormatter.metricUnits
                            && consumedModel.servingAmount != 1f
                        ) {
                            append("x ")
                        }
                        // Example: an amount of 1 never gets "x ", so it reads as the formatted 1
                        // followed by the unit label, or by the servings string when there is no
                        // label.
                        append(servingUnitLabel.takeIf { it.isNotEmpty() } ?: getString(R.string.servings))
                    }
            }
        }
    }

    /**
     * Shared by both view holders to choose the format string for the row's nutrient. Any nutrient
     * other than Carbs or NetCarbs throws NotImplementedError during binding.
     */
    interface NutrientStringResolver {
        fun nutrientStringId(nutrient: NutrientAmount): Int =
            when (nutrient) {
                is NutrientAmount.Carbs -> R.string.meal_carbs_and_kcals
                is NutrientAmount.NetCarbs -> R.string.meal_netcarbs_and_kcals
                else -> throw NotImplementedError("Nutrient filters are enabled for Carbs and NetCarbs only")
            }
    }

    /**
     * Compares two State snapshots for DiffUtil. Identity comes from the consumed id or the meal
     * type, and content comes from item equality plus the nutrient filter.
     */
    private class StateDiffCallback(private val oldState: State,
                                    private val newState: State)
        : DiffUtil.Callback() {
        /**
         * Consumed rows match by consumedModel id even when one is Common and the other
         * Selectable. Headers match by meal type. A header never matches a consumed row.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val l = oldState.items
            val r = newState.items
            val oldItem = l[oldItemPosition]
            val newItem = r[newItemPosition]
            return when {
                (oldItem is FoodListItem.ConsumedItem && newItem is FoodListItem.ConsumedItem) ->
                    oldItem.consumedModel.id == newItem.consumedModel.id
                (oldItem is FoodListItem.Breakdown && newItem is FoodListItem.Breakdown) ->
                    oldItem.breakdown == newItem.breakdown
                else -> false
            }
        }

        /**
         * Adding the filter to the comparison means a filter change marks every row as changed, so
         * all rows rebind and their totals text is rebuilt.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldState.items[oldItemPosition] == newState.items[newItemPosition] &&
                    oldState.nutrientFilter == newState.nutrientFilter
        }

        override fun getNewListSize(): Int = newState.items.size

        override fun getOldListSize(): Int = oldState.items.size
    }

    /**
     * One snapshot of what the adapter shows. The list is mutable because moveItem reorders it in
     * place, and holders read it by position.
     */
    data class State(
        val nutrientFilter: NutrientType = NutrientType.CARBS,
        val items: MutableList<FoodListItem> =  arrayListOf()
    )

    /**
     * Events sent from the rows. onConsumedEdit comes from a tap on a swipeable row,
     * onConsumedCheckedChange from a selectable row, onConsumedSelected from the start of a swipe,
     * and the breakdown calls from the header buttons.
     */
    interface ConsumedCallback {
        fun onConsumedEdit(item: FoodListItem.ConsumedItem)
        fun onConsumedCheckedChange(item: FoodListItem.ConsumedItem.Selectable,
                          isChecked: Boolean)
        fun onBreakdownCopy(mealType: MealType)
        fun onBreakdownSearch(mealType: MealType)
        fun onConsumedSelected(item: FoodListItem.ConsumedItem)
    }
}
