/*
 * Signs a user in with a Google account and trades it for a server token before opening the
 * purchase screen. On start, stored values under "PDU" and "PDP" send the user straight on through
 * navigateByStoredSession. Otherwise the sign-in button launches the Google sign-in intent, and
 * onActivityResult passes the result to handleSignInResult. That method copies the account email
 * and id into userName and userId and starts GetTokenTask. Each AsyncTask subclass shows a
 * blocking spinner and calls one network method off the UI thread. That method posts form fields
 * to an endpoint under the app_url string, reads the "status" key of the JSON reply, and sends all
 * UI feedback through runOnUiThread.
 */
package com.zenlator.easypayas;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAccountActivity extends FragmentActivity implements
	      GoogleApiClient.OnConnectionFailedListener,
	      View.OnClickListener {
	
	PrefsHelper prefs;
	
	/**
	 * Request code passed to startActivityForResult in startSignIn and matched in
	 * onActivityResult. Results with any other code are not treated as sign-in results.
	 */
	int RC_SIGN_IN = 111;
	
	String logTag = "GoogleSignInTest";
	/**
	 * Shared between the UI thread and the background tasks. handleSignInResult writes the account
	 * email here and the account id into userId, and requestToken, createUser, updateUserPassword
	 * and checkUserName read them. userId is what gets sent as the password field.
	 */
	String userName = "";
	String userId = "";
	/**
	 * Sent as the contact field. checkUserName prefixes it with "0", while createUser and
	 * updateUserPassword send it as is.
	 */
	String phoneNumber = "";
	
	/**
	 * Built in onCreate with enableAutoManage, so the client's connection follows this activity's
	 * lifecycle and connection failures arrive at onConnectionFailed.
	 */
	GoogleApiClient apiClient;
	/**
	 * Dialog shown by startSignIn while the Google sign-in screen is up. It is dismissed by
	 * handleSignInResult or onConnectionFailed, not by the AsyncTasks, each of which owns its own
	 * dialog.
	 */
	ProgressDialog progressDialog;
	
	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
		// A failed connection ends the wait started in startSignIn. The try keeps a dismiss on a
		// detached window from crashing the callback.
		try {
			progressDialog.dismiss();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Runs requestToken on a worker thread behind a non-cancelable spinner. The dialog is built
	 * together with the task object, so the task must be created while the activity is alive, as
	 * startLoginCheck does on the UI thread.
	 */
	private class GetTokenTask extends AsyncTask<String, Void, Void> {
	    ProgressDialog pd = new ProgressDialog(AddAccountActivity.this);  
	    
	    @Override
	    protected Void doInBackground(String... arg0) {  	    
	    	Log.i("PDMS", "doInBackground");
	    	requestToken();
	        return null;
	    }
	    
	    @Override
	    protected void onPreExecute()
	    {
	    		  Log.i("PDMS", "onPreExecute");
	    		  this.pd.setIndeterminate(true);
				  this.pd.setCancelable(false);
	              this.pd.setMessage("Loading...");
	              this.pd.show();
	    }
	    
	    @Override
	    protected void onPostExecute(Void arg0)
	    {
	     	  Log.i("PDMS", "onPostExecute");
	          try {
				// requestToken calls finish on success before this runs, so the dismiss is wrapped
				// in case the window is already gone.
				this.pd.dismiss();
			} 
	        catch (Exception e) {
				e.printStackTrace();
			}
	    }

	    @Override
	    protected void onProgressUpdate(Void... values) {
	       Log.i("PDMS", "onProgressUpdate");
	    }
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The window feature must be requested before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(LayoutIds.activity_signup_google_play);
						
		prefs = new PrefsHelper(this);
		progressDialog = new ProgressDialog(this);
		
		// Sign-in is skipped only when both the stored user name and the encoded password are
		// non-empty. finish inside navigateByStoredSession does not return from onCreate, so the
		// views and API client below are still set up on the finishing activity.
		if(!prefs.get("PDU").equals("") && !prefs.get("PDP").equals("")) {
			this.navigateByStoredSession();
		}
		
		findViewById(IdRes.sign_in_button).setOnClickListener(this);
		Button buttonExistingUser = (Button) findViewById(IdRes.buttonExistingAccount);
		buttonExistingUser.setOnClickListener(new ExistingAccountClickListener(this));
		
		// Requests the account email, which handleSignInResult reads with getEmail.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
		        .requestEmail()
		        .build();
		
        apiClient = new GoogleApiClient.Builder(this)
	        .enableAutoManage(this, this)
	        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
	        .build();     	
	}
	
	/**
	 * Called from GetTokenTask.doInBackground, so it blocks on the network and must not touch
	 * views directly; every outcome posts a Runnable to the UI thread instead. The Google email
	 * serves as the username and the Google account id as the password. A reply without "status"
	 * makes status.equals throw, and the outer catch turns that into the same login-failed message
	 * as a network error.
	 */
	public void requestToken() {
		String username = this.userName;
		String password = this.userId;
		
		try { 
			List<NameValuePair> params = new ArrayList<NameValuePair>(2);
			params.add(new BasicNameValuePair("username", username));
			params.add(new BasicNameValuePair("password", password));
			String jsonString = ApiClient.post(params,
					this.getString(StringIds.app_url) + "APICall/getToken");

			try {
				JSONObject json = new JSONObject(jsonString);

				String status = (String) json.opt("status");
				String details = (String) json.opt("details");
				String user_id = (String) json.opt("user_id");
				if (status.equals("Success")) {					
					Intent intent = new Intent(AddAccountActivity.this,PurchaseItemsActivity.class);
					// getIntent().getExtras() must be non-null and must carry
					// ApplicationPurchaseID, which this activity only passes on to the next
					// screen.
					intent.putExtra("ApplicationPurchaseID", this.getIntent().getExtras().getString("ApplicationPurchaseID"));
					intent.putExtra("Token", details);
					
					// Saved so the next onCreate can skip sign-in. "PDUT" holds the token that
					// navigateByStoredSession forwards, and "PDP" holds the Base64 form made by
					// encodeBase64.
					prefs.put("PDU", username);
					prefs.put("PDP", this.encodeBase64(password));
					prefs.put("PDUT", details);
					prefs.put("UID", user_id);
					
					startActivity(intent);
					finish();
					
					// finish only schedules teardown, so this success message is still posted
					// after the next activity has been started.
					runOnUiThread(new TokenSuccessRunnable(this));
				} else {
					runOnUiThread(new TokenFailRunnable(this));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				runOnUiThread(new RequestFailedRunnable(this, "Login failed. Please try again."));
			}

		} catch (Exception e) {
			runOnUiThread(new RequestFailedRunnable(this, "Login failed. Please try again."));
		}
	}
	
	/**
	 * getBytes uses the platform default charset. The DEFAULT flag wraps long output, so the
	 * stored string can contain line breaks.
	 */
	public String encodeBase64(String str){		
	    String encode = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
	    return encode;
	}
	
	/**
	 * Same dialog lifecycle as GetTokenTask, but runs createUser.
	 */
	class CreateUserTask extends AsyncTask<String, Void, Void> {
	    ProgressDialog pd = new ProgressDialog(AddAccountActivity.this);  
	    
	    @Override
	    protected Void doInBackground(String... arg0) {  	    
	    	Log.i("PDMS", "doInBackground");
	    	createUser();
	        return null;
	    }
	    
	    @Override
	    protected void onPreExecute()
	    {
	    		  Log.i("PDMS", "onPreExecute");
	    		  this.pd.setIndeterminate(true);
				  this.pd.setCancelable(false);
	              this.pd.setMessage("Loading...");
	              this.pd.show();
	    }
	    
	    @Override
	    protected void onPostExecute(Void arg0)
	    {
	     	  Log.i("PDMS", "onPostExecute");
	          try {
				this.pd.dismiss();
			} 
	        catch (Exception e) {
				e.printStackTrace();
			}
	    }

	    @Override
	    protected void onProgressUpdate(Void... values) {
	       Log.i("PDMS", "onProgressUpdate");
	    }
	}
	
	/**
	 * Same dialog lifecycle as GetTokenTask, running updateUserPassword.
	 */
	class UpdatePasswordTask extends AsyncTask<String, Void, Void> {
	    ProgressDialog pd = new ProgressDialog(AddAccountActivity.this);  
	    
	    @Override
	    protected Void doInBackground(String... arg0) {  	    
	    	Log.i("PDMS", "doInBackground");
	    	updateUserPassword();
	        return null;
	    }
	    
	    @Override
	    protected void onPreExecute()
	    {
	    		  Log.i("PDMS", "onPreExecute");
	    		  this.pd.setIndeterminate(true);
				  this.pd.setCancelable(false);
	              this.pd.setMessage("Loading...");
	              this.pd.show();
	    }
	    
	    @Override
	    protected void onPostExecute(Void arg0)
	    {
	     	  Log.i("PDMS", "onPostExecute");
	          try {
				this.pd.dismiss();
			} 
	        catch (Exception e) {
				e.printStackTrace();
			}
	    }

	    @Override
	    protected void onProgressUpdate(Void... values) {
	       Log.i("PDMS", "onProgressUpdate");
	    }
	}
	
	/**
	 * Registers the Google account as a new server user, with isGoogle set to "1" and the account
	 * id as the password. On "Success" it restarts this activity with CLEAR_TOP and NEW_TASK and
	 * forwards ApplicationPurchaseID. Any other status, unparsable JSON or thrown exception shows
	 * SignUpFailRunnable.
	 */
	public void createUser() {
		try { 
			List<NameValuePair> params = new ArrayList<NameValuePair>(2);
			params.add(new BasicNameValuePair("name", URLEncoder.encode(this.userName, "UTF-8")));
			params.add(new BasicNameValuePair("email", this.userName));
			params.add(new BasicNameValuePair("password", this.userId));
			params.add(new BasicNameValuePair("contact", this.phoneNumber));
			params.add(new BasicNameValuePair("isGoogle", "1"));
			
			String jsonString = ApiClient.post(params,
					this.getString(StringIds.app_url) + "APICall/CreateUser");

			try {
				JSONObject json = new JSONObject(jsonString);

				String status = (String) json.opt("status");
				String details = (String) json.opt("details");
				if (status.equals("Success")) {
					runOnUiThread(new SignUpSuccessRunnable(this));
					
					Intent refresh = new Intent(this, AddAccountActivity.class);
					refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					refresh.putExtra("ApplicationPurchaseID", this.getIntent().getExtras().getString("ApplicationPurchaseID"));
					startActivity(refresh);
					finish();
				} else {
					runOnUiThread(new SignUpFailRunnable(this));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				runOnUiThread(new SignUpFailRunnable(this));
			}

		} catch (Exception e) {
			runOnUiThread(new SignUpFailRunnable(this));
		}
	}
	
	/**
	 * Follows createUser against the UpdateUserPassword endpoint, with the same restart-on-success
	 * flow and its own success and failure Runnables.
	 */
	public void updateUserPassword() {
		try { 
			List<NameValuePair> params = new ArrayList<NameValuePair>(2);
			// Here the email field is URL-encoded and name is sent raw, the reverse of createUser.
			params.add(new BasicNameValuePair("email", URLEncoder.encode(this.userName, "UTF-8")));
			params.add(new BasicNameValuePair("name", this.userName));
			params.add(new BasicNameValuePair("password", this.userId));			
			params.add(new BasicNameValuePair("contact", this.phoneNumber));
			params.add(new BasicNameValuePair("isGoogle", "1"));
			
			String jsonString = ApiClient.post(params,
					this.getString(StringIds.app_url) + "APICall/UpdateUserPassword");

			try {
				JSONObject json = new JSONObject(jsonString);

				String status = (String) json.opt("status");
				String details = (String) json.opt("details");
				if (status.equals("Success")) {
					runOnUiThread(new UpdatePasswordSuccessRunnable(this));
					
					Intent refresh = new Intent(this, AddAccountActivity.class);
					refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					refresh.putExtra("ApplicationPurchaseID", this.getIntent().getExtras().getString("ApplicationPurchaseID"));
					startActivity(refresh);
					finish();
				
				} else {
					runOnUiThread(new UpdatePasswordFailRunnable(this));
				}
			} catch (JSONException e) {				
				e.printStackTrace();
				runOnUiThread(new UpdatePasswordFailRunnable(this));
			}

		} catch (Exception e) {
			runOnUiThread(new UpdatePasswordFailRunnable(this));
		}
	}
		
	/**
	 * Same dialog lifecycle as GetTokenTask, running checkUserName.
	 */
	class CheckUserNameTask extends AsyncTask<String, Void, Void> {
	    ProgressDialog pd = new ProgressDialog(AddAccountActivity.this);  
	    
	    @Override
	    protected Void doInBackground(String... arg0) {  	    
	    	Log.i("PDMS", "doInBackground");
	    	checkUserName();
	        return null;
	    }
	    
	    @Override
	    protected void onPreExecute()
	    {
	    		  Log.i("PDMS", "onPreExecute");
	    		  this.pd.setIndeterminate(true);
				  this.pd.setCancelable(false);
	              this.pd.setMessage("Loading...");
	              this.pd.show();
	    }
	    
	    @Override
	    protected void onPostExecute(Void arg0)
	    {
	     	  Log.i("PDMS", "onPostExecute");
	          try {
				this.pd.dismiss();
			} 
	        catch (Exception e) {
				e.printStackTrace();
			}
	    }

	    @Override
	    protected void onProgressUpdate(Void... values) {
	       Log.i("PDMS", "onProgressUpdate");
	    }
	}	
	
	
	/**
	 * Accepts exactly ten characters that start with '3', the 3XXXXXXXXX form in
	 * showMobileNumberDialog. "3001234567" passes, while "03001234567" (eleven characters) and
	 * "4001234567" fail. The other characters are not checked, and a null argument throws.
	 */
	public boolean isValidMobileNumber(String mobileNumber) {
		boolean isValid = false;
		if(mobileNumber.length() == 10) {
			char ch = mobileNumber.charAt(0);
			if(ch == '3') {
				isValid = true;
			}
		}
		return isValid;
	}
	
    /**
     * Asks the server whether the signed-in name and contact may register. A "Success" status
     * posts SignUpAllowedRunnable, and any other status passes the server's "details" text to
     * SignUpErrorRunnable. Parse or network failures fall back to SignUpFailRunnable.
     */
    public void checkUserName() {
		String username = this.userName;
		String password = this.userId;
		
		try { 
			List<NameValuePair> params = new ArrayList<NameValuePair>(1);
			params.add(new BasicNameValuePair("name", this.userName));
			// The validated number has no leading zero (see isValidMobileNumber), so "0" is
			// prepended here: 3001234567 is sent as 03001234567.
			params.add(new BasicNameValuePair("contact", "0" + this.phoneNumber));
			
			String jsonString = ApiClient.post(params,
					this.getString(StringIds.app_url) + "APICall/CheckUserName");

			try {
				JSONObject json = new JSONObject(jsonString);

				String status = (String) json.opt("status");
				String details = (String) json.opt("details");
				if (status.equals("Success")) {
					 runOnUiThread(new SignUpAllowedRunnable(this));
					 Log.w(logTag, "User Can SignUp");
				} else {
					runOnUiThread(new SignUpErrorRunnable(this, details));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				runOnUiThread(new SignUpFailRunnable(this));
			}

		} catch (Exception e) {	
			runOnUiThread(new SignUpFailRunnable(this));
		}		
	}
    
    /**
     * Must run on the UI thread, because AsyncTask.execute and the task's dialog both need it.
     * handleSignInResult calls it from onActivityResult.
     */
    public void startLoginCheck() {    			
		Log.w(logTag, "Start Login Check ...");
		AddAccountActivity.GetTokenTask getTokenTask = new AddAccountActivity.GetTokenTask();
    	getTokenTask.execute();   
	}
    
    public void startSignIn() {
    	// The sign-in screen is a separate activity, and its result comes back through
    	// onActivityResult with RC_SIGN_IN.
    	Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
    	startActivityForResult(signInIntent, RC_SIGN_IN);
    	
    	// Shown after the intent is launched. It stays up until handleSignInResult or
    	// onConnectionFailed dismisses it.
    	progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
    }
    
    public void showMobileNumberDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("Enter Mobile Number To Create Account");
    	builder.setMessage("Enter Mobile Number (3XXXXXXXXX)");
    	
    	// The number input type only restricts the keyboard. The EditText is handed to
    	// MobileNumberOkListener together with this activity.
    	final EditText input = new EditText(this);
    	input.setInputType(InputType.TYPE_CLASS_NUMBER);
    	builder.setView(input);
    	
    	// Set up the buttons
    	builder.setPositiveButton("Ok", new MobileNumberOkListener(this, input));
    	builder.setNegativeButton("Cancel", new MobileNumberCancelListener(this));

    	builder.show();    	
    }
    
    /**
     * A stored "PDUT" token goes straight to PurchaseItemsActivity with that token, and an empty
     * one goes to LoginActivity. Both paths forward ApplicationPurchaseID, so the launching intent
     * must carry extras, and both finish this activity so Back does not return here.
     */
    public void navigateByStoredSession() {
    	String token = prefs.get("PDUT");
    	if(token.equals("")) {    		
    		Intent intent = new Intent(AddAccountActivity.this,LoginActivity.class);
    		intent.putExtra("ApplicationPurchaseID", this.getIntent().getExtras().getString("ApplicationPurchaseID"));
    		
    		startActivity(intent);
    		finish(); 
    	}
    	else {
    		Intent intent = new Intent(AddAccountActivity.this,PurchaseItemsActivity.class);
    		intent.putExtra("ApplicationPurchaseID", this.getIntent().getExtras().getString("ApplicationPurchaseID"));
    		intent.putExtra("Token", token);
    		
    		startActivity(intent);
    		finish();
    	}
    }
    
    /**
     * Same as CheckUserNameTask, and also calls checkUserName.
     */
    class CheckUserNameRetryTask extends AsyncTask<String, Void, Void> {
	    ProgressDialog pd = new ProgressDialog(AddAccountActivity.this);  
	    
	    @Override
	    protected Void doInBackground(String... arg0) {  	    
	    	Log.i("PDMS", "doInBackground");
	    	checkUserName();
	        return null;
	    }
	    
	    @Override
	    protected void onPreExecute()
	    {
	    		  Log.i("PDMS", "onPreExecute");
	    		  this.pd.setIndeterminate(true);
				  this.pd.setCancelable(false);
	              this.pd.setMessage("Loading...");
	              this.pd.show();
	    }
	    
	    @Override
	    protected void onPostExecute(Void arg0)
	    {
	     	  Log.i("PDMS", "onPostExecute");
	          try {
				this.pd.dismiss();
			} 
	        catch (Exception e) {
				e.printStackTrace();
			}
	    }

	    @Override
	    protected void onProgressUpdate(Void... values) {
	       Log.i("PDMS", "onProgressUpdate");
	    }
	}
    
    @Override
    public void onClick(View v) {
    	int id = v.getId();
    	
    	// Only the Google sign-in button is routed here; the existing-account button has its own
    	// listener set in onCreate.
    	if(id == IdRes.sign_in_button) {
    		startSignIn();
    	}
    }
    
    /**
     * On success the email and id are copied before startLoginCheck so the token task can read
     * them. The shared dialog is dismissed on both branches, and a failed result ends the flow
     * with no message.
     */
    private void handleSignInResult(GoogleSignInResult result){    	
	    Log.d(logTag, "handleSignInResult:" + result.isSuccess());
	    if (result.isSuccess()) {	      
	      GoogleSignInAccount acct = result.getSignInAccount();
	    
          Log.w(logTag, "Logged In:" + acct.getDisplayName());
	      Log.w(logTag, "Logged In:" + acct.getEmail());
	      Log.w(logTag, "Logged In:" + acct.getIdToken());
	      
	      this.userName = acct.getEmail();
	      this.userId = acct.getId();
	      
	      try {
				progressDialog.dismiss();
			} 
	        catch (Exception e) {
				e.printStackTrace();
			}
	            
			startLoginCheck();
	    } else {	    
	    	try {
				progressDialog.dismiss();
			} 
	        catch (Exception e) {
				e.printStackTrace();
			}
	    }
	}
	
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    	    
	    if (requestCode == RC_SIGN_IN) {
	      // data may describe a cancelled or failed sign-in; handleSignInResult tells these apart
	      // with result.isSuccess.
	      GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
	      handleSignInResult(result);
	    }
  	}
}
