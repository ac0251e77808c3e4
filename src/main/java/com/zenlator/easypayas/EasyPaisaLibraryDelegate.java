/*
 * Puts Google Play billing and an Easy Paisa purchase flow behind one delegate that the host
 * activity drives. A purchase check takes a local "EP_PB" flag first and falls back to
 * bp.isPurchased. It then saves the result as "1" or "0" under a key hashed from the device's
 * ANDROID_ID and ApplicationPurchaseID. A purchase request reopens the Easy Paisa OTC screen when
 * pending tokens are stored. Otherwise it picks Play billing, a two-option dialog or the Easy
 * Paisa account screen from a country guess. Billing callbacks rewrite the same flag and are
 * forwarded to EasyPaisaPurchaseHandler, using whichever product and purchase IDs the last check
 * or purchase call set.
 */
package com.zenlator.easypayas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.zenlator.iab.BillingProcessor;
import com.zenlator.iab.TransactionDetails;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the BillingProcessor's handler, so Play billing events arrive in the four overridden
 * callbacks below before they reach the app's own handler.
 */
public class EasyPaisaLibraryDelegate implements BillingProcessor.IBillingHandler {

    BillingProcessor bp;
    /**
     * Static, so every delegate shares one builder, and each call to displayAlertDialog replaces
     * it.
     */
    public static AlertDialog.Builder ad;
    Activity context;
    /**
     * When false, AsyncCallWS skips the country lookup and treats the user as "other", so only
     * Play billing or the "not installed" toast can follow.
     */
    public boolean EasyPayON;

    /**
     * Heading, text and IDs are overwritten by each check or purchase call and read later by the
     * dialog and by the billing callbacks.
     */
    public String PaymentDialogHeading, PaymentDialogText, ProductPrice, GooglePlayLicenseKey,GooglePlayProductID,GooglePlaySubscriptionID;

    /**
     * Package name plus "." plus product ID; it stays null until
     * CheckPurchaseWithProductIdentifierID or a purchase method runs.
     */
    public  String ApplicationPurchaseID;

    private static final String GooglePlayStorePackageNameOld = "com.google.market";
    private static final String GooglePlayStorePackageNameNew = "com.android.vending";

    private EasyPaisaPurchaseHandler eventHandler;

     /**
      * Stores the handler and activity, then creates the BillingProcessor with this object as its
      * callback target. The subscription ID, dialog texts and ApplicationPurchaseID are left unset
      * here.
      */
     public EasyPaisaLibraryDelegate(String GooglePlayLicenseKeys,String GooglePlayProductIDs,Activity contexts, EasyPaisaPurchaseHandler handlers, boolean easyPayON){

        EasyPayON=easyPayON;
        eventHandler = handlers;
        context =contexts;
         GooglePlayLicenseKey=GooglePlayLicenseKeys;
        GooglePlayProductID=GooglePlayProductIDs;

        bp = new BillingProcessor(context, GooglePlayLicenseKeys, this);

    }

    /**
     * The app's callbacks. onEasyPayProductPurchased is only ever called with true, when the
     * "EP_PB" flag reads "1".
     */
    public interface EasyPaisaPurchaseHandler {

        void onProductPurchased(String productId, TransactionDetails details);
        void onPurchaseHistoryRestored();
        void onBillingError(int errorCode, Throwable error);
        void onBillingInitialized();

        void onEasyPayProductPurchased(Boolean value);

    }

    /**
     * Returns true if the "EP_PB" flag is "1", in which case the handler is also told about an
     * Easy Paisa purchase; otherwise it returns Play's isPurchased for the product. For example,
     * package "com.example.app" and product "full" give ApplicationPurchaseID
     * "com.example.app.full", and the outcome is saved under the hashed key of
     * "com.example.app.full_PB". The subscription ID is stored but not used for the decision.
     */
    public Boolean CheckPurchaseWithProductIdentifierID(String GooglePlayProductIDs,String GooglePlaySubscriptionIDs){

       String PACKAGE_NAME= context.getApplicationContext().getPackageName();

        GooglePlayProductID=GooglePlayProductIDs;
        GooglePlaySubscriptionID=GooglePlaySubscriptionIDs;

           Log.d("***** Easy Pay Id *****",PACKAGE_NAME + "." + GooglePlayProductIDs);
            ApplicationPurchaseID =PACKAGE_NAME + "." + GooglePlayProductIDs;

            Boolean Is_full_purchase;

            PreferencesHandler pref = new PreferencesHandler(context);

            // A missing "EP_PB" entry reads as "0", meaning no Easy Paisa purchase.
            if(pref.getPreferences("EP_PB","0").equals("1")){
                Is_full_purchase=true;

                if(eventHandler!=null) {
                    eventHandler.onEasyPayProductPurchased(true);
                }
            }
            else{
                Is_full_purchase = bp.isPurchased(GooglePlayProductID);
            }



        if (Is_full_purchase) {


               // The stored key is the MD5 hex of ANDROID_ID + "-" + ApplicationPurchaseID +
               // "_PB", so the saved flag depends on the device as well as the product.
               pref.savePreferences(getPurchaseIdentifier(ApplicationPurchaseID+"_PB"), "1");
                return true;

        }
        else
        {

            pref.savePreferences(getPurchaseIdentifier(ApplicationPurchaseID+"_PB"), "0");
            return false;
        }

    }



