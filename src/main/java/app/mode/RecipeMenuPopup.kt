/*
 * Shows a popup menu of edit, copy and delete actions for one recipe, placed next to an anchor
 * view. show stores the recipe and listener before displaying. Each button handler reads both, and
 * only when neither is null does it pass the recipe to the matching ItemActions method and dismiss
 * the window. Any dismissal clears the listener, so a later show must supply it again.
 */
package app.mode

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import app.nutrition.Recipe
import keto.droid.zenrovel.com.ketodiettracker.R

class RecipeMenuPopup private constructor(view: View) {
    private var recipe: Recipe? = null
    private var actionListener: ItemActions? = null

    private val editButton: TextView = view.findViewById(R.id.tv_edit_my_meals)
    private val copyButton: TextView = view.findViewById(R.id.tv_copy_my_meals)
    private val deleteButton: TextView = view.findViewById(R.id.txv_delete_my_meals)
    //create popup with content view and set its width and height
    private val window: PopupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

    constructor(context: Context) : this(
            LayoutInflater.from(context).inflate(R.layout.recipe_menu_popup, null))

    init {
        editButton.setOnClickListener(::onEditClicked)
        copyButton.setOnClickListener(::onCopyClicked)
        deleteButton.setOnClickListener(::onDeleteClicked)

        // Once the popup closes, no stale listener is called; recipe is kept until the next show
        // overwrites it.
        window.setOnDismissListener {
            clearListener()
        }
    }

    private fun clearListener() {
        actionListener = null
    }

    fun setActionListener(listener: ItemActions?) {
        this.actionListener = listener
    }

    fun dismiss() {
        window.dismiss()
    }

    fun show(anchorView: View, ofRecipe: Recipe, listener: ItemActions?) {
        this.recipe = ofRecipe
        actionListener = listener

        //measure the view for showing popup according to that
        val location = IntArray(2);
        anchorView.getLocationInWindow(location);
        val y = location[1];

        val heightPixels = anchorView.context.resources.displayMetrics.heightPixels

        // window.width and height hold the WRAP_CONTENT values here, so the UNSPECIFIED specs let
        // the content report its natural height before it is shown.
        window.contentView.measure(View.MeasureSpec.makeMeasureSpec(window.width, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(window.height, View.MeasureSpec.UNSPECIFIED));
        val height = window.contentView.getMeasuredHeight();

        // y is the anchor's top in window coordinates. With anchor top 1700, anchor height 50,
        // popup 300 and screen 1920, 2000 exceeds 1920, so the offset is -350. The drop-down top
        // then moves from 1750 to 1400, and the popup's bottom meets the anchor's top.
        if (y + height > heightPixels) {
            window.showAsDropDown(anchorView, 0, -(height + Math.abs(anchorView.top - anchorView.bottom)))
        } else {
            window.showAsDropDown(anchorView)
        }

    }

    private fun onCopyClicked(view: View) {
        val a = actionListener
        val r = recipe
        if (a != null && r != null) {
            a.onCopy(r)
            window.dismiss()
        }
    }

    private fun onDeleteClicked(view: View) {
        val a = actionListener
        val r = recipe
        if (a != null && r != null) {
            a.onDelete(r)
            window.dismiss()
        }
    }

    private fun onEditClicked(view: View) {
        val a = actionListener
        val r = recipe
        if (a != null && r != null) {
            a.onEdit(r)
            window.dismiss()
        }
    }
}
