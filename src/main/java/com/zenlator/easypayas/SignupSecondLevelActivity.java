/*
 * Collects a full name and a twice-typed password as the second signup step, checks them in order,
 * then sends them on a background task with the username and contact from the previous screen to
 * the CreateUser endpoint. onCreate reads the "Username" and "Contact" extras into fields that
 * createUser and openSignupActivity reuse later. Both onward screens are also given the incoming
 * "ApplicationPurchaseID" extra. A "Success" status opens AddAccountActivity with the back stack
 * cleared; any other outcome shows an error message on the UI thread.
 */
package com.zenlator.easypayas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SignupSecondLevelActivity extends Activity{
    PrefsHelper helper ;
    /**
     * username and contact are set once in onCreate from the intent extras; password is only set
     * when createUser runs.
     */
    String username,contact,password;
    /**
     * Goes back to the first signup screen and passes back the values it handed over, so that
     * screen gets them again; finish() keeps this screen off the back stack.
     */
    public void openSignupActivity(){
        Intent intent = new Intent(this, SignupActivity.class);
        intent.putExtra("ApplicationPurchaseID", getIntent().getExtras().getString("ApplicationPurchaseID"));
        intent.putExtra("Username", username);
        intent.putExtra("Contact", contact);

        startActivity(intent);
        finish();
    }
    /**
     * Checks the fields in a fixed order and stops at the first failure, so only one field shows
     * an error at a time; for example, a 3-letter name is flagged even if the passwords also
     * differ.
     */
    public void validateForm(){

        // On this screen the Email view holds the user's full name.
        EditText editTextEmail = (EditText) findViewById(IdRes.Email);
        EditText editTextPassword = (EditText) findViewById(IdRes.Password);
        EditText editTextRePassword = (EditText) findViewById(IdRes.rePassword);
        boolean isError = false;

        if(editTextEmail.getText().toString().equals("")){
            editTextEmail.requestFocus();
            isError = true;
            editTextEmail.setError("Please Enter Full Name.");
        }else if(editTextEmail.getText().toString().length()<=4){
            editTextEmail.requestFocus();
            isError = true;
            editTextEmail.setError("Full Name must be atleast 5 characters long.");
        }else if (editTextPassword.getText().toString().equals("")){
            editTextPassword.requestFocus();
            isError = true;
            editTextPassword.setError("Please Enter a Password.");
        }else if (editTextPassword.getText().toString().length()<=7){
            editTextPassword.requestFocus();
            isError = true;
            editTextPassword.setError("Password must be atleast 8 characters long.");
        }else if (editTextRePassword.getText().toString().equals("")){
            editTextRePassword.requestFocus();
            isError = true;
            editTextRePassword.setError("Please Re Type Password.");
        }else if (!editTextPassword.getText().toString().equals(editTextRePassword.getText().toString())){
            editTextRePassword.requestFocus();
            isError = true;
            editTextRePassword.setError("Password Does Not Match.");
        }

        // The network task starts only when every check above passed.
        if(!isError){
            new SignupTask().execute();
        }
    }
    /**
     * Runs on SignupTask's background thread, which is why every screen update below goes through
     * runOnUiThread.
     */
    public void createUser(){
        EditText editTextPassword = (EditText) findViewById(IdRes.Password);
        EditText editTextEmail = (EditText) findViewById(IdRes.Email);

        String txtEmail = editTextEmail.getText().toString();
        password = editTextPassword.getText().toString();

        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>(2);
            // Only the name is URL-encoded, so "Jane Doe" is sent as "Jane+Doe"; the email,
            // password and contact are passed as they were received.
            params.add(new BasicNameValuePair("name", URLEncoder.encode(txtEmail, "UTF-8")));
            params.add(new BasicNameValuePair("email", username));
            params.add(new BasicNameValuePair("password", password));
            params.add(new BasicNameValuePair("contact",contact));
            // The endpoint is the app_url string resource with "APICall/CreateUser" appended.
            String response = ApiClient.post(params, getString(StringIds.app_url) + "APICall/CreateUser");
            try{
                JSONObject res = new JSONObject(response);
                String Status = (String)res.opt("status");
                String Details = (String)res.opt("details");
                // A response without a "status" key gives null here and throws; the outer catch
                // then shows that the account could not be created.
                if(Status.equals("Success")){
                    runOnUiThread(new ShowSuccessRunnable(this));
                    Intent intent = new Intent(this,AddAccountActivity.class);
                    // CLEAR_TOP together with NEW_TASK removes the signup screens below
                    // AddAccountActivity, so Back does not return to them.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("ApplicationPurchaseID",getIntent().getExtras().getString("ApplicationPurchaseID"));
                    startActivity(intent);
                    finish();
                }else{
                    runOnUiThread(new ShowErrorRunnable(this,Details));
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
                runOnUiThread(new ShowErrorRunnable(this, "Account could not be created."));
            }


        } catch (Exception e) {
            // Any other failure, including the null status noted above, ends in the same generic
            // message.
            runOnUiThread(new ShowErrorRunnable(this, "Account could not be created."));
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_signup_second_level);
        helper = new PrefsHelper(this);
        username = getIntent().getExtras().getString("Username");
        contact = getIntent().getExtras().getString("Contact");
        ((EditText) findViewById(IdRes.Email)).setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
        Button buttonNext = (Button) findViewById(IdRes.buttonNext);
        buttonNext.setOnClickListener(new NextButtonListener(this));

        Button buttonBack = (Button) findViewById(IdRes.buttonBack);
        buttonBack.setOnClickListener(new BackButtonListener(this));

    }


    /**
     * With Base64.DEFAULT the output ends with a line break, so callers comparing or concatenating
     * the result must allow for it.
     */
    public String encodeBase64(String text){
        return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
    }
    /**
     * Shows a progress dialog, runs createUser off the UI thread, then dismisses the dialog;
     * createUser handles navigation and errors itself.
     */
    private class SignupTask extends AsyncTask<String,Void,Void> {
        /**
         * The dialog belongs to this activity's window, so it must be dismissed before that window
         * goes away.
         */
        private ProgressDialog progressDialog = new ProgressDialog(SignupSecondLevelActivity.this);
        @Override
        protected Void doInBackground(String... params) {
            createUser();
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            // createUser may already have finished the activity on success, so an exception from
            // dismiss here is only logged instead of crashing.
            try {
                progressDialog.dismiss();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {}
    }
}
