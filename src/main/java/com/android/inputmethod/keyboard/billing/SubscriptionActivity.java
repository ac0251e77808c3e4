package com.android.inputmethod.keyboard.billing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.inputmethodcommon.R;

/**
 * The ad-free subscription offer: monthly_1 or yearly_1 on the Play Store. With extra
 * "show_cross_btn" it can be closed, which cancels it.
 */
public class SubscriptionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);

        Button closeButton = findViewById(R.id.btnCloseSubscription);
        closeButton.setVisibility(getIntent().getBooleanExtra("show_cross_btn", false) ? View.VISIBLE : View.GONE);
        closeButton.setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.btnMonthly).setOnClickListener(v -> openSubscription("monthly_1"));
        findViewById(R.id.btnYearly).setOnClickListener(v -> openSubscription("yearly_1"));
    }

    private void openSubscription(String productId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://play.google.com/store/account/subscriptions?sku=" + productId + "&package=" + getPackageName()));
        try {
            startActivity(intent);
            setResult(Activity.RESULT_OK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Google Play is not available", Toast.LENGTH_LONG).show();
        }
    }
}
