/*
 * Fetches a product's details from BillingRepository and turns them into a Subscription, as the
 * purchase sheet's view model does. The plan is then bound into an inflated plan row through
 * SubscriptionViewHolder. The row's title, price per month, saving banner and switch are read from
 * the binding afterwards.
 */
package keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.purchases

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.binding.SubscriptionPlanBinding
import app.config.BillingRepository
import app.diet.Subscription
import com.android.billingclient.api.SkuDetails
import keto.droid.zenrovel.com.ketodiettracker.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A plan row of the purchase sheet shows the plan that the store lists, with its price per month. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionViewHolderTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Store periods use ISO 8601 durations: P3M is three months and P1Y is twelve; any other
     * period counts as one month.
     */
    private fun months(period: String) = when (period) { "P3M" -> 3; "P1Y" -> 12; else -> 1 }

    // As the purchase sheet's view model turns a listed product into a plan
    private fun plan(details: SkuDetails): Subscription {
        val months = months(details.subscriptionPeriod)
        // Store prices are in micros: 39,990,000 becomes 39.99.
        val price = details.priceAmountMicros / 1_000_000f
        // Price per month is the total divided by the months: 39.99 / 12 = 3.3325, which the row
        // shows as 3.33.
        return Subscription(details.sku, details, months, price, price / months, details.priceCurrencyCode)
    }

    private fun row(plan: Subscription, checked: Boolean): SubscriptionPlanBinding {
        // Inflated against a parent for its layout params, but not attached to it.
        val view = LayoutInflater.from(app).inflate(R.layout.item_subscription, FrameLayout(app), false)
        val binding = SubscriptionPlanBinding(null, view)
        SubscriptionViewHolder(binding, null).bind(plan, null, false, checked, 0, false, false)
        return binding
    }

    @Test
    fun yearlyPlanFromTheStoreShowsTotalPricePerMonthAndSaving() {
        val listed = BillingRepository(app).getSubsSkuDetails(listOf("com.zenrovel.keto.year")).blockingGet()
        // The row shows selectedIndex as the saving percent, so 66 becomes "Save 66%".
        val year = plan(listed.single()).apply { selectedIndex = 66 }

        val binding = row(year, checked = true)

        assertEquals("12 months - 39.99 USD", binding.tvTitle.text.toString())
        assertEquals("3.33 USD", binding.tvPrice.text.toString())
        assertEquals("Save 66%", binding.tvSave.text.toString())
        assertEquals(View.VISIBLE, binding.tvSave.visibility)
        // The chosen plan cannot be unchecked by a tap on it
        assertTrue(binding.swReminders.isChecked)
        assertFalse(binding.swReminders.isClickable)
    }

    @Test
    fun monthlyPlanHasNoSavingBanner() {
        val listed = BillingRepository(app).getSubsSkuDetails(listOf("com.zenrovel.keto.month")).blockingGet()

        // A one-month plan listed by the store.
        val binding = row(plan(listed.single()), checked = false)

        assertEquals("1 month - 9.99 USD", binding.tvTitle.text.toString())
        // Invisible rather than gone, so the banner still takes up its space in the row.
        assertEquals(View.INVISIBLE, binding.tvSave.visibility)
        assertTrue(binding.swReminders.isClickable)
    }
}
