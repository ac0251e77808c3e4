/*
 * Connects to the Play Billing library and checks whether the user holds an acknowledged monthly
 * OCR subscription, then copies the answer into Preferences and OCRUserObject.
 * startBillingClientConnection must run first. It sets prefs and billingClient, which
 * querySubscriptions reads, and starts the query on an IO coroutine only once billing setup has
 * finished. The query callback reports the subscription as active for each matching product. When
 * no purchases come back, it reports it inactive and clears the saved flag.
 */
package com.android.inputmethod.keyboard.ocr.subscription

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.inputmethod.keyboard.ocr.datahandler.OCRUserObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.common.Preferences

class OcrPurchaseUpdateClient {
    private lateinit var billingClient: BillingClient
    private lateinit var prefs: Preferences
    private val job = Job()
    /**
     * Work launched here runs on the IO dispatcher as a child of job, so cancelling job cancels
     * it.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + job)

    // Check upfront if the user has any valid subscription
    private fun querySubscriptions() {
        val params = QueryPurchasesParams.newBuilder().setProductType("subs").build()
        // This is stamped before the query answers, so it marks the attempt rather than a result.
        prefs.setLastSubscriptionCheck(System.currentTimeMillis())
        billingClient.queryPurchasesAsync(params) {
            billingResult: BillingResult,
            purchasesList: MutableList<Purchase?>
            ->
            if (purchasesList.isNotEmpty()) {
                for (purchase in purchasesList) {
                    if (purchase != null) {
                        if (purchase.isAcknowledged()) {
                            val purchaseTokensSize = purchase.products.size
                            // One purchase can list several products, and each is compared on its
                            // own.
                            for (i in 0 until purchaseTokensSize) {
                                val productId = purchase.products[i].toString()
                                if (productId == OcrSubscriptionScreen.OCR_TOKENS_MONTHLY) {
                                    OCRUserObject.INSTANCE.ocrPurchaseUpdateReceived(true, "subs")
                                    // The flag is written only when its value actually changes.
                                    if (! prefs.isOcrSubscribed())
                                        prefs.setOcrSubscribed(true)
                                }
                            }
                        }
                    }
                }
            }else{
                OCRUserObject.INSTANCE.ocrPurchaseUpdateReceived(false, "subs")
                if (prefs.isOcrSubscribed())
                    prefs.setOcrSubscribed(false)
            }
        }
    }

    fun startBillingClientConnection(context: Context) {
        prefs = Preferences(context)
        // Purchase updates are ignored, so subscription state comes only from querySubscriptions.
        val purchasesUpdatedListener = PurchasesUpdatedListener { _, _ -> }
        billingClient = BillingClient.newBuilder(context)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {}

            override fun onBillingSetupFinished(billingResult: BillingResult) {

                // This runs only after setup reports back, so the client is connected before it is
                // queried.
                coroutineScope.launch {
                    querySubscriptions()
                }
            }
        })
    }
}
