/*
 * Rechecks purchases each time an observed lifecycle reaches ON_RESUME.
 */
package keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.purchases

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.ui.purchases.PurchaseChecker

class PurchaseCheckObserver : LifecycleObserver {
    /**
     * Must be assigned before the first ON_RESUME, or check() throws
     * UninitializedPropertyAccessException.
     */
    lateinit var purchaseChecker: PurchaseChecker

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun check() {
        purchaseChecker.checkPurchases()
    }
}