    /**
     * Resumes a pending Easy Paisa purchase if both its "_PDTK" and "_PDEDE" entries are
     * non-empty. Otherwise it hands route selection to a background task that checks the country
     * and the Play Store.
     */
    public void PurchaseWithProductIdentifierID(String GooglePlayProductIDs, String GooglePlaySubscriptionIDs, String TitleHeading, String bodyText) {

        PreferencesHandler pref = new PreferencesHandler(context);


        String PACKAGE_NAME = context.getApplicationContext().getPackageName();


        PaymentDialogHeading = TitleHeading;
        PaymentDialogText = bodyText;
        GooglePlayProductID = GooglePlayProductIDs;
        GooglePlaySubscriptionID = GooglePlaySubscriptionIDs;

        ApplicationPurchaseID = PACKAGE_NAME + "." + GooglePlayProductIDs;



        // getPreferences(key) returns "" for a missing key, so an absent entry counts the same as
        // an empty one.
        if (!pref.getPreferences(ApplicationPurchaseID + "_PDTK").equals("") && !pref.getPreferences(ApplicationPurchaseID + "_PDEDE").equals("")){

            Intent intent = new Intent(context, EasyPaisaOTCActivity.class);
            intent.putExtra("ApplicationPurchaseID", String.valueOf(ApplicationPurchaseID));
            context.startActivity(intent);

        }
        else {


            // A fresh task is created per call because an AsyncTask instance can only be executed
            // once. setButton must run before execute, since doInBackground reads the copied IDs.
            AsyncCallWS task = new AsyncCallWS();
            task.setButton(bp, GooglePlayProductID, GooglePlaySubscriptionID, GooglePlayLicenseKey, ApplicationPurchaseID);
            task.execute();
        }

    }

