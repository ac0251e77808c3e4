/*
 * Launcher activity that starts the billing connection and forwards to the onboarding flow.
 * onCreate begins billing setup and, after 25 ms, calls launchNextScreen. When the launching
 * intent carries extras, launchNextScreen passes cmd, url, url2 and youtube_url to
 * PushNotificationRouter and starts the intent it returns; without extras it opens
 * KeyboardStartActivity. The splash finishes on both paths. The billing callback,
 * handleBillingSetup, keeps the client for onDestroy and updates the ad-free state from the
 * purchase result.
 */
package com.android.inputmethodcommon;

import app.billing2.BillingManager;
import app.common.AdConfig;
import app.common.Logger;
import app.common.Preferences;
import app.common.PushNotificationRouter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;

public class SplashActivity extends AppCompatActivity {

    private BillingClient billingClient;
    String androidId;
    private Preferences preferences;


    /**
     * For "subs" the result decides both ways: purchased upgrades to ad-free and not purchased
     * resets the ad state. For "inapp", only a purchase whose stored product id equals
     * AdConfig.PRODUCT_ID upgrades, and other cases leave the state alone.
     */
    private void handleBillingSetup(
            BillingClient billingClient,
            boolean isPurchased,
            String productType
    ) {

        // Stored so onDestroy can end this connection.
        this.billingClient = billingClient;

        if(productType.equals("subs")) {
            if(isPurchased){
                Logger.upgradeToAdFree(SplashActivity.this);
            }
            else{
                Logger.resetAdsState(SplashActivity.this);
            }

        }
        else if(productType.equals("inapp")) {

            if(isPurchased){
                if(preferences.getProductId().equals(AdConfig.PRODUCT_ID)){
                    Logger.upgradeToAdFree(SplashActivity.this);

                }
            }


        }
    }

    public void launchNextScreen() {

        // Any extras, not only push keys, take this path; each missing key becomes an empty string
        // after the null checks below.
        if (this.getIntent().getExtras() != null) {

            Object cmd_obj = this.getIntent().getExtras().get("cmd");
            Object url_obj = this.getIntent().getExtras().get("url");
            Object url2_obj = this.getIntent().getExtras().get("url2");
            Object you_obj = this.getIntent().getExtras().get("youtube_url");
            // The image value is read and trimmed but not passed on.
            Object image_obj = this.getIntent().getExtras().get("image");
            String cmdObj;
            String urlObj;
            String url2Obj;
            String youObj;
            String imageObj;
            if (cmd_obj!=null){
                cmdObj=cmd_obj.toString().trim();
            }
            else{
                cmdObj="";
            }

            if (url_obj!=null){
                urlObj=url_obj.toString().trim();
            }
            else{
                urlObj="";
            }

            if (url2_obj!=null){
                url2Obj=url2_obj.toString().trim();
            }
            else{
                url2Obj="";
            }

            if (you_obj!=null){
                youObj=you_obj.toString().trim();
            }
            else{
                youObj="";
            }

            if (image_obj!=null){
                imageObj=image_obj.toString().trim();
            }
            else{
                imageObj="";
            }


            Intent intent = new Intent(this, KeyboardStartActivity.class);

            Intent deepLinkIntent = new PushNotificationRouter().analyseDataFromPushNotification(intent, cmdObj, urlObj, url2Obj, youObj, this);
            // A missing target activity shows a toast instead of crashing, and the splash still
            // finishes.
            try {

                startActivity(deepLinkIntent);
            } catch (ActivityNotFoundException e) {

                Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
            }

            this.finish();

        }
        else{
            try {
                Intent intent = new Intent(this, KeyboardStartActivity.class);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {

                Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
            }

            this.finish();
        }


    }

    public void startBillingSetup(){
        // Billing connects asynchronously, and its result arrives later through
        // handleBillingSetup.
        new BillingManager().startConnection(this, (billingClient, isPurchased, productType) -> handleBillingSetup(billingClient, isPurchased, productType));
}



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        startBillingSetup();
        preferences = new Preferences(this);

        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);


        // Posting the call means navigation runs only after onCreate has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                launchNextScreen();
            }
        }, 25);




    }

    @Override
    public void onDestroy() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
        super.onDestroy();
    }


    /**
     * A new launch intent sent to this running activity is made current with setIntent, so
     * launchNextScreen reads its extras rather than the original ones.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        launchNextScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }
}
