/*
 * Checks whether the user owns an ad-free product or subscription through the Play Billing library
 * and reports the outcome to a caller-supplied listener. startConnection must run first, because
 * it sets the preferences, client and listener that every other method reads. Once setup finishes,
 * it issues the subscription query and then the one-time product query. Each query result is
 * scanned for acknowledged purchases of the known ids, and the matching id is saved to
 * Preferences. onPurchasesChecked is then posted to the main looper with a boolean and the product
 * type.
 */
package app.billing2

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.common.AdConfig
import app.common.Preferences
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class BillingManager {

    private val scopeJob: Job = SupervisorJob()
    /**
     * Main-dispatcher scope under a SupervisorJob, so a failed child coroutine does not cancel the
     * scope; it only starts the two queries once setup finishes.
     */
    private val scope = CoroutineScope(Dispatchers.Main + scopeJob)
    /**
     * These three are assigned in startConnection; reading any of them before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var prefs: Preferences
    private lateinit var billingClient: BillingClient
    private lateinit var clientListener: BillingClientListener
    private val tag: String = "GoogleBillingClient"

    /**
     * Reports purchased only when some non-null, acknowledged purchase lists AdConfig.PRODUCT_ID
     * among its products.
     */
    private fun handleInappQueryResult(billingResult: BillingResult, purchasesList: List<Purchase?>) {
        // A list without the ad-free product counts as not purchased too.
        if (purchasesList.any { it != null && it.isAcknowledged() && it.products.contains(AdConfig.PRODUCT_ID) }) {
            // Every matching product entry in every acknowledged purchase saves an id and posts
            // its own notice. For example, two acknowledged purchases that each list the product
            // give two true callbacks, and the later one's id stays in prefs.
            for (i in purchasesList) {
                if (i != null && i.isAcknowledged()) {
                    for (j in 0 until i.products.size) {
                        if (i.products[j].toString() == AdConfig.PRODUCT_ID) {
                            // Test admins get the fixed id "test_admin" stored instead of the real
                            // product id.
                            if(prefs.isTestAdmin()) {
                                prefs.setProductId("test_admin")
                            } else {
                                prefs.setProductId(i.products[j].toString())
                            }
                            // Posting to the main looper makes the listener run on the main thread
                            // whichever thread delivered the query result, with one message per
                            // match.
                            Handler(Looper.getMainLooper()).post {
                                notifyInappPurchased()
                            }
                        }
                    }
                }
            }
        } else {
            // Exactly one false notice is posted, for example for an empty list or a list holding
            // only unacknowledged purchases.
            Handler(Looper.getMainLooper()).post {
                notifyInappNotPurchased()
            }
        }
    }

    private fun notifyInappPurchased() {
            // The third argument tags which query produced the answer, and the client itself is
            // passed along with it.
            clientListener.onPurchasesChecked(billingClient, true, "inapp")
    }

    private fun notifyInappNotPurchased() {
        clientListener.onPurchasesChecked(billingClient, false, "inapp")
    }

    /**
     * Same scan as the in-app handler, but it matches either subscription id, monthly_1 or
     * yearly_1. A purchase listing both ids yields two notices and leaves the later-listed id in
     * prefs.
     */
    private fun handleSubsQueryResult(billingResult: BillingResult, purchasesList: List<Purchase?>) {
        // A list without an ad-free subscription counts as not purchased too.
        if (purchasesList.any { it != null && it.isAcknowledged() && (it.products.contains("monthly_1") || it.products.contains("yearly_1")) }) {
            for (i in purchasesList) {
                if (i != null && i.isAcknowledged()) {
                    for (j in 0 until i.products.size) {
                        if (i.products[j].toString() == "monthly_1" || i.products[j].toString() == "yearly_1") {
                            if(prefs.isTestAdmin()) {
                                prefs.setProductId("test_admin")
                            } else {
                                prefs.setProductId(i.products[j].toString())
                            }
                            Handler(Looper.getMainLooper()).post {
                                notifySubsPurchased()
                            }
                        }
                    }
                }
            }
        } else {
            Handler(Looper.getMainLooper()).post {
                notifySubsNotPurchased()
            }
        }
    }

    private fun notifySubsPurchased() {
            clientListener.onPurchasesChecked(billingClient, true, "subs")
    }

    private fun notifySubsNotPurchased() {
        clientListener.onPurchasesChecked(billingClient, false, "subs")
    }

    /**
     * Asks for owned one-time products; the answer arrives asynchronously in the callback and is
     * handed to handleInappQueryResult.
     */
    fun queryInappPurchases() {
        val params = QueryPurchasesParams.newBuilder().setProductType("inapp").build()
        billingClient.queryPurchasesAsync(params) { billingResult, list ->
            handleInappQueryResult(billingResult, list)
        }
    }

    fun querySubsPurchases() {
        val params = QueryPurchasesParams.newBuilder().setProductType("subs").build()
        billingClient.queryPurchasesAsync(params) { billingResult, list ->
            handleSubsQueryResult(billingResult, list)
        }
    }

    fun startConnection(context: Context, billingClientSetupListener: BillingClientListener) {
        prefs = Preferences(context)
        clientListener = billingClientSetupListener
        // Purchase updates from this client are discarded, so ownership is learned only through
        // the two queries.
        val ignorePurchaseUpdate =
            PurchasesUpdatedListener { _: BillingResult, _: MutableList<Purchase>? -> }
        billingClient = BillingClient.newBuilder(context).setListener(ignorePurchaseUpdate).enablePendingPurchases().build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {}
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // On setup completion both queries are started on the main scope, subscriptions
                // first, and each reports back through its own callback.
                scope.launch {
                    querySubsPurchases()
                    queryInappPurchases()
                }
            }
        })

    }
}
