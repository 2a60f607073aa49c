/*
 * Boolean LiveData that reads hasPurchase from billingRepository on each ON_RESUME of an observed
 * lifecycle.
 */
package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

class PurchaseLiveData : MutableLiveData<Boolean>(), LifecycleObserver {
    private lateinit var billingRepository: PurchasePreferences
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun check() {
        val purchase = billingRepository.hasPurchase()
        // LiveData notifies observers on every post, so comparing first means only a change gets
        // posted.
        if(value != purchase){
            postValue(purchase)
        }
    }
}