    /**
     * Same pending-token check as PurchaseWithProductIdentifierID, but with no country lookup.
     * When the Play Store is present it always offers the Easy Paisa / Google Play dialog;
     * otherwise it shows a toast.
     */
    public void PurchaseWithProductIdentifierIDShowBothOptions(String GooglePlayProductIDs,String GooglePlaySubscriptionIDs,String TitleHeading,String bodyText){

        PreferencesHandler pref = new PreferencesHandler(context);

        String PACKAGE_NAME= context.getApplicationContext().getPackageName();


        PaymentDialogHeading=TitleHeading;
        PaymentDialogText=bodyText;
        GooglePlayProductID=GooglePlayProductIDs;
        GooglePlaySubscriptionID=GooglePlaySubscriptionIDs;



             ApplicationPurchaseID =PACKAGE_NAME + "." + GooglePlayProductIDs;


        if(!pref.getPreferences(ApplicationPurchaseID+"_PDTK").equals("") && !pref.getPreferences(ApplicationPurchaseID+"_PDEDE").equals("")){

            Intent intent = new Intent(context, EasyPaisaOTCActivity.class);
            intent.putExtra("ApplicationPurchaseID", String.valueOf(ApplicationPurchaseID));
            context.startActivity(intent);

        }
       else {

            ProductPrice = "0";

            if (isGooglePlayInstalled(context)) {
                    // UI work is wrapped in runOnUiThread, which runs it at once on the UI thread
                    // or posts it there from any other thread.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            displayAlertDialog(context);

                        }
                    });

            } else {


                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(context.getApplicationContext(), "Play Store not Installed.", Toast.LENGTH_LONG).show();
                    }
                });



            }
        }





    }

    /**
     * True only when "SHOULDVERFIY" holds "1". onBillingError sets that value, and no method in
     * this class sets it back.
     */
    public  Boolean CheckBillingVerifcationShouldVerify(){


        PreferencesHandler pref = new PreferencesHandler(context);

        String shouldVerify=pref.getPreferences("SHOULDVERFIY","0");
        if(shouldVerify.equals("1")){
           return true;
        }

        return false;


    }

    /**
     * Joins ANDROID_ID, "-" and s, then hashes the result. For example, "abc-x_PB" yields a
     * 32-character lowercase hex key.
     */
    public  String getPurchaseIdentifier(String s) {

        String UniqueId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String finalText = UniqueId + "-" + s;

        return md5(finalText);

    }

    /**
     * Hex-encodes the 16-byte MD5 digest of s's bytes in the platform default charset, two digits
     * per byte. It returns "" if the MD5 algorithm is unavailable.
     */
    public String md5(String s) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {

                // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff" instead
                // of "ffffffff". The loop then pads single digits, so 0x0A becomes "0a".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }

            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Runs once the billing connection is ready and recomputes the purchase flag. It asks Play
     * first and lets "EP_PB" = "1" override the answer. Unlike the explicit check, it does not
     * call onEasyPayProductPurchased; it only forwards onBillingInitialized.
     */
    @Override
    public void onBillingInitialized() {

        Boolean Is_full_purchase = bp.isPurchased(GooglePlayProductID);
        PreferencesHandler pref = new PreferencesHandler(context);


        if(pref.getPreferences("EP_PB","0").equals("1")){
            Is_full_purchase=true;
        }


        if (Is_full_purchase) {
            pref.savePreferences(getPurchaseIdentifier(ApplicationPurchaseID+"_PB"), "1");
        }
        else
        {
            pref.savePreferences(getPurchaseIdentifier(ApplicationPurchaseID+"_PB"), "0");

        }


        if(eventHandler!=null) {
            eventHandler.onBillingInitialized();
        }
    }

    /**
     * Checks the product ID that Play reports rather than GooglePlayProductID. The app's handler
     * hears of the purchase only when the combined result is true; otherwise the flag is saved as
     * "0" and nothing is forwarded.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

        Boolean Is_full_purchase = bp.isPurchased(productId);

        PreferencesHandler pref = new PreferencesHandler(context);

        if(pref.getPreferences("EP_PB","0").equals("1")){
            Is_full_purchase=true;
        }

        if (Is_full_purchase) {
            pref.savePreferences(getPurchaseIdentifier(ApplicationPurchaseID+"_PB"), "1");

            if(eventHandler!=null) {
                eventHandler.onProductPurchased(productId, details);
            }

        }
        else
        {
            pref.savePreferences(getPurchaseIdentifier(ApplicationPurchaseID+"_PB"), "0");

        }

    }

    /**
     * Marks "SHOULDVERFIY" as "1" so CheckBillingVerifcationShouldVerify reports true afterwards,
     * then passes the error on.
     */
    @Override
    public void onBillingError(int errorCode, Throwable error) {


        bp.isPurchased(GooglePlayProductID);
        PreferencesHandler pref = new PreferencesHandler(context);
        pref.savePreferences("SHOULDVERFIY","1");



            if (eventHandler != null) {
                eventHandler.onBillingError(errorCode, error);
            }


    }

    /**
     * Same decision and storage as CheckPurchaseWithProductIdentifierID, followed by
     * onPurchaseHistoryRestored to the handler.
     */
    @Override
    public void onPurchaseHistoryRestored() {
        PreferencesHandler pref = new PreferencesHandler(context);
        Boolean Is_full_purchase;

        if(pref.getPreferences("EP_PB","0").equals("1")){
            Is_full_purchase=true;
            if(eventHandler!=null) {
                eventHandler.onEasyPayProductPurchased(true);
            }
        }
        else{
            Is_full_purchase = bp.isPurchased(GooglePlayProductID);
        }

        if (Is_full_purchase) {
            pref.savePreferences(getPurchaseIdentifier(ApplicationPurchaseID + "_PB"), "1");

        } else {
            pref.savePreferences(getPurchaseIdentifier(ApplicationPurchaseID + "_PB"), "0");

        }

        if(eventHandler!=null) {
            eventHandler.onPurchaseHistoryRestored();
        }
    }

    /**
     * Returns "PK", "" or "Other" from the network country ISO and the default time zone's display
     * name. For example, network "pk" gives "PK"; network "" with a display name containing "GMT"
     * gives ""; network "us" with a non-matching zone gives "Other". The first condition is
     * re-tested in the final branch, so reaching that branch always yields "Other".
     */
    public static String getUserCountry(Context context, ProgressDialog csprogres) {

        String user_country = "";

        TimeZone timezone = TimeZone.getDefault();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String simCountry = tm.getNetworkCountryIso();
        String ima = timezone.getDisplayName();

        // Pakistan and Afghanistan both map to "PK"
        if((simCountry.contains("pk"))
                || (ima.contains("Pakistan"))
                || (simCountry.contains("AF"))
                || (ima.contains("Afghanistan"))){
                user_country = "PK";

        }

        else if(simCountry.equals("")  && (ima.contains("GMT"))) {


            user_country = "";
        }

        else {

            if((simCountry.contains("pk"))
                    || (ima.contains("Pakistan"))
                    || (simCountry.contains("AF"))
                    || (ima.contains("Afghanistan"))){
                user_country = "PK";

            }

            else{
                user_country = "Other";
            }

        }


        return user_country;
    }

    /**
     * Sends idf=AppId to the app_url resource plus the API path and reads "product_price" from the
     * JSON reply. The price is cached as "PP_"+AppId along with the current time in ms as
     * "PP-Expiry_"+AppId. On a JSONException it returns "0" and caches nothing.
     */
    public static String getProductPrice(Context context,String AppId){

        String product_price = "0";


        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);


            nameValuePairs.add(new BasicNameValuePair("idf", AppId));
            String url_link = context.getString(R.string.app_url)+"APICall/getProductPriceWithStoreIdentifier";
            String result = HttpsClient.sendData(nameValuePairs, url_link);

            JSONObject json = new JSONObject(result);

            product_price = (String) json.opt("product_price");

            PreferencesHandler pref = new PreferencesHandler(context);


            Long tsLong = System.currentTimeMillis();

            pref.savePreferences("PP_" + AppId, product_price);
            pref.savePreferences("PP-Expiry_" + AppId, tsLong.toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return product_price;
    }

    /**
     * Chooses the purchase route off the UI thread. The progress dialog is built when the task is
     * constructed, on the calling thread.
     */
    private class AsyncCallWS extends AsyncTask<String, Void, Void> {

        ProgressDialog csprogress = new ProgressDialog(context);
        BillingProcessor bp_;
        public String GooglePlayProductID_,GooglePlaySubscriptionID_,GooglePlayLicenseKey_,ApplicationPurchaseID_;


        void setButton(BillingProcessor _bp, String _GooglePlayProductID,String _GooglePlaySubscriptionID,String _GooglePlayLicenseKey,String _ApplicationPurchaseID) {
            bp_ = _bp;
            GooglePlayProductID_ = _GooglePlayProductID;
            GooglePlaySubscriptionID_ = _GooglePlaySubscriptionID;
            GooglePlayLicenseKey_=_GooglePlayLicenseKey;
            ApplicationPurchaseID_=_ApplicationPurchaseID;

        }

        @Override
        protected Void doInBackground(String... params) {

            String CCode,user_country;
            PreferencesHandler pref = new PreferencesHandler(context);


            // "CC" and "CC-Expiry" are only read in this class; an empty expiry means no cached
            // country.
            CCode= pref.getPreferences("CC");
            Long CCEx;
            String CCodeExpiry=pref.getPreferences("CC-Expiry");

            if(EasyPayON) {

                if (CCodeExpiry != ""){

                    // The expiry must be a numeric millisecond string, or parseLong throws. The
                    // cache lasts 1000*60*60*24*3 = 259,200,000 ms, which fits in an int. A stamp
                    // four days old (345,600,000 ms away) triggers a fresh lookup, and Math.abs
                    // makes a future stamp count too.
                    CCEx = Long.parseLong(CCodeExpiry);

                    // Cached country code is reused for up to three days
                    if (Math.abs(CCEx - System.currentTimeMillis()) > (1000 * 60 * 60 * 24 * 3)) {
                            user_country=getUserCountry(context,csprogress);

                    }
                    else{
                        user_country=CCode;
                    }

                }
                else{

                    user_country=getUserCountry(context,csprogress);
                }

            }
            else{
                // Any value other than "PK", including "" from getUserCountry, takes the
                // non-Pakistan branches below.
                user_country="other";
            }

            ProductPrice = "0";

           final boolean googlePlayStoreInstalled;

            if (isGooglePlayInstalled(context)) {
                googlePlayStoreInstalled=true;
            } else {

                googlePlayStoreInstalled=false;
            }

                // Four routes. With Play installed, non-PK users go to Play purchase and PK users
                // get the two-option dialog. Without Play, non-PK users get a toast and PK users
                // go straight to AddAccountActivity. Dialog, toast and purchase are posted with
                // runOnUiThread because this method runs on a worker thread.
                if (googlePlayStoreInstalled) {

                    if(!user_country.equals("PK")) {

                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bp.purchase(context, GooglePlayProductID_);
                            }
                        });

                    }

                    else {

                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                displayAlertDialog(context);

                            }
                        });

                    }

                } else {

                    if(!user_country.equals("PK")) {

                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(context.getApplicationContext(), "Play Store not Installed.", Toast.LENGTH_LONG).show();
                            }
                        });

                    }

                    else{

                        Intent intent = new Intent(context,AddAccountActivity.class);
                        intent.putExtra("ApplicationPurchaseID", String.valueOf(ApplicationPurchaseID));
                        context.startActivity(intent);

                    }

                }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            String simCountry;
            String ima;
            TimeZone timezone = TimeZone.getDefault();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            simCountry = tm.getNetworkCountryIso();
            ima = timezone.getDisplayName();

            if (simCountry.equals("") && (ima.equals(""))) {

                try {
                    csprogress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        }

        @Override
        protected void onPreExecute() {
            String simCountry;
            String ima;
            TimeZone timezone = TimeZone.getDefault();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            simCountry = tm.getNetworkCountryIso();
            ima = timezone.getDisplayName();

            if (simCountry.equals("") && (ima.equals(""))) {
                csprogress.setMessage("Loading...");
                csprogress.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }

    /**
     * Builds and shows the choice dialog; it must run on the UI thread, which is why every caller
     * posts it. "Easy Paisa" opens AddAccountActivity with ApplicationPurchaseID, and "Google
     * Play" starts Play purchase of GooglePlayProductID. Appending "" turns a null
     * PaymentDialogText into the text "null".
     */
    private void displayAlertDialog(Context contexts) {


        String title = PaymentDialogHeading;
        String message = PaymentDialogText+"";


        ad = new AlertDialog.Builder(context);
        ad.setTitle(title);
        ad.setMessage(message);

        ad.setPositiveButton("Easy Paisa", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int arg1)
            {
                Intent intent = new Intent(context, AddAccountActivity.class);
                intent.putExtra("ApplicationPurchaseID", String.valueOf(ApplicationPurchaseID));
                context.startActivity(intent);

            }

        });


        ad.setNegativeButton("Google Play", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int arg1)
            {

                bp.purchase(context, GooglePlayProductID);

            }

        });

        ad.show();
    }

    /**
     * Releases the BillingProcessor; later calls that use bp go through the released instance.
     */
    public void release(){

        bp.release();

    }

    /**
     * True only when "com.android.vending" is found and its label is non-null and not "Market"; a
     * missing package gives false.
     */
    public static boolean isGooglePlayInstalled(Context context)
    {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try
        {
            PackageInfo info = pm.getPackageInfo( GooglePlayStorePackageNameNew, PackageManager.GET_ACTIVITIES );
            String label = (String) info.applicationInfo.loadLabel(pm);
            app_installed = (label != null && !label.equals("Market"));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            app_installed = false;
        }
        return app_installed;
    }



    /**
     * Passes an activity result to the BillingProcessor and returns its answer about whether it
     * handled the request.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data){

        return bp.handleActivityResult(requestCode, resultCode, data);

    }

    /**
     * If neither "EP_PB" nor Play shows the current product as bought, asks the BillingProcessor
     * to set up promo-code purchase for GooglePlayProductID.
     */
    public void InitializePurchasesForPromoCodes(){

        Boolean  Is_full_purchase;
        PreferencesHandler pref = new PreferencesHandler(context);

        if(pref.getPreferences("EP_PB","0").equals("1")){
            Is_full_purchase=true;
        }
        else{
            Is_full_purchase = bp.isPurchased(GooglePlayProductID);
        }

        if(!Is_full_purchase) {
            bp.InitializePurchasesForPromoCodes(GooglePlayProductID);
        }

    }

}
