/*
 * First signup step: it takes an email entered twice and a contact number, checks them locally,
 * then asks the server's CheckUserName call in a background task whether they can be used. On
 * "Success" it opens SignupSecondLevelActivity with the email, the contact with a leading "0", and
 * the forwarded ApplicationPurchaseID. Otherwise it shows the server's "details" text through
 * UsernameTakenRunnable. "Username" and "Contact" extras, when present, fill the form in onCreate.
 */
package com.zenlator.easypayas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends Activity {
    /**
     * Every check runs and the errors add up. Each failure calls requestFocus, so the last failing
     * field gets focus, and a later setError on the same field replaces an earlier message. With
     * both email fields empty, they still match, but isValidEmail("") fails at the end. The email
     * field then shows "Invalid Email Address." and has focus.
     */
    public void validateSignupForm() {
        //Check the form fields
        int validation_error_count = 0;

        EditText fieldEmail = (EditText) findViewById(IdRes.Name);
        EditText fieldEmailConfirm = (EditText) findViewById(IdRes.Name2);
        EditText fieldContact = (EditText) findViewById(IdRes.Contact);

        if (fieldContact.getText().toString().equals("")) {
            validation_error_count++;
            fieldContact.requestFocus();
            fieldContact.setError("Please Enter a contact Number.");
        }

        if (fieldEmail.getText().toString().equals("")) {
            validation_error_count++;
            fieldEmail.requestFocus();
            fieldEmail.setError("Please Enter a Email Address.");
        }

        if (fieldEmailConfirm.getText().toString().equals("")) {
            validation_error_count++;
            fieldEmailConfirm.requestFocus();
            fieldEmailConfirm.setError("Please Renter Email Address.");
        }

        if (!fieldEmailConfirm.getText().toString()
                .equals(fieldEmail.getText().toString())) {
            validation_error_count++;
            fieldEmail.requestFocus();
            fieldEmail.setError("Email Address does not match.");
        }

        // An empty contact fails here too, so its "Please Enter" message above is replaced by the
        // format message.
        if (!isValidContact(fieldContact.getText().toString())) {
            validation_error_count++;
            fieldContact.requestFocus();
            fieldContact.setError("Invalid Contact Number. (Format 3XXXXXXXXX)");
        }

        if (!isValidEmail(fieldEmailConfirm.getText().toString())) {
            validation_error_count++;
            fieldEmailConfirm.requestFocus();
            fieldEmailConfirm.setError("Invalid Email Address.");
        }

        if (!isValidEmail(fieldEmail.getText().toString())) {
            validation_error_count++;
            fieldEmail.requestFocus();
            fieldEmail.setError("Invalid Email Address.");
        }

        if (validation_error_count == 0) {
            new UsernameCheckTask().execute();
        }
    }

    /**
     * Checks only the length and the first character: "3001234567" passes, while "03001234567" (11
     * characters) and "4001234567" fail.
     */
    public boolean isValidContact(String contact) {

        // Check Length
        if (contact.length() != 10)
            return false;

        // Check First Number
        if (contact.charAt(0) != '3')
            return false;

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_signup);

        // Null when the activity is started without extras; the form then stays empty.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            String email = bundle.getString("Username");
            String number = bundle.getString("Contact");
            System.out.println("yeah" + email + " -- " + number);
            EditText fieldEmail = (EditText) findViewById(IdRes.Name);
            EditText fieldEmailConfirm = (EditText) findViewById(IdRes.Name2);
            EditText fieldContact = (EditText) findViewById(IdRes.Contact);

            fieldEmail.setText(email);
            // Both email fields get the same value, so a prefilled form passes the match check.
            fieldEmailConfirm.setText(email);
            fieldContact.setText(number);
        }

        Button next = (Button) findViewById(IdRes.buttonNext);
        next.setOnClickListener(new SignupNextClickListener(this));
    }

    // **************************************************************************
    // AsyncTask to perform Network Call on separate thread
    // **************************************************************************
    private class UsernameCheckTask extends AsyncTask<String, Void, Void> {
        ProgressDialog progress = new ProgressDialog(SignupActivity.this);

        @Override
        protected Void doInBackground(String... params) {
            checkUsername();
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Setup the progress dialog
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
        }
    }

    // ****************************************************************************
    // Ask the server whether the e-mail and contact number can be used and
    // continue to the next signup step
    // ****************************************************************************
    public void checkUsername() {

        EditText fieldEmail = (EditText) findViewById(IdRes.Name);
        EditText fieldContact = (EditText) findViewById(IdRes.Contact);

        try {

            String apiResponse = "";
            List<NameValuePair> params = new ArrayList<NameValuePair>(1);
            params.add(new BasicNameValuePair("name", fieldEmail.getText()
                    .toString()));
            params.add(new BasicNameValuePair("contact", "0"
                    + fieldContact.getText().toString()));

            apiResponse = ApiClient.callApi(params,
                    getString(StringIds.app_url) + "APICall/CheckUserName");
            try {
                JSONObject jsonObj = new JSONObject(apiResponse);
                String responseStatus = (String) jsonObj.opt("status");
                String responseDetail = (String) jsonObj.opt("details");

                // A reply without "status" throws NullPointerException here, which the outer catch
                // reports with the generic message.
                if (responseStatus.equals("Success")) {
                    Intent intent = new Intent(SignupActivity.this,
                            SignupSecondLevelActivity.class);

                    intent.putExtra("Username",
                            fieldEmail.getText().toString());
                    intent.putExtra("Contact",
                            "0" + fieldContact.getText().toString());
                    // Forwards the purchase id this activity was started with so that later steps
                    // can return to the purchase.
                    intent.putExtra("ApplicationPurchaseID", getIntent()
                            .getExtras().getString("ApplicationPurchaseID"));

                    startActivity(intent);
                    finish();
                } else {
                    runOnUiThread(new UsernameTakenRunnable(this, responseDetail));
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
                runOnUiThread(new RequestFailedRunnable(this, "Could not check the Email Address. Please try again."));
            }

        } catch (Exception e) {
            runOnUiThread(new RequestFailedRunnable(this, "Could not check the Email Address. Please try again."));
        }
    }

    public boolean isValidEmail(String email) {
        String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        // The pattern is compiled again on every call; matches() requires the whole string to fit.
        Pattern p = Pattern.compile(emailPattern);
        Matcher m = p.matcher(email);

        return m.matches();
    }
}
