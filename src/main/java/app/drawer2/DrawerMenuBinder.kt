/*
 * Wires the navigation drawer's menu rows to a DrawerCallbacks receiver and keeps their embedded
 * widgets in step with app state. The constructor looks up each row by id and attaches click
 * handlers; rows with action views also bind a net-carbs switch, a region spinner and a
 * weight-unit spinner, fed by two adapters held here. updateState pushes new lists, selections and
 * a reminder summary into those widgets, detaching listeners around the writes. The pro row is
 * styled separately through setProVisible, setProEnabled and bindPurchaseButton.
 */
package app.drawer2

import android.graphics.Color
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import app.binding.DetachSpinnerBindingBase
import app.binding.SpinnerBinding
import app.binding.SwitchBindingBase
import app.diet.Reminder
import app.diet.ReminderScheduler
import app.diet.WeightUnit
import app.nutrition.PurchaseButton
import app.nutrition.RegionItem
import keto.droid.zenrovel.com.ketodiettracker.R
import ui.DrawerHelper

class DrawerMenuBinder(
    navigationMenu: Menu,
    private val drawerLayout: DrawerLayout,
    private val callback: DrawerCallbacks
) {
    /**
     * Both adapters live as long as the binder and start empty; updateState replaces their
     * contents, and the spinners keep the same adapter instances.
     */
    private val regionAdapter = RegionAdapter(drawerLayout.context)
    private val weightUnitsAdapter = WeightUnitsAdapter(drawerLayout.context)

    private val drawerListener: DrawerLayout.DrawerListener = object : DrawerLayout.DrawerListener {
        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

        override fun onDrawerOpened(drawerView: View) {}

        override fun onDrawerClosed(drawerView: View) {}

        // Only drawer state changes are acted on, passing the whole layout to DrawerHelper; slide,
        // open and close events are ignored.
        override fun onDrawerStateChanged(newState: Int) {
            DrawerHelper.onStateChanged(drawerLayout)
        }
    }

    /**
     * Attached only inside updateState, so the switch reports nothing to callback until
     * updateState has run at least once.
     */
    private val countNetCarbsListener =
        CompoundButton.OnCheckedChangeListener { _, isChecked -> callback.setCountNetCarbs(isChecked) }

    private val regionSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // The cast gives null for any other adapter type, and then no region is reported.
            val adapter: RegionAdapter? = parent?.adapter as? RegionAdapter
            if (adapter != null) {
                callback.onRegionSelected(adapter.getItem(position))
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    private val weightUnitSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // As with regions, the selected position is mapped back to a WeightUnit through the
            // adapter's current list.
            val adapter: WeightUnitsAdapter? = parent?.adapter as? WeightUnitsAdapter
            if (adapter != null) {
                callback.onWeightUnitSelected(adapter.getItem(position))
            }

        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    /**
     * Used here only to turn the reminder list into the preview text shown on the notifications
     * row.
     */
    private val reminderFormatter = ReminderScheduler(drawerLayout.context)

    private val infoItem: MenuItem

    private val editGoalsItem: MenuItem

    private val recalculateGoalsItem: MenuItem

    private val supportItem: MenuItem

    private val countNetCarbsSwitch: SwitchCompat?

    private val countNetCarbsItem: MenuItem

    private val regionSpinner: Spinner?

    private val regionItem: MenuItem

    private val weightUnitsSpinner: Spinner?

    private val weightUnitsItem: MenuItem

    private val notificationsItem: MenuItem

    private val becomeProTitle: TextView?
    private val becomeProIcon: ImageView?
    private val becomeProItem: MenuItem
        get() = field

    private val notificationPreview: TextView?

    init {
        // region

        infoItem = navigationMenu.findItem(R.id.drawer_menu_info).apply {
            setOnMenuItemClickListener {
                callback.onInfoClick()
                return@setOnMenuItemClickListener true
            }
        }

        editGoalsItem = navigationMenu.findItem(R.id.drawer_menu_edit_goals).apply {
            setOnMenuItemClickListener {
                callback.onEditGoalsClick()
                return@setOnMenuItemClickListener true
            }
        }

        recalculateGoalsItem = navigationMenu.findItem(R.id.drawer_menu_recalculate_goals).apply {
            setOnMenuItemClickListener {
                callback.onRecalculateGoalsClick()
                return@setOnMenuItemClickListener true
            }
        }

        // Unlike the other plain rows, this one also closes the drawer after notifying the
        // callback.
        supportItem = navigationMenu.findItem(R.id.drawer_customer_support).apply {
            setOnMenuItemClickListener {
                callback.onSupportClick()

                drawerLayout.close()

                return@setOnMenuItemClickListener true
            }
        }

        countNetCarbsSwitch = navigationMenu.findItem(R.id.drawer_count_net_carbs).let { item ->
            val view = item.actionView

            // With no action view there is nothing to bind, so the switch field ends up null.
            val binding = (if (view == null) null else DataBindingUtil.bind<SwitchBindingBase>(view))

            // Kotlin does not cut the chain short after ?., so the also blocks below run even when
            // binding is null, which lets countNetCarbsItem be assigned on every path.
            binding
                ?.toggle.also { toggle ->
                    item.setOnMenuItemClickListener {
                        // Tapping the row clicks the switch, which flips it and, once the listener
                        // is attached, reaches setCountNetCarbs; with no switch the tap is
                        // consumed and nothing happens.
                        toggle?.performClick()
                        return@setOnMenuItemClickListener true
                    }
                }.also {
                    countNetCarbsItem = item
                }
        }
        // endregion

        // region

        regionSpinner = navigationMenu.findItem(R.id.drawer_count_region).let { item ->
            val view = item.actionView

            val binding = (if (view == null) null else DataBindingUtil.bind<DetachSpinnerBindingBase>(view))

            binding
                ?.detachSpinner
                ?.also { spinner ->
                    spinner.adapter = regionAdapter
                    // The spinner setup runs only when the spinner exists, but the next also runs
                    // regardless, so regionItem is always assigned and a row tap opens the spinner
                    // if present.
                    spinner.onItemSelectedListener = regionSelectedListener
                }.also { spinner ->
                    item.setOnMenuItemClickListener {
                        spinner?.performClick()
                        return@setOnMenuItemClickListener true
                    }
                    regionItem = item
                }
        }

        weightUnitsSpinner = navigationMenu.findItem(R.id.drawer_weight_units).let { item ->
            val view = item.actionView

            val binding = (if (view == null) null else DataBindingUtil.bind<SpinnerBinding>(view))

            binding
                ?.spinner
                ?.also { spinner ->
                    spinner.adapter = weightUnitsAdapter
                    // Same pattern as the region row: the adapter and listener are set only on a
                    // bound spinner, while the row's click handler and weightUnitsItem are set
                    // unconditionally.
                    spinner.onItemSelectedListener = weightUnitSelectedListener
                }.also { spinner ->
                    item.setOnMenuItemClickListener {
                        spinner?.performClick()
                        return@setOnMenuItemClickListener true
                    }
                    weightUnitsItem = item
                }
        }

        notificationsItem = navigationMenu.findItem(R.id.drawer_notifications).also { item ->
            item.setOnMenuItemClickListener {
                callback.onNotificationsClick()
                return@setOnMenuItemClickListener true
            }
        }

        becomeProItem = navigationMenu.findItem(R.id.drawer_menu_become_a_pro).also { item ->

           becomeProTitle = item.actionView?.findViewById(R.id.txv_become_a_pro_title)

            // Both views are null when the row has no action view; bindPurchaseButton then skips
            // them.
            becomeProIcon = item.actionView?.findViewById(R.id.iv_become_a_pro_icon)

            item.setOnMenuItemClickListener {
                callback.onBecomeProClick()
                return@setOnMenuItemClickListener true
            }
        }

        // endregion
         notificationPreview = notificationsItem.actionView?.findViewById(R.id.txv_notification_preview)

    }

    fun updateState(
        regions: List<RegionItem.Country>,
        currentRegionPos: Int,
        countNetCarbs: Boolean,
        reminders: List<Reminder>,
        weightUnits: List<WeightUnit>,
        currentWeightUnitsPos: Int
    ) {
        // The three listeners come off before any value is written, so that writing isChecked does
        // not send setCountNetCarbs the value just pushed in; the spinner listeners are detached
        // over the same span.
        regionSpinner?.onItemSelectedListener = null
        weightUnitsSpinner?.onItemSelectedListener = null
        countNetCarbsSwitch?.setOnCheckedChangeListener(null)

        notificationPreview?.text = reminderFormatter.buildSummary(reminders)
        countNetCarbsSwitch?.isChecked  = countNetCarbs
        // The adapters get their new lists before setSelection, so each position is checked
        // against the new item count: with three regions, currentRegionPos 2 selects the third.
        weightUnitsAdapter.setWeightUnits(weightUnits)
        regionAdapter.setRegions(regions)

        // The false argument selects without animating.
        regionSpinner?.setSelection(currentRegionPos, false)
        weightUnitsSpinner?.setSelection(currentWeightUnitsPos, false)

        // Listeners go back on in the same set as removed; the switch listener is first attached
        // here.
        regionSpinner?.onItemSelectedListener = regionSelectedListener
        weightUnitsSpinner?.onItemSelectedListener = weightUnitSelectedListener
        countNetCarbsSwitch?.setOnCheckedChangeListener(countNetCarbsListener)
    }

    fun setProVisible(visible: Boolean){
        // Hiding the row is independent of setProEnabled; a hidden row can still be enabled.
        becomeProItem.isVisible =  visible
    }

    fun setProEnabled(isPro: Boolean){
        // The flag is inverted: a pro user gets a disabled row, so its click no longer reaches
        // onBecomeProClick.
        becomeProItem.isEnabled = !isPro
    }

    fun bindPurchaseButton(purchaseButton: PurchaseButton){
        // The colour string is taken without a leading hash, e.g. "ff0000" becomes "#ff0000",
        // opaque red; any string Color.parseColor rejects falls back to DEFAULT_TINT.
        val color = try {
            Color.parseColor("#".plus(purchaseButton.color))
        }catch (ex: Exception){
         DEFAULT_TINT
        }

        // The drawable is mutated before tinting so the tint does not spread to other users of the
        // same resource's shared state; the !! throws if the resource cannot be loaded.
        val drawable = drawerLayout.context.getDrawable(purchaseButton.drawable)!!
        val wrappedDrawable = DrawableCompat.wrap(drawable.mutate())
        DrawableCompat.setTint(wrappedDrawable, color)

       val buttonText =  purchaseButton.text
        // A null text shows the pro-user label, a non-empty text is shown as given, and an empty
        // string falls back to the become-a-pro title.
        becomeProTitle?.text = when {
            buttonText == null -> {
                drawerLayout.context.getString(R.string.general_label_proUser)
            }
            buttonText.isNotEmpty() ->{
                buttonText
            }
            else -> {
                drawerLayout.context.getString(R.string.becomeAProButtonTitle)
            }
        }
        becomeProIcon?.setImageDrawable(wrappedDrawable)
    }

    fun registerDrawerListener(){
        // Must be called for DrawerHelper to see state changes; the constructor does not register
        // the listener.
        drawerLayout.addDrawerListener(drawerListener)
    }
    /**
     * Each menu row and widget maps to one method here; click callbacks run on the menu's click
     * thread and their return value is always true, marking the click handled.
     */
    interface DrawerCallbacks{
        fun onInfoClick()
        fun onEditGoalsClick()
        fun onRecalculateGoalsClick()
        fun onSupportClick()
        fun onNotificationsClick()
        fun onRegionSelected(region: RegionItem.Country)
        fun onWeightUnitSelected(weightUnit: WeightUnit)
        fun setCountNetCarbs(countNetCarbs: Boolean)
        fun onBecomeProClick()
    }

    companion object {
        const val DEFAULT_MAX_LINES = 8
        /**
         * The value has a full alpha byte, so as a colour int it is fully opaque.
         */
        private const val DEFAULT_TINT = 0xFF63d3af.toInt()
    }
}
