/*
 * Wraps the Play Billing client in RxJava streams to query product details, read owned purchases,
 * acknowledge them and start a purchase flow. A BehaviorProcessor tracks connection state, and
 * every query first passes through ensureConnected. That method starts a connection only from
 * Disconnected, then waits for Ready before the query runs. Purchase updates pushed by the client
 * and the results of checkSubscriptions both go through acknowledgePurchase. They are then
 * forwarded to purchaseListener, which callers set to observe purchases.
 */
package app.config

import android.app.Activity
import android.app.Application
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.processors.BehaviorProcessor
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class BillingRepository(application: Application): PurchasesUpdatedListener {

    /**
     * Built lazily, so the client is not created until first use; registering this class as
     * listener routes every purchase update to onPurchasesUpdated.
     */
    private val billingClient: BillingClient by lazy {
        BillingClient.newBuilder(application)
            .enablePendingPurchases()
            .setListener(this)
            .build()
    }

    /**
     * Seeded with Disconnected so the first ensureConnected call has a value to read and starts
     * the connection; as a BehaviorProcessor it hands its latest state to each new subscriber at
     * once.
     */
    private val stateProcessor: BehaviorProcessor<State> by lazy {
        BehaviorProcessor.create<State>().apply {
            onNext(State.Disconnected)
        }
    }

    fun getInAppSkuDetails(sku: List<String>): Single<List<SkuDetails>> {
        return fetchSKU(sku, BillingClient.SkuType.INAPP)
    }

    fun getSubsSkuDetails(sku: List<String>): Single<List<SkuDetails>> {
        return fetchSKU(sku, BillingClient.SkuType.SUBS)
    }

    /**
     * With an OK code, emits the details list, or an empty list when the client passes null. Any
     * other code errors the inner Single, and retryWhen resubscribes it one second later, so the
     * query repeats until a response comes back OK.
     */
    private fun fetchSKU(skuList: List<String>, @BillingClient.SkuType skuType: String): Single<List<SkuDetails>> {
        val skuDetailsParams = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build()
        return ensureConnected().flatMap {
            Single.create<List<SkuDetails>> { emitter ->
                billingClient.querySkuDetailsAsync(skuDetailsParams) { billingResult, skuDetailsList ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        emitter.onSuccess(skuDetailsList ?: emptyList())
                    } else {
                        emitter.onError(Throwable())
                    }
                }
            }.retryWhen { t ->
                t.delay(1, TimeUnit.SECONDS)
            }
        }

    }

    /**
     * Only a Disconnected state triggers startConnection; while Connecting or Ready it just waits
     * on the state stream. The returned Single takes the first Ready value, so a call made during
     * Connecting completes once setup succeeds. A state of Error does not start a new connection
     * here.
     */
    private fun ensureConnected(): Single<State> {
        val currentState = stateProcessor.value

        if(currentState == State.Disconnected) {
            stateProcessor.onNext(State.Connecting)
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        stateProcessor.onNext(State.Ready)
                    } else {
                        stateProcessor.onNext(State.Error)
                    }
                }
                // Going back to Disconnected lets the next ensureConnected call reconnect.
                override fun onBillingServiceDisconnected() {
                    stateProcessor.onNext(State.Disconnected)
                }
            })
        }
        return stateProcessor.filter { state -> state == State.Ready }.first(State.Disconnected)
    }

    /**
     * Acknowledgement is scheduled on the io scheduler, while the listener is invoked directly on
     * the calling thread with the raw list, which may be null.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        Single.create<Unit> {
            if (purchases != null) {
                for(p in purchases) {
                    acknowledgePurchase(p)
                }
            }
        }.subscribeOn(Schedulers.io()).subscribe()
        purchaseListener?.invoke(purchases)
    }

    private fun queryInAppPurchases(emitter: SingleEmitter<List<Purchase>>) {
        billingClient.queryPurchasesAsync(QueryPurchasesParams
                .newBuilder()
                .setProductType(BillingClient.SkuType.INAPP)
                .build()) { billingResult, inapps -> onInAppResult(emitter, billingResult, inapps) }
    }

    private fun onInAppResult(emitter: SingleEmitter<List<Purchase>>, billingResult: BillingResult, inapps: MutableList<Purchase>) {
        emitter.onSuccess(inapps)
    }

    private fun querySubsPurchases(emitter: SingleEmitter<List<Purchase>>) {
        billingClient.queryPurchasesAsync(QueryPurchasesParams
                .newBuilder()
                .setProductType(BillingClient.SkuType.SUBS)
                .build()) { billingResult, subs -> onSubsResult(emitter, billingResult, subs) }
    }

    private fun onSubsResult(emitter: SingleEmitter<List<Purchase>>, billingResult: BillingResult, subs: MutableList<Purchase>) {
        emitter.onSuccess(subs)

    }

    /**
     * zip subscribes to both queries and emits in-app purchases followed by subscriptions once
     * both callbacks have fired.
     */
    private fun queryAllPurchases(): Single<List<Purchase>> {
        val inapps = Single.create<List<Purchase>> { emitter ->
            queryInAppPurchases(emitter)
        }
        val subs = Single.create<List<Purchase>> { emitter ->
            querySubsPurchases(emitter)
        }
        return Single.zip(inapps, subs) { inapp, subs -> (inapp + subs) }
    }
    /**
     * Receives purchase lists from both onPurchasesUpdated and checkSubscriptions; null from the
     * client's update callback is passed through unchanged.
     */
    var purchaseListener:((List<Purchase>?) -> Unit)? = null

    fun checkSubscriptions(): Single<List<Purchase>> {
        return ensureConnected()
                .flatMap {
                    queryAllPurchases()
                }
                .doOnSuccess {
                    for(p in it) {
                        acknowledgePurchase(p)
                    }
                    purchaseListener?.invoke(it)
                }
    }

    /**
     * Only purchases in the PURCHASED state not yet marked acknowledged are sent. Pending
     * purchases, and those already acknowledged, produce no call.
     */
    fun acknowledgePurchase(purchase: Purchase) {
        val consumeParams = ConsumeParams
            .newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        if(purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams
                .newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            billingClient.acknowledgePurchase(acknowledgePurchaseParams) {

            }
        }
    }

    enum class State {
        Connecting,
        Ready,
        Disconnected,
        Error
    }

    fun launchBillingFlow(skuDetails: SkuDetails, activity: Activity) {
        val flowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build()
        billingClient.launchBillingFlow(activity, flowParams)
    }
}
