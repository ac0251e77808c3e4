package com.android.inputmethod.keyboard.ocr.subscription

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.common.Preferences
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.inputmethod.keyboard.ocr.OCRUtility
import com.android.inputmethod.keyboard.ocr.R
import com.android.inputmethod.keyboard.ocr.api.OCRApiResult
import com.android.inputmethod.keyboard.ocr.api.OCRRepository
import com.android.inputmethod.keyboard.ocr.api.RetrofitInstanceOCR
import com.android.inputmethod.keyboard.ocr.datahandler.OCRUserDataHandler
import com.android.inputmethod.keyboard.ocr.datahandler.OCRUserObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Buys the monthly OCR tokens on Google Play; a completed purchase is sent to the OCR server,
 * whose answer gives the new credits.
 */
class OcrSubscriptionScreen : AppCompatActivity(), PurchasesUpdatedListener {

    /**
     * Product ID of the monthly OCR token subscription; it is queried, matched in purchases and
     * reported to the OCR server.
     */
    companion object {
        const val OCR_TOKENS_MONTHLY = "ocr_tokens_monthly"
    }

    private lateinit var billingClient: BillingClient
    private var productDetails: ProductDetails? = null
    private var status: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ocr_subscription_layout)
        status = findViewById(R.id.ocrSubscriptionStatus)
        status?.text = getString(R.string.ocr_credits_left, Preferences(this).getCredits())
        findViewById<Button>(R.id.ocrSubscriptionClose).setOnClickListener { finish() }
        findViewById<Button>(R.id.ocrBuyMonthly).setOnClickListener { buy() }

        // This activity is the purchase listener, so each billing flow's result arrives in
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {}

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(OCR_TOKENS_MONTHLY).setProductType(BillingClient.ProductType.SUBS).build()
                val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
                // productDetails stays null until this answer arrives, or if it lists no product;
                // until then buy() does nothing.
                billingClient.queryProductDetailsAsync(params) { _, list -> productDetails = list.firstOrNull() }
            }
        })
    }

    private fun buy() {
        // A tap before the product details have arrived is ignored.
        val details = productDetails ?: return
        val item = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()
        billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(item)).build())
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // A cancelled or failed flow, or an OK answer with no purchases, shows the billing
        // library's debug message.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) {
            status?.text = getString(R.string.ocr_purchase_not_completed, billingResult.debugMessage)
            return
        }
        for (purchase in purchases) {
            // Only purchases of the monthly product are reported; any others in the list are
            // ignored.
            if (purchase.products.contains(OCR_TOKENS_MONTHLY)) {
                sendPurchase(purchase)
            }
        }
    }

    private fun sendPurchase(purchase: Purchase) {
        val prefs = Preferences(this)
        // Read on the main thread before the network call moves to the IO dispatcher.
        val userData = OCRUserDataHandler.INSTANCE.getUserData(this)
        val deviceInfo = OCRUtility.getDeviceInfo(this)
        CoroutineScope(Dispatchers.IO).launch {
            val result = OCRRepository(RetrofitInstanceOCR(this@OcrSubscriptionScreen).api).inAppBilling(
                prefs.getOCR(), prefs.getOcrUserFireTk(), deviceInfo["packageName"]!!, deviceInfo["deviceName"]!!,
                OCR_TOKENS_MONTHLY, BillingClient.ProductType.SUBS, productDetails?.name, null, null,
                purchase.purchaseToken, userData.userEmail, userData.userId
            )
            // Preferences, the user object and the status view are updated back on the main
            // thread.
            withContext(Dispatchers.Main) {
                when (result) {
                    is OCRApiResult.Success -> {
                        // A missing credit keeps the stored count, so the display never drops to
                        // nothing.
                        val credits = result.data.credit?.toInt() ?: prefs.getCredits()
                        prefs.setCredits(credits)
                        prefs.setOcrSubscribed(true)
                        prefs.setLastSubscriptionCheck(System.currentTimeMillis())
                        OCRUserObject.INSTANCE.onUserCreditsReceived(credits)
                        status?.text = getString(R.string.ocr_credits_left, credits)
                    }

                    is OCRApiResult.Error -> status?.text =
                        getString(R.string.ocr_purchase_not_completed, result.message)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the billing service connection that onCreate opened.
        billingClient.endConnection()
    }
}
