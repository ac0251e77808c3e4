/*
 * Verifies in-app purchases in two stages and reports 1000 for verified and 33 for rejected.
 * verifyPurchase first checks the purchase JSON's RSA signature against a Base64 public key. It
 * then needs a second confirmation: a stored upgrade key, a local purchased flag, or a server
 * lookup that compares purchase times. verifyOCRPurchase performs only the signature stage. The
 * static activity field is shared state: each verify*Purchase call sets it before verifyWithServer
 * or the failure message reads it.
 */
package app.billing;

import util.Logger;
import util.Preferences;

import com.android.inputmethod.keyboard.KeyboardPreferences;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PurchaseVerifier {

    
    /**
     * Generates a PublicKey instance from a string containing the Base64-encoded public key.
     * 
     * @param encodedPublicKey Base64-encoded public key
     * @throws IOException if the key specification is invalid
     */
    public static PublicKey parsePublicKey(String encodedPublicKey) throws IOException {
        try {
            // Malformed Base64 surfaces as an unchecked IllegalArgumentException, not as the
            // declared IOException.
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            // The decoded bytes must be a DER-encoded X.509 SubjectPublicKeyInfo structure.
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // "RSA" is guaranteed to be available.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            String msg = "Invalid key specification: " + e;
            throw new IOException(msg);
        }
    }
 

    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";
    /**
     * This is overwritten by every verify*Purchase call, so overlapping calls share whichever
     * Activity was stored last.
     */
    public static Activity activity;
 

public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager connectivityManager
            = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null active network means no connection at all, and the method then returns false.
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
}

/**
 * Extracts the token, package and product from the signed purchase JSON and queries the
 * verification endpoint with them. It returns true only when the server's time matches the local
 * purchaseTime, and on that success it also sets the purchase-verified preference.
 */
public static boolean verifyWithServer(String signedData) {
        String urlStr = "https://verify.example/verifyPurchase?";

    JSONObject signed_json = null;
    try {
        new StringBuilder().append("Signed: ").append(signedData).toString();
        signed_json = new JSONObject(signedData);
        String purchaseToken = signed_json.getString("purchaseToken");
        String pkgName = signed_json.getString("packageName");
        String productId = signed_json.getString("productId");
        new StringBuilder().append("signed data json ").append(productId).append("").toString();
        String skuType = "";
        // Only these two product ids are treated as subscriptions; every other id is sent as
        // "inapp". This choice also decides which time field is read from the response.
        if (productId.equals("monthly_1") || productId.equals("yearly_1")) {
            skuType = "subs";
        } else {
            skuType = "inapp";
        }
        // Each value is URL-encoded, so characters such as '+', '/' or '=' in a purchase token
        // survive the query string.
        urlStr += "packageName=" + encodeQueryValue(pkgName) + "&productId="
                + encodeQueryValue(productId) + "&purchaseToken=" + encodeQueryValue(purchaseToken)
                + "&skuType=" + encodeQueryValue(skuType);
        URL url = new URL(urlStr);
        String purchaseTime = signed_json.getString("purchaseTime");

        HttpURLConnection con = null;
        try {
            // Open a new URL connection
            con = (HttpURLConnection) url.openConnection();
            // Set the request method to GET
            con.setRequestMethod("GET");
            // Read the response from the server
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            StringBuffer responseBuffer = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                responseBuffer.append(line);
            }
            // Parse the JSON response
            try {
                JSONObject server_json = new JSONObject(responseBuffer.toString());
                new StringBuilder().append("server_json: ").append(server_json).append("").toString();
                // Obtain the purchase time (in-app) or start time (subscription) from the response
                String purchaseTimeMillis;


                // An empty object means the server has no record of the purchase, which counts as
                // unverified.
                if (server_json.toString().equalsIgnoreCase("{}")) {
                    return false;

                } else {
                    if (skuType.equals("inapp")) {
                        // If the expected field is missing, getString throws a JSONException,
                        // which is caught and returns false.
                        purchaseTimeMillis = server_json.getString("purchaseTimeMillis");

                    } else {
                        purchaseTimeMillis = server_json.getString("startTimeMillis");

                    }

                    // Compare the "purchaseTimeMillis" value with the local "purchaseTime" value
                    if (purchaseTimeMillis.equals(purchaseTime)) {
                        // The purchases are verified
                        Preferences pref = new Preferences(activity);
                        pref.setPurchaseVerified(true);
                        return true;

                    } else {

                        // Accept a small difference between the server time and the local "purchaseTime" value
                        try {
                            double purchaseTimeMillis_d = Double.parseDouble(purchaseTimeMillis);
                            double  purchaseTime_d= Double.parseDouble(purchaseTime);

                            // Accepts an absolute difference strictly below 3,000,000 ms (50
                            // minutes). For example, local 1,000,000,000,000 against server
                            // 999,998,000,000 gives 2,000,000 and passes, while a difference of
                            // exactly 3,000,000 fails. Doubles hold epoch milliseconds exactly at
                            // this size.
                            double timeDiff = purchaseTime_d - purchaseTimeMillis_d;
                            if (timeDiff>-3000000 && timeDiff <3000000){
                                Preferences pref = new Preferences(activity);
                                pref.setPurchaseVerified(true);
                                return true;
                            }

                        }catch (Exception e){
                            // A non-numeric time on either side ends here as unverified.
                            e.printStackTrace();
                            return false;
                        }

                        // The purchases are not verified
                        return false;
                    }


                }

            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        } catch (Exception e) {
            // Network and I/O failures end up at the return false below, after the finally block
            // has run.
            e.printStackTrace();
        } finally {
            // Disconnect from the server
            if (con != null) {
                // This runs on every exit from the inner block, including the successful returns.
                con.disconnect();
            }
        }
        return false;
    } catch (JSONException e) {
        // Reached when signedData is not JSON or lacks purchaseToken, packageName, productId or
        // purchaseTime.
        e.printStackTrace();
        return false;
    } catch (MalformedURLException e) {
        e.printStackTrace();
        return false;
    }

}

