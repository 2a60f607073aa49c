/*
 * A RecyclerView row holder for exercise items that binds the shared description text, optional
 * icon, add checkbox and expandable section, and leaves each subclass to fill its own fields
 * through bindItem. bind runs bindViews and then bindItem, while rebind repeats only bindViews.
 * Text is read from itemProvider at the current adapterPosition, so it follows the provider's item
 * rather than only the argument. User actions go out to SessionController: checkbox changes to
 * setPlaying, row activation to addItem and header-style clicks to setPosition.
 */
package app.exercise.ui

import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import app.copyactivity.ExerciseAdapter
import app.diet.ActivityDescriptionBuilder
import app.diet.Exercise
import app.diet.Metric
import app.helpers.setVisibleOrGone
import app.helpers.toSpannableBuilder
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget.ExerciseItemHolder
import zd.Logger2

sealed class BaseViewHolder(
    val controls: SessionController,
    private val itemProvider: (Int)-> Exercise<*>?,
    val viewDelegate: ItemViews) :
    RecyclerView.ViewHolder(viewDelegate.root), ExerciseItemHolder {

    /**
     * True only while bindViews sets the checkbox, so onCheckedChanged skips reporting that
     * change.
     */
    private var bindingCheckBox = false


    init {
        with(viewDelegate) {
            // The branch reads controls.getPosition() once at construction, not this holder's row.
            // Matching headerId makes a root click select this row, matching footerId makes it
            // flip the checkbox, and any other value sets no click listener.
            when (controls.getPosition()) {
                ExerciseAdapter.headerId -> {
                    root.setOnClickListener {
                        onItemClicked(this@BaseViewHolder, it)
                    }
                }
                ExerciseAdapter.footerId -> {
                    root.setOnClickListener {
                        toggleCheckBox(viewDelegate, it)
                    }
                }
            }
            // Checking or unchecking reports through setPlaying. Changes made by bindViews
            // are not reported.
            addCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
                onCheckedChanged(this@BaseViewHolder, buttonView, isChecked)
            }
        }
    }

    open fun rebind(item: Exercise<*>) {
        bindViews(item,false)
    }

    private fun onItemClicked(holder: BaseViewHolder, view: View) {
        // adapterPosition is RecyclerView.NO_POSITION when the holder is not attached to a row,
        // and that value is passed on unchanged.
        holder.controls.setPosition(holder.adapterPosition)

    }

    private fun toggleCheckBox(itemViews: ItemViews, view: View) {
        // Flipping isChecked fires the checked-change listener, so a footer click reaches
        // setPlaying unless a bind is running.
        itemViews.addCheckBox.isChecked = !itemViews.addCheckBox.isChecked
    }

    private fun onCheckedChanged(holder: BaseViewHolder, buttonView: CompoundButton, isChecked: Boolean) {
        if (bindingCheckBox) return
        holder.controls.setPlaying(holder.adapterPosition, isChecked)
    }

    open fun setExpandVisibility(item: Exercise<*>, expand: Boolean) {
        // Does nothing while the holder has no row position, so a detached holder keeps its
        // previous expanded state.
        if(adapterPosition != RecyclerView.NO_POSITION) {
            viewDelegate.expandableGroup.setVisibleOrGone(expand)
        }
    }

    /**
     * Binds the common views of this holder to [item].
     */
    private fun bindViews(item: Exercise<*>, binding: Boolean) {
        val ctx = viewDelegate.descriptionView.context

        // The description comes from the provider's item at adapterPosition, not from item, so
        // buildDescription receives null when the provider has none.
        viewDelegate.descriptionView.text = buildDescription(itemProvider.invoke(adapterPosition))
        val hasIcon = hasIcon(item)
        if (hasIcon) {
            val padding = ctx.resources.getDimensionPixelOffset(R.dimen.margin_decimal_small)
            viewDelegate.descriptionView.compoundDrawablePadding = padding
            viewDelegate.descriptionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_melvano_small, 0, 0, 0)
        } else {
            viewDelegate.descriptionView.compoundDrawablePadding = 0
            viewDelegate.descriptionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }


        // Setting isChecked here triggers the checked-change listener, which ignores it while
        // bindingCheckBox is set.
        bindingCheckBox = true
        viewDelegate.addCheckBox.isChecked = controls.containsItem(item)
        bindingCheckBox = false
        // A null provider item sets null text, which clears the expanded description.
        viewDelegate.expDescriptionView.text = itemProvider.invoke(adapterPosition)?.let {
            ActivityDescriptionBuilder.create(it, viewDelegate.root.resources).describe()
        }

        controls.session?.let {
            // The row expands only when the session pair matches this item, with first equal to
            // endMillis and second equal to startMillis. A null session collapses it.
            val propsEqual = it.first == item.endMillis && it.second == item.startMillis
            setExpandVisibility(item, propsEqual)
        }  ?: setExpandVisibility(item, false)
    }
    protected open fun buildDescription(item: Exercise<*>?) : Spannable {
        var description: Spannable?
        description = item?.let { item.toSpannableBuilder() }
        // No item yields an empty Spannable, so callers never get null.
        if (description == null) {
            description = SpannableString("")
        }
        return description
    }

    protected open fun hasIcon(item: Exercise<*>): Boolean { return false }

    /** Binds the fields of this holder's own kind of exercise. */
    protected abstract fun bindItem(item: Exercise<*>?)

    /**
     * The selected position is looked up in the MetricSpinnerAdapter's items and handed to
     * onNewMetric with an unchecked cast to T. Any other adapter, or a missing entry, reports
     * nothing.
     */
    fun <T : Metric<*>>createSelectionListener(onNewMetric:(T)-> Unit) : AdapterView.OnItemSelectedListener {
        return object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                parent?.adapter.let {

                    (it as? MetricSpinnerAdapter)?.items?.get(position)?.let {
                        @Suppress("UNCHECKED_CAST")
                        onNewMetric.invoke(it as T)
                    }
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /** A typed value changes the row's figures as picking it does: rebound and reported again. */
    override fun onValueChanged() = onRowActivated()

    /**
     * Re-reads the item at the current position, rebinds the common views and adds it to the
     * controller. A null item does nothing.
     */
    override fun onRowActivated() {
        val item = itemProvider.invoke(adapterPosition)
        item?.let {
            rebind(it)
            controls.addItem(it)
        }
    }

    /**
     * Use this function to perform Binding.
     */
    fun bind(item: Exercise<*>) {
        val logger = Logger2
        logger.log("Bind start ${System.currentTimeMillis()}")
        // Common views are bound first, then the subclass fields.
        bindViews(item, false)
        bindItem(item)
        logger.log("Bind end${System.currentTimeMillis()}")
    }
}
