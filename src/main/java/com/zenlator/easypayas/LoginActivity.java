/*
 * Signs the user in: it posts the typed username and password to the server's getToken call in a
 * background task. On a "Success" status it stores the credentials, token and user id through
 * PrefsHelper and opens PurchaseItemsActivity, forwarding the ApplicationPurchaseID extra it was
 * started with. onCreate creates prefs before anything reads it. When both "PDU" and "PDP" are
 * stored, onCreate fills the form and starts the login at once; otherwise validateFields starts it
 * once both fields are non-empty. attemptLogin runs off the main thread, so it reports failures by
 * posting runnables to the UI thread.
 */
package com.zenlator.easypayas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
    /**
     * Assigned in onCreate; attemptLogin and the auto-login check both depend on it, so nothing
     * may use it before onCreate runs.
     */
    PrefsHelper prefs;

    /**
     * Puts one URLSpan with the "#" target over the whole current text so it is drawn as a link;
     * the click itself is handled by the listener onCreate attaches, not by the span's target.
     */
    public static void applyLinkStyle(TextView textView) {

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        spanBuilder.append(textView.getText());

        // The span runs from 0 to the full length, and EXCLUSIVE_EXCLUSIVE means text later
        // inserted at either edge is not covered.
        spanBuilder.setSpan(new URLSpan("#"), 0, spanBuilder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spanBuilder, TextView.BufferType.SPANNABLE);
    }

    /**
     * Runs inside LoginTask.doInBackground, so any user feedback has to go through runOnUiThread
     * instead of touching views directly.
     */
    public void attemptLogin() {

        EditText fieldEmail = (EditText) findViewById(IdRes.Email);
        EditText fieldPassword = (EditText) findViewById(IdRes.Password);

        String username = fieldEmail.getText().toString();
        String password = fieldPassword.getText().toString();
        String apiResponse = "";
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>(2);
            params.add(new BasicNameValuePair("username", username));
            params.add(new BasicNameValuePair("password", password));

            // The URL is the app_url string resource with "APICall/getToken" appended as is, so
            // app_url has to end with its own path separator.
            apiResponse = ApiClient.callApi(params, getString(StringIds.app_url) + "APICall/getToken");
            try {
                JSONObject jsonObj = new JSONObject(apiResponse);
                // opt yields null for a missing key, so a reply without "status" throws
                // NullPointerException at the equals below; the outer catch turns that into the
                // generic failure message.
                String responseStatus = (String) jsonObj.opt("status");
                String responseDetail = (String) jsonObj.opt("details");
                String responseUid = (String) jsonObj.opt("user_id");


                if (responseStatus.equals("Success")) {
                    //Open Detail view
                    Intent intent = new Intent(this, PurchaseItemsActivity.class);
                    // Reads this activity's own intent extras, so LoginActivity must be started
                    // with a bundle; a null bundle throws and ends in the generic failure message.
                    intent.putExtra("ApplicationPurchaseID", getIntent().getExtras().getString("ApplicationPurchaseID"));
                    intent.putExtra("Token", responseDetail);

                    //Save users preferences on device
                    prefs.setValue("PDU", username); //username
                    // Stored as produced by encodeBase64, and onCreate reverses it with
                    // decodeBase64 when filling the form.
                    prefs.setValue("PDP", encodeBase64(password)); //password
                    prefs.setValue("PDUT", responseDetail); //token
                    prefs.setValue("UID", responseUid); //user id

                    //Start next activity and close this activity
                    startActivity(intent);
                    finish();
                } else {
                    // Invalid login credentials
                    runOnUiThread(new LoginFailedRunnable(this));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                runOnUiThread(new RequestFailedRunnable(this, "Login failed. Please try again."));
            }

        } catch (Exception ex) {
            // Network errors, a missing status and a missing bundle all land here with the same
            // message as a parse failure.
            runOnUiThread(new RequestFailedRunnable(this, "Login failed. Please try again."));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_login);

        TextView tv = (TextView) findViewById(IdRes.hyperlink);
        applyLinkStyle(tv);
        tv.setOnClickListener(new HyperlinkClickListener(this));
        //Set default values to form if already saved on device
        prefs = new PrefsHelper(this);
        String user = prefs.getValue("PDU");
        String user_pass = prefs.getValue("PDP");

        // Auto-login needs both values non-empty; if either is empty, the user has to press the
        // button, which goes through validateFields.
        if (!user.equals("") && !user_pass.equals("")) {
            EditText fieldEmail = (EditText) findViewById(IdRes.Email);
            EditText fieldPassword = (EditText) findViewById(IdRes.Password);
            fieldEmail.setText(prefs.getValue("PDU"));
            fieldPassword.setText(decodeBase64(prefs.getValue("PDP")));

            // Attempt auto login
            new LoginTask().execute();
        }


        Button nextButton = (Button) findViewById(IdRes.buttonNext);
        nextButton.setOnClickListener(new LoginNextClickListener(this));
    }

    /**
     * Both checks always run, and each failing one calls requestFocus, so the last failure wins:
     * with both fields empty, focus ends on the email field because it is checked second.
     */
    public void validateFields() {
        //Check that the fields are not empty
        int validation_error_count = 0;

        EditText fieldEmail = (EditText) findViewById(IdRes.Email);
        EditText fieldPassword = (EditText) findViewById(IdRes.Password);

        if (fieldPassword.getText().toString().equals("")) {
            validation_error_count++;
            fieldPassword.requestFocus();
            fieldPassword.setError("Please Enter a Password.");
        }

        if (fieldEmail.getText().toString().equals("")) {
            validation_error_count++;
            fieldEmail.requestFocus();
            fieldEmail.setError("Please Enter a Email or Username.");
        }

        if (validation_error_count == 0) {
            new LoginTask().execute();
        }
    }

    /**
     * Reverses encodeBase64. Base64.decode throws IllegalArgumentException on malformed input, and
     * the bytes become text in the platform default charset.
     */
    public String decodeBase64(String plainText) {
        byte[] data;
        String text = "";
        data = Base64.decode(plainText, Base64.DEFAULT);
        text = new String(data);

        return text;
    }

    /**
     * Base64.DEFAULT wraps lines and ends the output with a newline, so "abc" becomes "YWJj\n".
     * decodeBase64 ignores that newline when reading the value back.
     */
    public String encodeBase64(String plainText) {
        byte[] data;
        String base64 = "";
        data = plainText.getBytes();
        base64 = Base64.encodeToString(data, Base64.DEFAULT);
        return base64;
    }


    // **************************************************************************
    // AsyncTask to perform Network Call on separate thread
    // **************************************************************************
    private class LoginTask extends AsyncTask<String, Void, Void> {
        /**
         * Built when the task is constructed, so the task must be created on the UI thread, as
         * onCreate and validateFields do.
         */
        ProgressDialog progress = new ProgressDialog(LoginActivity.this);

        @Override
        protected Void doInBackground(String... params) {
            attemptLogin();
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Setup the progress dialog
            progress.setIndeterminate(true);
            // Not cancelable, so the user cannot dismiss it while the request is still running.
            progress.setCancelable(false);
            progress.setMessage("Loading...");
            progress.show();
        }

        @Override
        protected void onPostExecute(Void param) {
            // Wrapped because on success attemptLogin has already called finish(), so dismissing
            // the dialog can fail once the window is being torn down.
            try {
                progress.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
            //Nothing to show here.
        }
    }
}
