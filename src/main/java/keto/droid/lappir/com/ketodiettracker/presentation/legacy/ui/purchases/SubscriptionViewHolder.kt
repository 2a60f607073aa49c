/*
 * Fills one subscription-plan row from a Subscription, an optional older plan to compare against,
 * and display flags. It also forwards taps on the row's switch to the adapter's listener as
 * (checked, adapter position). bind first sets the data-binding variable, background, title and
 * per-month price. It then chooses between two layouts: title and price when skuMonths is 0, or a
 * two-line billing subtitle otherwise. The tvSave banner's visibility is first set from isYearly()
 * and later branches may override it, so the order of steps decides what is finally shown.
 */
package keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.purchases

import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.SubscriptionPlanBaseBinding
import app.diet.Subscription
import app.helpers.formatDecimal
import keto.droid.lappir.com.ketodiettracker.R

class SubscriptionViewHolder (
    bindingView: SubscriptionPlanBaseBinding,
    private val listener: SubscriptionsAdapter.OnSubscriptionSelectedListener?

) : RecyclerView.ViewHolder(bindingView.root) {

    private val binding = bindingView

    fun bind(
        subscription: Subscription,
        oldItem: Subscription?,
        hideDescriptionInitially: Boolean,
        isChecked: Boolean,
        position: Int,
        new: Boolean,
        displayOldPrice: Boolean
    ) {
        val resources = binding.root.resources

        // 63 is the data-binding variable id of the subscription
        binding.setVariable(63, subscription)

        // The first adapter position gets the blue background and every other row the light one,
        // whatever the plan is.
        val resId =
            if (position == 0)
                R.drawable.background_rectangle_rounded_blue
            else
                R.drawable.background_rectangle_rounded_light


        binding.llOffer.setBackgroundResource(resId)

        if (subscription.isYearly()) {
            binding.tvSave.visibility = View.VISIBLE
        } else {
            binding.tvSave.visibility = View.INVISIBLE
        }

        // This replaces the listener set by any earlier bind of this recycled holder. The callback
        // reads the switch state after the tap.
        binding.swReminders.setOnClickListener { onSwitchClicked(this, it) }
        setSwitchChecked(isChecked)
        // Once the switch is checked it stops being clickable, so tapping cannot uncheck it; only
        // setSwitchChecked from the caller can clear it.
        binding.swReminders.isClickable = !isSwitchChecked()


        val buffer = StringBuilder(
            resources.getQuantityString(
                R.plurals.subscription_months, subscription.months, subscription.months
            )
        )
        // When the description is not hidden, the title gets " - " and the total price appended
        // after the month label, for example the 12-month label followed by " - 59.99 USD".
        if (!hideDescriptionInitially) {
            buffer
                .append(" - ")
                .append(subscription.price.formatDecimal() + " " + subscription.priceCurrencyCode)
        }
        binding.tvTitle.text = buffer
        binding.tvPrice.text =
            subscription.pricePerMonthValue.formatDecimal() + " " + subscription.priceCurrencyCode


        // The old price appears only when the flag is set and oldItem exists.
        // hideDescriptionInitially decides between a struck-through per-month old price and a
        // struck-through full old title.
        if (displayOldPrice && oldItem != null) {
            if (hideDescriptionInitially) {
                binding.tvPer.text = " " + resources.getString(R.string.month)
                // Strike-through flags are OR-ed onto the existing paint flags and are not cleared
                // anywhere in bind.
                binding.tvPer.paintFlags = binding.tvPer.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                binding.tvOldPricePerMonth.text =
                    oldItem.pricePerMonthValue.formatDecimal() + " " + oldItem.priceCurrencyCode
                binding.tvOldPricePerMonth.paintFlags =
                    binding.tvOldPricePerMonth.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                binding.tvSubtitleOld.visibility = View.VISIBLE
                binding.tvOldPrice.visibility = View.GONE
            } else {
                val buff = StringBuilder(
                    resources.getQuantityString(
                        R.plurals.subscription_months,
                        oldItem.months,
                        oldItem.months
                    )
                ).append(" - ")
                    .append(oldItem.price.formatDecimal() + " " + oldItem.priceCurrencyCode)
                binding.tvOldPrice.text = buff
                binding.tvOldPrice.paintFlags =
                    binding.tvOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                binding.tvOldPrice.visibility = View.VISIBLE
                binding.tvSubtitleOld.visibility = View.GONE
            }
        } else {
            binding.tvOldPrice.visibility = View.GONE
            binding.tvSubtitleOld.visibility = View.GONE
        }

        if (subscription.skuMonths == 0) { // if no free trial
            binding.tvTitle.visibility = View.VISIBLE
            binding.tvPrice.visibility = View.VISIBLE

            binding.tvSubtitleNew.visibility = View.GONE

            binding.tvFreeItem.text = resources.getString(R.string.month)

            // selectedIndex is shown as a percentage in the save banner, for example 20 becomes
            // "20%". At 0 or below, the banner keeps its current text and only the visibility set
            // from isYearly() applies.
            if (subscription.selectedIndex > 0) {
                binding.tvSave.text = binding.llOffer.resources.getString(
                    R.string.purchase_save_untranslated,
                    subscription.selectedIndex.toString() + "%"
                )
                binding.tvSave.background =
                    binding.llOffer.resources.getDrawable(R.drawable.ic_save_banner)
            }
        } else {
            // The first subtitle line gives the per-month price. The second line gives the total
            // price with a period label picked by getPeriodLabelRes.
            val subtitle = StringBuilder()
                .append(
                    resources.getString(
                        R.string.buyScreen_template_monthWhenExpiresBilled,
                        subscription.pricePerMonthValue.formatDecimal() + " " + subscription.priceCurrencyCode
                    )
                )
                .append("\n")
                .append(
                    resources.getString(
                        getPeriodLabelRes(subscription),
                        subscription.price.formatDecimal() + " " + subscription.priceCurrencyCode
                    )
                )
            binding.tvSubtitleNew.text = subtitle


            binding.tvSubtitleNew.visibility = View.VISIBLE
            binding.tvTitle.visibility = View.GONE
            binding.tvPrice.visibility = View.GONE

            // A new plan always shows the "new" banner, even if selectedIndex is positive. This
            // overrides the earlier visibility only through its text and background.
            if (new) {
                binding.tvSave.text =
                    binding.llOffer.resources.getString(R.string.purchase_new_untranslated)
                binding.tvSave.background = binding.llOffer.resources.getDrawable(R.drawable.ic_new_banner)
            } else {
                // Without the "new" flag and with no positive selectedIndex, the banner is removed
                // from the layout. This overrides the VISIBLE set for yearly plans.
                if (subscription.selectedIndex <= 0) {
                    binding.tvSave.visibility = View.GONE
                } else {
                    binding.tvSave.text = binding.llOffer.resources.getString(
                        R.string.purchase_save_untranslated,
                        subscription.selectedIndex.toString() + "%"
                    )
                    binding.tvSave.background =
                        binding.llOffer.resources.getDrawable(R.drawable.ic_save_banner)
                }
            }

            // skuMonths is passed as the argument of the days-free template.
            binding.tvFreeItem.text =
                resources.getString(R.string.buyScreen_template_daysFree, subscription.skuMonths)
        }

        // This applies the variable set above at once, instead of on the next frame, so the row is
        // complete before it is drawn.
        binding.executePendingBindings()
    }

    /**
     * Maps the month count to a billing-period string: 3 is quarterly, 12 is annually, and any
     * other count, such as 1 or 6, falls back to monthly.
     */
    private fun getPeriodLabelRes(item: Subscription): Int = when (item.months) {
        3 -> R.string.buyScreen_template_quarterly
        12 -> R.string.buyScreen_template_annually
        else -> R.string.buyScreen_template_monthly
    }

    fun isSwitchChecked() = binding.swReminders.isChecked

    fun setSwitchChecked(isChecked: Boolean) {
        binding.swReminders.isChecked = isChecked
    }

    companion object {
        private fun onSwitchClicked(holder: SubscriptionViewHolder, view: View) {
            // -1 is RecyclerView.NO_POSITION, which the holder reports while it is not attached to
            // an adapter item. The callback is skipped in that case.
            if (holder.adapterPosition != -1) {
                holder.listener?.onSelectionChanged(holder.binding.swReminders.isChecked, holder.adapterPosition)
            }
        }
    }
}