private static String encodeQueryValue(String value) {
    try {
        // Uses form encoding, so spaces become '+' rather than "%20".
        return URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
        // "UTF-8" is guaranteed to be available.
        throw new RuntimeException(e);
    }
}

/**
 * Verifies that the data was signed with the given signature.
 * @param publicKey the public key to use for verifying.
 * @param signedData the signed JSON string (signed, not encrypted)
 * @param signature the signature for the data, signed with the private key
 */
public static boolean verifySignature(PublicKey publicKey, String signedData, String signature) {
    byte [] signatureBytes;


        try {
        // A signature that is not valid Base64 counts as a failed verification rather than an
        // error.
        signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
        return false;
        }
        try {
            Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(publicKey);
            // getBytes uses the platform default charset, UTF-8 on Android, so the signature must
            // cover exactly those bytes of the JSON.
            sig.update(signedData.getBytes());
            if (!sig.verify(signatureBytes)) {
                return false;
            }

        } catch (NoSuchAlgorithmException e) {
            /// "RSA" is guaranteed to be available.
            throw new RuntimeException(e);
        } catch (InvalidKeyException | SignatureException e) {
            // A key of the wrong type or a malformed signature yields false instead of
            // propagating.
            return false;
    }
    return true;
}

/**
 * Checks only the signature of the purchase; returns 1000 when it is valid, 33 otherwise.
 */

    public static int verifyOCRPurchase(String base64PublicKey, String signedData, String signature, Activity context) throws IOException {

         // If any of the three strings is empty, the method returns 33 without parsing anything.
         activity = context;
        if (!TextUtils.isEmpty(signedData) && !TextUtils.isEmpty(base64PublicKey) &&
                !TextUtils.isEmpty(signature)) {


                // An invalid key specification propagates to the caller as an IOException.
                PublicKey key = parsePublicKey(base64PublicKey);
                Boolean verify = verifySignature(key, signedData, signature);
                new StringBuilder().append("verifyOCRPurchase: Verify: ").append(verify).toString();


                if (verify) {

                    return 1000;
                } else {
                    return 33;
                }
        }
        return 33;

    }

    
    
    public static int verifyPurchase(String base64PublicKey, String signedData, String signature, Activity activtiy) throws IOException {

         // This must be assigned first, because isNetworkAvailable, verifyWithServer and the
         // failure message all read the shared field.
         activity = activtiy;
        if (!TextUtils.isEmpty(signedData) && !TextUtils.isEmpty(base64PublicKey) &&
                !TextUtils.isEmpty(signature)) {


            PublicKey key = parsePublicKey(base64PublicKey);
            Boolean verify = verifySignature(key, signedData, signature);
            Boolean verify2 = false;
            Boolean verifiedByUpgradeKey = false;
            new StringBuilder().append("verifyPurchase: Verify1: ").append(verify).toString();


            if (verify) {
               // -1 is kept if reading the preference throws, which routes the check to the final
               // else branch.
               int upgradeKey = -1;
                try {
                    KeyboardPreferences keyboardPref = new KeyboardPreferences(activity);
                     upgradeKey = keyboardPref.getUpgradeKey();

                } catch (Exception e){
                    e.printStackTrace();
                    new StringBuilder().append("verifyPurchase: crash ").append(upgradeKey).toString();
                }
                new StringBuilder().append("verifyPurchase: Check Value of var1 ").append(upgradeKey).toString();
                // A stored key of 1 confirms the purchase without any server call.
                if (upgradeKey == 1) {
                    verify2 = true;
                    verifiedByUpgradeKey = true;
                    new StringBuilder().append("verify2 via upgrade_key: ").append(verify2).append(" ").append(signedData).toString();
                }
               else if (upgradeKey == 0) {
                    // When offline, verify2 stays false, so the purchase is rejected and the
                    // failure message is shown.
                    if (isNetworkAvailable(activity)){
                        verify2 = verifyWithServer(signedData);
                        new StringBuilder().append("verifyPurchase: Verify2: ").append(verify2).toString();
                        if (verify2) {
                            try {
                                KeyboardPreferences keyboardPref = new KeyboardPreferences(activtiy);
                                // Caching 1 after a server success lets later calls skip the
                                // network through the branch above.
                                keyboardPref.setUpgradeKey(1);
                            } catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }
                } else {
                    new StringBuilder().append("verifyPurchase: else var: ").append(upgradeKey).toString();

                    // For any other key value, the local purchased flag is trusted; only when it
                    // is false does the server decide. This branch calls the server without
                    // checking connectivity first.
                    boolean sharedPrefResult = new Preferences(activity).isPurchased();
                    if (!sharedPrefResult)
                        verify2 = verifyWithServer(signedData);
                    else
                        verify2 = true;

                    new StringBuilder().append("verify2: postData called ").append(verify2).append(" ").append(signedData).toString();

                }

            } else {
                // A bad signature returns immediately, without showing the failure message.
                return 33;
            }
            if (verify2 && verify) {
                if (!verifiedByUpgradeKey) {
                    new StringBuilder().append("verify2: ").append(verify2).append(" ").append(signedData).toString();
                }
                return 1000;
            } else {
                // Posting through runOnUiThread makes the message run on the main thread,
                // whichever thread called verifyPurchase.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.showMessage(activity,"Verified failed from server");
                    }
                });
            }

        }
        // Reached after a failed second stage or when any input string is empty.
        return 33;

    }

}
