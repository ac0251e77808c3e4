/*
 * Shows the product for the ApplicationPurchaseID extra and takes payment through the server's
 * EasyPaisaService call, either as a mobile-account ("MA") payment or as an over-the-counter
 * ("OTC") order. onCreate sends the user back to LoginActivity when no "PDUT" token is stored. It
 * opens EasyPaisaOTCActivity when an OTC token and order id are already stored for this purchase.
 * It then runs CheckPurchaseTask, which finishes the activity for an item already bought or chains
 * FetchProductTask to cache the product details. Values for each purchase live in PrefsHelper
 * under keys prefixed with the purchase id. Payment calls read the cached price from there, so
 * product details must be fetched before either payment runs.
 */
package com.zenlator.easypayas;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseItemsActivity extends androidx.fragment.app.FragmentActivity implements
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Seeded from the "Token" extra but replaced in onCreate by the stored "PDUT" value; every API
     * call in this class sends it.
     */
    String token;
    /**
     * Prefix for all per-purchase preference keys, e.g. "app1" gives "app1_product_price",
     * "app1_PDTK" and "app1_PDOI".
     */
    String appPurchaseId;
    /**
     * Sent as mobileAccountNo by submitMobilePayment, so it has to be set before MobilePaymentTask
     * runs.
     */
    String mobileAccount;
    PrefsHelper prefs;
    TextView appNameView;
    TextView appPriceView;
    /**
     * The device's ANDROID_ID, sent to CheckUserPurchases as deviceId.
     */
    String deviceId;
    /**
     * Built at the end of onCreate and only used by signOut to sign out of the Google account.
     */
    GoogleApiClient mGoogleApiClient;

    /*
    Hashes the value together with this device's Android ID
     */
    public String deviceScopedKey(String value) {
        // The result is md5Hex of "<ANDROID_ID>-<value>", so the same value yields a different
        // 32-character key on each device. For "app1_PB" the hashed text is the ANDROID_ID
        // followed by "-app1_PB".
        String deviceSecuredHash = "";

        String android_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        String deviceKey = android_id + "-" + value;

        deviceSecuredHash = md5Hex(deviceKey);
        return deviceSecuredHash;
    }

    /**
     * Hashes the string's default-charset bytes and returns the 16-byte digest as 32 lowercase hex
     * characters. It returns "" if the MD5 algorithm is unavailable.
     */
    public String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask turns the signed byte into 0..255: byte -1 becomes 255, giving "ff";
                // without it Integer.toHexString(-1) would give "ffffffff".
                String hx = Integer.toHexString(0xFF & b);
                // Pads single-digit values so that every byte takes exactly two characters: 10
                // gives "a", which becomes "0a".
                while (hx.length() < 2)
                    hx = "0" + hx;
                sb.append(hx);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Asks for the account number in a numeric EditText. OkListener receives that EditText to read
     * the entry, and CancelListener handles dismissal.
     */
    public void showAccountDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(
                PurchaseItemsActivity.this);

        alert.setTitle("Easy Paisa");

        alert.setMessage("Telenor Mobile Account Number");
        final EditText input = new EditText(PurchaseItemsActivity.this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        alert.setView(input);

        alert.setPositiveButton("Ok", new OkListener(this, input));

        alert.setNegativeButton("Cancel", new CancelListener(this));

        alert.show();

    }

    /**
     * AsyncTask.execute must be called on the UI thread, and the task's ProgressDialog is created
     * at construction, so call this from UI code only.
     */
    public void startOtcPayment() {
        OtcPaymentTask task = new OtcPaymentTask();
        task.execute();
    }

    /**
     * Runs on MobilePaymentTask's worker thread. The orderId is "<appPurchaseId>-<UID>", e.g.
     * "app1" and user id "42" give "app1-42". The amount is the cached "_product_price", so it is
     * empty if FetchProductTask never stored it. Exceptions other than JSON errors are dropped, so
     * the user only sees the dialog close.
     */
    public void submitMobilePayment() {
        String apiResponse = "";
        try {

            List<NameValuePair> params = new ArrayList<NameValuePair>(5);

            params.add(new BasicNameValuePair("token", token));
            params.add(new BasicNameValuePair("PaymentType", "MA"));
            params.add(new BasicNameValuePair("orderId", appPurchaseId + "-" + prefs.getValue("UID")));
            params.add(new BasicNameValuePair("mobileAccountNo", mobileAccount));
            params.add(new BasicNameValuePair("PaymentAmount", prefs.getValue(appPurchaseId + "_product_price")));

            apiResponse = ApiClient.callApi(params,
                    getString(StringIds.app_url) + "APICall/EasyPaisaService");
            try {
                JSONObject jsonObj = new JSONObject(apiResponse);
                String responseCode = (String) jsonObj.opt("responseCode");
                String responseOrderId = (String) jsonObj.opt("orderId");
                String message = "responseCode: " + responseCode
                        + " Order ID : " + responseOrderId;
                // Posted only when the reply parses as JSON; a parse failure shows nothing.
                runOnUiThread(new PaymentResultRunnable(this));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs on OtcPaymentTask's worker thread. It sends an OTC order and stores the reply fields
     * under keys prefixed with the purchase id. "_PDTK" and "_PDOI" among them are what onCreate
     * later checks to jump straight to EasyPaisaOTCActivity.
     */
    public void requestOtcOrder() {
        String apiResponse = "";
        try {
            // Reuses the order id stored by an earlier OTC reply so that repeated requests for one
            // purchase keep the server's id. Only the first request builds
            // "<appPurchaseId>-<UID>", e.g. "app1-42".
            String paymentOrderId = (!prefs.getValue(appPurchaseId + "_PDOI").equals("")) ? prefs.getValue(appPurchaseId + "_PDOI") : appPurchaseId + "-" + prefs.getValue("UID");

            List<NameValuePair> params = new ArrayList<NameValuePair>(5);

            params.add(new BasicNameValuePair("token", token));
            params.add(new BasicNameValuePair("PaymentType", "OTC"));
            params.add(new BasicNameValuePair("orderId", paymentOrderId));
            // OTC orders carry no account number, so an empty value is sent in the field MA
            // payments fill.
            params.add(new BasicNameValuePair("mobileAccountNo", ""));
            params.add(new BasicNameValuePair("PurchaseID", prefs.getValue(appPurchaseId + "_product_id")));
            params.add(new BasicNameValuePair("PaymentAmount", prefs.getValue(appPurchaseId + "_product_price")));

            apiResponse = ApiClient.callApi(params, getString(StringIds.app_url) + "APICall/EasyPaisaService");
            try {
                JSONObject jsonObj = new JSONObject(apiResponse);
                String responseCode = (String) jsonObj.opt("responseCode");
                String responseOrderId = (String) jsonObj.opt("orderId");
                String responsePaymentToken = (String) jsonObj.opt("paymentToken");
                String responseStoreId = (String) jsonObj.opt("storeId");
                String responseTransactionDateTime = (String) jsonObj.opt("transactionDateTime");
                String responsePaymentTokenExiryDateTime = (String) jsonObj.opt("paymentTokenExiryDateTime");
                String responsePaymentTokenExiryDateTimeEditted = (String) jsonObj.opt("paymentTokenExiryDateTimeEditted");

                // Save to device
                prefs.setValue(appPurchaseId + "_PDTK", responsePaymentToken);
                prefs.setValue(appPurchaseId + "_PDOI", responseOrderId);
                prefs.setValue(appPurchaseId + "_PDRC", responseCode);
                prefs.setValue(appPurchaseId + "_PDSI", responseStoreId);
                prefs.setValue(appPurchaseId + "_PDTD", responseTransactionDateTime);
                prefs.setValue(appPurchaseId + "_PDED", responsePaymentTokenExiryDateTime);
                prefs.setValue(appPurchaseId + "_PDEDE", responsePaymentTokenExiryDateTimeEditted);

                String message = "responseCode: " + responseCode
                        + " Order ID : " + responseOrderId;
                runOnUiThread(new OtcResultRunnable(this));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_purchase_items);

        appNameView = (TextView) findViewById(IdRes.AppName);
        appPriceView = (TextView) findViewById(IdRes.AppPrice);

        // Get token from last Activity
        token = getIntent().getExtras().getString("Token");
        appPurchaseId = getIntent().getExtras().getString(
                "ApplicationPurchaseID");

        deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        prefs = new PrefsHelper(this);

        String local_token = prefs.getValue("PDUT");

        // Without a stored token the purchase flow cannot call the API, so it returns to login
        // with the purchase id; the return keeps the tasks and Google client below from starting.
        if (local_token.equals("")) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("ApplicationPurchaseID", getIntent().getExtras()
                    .getString("ApplicationPurchaseID"));
            startActivity(intent);
            finish();
            return;
        } else {
            token = local_token;
        }
        // If Otc request data exists then open OTC activity
        if (!prefs.getValue(appPurchaseId + "_PDTK").equals("") && !prefs.getValue(appPurchaseId + "_PDOI").equals("")) {
            Intent intent = new Intent(this, EasyPaisaOTCActivity.class);
            intent.putExtra("ApplicationPurchaseID", getIntent().getExtras()
                    .getString("ApplicationPurchaseID"));
            intent.putExtra("Token", token);
            startActivity(intent);
            finish();
        }

        Button nextButton = (Button) findViewById(IdRes.Buy);
        nextButton.setOnClickListener(new BuyClickListener(this));

        Button signOut = (Button) findViewById(IdRes.ChangeAccount);
        signOut.setOnClickListener(new ChangeAccountClickListener(this));

        // Starts the purchase check that decides between finishing and loading product details.
        new CheckPurchaseTask().execute();

        // Google sign-in client, used to sign out when the account is changed
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connection to this activity's lifecycle and registers
        // this activity as its failure listener, which is why onConnectionFailed exists.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(PurchaseItemsActivity.this, PurchaseItemsActivity.this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    // **************************************************************************
    // AsyncTask to perform Network Call on separate thread
    // **************************************************************************
    private class CheckPurchaseTask extends AsyncTask<String, Void, Void> {
        ProgressDialog progress = new ProgressDialog(
                PurchaseItemsActivity.this);

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * write visible to the UI-thread callback.
         */
        Boolean isPurchased = false;

        @Override
        protected Void doInBackground(String... params) {
            isPurchased = checkPurchased();
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Setup the progress dialog
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.setMessage("Loading...");
            progress.show();
        }

        @Override
        protected void onPostExecute(Void param) {
            try {
                progress.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Errors and unparsable replies make checkPurchased return false, so they also lead to
            // loading product details instead of finishing.
            if (!isPurchased) {
                new FetchProductTask().execute();
            } else {
                finish();
            }
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
            // Nothing to show here.
        }
    }

    // **************************************************************************
    // AsyncTask to perform Network Call on separate thread
    // **************************************************************************
    private class FetchProductTask extends AsyncTask<String, Void, Void> {
        ProgressDialog progress = new ProgressDialog(
                PurchaseItemsActivity.this);

        @Override
        protected Void doInBackground(String... params) {
            fetchProductDetails();
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Setup the progress dialog
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.setMessage("Loading...");
            progress.show();
        }

        @Override
        protected void onPostExecute(Void param) {
            try {
                progress.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
            // Nothing to show here.
        }
    }

    /**
     * Sends the token and purchase id as "pidf" and caches five product fields under
     * "<appPurchaseId>_product_*". Payments read the price and, for OTC, the id back from that
     * cache. ProductDetailsRunnable is posted only after all five values are stored.
     */
    public void fetchProductDetails() {
        String apiResponse = "";
        try {

            List<NameValuePair> params = new ArrayList<NameValuePair>(2);

            params.add(new BasicNameValuePair("token", token));
            params.add(new BasicNameValuePair("pidf", appPurchaseId));
            apiResponse = ApiClient.callApi(params,
                    getString(StringIds.app_url)
                            + "APICall/getProductDetailsWithIdentifier");
            try {
                JSONObject jsonObj = new JSONObject(apiResponse);
                final String responseProductName = (String) jsonObj.opt("product_name");
                String responseProductId = (String) jsonObj.opt("id");
                String responseProductPrice = (String) jsonObj.opt("product_price");
                String responseProductImage = (String) jsonObj
                        .opt("product_image");
                String responseProductDescription = (String) jsonObj
                        .opt("product_description");

                prefs.setValue(appPurchaseId + "_product_name", responseProductName);
                prefs.setValue(appPurchaseId + "_product_id", responseProductId);
                prefs.setValue(appPurchaseId + "_product_price",
                        responseProductPrice);
                // The server's image path is stored with app_url in front, e.g. app_url followed
                // by "img/p.png", so the cached value is a complete address.
                prefs.setValue(appPurchaseId + "_product_image", getString(StringIds.app_url)
                        + responseProductImage);
                prefs.setValue(appPurchaseId + "_product_description",
                        responseProductDescription);

                runOnUiThread(new ProductDetailsRunnable(this));

            } catch (JSONException ex) {
                ex.printStackTrace();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when "details" is exactly "Purchased."; it then stores "1" under the
     * device-scoped key for "<appPurchaseId>_PB" and under "EP_PB". Every error path returns
     * false.
     */
    public boolean checkPurchased() {
        String responseProductDescription = "";

        try {

            List<NameValuePair> params = new ArrayList<NameValuePair>(3);

            params.add(new BasicNameValuePair("token", token));
            params.add(new BasicNameValuePair("identifier", appPurchaseId));
            params.add(new BasicNameValuePair("deviceId", deviceId));
            final String apiResponse = ApiClient.callApi(params,
                    getString(StringIds.app_url) + "APICall/CheckUserPurchases");

            try {
                JSONObject jsonObj = new JSONObject(apiResponse);
                responseProductDescription = (String) jsonObj.opt("details");

                // A reply without "details" makes this equals throw NullPointerException, which
                // the outer catch turns into a false result.
                if (responseProductDescription.equals("Purchased.")) {
                    String android_id = Settings.Secure.getString(this
                                    .getContentResolver(),
                            Settings.Secure.ANDROID_ID);

                    String purchaseKey = appPurchaseId + "-" + android_id;

                    String purchaseBasedKey = deviceScopedKey(appPurchaseId
                            + "_PB");
                    prefs.setValue(purchaseBasedKey, "1");
                    prefs.setValue("EP_PB", "1");
                    return true;
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
        }

        return false;
    }

    // **************************************************************************
    // AsyncTask to perform Network Call on separate thread
    // **************************************************************************
    class MobilePaymentTask extends AsyncTask<String, Void, Void> {
        ProgressDialog progress = new ProgressDialog(
                PurchaseItemsActivity.this);

        @Override
        protected Void doInBackground(String... params) {
            submitMobilePayment();
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Setup the progress dialog
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.setMessage("Loading...");
            progress.show();
        }

        @Override
        protected void onPostExecute(Void param) {
            try {
                progress.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
            // Nothing to show yet.
        }
    }

    /**
     * Clears "PDU", "PDP" and "PDUT", so neither LoginActivity's auto-login nor this activity's
     * token check can reuse the old session. It also signs out of Google and opens
     * AddAccountActivity with the purchase id. "UID" and the per-purchase keys are left as they
     * are.
     */
    public void signOut() {
        prefs.setValue("PDU", "");
        prefs.setValue("PDP", "");
        prefs.setValue("PDUT", "");
        Auth.GoogleSignInApi.signOut(mGoogleApiClient);
        Intent intent = new Intent(this, AddAccountActivity.class);
        intent.putExtra("ApplicationPurchaseID", getIntent().getExtras()
                .getString("ApplicationPurchaseID"));
        startActivity(intent);
        finish();
    }

    /**
     * Required by the listener registered through enableAutoManage in onCreate; connection
     * failures are not handled.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    // **************************************************************************
    // AsyncTask to perform Network Call on separate thread
    // **************************************************************************
    private class OtcPaymentTask extends AsyncTask<String, Void, Void> {
        /**
         * Runs requestOtcOrder in the background behind a non-cancelable dialog.
         */
        ProgressDialog progress = new ProgressDialog(
                PurchaseItemsActivity.this);

        @Override
        protected Void doInBackground(String... params) {
            requestOtcOrder();
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Setup the progress dialog
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.setMessage("Loading...");
            progress.show();
        }

        @Override
        protected void onPostExecute(Void param) {
            try {
                progress.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
            // Nothing to show yet.
        }
    }

    /**
     * Opens the same screen onCreate jumps to when OTC data is stored, passing the current token
     * and the purchase id, and closes this activity.
     */
    public void openOtcActivity() {
        Intent intent = new Intent(this, EasyPaisaOTCActivity.class);
        intent.putExtra("ApplicationPurchaseID", getIntent().getExtras()
                .getString("ApplicationPurchaseID"));
        intent.putExtra("Token", token);
        startActivity(intent);
        finish();
    }
}
