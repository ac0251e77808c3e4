package com.android.inputmethod.keyboard.billing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.inputmethodcommon.R;

import java.util.Collections;
import java.util.List;

import app.common.Logger;
import app.common.Preferences;

/**
 * The ad-free subscription offer: monthly_1 or yearly_1, bought through Play Billing. Only a
 * purchase that comes back makes the app ad-free and returns RESULT_OK; otherwise the offer stays
 * and its result is cancelled. With extra "show_cross_btn" it can be closed, which cancels it.
 */
public class SubscriptionActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);

        Button closeButton = findViewById(R.id.btnCloseSubscription);
        // The close button is hidden unless the extra is true, so by default the offer cannot be
        // dismissed from here.
        closeButton.setVisibility(getIntent().getBooleanExtra("show_cross_btn", false) ? View.VISIBLE : View.GONE);
        closeButton.setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.btnMonthly).setOnClickListener(v -> openSubscription("monthly_1"));
        findViewById(R.id.btnYearly).setOnClickListener(v -> openSubscription("yearly_1"));
        // Play Billing requires pending purchases to be enabled before build().
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }
        });
    }

    private void openSubscription(String productId) {
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId).setProductType(BillingClient.ProductType.SUBS).build();
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(product)).build(), (result, list) -> {
            // An empty list means no matching subscription came back. The offer stays open.
            if (list.isEmpty()) {
                Toast.makeText(this, "Google Play is not available", Toast.LENGTH_LONG).show();
                return;
            }
            BillingFlowParams.ProductDetailsParams item = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(list.get(0)).build();
            billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(item)).build());
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancel, an error or a null list keeps the offer open. The result stays cancelled
        // unless set elsewhere.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            Toast.makeText(this, "Purchase not completed: " + billingResult.getDebugMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        // Stores the product bought, e.g. "yearly_1", taken from the first product of the first
        // purchase.
        new Preferences(this).setProductId(purchases.get(0).getProducts().get(0));
        // The result is set before finish so the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        Logger.upgradeToAdFree(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Ends the billing connection so it does not outlive the activity.
        billingClient.endConnection();
        super.onDestroy();
    }
}
