/*
 * Base bottom sheet for food info screens that explains, in a tooltip, how a serving's net carbs
 * are derived. onCreateDialog sets up the sheet's behavior and expands it once shown, and
 * onCreateView wraps the inflated root in a NetCarbsViewHolder that subclasses reach through
 * getViewHolder. showNetCarbsTooltip turns a ServingCalculator into explanatory text, anchors a
 * Screen tooltip to the net-carbs label, and keeps it in the tooltip field until its dismiss
 * callback clears it. It needs an attached fragment and an existing view, since it uses
 * requireContext and a view lookup.
 */
package ui.nutrition

import tooltip.Screen
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.food.action.NetCarbsViewHolder
import app.food.action.ServingListener
import app.helpers.formatTwoDecimals
import app.nutrition.ServingCalculator
import app.nutrition.ServingNutrients
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetDialog
import keto.droid.zenrovel.com.ketodiettracker.R
import ui.base.BaseBottomSheetDialogFragment

abstract class NetCarbsSheet : BaseBottomSheetDialogFragment(), ServingListener {

    companion object {
        /**
         * Runs from the show listener, so the expanded state is applied once the dialog is on
         * screen; the ratio repeats the one set in onCreateDialog.
         */
        private fun expandSheet(dialog: BottomSheetDialog, di: DialogInterface) {
            dialog.behavior.state = STATE_EXPANDED
            dialog.behavior.halfExpandedRatio = 0.8F
        }

        /**
         * Passed to onDismiss so the sheet stops holding a tooltip that has closed.
         */
        private fun clearTooltip(sheet: NetCarbsSheet, tooltip: Screen) {
            sheet.tooltip = null
        }

    }

    private var viewHolder: NetCarbsViewHolder? = null
    /**
     * The tooltip currently shown; set after show() and reset to null on dismiss.
     */
    private var tooltip: Screen? = null

    // Net carbs are total carbs minus fiber and sugar alcohols
    private fun netCarbs(nutrients: ServingNutrients, countNetCarbs: Boolean): Float {
        val fraction = if(countNetCarbs) {
            nutrients.carbohydrate - nutrients.fiber - nutrients.sugarAlcohol
        } else {
            nutrients.carbohydrate
        }

        return fraction
    }

    /**
     * Builds two lines, net carbs equal to total carbs, then minus fiber and sugar alcohols, each
     * in grams for the serving. Example: servingAmount 2 and numberOfUnits 1 with the values above
     * give 24 net from 40 total, 10 fiber and 6 sugar alcohols.
     */
    private fun buildCarbsText(servable: ServingCalculator): String {
        return servable.food.let {
        // Each nutrient is per it.numberOfUnits, so it is scaled by serving.servingAmount /
        // numberOfUnits; a numberOfUnits of zero gives Infinity or NaN in the text.
        val netCarbsPerServing = (netCarbs(it.servingNutrients, true) * servable.serving.servingAmount / it.numberOfUnits).formatTwoDecimals()
        val carbsPerServing = (it.servingNutrients.carbohydrate * servable.serving.servingAmount / it.numberOfUnits).formatTwoDecimals()
        val fiberPerServing = (it.servingNutrients.fiber * servable.serving.servingAmount / it.numberOfUnits).formatTwoDecimals()
        val sugarAlcoholsPerServing = (it.servingNutrients.sugarAlcohol * servable.serving.servingAmount / it.numberOfUnits).formatTwoDecimals()

        return "$netCarbsPerServing${getString(R.string.g)} ${getString(R.string.netCarbs)} = " +
                "$carbsPerServing${getString(R.string.g)} ${getString(R.string.totalCarbs)}\n" +
                "- $fiberPerServing${getString(R.string.g)} ${getString(R.string.fiber)} - " +
                "$sugarAlcoholsPerServing${getString(R.string.g)} ${getString(R.string.sugarAlcohols)}"
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_bottom_sheet_food_info

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            // Fit-to-contents is off so halfExpandedRatio takes effect; with skipCollapsed and
            // isHideable, a drag down hides the sheet rather than stopping at a collapsed height.
            behavior.isFitToContents = false
            behavior.skipCollapsed = true
            behavior.isHideable = true
            behavior.halfExpandedRatio = 0.8F
            setOnShowListener { expandSheet(this, it) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // viewHolder stays null when the base returns no view, so getViewHolder callers must
        // handle null.
        return super.onCreateView(inflater, container, savedInstanceState).also {
            if (it != null) {
                viewHolder = NetCarbsViewHolder(this, it)
            }
        }
    }

    protected fun getViewHolder(): NetCarbsViewHolder? {
        return viewHolder
    }

    protected fun showNetCarbsTooltip(rootView: View, servable: ServingCalculator) {
        val tooltipText: String = buildCarbsText(servable)

        val builder = Screen.Builder(requireContext())
        builder.anchorView(rootView.findViewById(R.id.text_how_net_carbs_calculated))
            .contentView(R.layout.tooltip_content_view, R.id.tooltip_text)
            .text(tooltipText)
            .padding(R.dimen.padding_medium)
            .arrowWidth(requireContext().resources.getDimension(R.dimen.tooltip_arrow_width))
            .arrowHeight(requireContext().resources.getDimension(R.dimen.tooltip_arrow_height))
            .dismissOnTouch(false)
            .showArrow(true)
            .position(48)
            .backgroundColor(ContextCompat.getColor(requireContext(), R.color.appColorCaloriesUndefined))
            .textColor(ContextCompat.getColor(requireContext(), R.color.appColorClear))
            .cancelable(true)
            .clickableOverlay(false)
            .onDismiss { clearTooltip(this, it) }

        val tooltipScreen = builder.build()
        tooltipScreen.show()
        // Stored only after show(), so the dismiss callback is what later resets it.
        tooltip = tooltipScreen
    }
}
