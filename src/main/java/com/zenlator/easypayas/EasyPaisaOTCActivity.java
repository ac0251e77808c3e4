/*
 * Shows a stored payment token for one purchase and polls the server for its transaction status.
 * Per-purchase state lives in PrefsHelper under the ApplicationPurchaseID plus a suffix such as
 * "_PDTK", "_PDOI", "_PDED" or "_PDEDE". onCreate shows the stored token, expiry and price, then
 * runs CheckTransactionTask with isInitialCheck true, so that poll acts only on PAID.
 * startTransactionCheck clears the flag, so the next poll also handles PENDING, CANCELLED,
 * REVERSED and EXPIRED and shows a status message. CANCELLED, REVERSED and EXPIRED call
 * resetAndGoToLogin, which clears the token keys and opens LoginActivity.
 */
package com.zenlator.easypayas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class EasyPaisaOTCActivity extends Activity {
	
	PrefsHelper prefs;
	
	/**
	 * Read on the worker thread in checkTransactionStatus. Written on the UI thread by
	 * startTransactionCheck and by CheckTransactionTask.onPostExecute, which sets it back to true
	 * after every poll.
	 */
	boolean isInitialCheck = true;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
	
	String purchaseId;
	String token;
	
	/**
	 * Tries five patterns in turn. The first two are the same pattern, the second on a fresh
	 * instance: numeric offset with 'T'. Then comes a literal Z with 'T', and then those two with
	 * a space in place of 'T'. The field keeps the last pattern tried, so the next call starts
	 * there. If all five fail, the ParseException from the last one is thrown; onCreate catches it
	 * and skips the expiry check.
	 */
	private Date parseDate(String date) throws ParseException {
		try {
		    return dateFormat.parse(date);
		} catch (Exception ex) {
		    dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		    try {
		        return dateFormat.parse(date);
		    } catch (Exception ex1) {
		        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		        try {
		            return dateFormat.parse(date);
		        } catch (Exception ex2) {
		        	dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
				    try {
				        return dateFormat.parse(date);
				    } catch (Exception ex3) {
				        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS'Z'");
				        return dateFormat.parse(date);
				    }
		        	
		        }
		    }
		}
	}

	/**
	 * Clearing the flag lets the next poll act on every status.
	 */
	public void startTransactionCheck() {
		this.isInitialCheck = false;
		
		new CheckTransactionTask().execute();		
	}
	
	private class CheckTransactionTask extends AsyncTask<String, Void, Void> {
	    ProgressDialog pd = new ProgressDialog(EasyPaisaOTCActivity.this);  

	    @Override
	    protected Void doInBackground(String... arg0) {  	    
	        checkTransactionStatus();
	        return null;
	    }

	    @Override
	    protected void onPreExecute()
	    {
	    	this.pd.setMessage("Loading...");
	        this.pd.show();
	    }

	    @Override
	    protected void onPostExecute(Void arg0)
	    {        	  	
	        try {
				this.pd.dismiss();
			} 
	        catch (Exception e) {
				e.printStackTrace();
			}
	        
	        // Restores initial-check mode, so a later poll acts only on PAID unless
	        // startTransactionCheck is called again.
	        isInitialCheck = true;
	    }

	    @Override
	    protected void onProgressUpdate(Void... values) {                    	
	    }
	}
	
	/**
	 * Finishes the activity once saveTransaction returns, whether or not the post succeeded.
	 */
	class SaveTransactionTask extends AsyncTask<String, Void, Void> {
	    ProgressDialog pd = new ProgressDialog(EasyPaisaOTCActivity.this);  

	    @Override
	    protected Void doInBackground(String... arg0) {  	    
	        saveTransaction();
	        return null;
	    }

	    @Override
	    protected void onPreExecute()
	    {
	    	this.pd.setMessage("Loading...");
	        this.pd.show();
	    }

	    @Override
	    protected void onPostExecute(Void arg0)
	    {        	  	
	        try {
				this.pd.dismiss();
			} 
	        catch (Exception e) {
				e.printStackTrace();
			}
	        
	        EasyPaisaOTCActivity.this.finish();
	    }

	    @Override
	    protected void onProgressUpdate(Void... values) {                    	
	    }
	}
	
	/**
	 * Sends the stored order id, purchase token, product id and price for this purchase, together
	 * with the session token. The response is not read and exceptions are ignored, so the caller
	 * gets no result either way.
	 */
	public void saveTransaction() {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>(4);
			params.add(new BasicNameValuePair("token", this.token));
			
			String OTC = prefs.get(this.purchaseId + "_PDOI");
			params.add(new BasicNameValuePair("OID", OTC));
			
	    	String purchaseToken = prefs.get(this.purchaseId + "_PDTK");
    		params.add(new BasicNameValuePair("PurchaseToken", purchaseToken));
    		
    		String purchaseID = prefs.get(this.purchaseId + "_product_id");
    		params.add(new BasicNameValuePair("PurchaseID", purchaseID));
    		
    		String tAmount = prefs.get(this.purchaseId + "_product_price");
    		params.add(new BasicNameValuePair("TransectionAmount", tAmount));
    		
			ApiClient.post(params,
					this.getString(StringIds.app_url) + "APICall/saveTransection");
		} 
		catch (Exception e) {
		}
	}

	/**
	 * Clears seven per-purchase keys and leaves _product_id and _product_price as they were. It
	 * also runs from the worker thread when checkTransactionStatus sees a terminal status.
	 */
	public void resetAndGoToLogin() {
		prefs.put(this.purchaseId + "_PDTK", "");
       	prefs.put(this.purchaseId + "_PDOI", "");
       	prefs.put(this.purchaseId + "_PDRC", "");
       	prefs.put(this.purchaseId + "_PDSI", "");
       	prefs.put(this.purchaseId + "_PDTD", "");
       	prefs.put(this.purchaseId + "_PDED", "");
       	prefs.put(this.purchaseId + "_PDEDE", "");
       	
       	Intent intent = new Intent(EasyPaisaOTCActivity.this,LoginActivity.class);
       	intent.putExtra("ApplicationPurchaseID", this.getIntent().getExtras().getString("ApplicationPurchaseID"));
		
		startActivity(intent);
		finish();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(LayoutIds.activity_easy_paisa_otc);
        
        prefs = new PrefsHelper(this);
        // Both extras are required; if getExtras returns null this throws before any view is
        // filled.
        this.token = this.getIntent().getExtras().getString("Token");
        this.purchaseId = this.getIntent().getExtras().getString("ApplicationPurchaseID");
        
        String android_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        
        // The token views are filled only when both the token and its display date exist;
        // otherwise they keep their layout defaults.
        if(!prefs.get(this.purchaseId + "_PDTK").equals("") && !prefs.get(this.purchaseId + "_PDEDE").equals("")) {
	        String ExpiryDate = prefs.get(this.purchaseId + "_PDED");
	        try {
				Date expDate = this.parseDate(ExpiryDate);
				Date currentDate = new Date();
				// An expired token clears state and leaves for LoginActivity, but onCreate keeps
				// going below and fills the views of the finishing activity.
				if(currentDate.after(expDate)) {
					this.resetAndGoToLogin();
				}					
			} catch (Exception e) {
				e.printStackTrace();
			}
	        
	        String DisplayExpDate = prefs.get(this.purchaseId + "_PDEDE");
	        // A value with at least four space-separated words is joined back as "w0, w1 w2 w3".
	        // The "EEEE,dd MMM yyyy" form written by checkTransactionStatus splits into only three
	        // words, so it is shown unchanged.
	        String[] dis = prefs.get(this.purchaseId + "_PDEDE").split(" ");
	        if(dis.length >= 4) {
	        	DisplayExpDate = dis[0] + ", " + dis[1] + " " + dis[2] + " " + dis[3];
	        }
	        	        
	        TextView tokenNumber = (TextView) findViewById(IdRes.tokenNumber);
	        TextView exDate = (TextView) findViewById(IdRes.expiryDateDetails);
	        TextView ordId = (TextView) findViewById(IdRes.orderIdDetails);
	        
	        String ExpiryDateStr = getString(StringIds.ExpiryDate);
	        
	        tokenNumber.setText(prefs.get(this.purchaseId + "_PDTK"));
	        exDate.setText(ExpiryDateStr + " " + DisplayExpDate + ".");
	        
	        String tmpStr = "Rs." + prefs.get(this.purchaseId + "_product_price") + "/-";
	        ordId.setText(tmpStr);
        }
        
        Button btnPaidToken = (Button)findViewById(IdRes.btnPaidToken);
		Button btnCancelToken = (Button)findViewById(IdRes.btnCancelToken);
		
		btnPaidToken.setOnClickListener(new PaidButtonListener(this));
		btnCancelToken.setOnClickListener(new CancelButtonListener(this));
		
		// isInitialCheck is still true here, so this first poll only records the order id and
		// reacts to PAID.
		new CheckTransactionTask().execute();
    }
	/**
	 * Ties the key to the device: the MD5 of ANDROID_ID, "-" and textKey, which gives a
	 * 32-character hex key in place of the readable purchase key.
	 */
	public String buildPrefKey(String textKey) {
		String android_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
		
		String PK = android_id + "-" + textKey;
		return this.md5Hex(PK);
	}
	
	public String md5Hex (String message) {
	    try {
	        MessageDigest md = MessageDigest.getInstance("MD5");
	        md.update (message.getBytes());
	        byte[] hash = md.digest();
	    	
	        StringBuilder sb = new StringBuilder();
	        for (byte b : hash) {
	           // Masking with 0xff prevents sign extension, so the byte -1 gives "ff" rather than
	           // "ffffffff". A byte of 10 gives "a", which the next lines pad to "0a" so every
	           // byte yields two digits.
	           String hex = Integer.toHexString(0xff & b);
	           if (hex.length() < 2) {
	               hex = "0" + hex;
	           }
	           sb.append(hex);
	        }
	        
	        return (sb.toString());
	    }
	    catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    }
	    
	    // Reached only when MD5 is unavailable; buildPrefKey then returns an empty key.
	    return "";
	}
	
	/**
	 * Runs on CheckTransactionTask's worker thread. The orderId from the response overwrites the
	 * stored one before any status is checked. Only responseCode "0000" is acted on; other codes,
	 * unparsable JSON and network errors end with no message.
	 */
	public void checkTransactionStatus() {
		String orderId = prefs.get(this.purchaseId + "_PDOI");
		
		try {			
			List<NameValuePair> params = new ArrayList<NameValuePair>(1);
			params.add(new BasicNameValuePair("OrderID", orderId));
			
			String jsonString = ApiClient.post(params,
					this.getString(StringIds.app_url) + "APICall/EasyPaisaCheckTransection");

			try {
				JSONObject json = new JSONObject(jsonString);

				String responseCode = (String) json.opt("responseCode");
				String transactionStatus = (String) json.opt("transactionStatus");	
				String transactionAmount = (String) json.opt("transactionAmount");
				String paymentTokenExiryDateTime = (String) json.opt("paymentTokenExiryDateTime");
				
				String orderId_response = (String) json.opt("orderId");
				prefs.put(this.purchaseId + "_PDOI", orderId_response);
				
				if(responseCode.equals("0000")) {
					String messageTemplate  = " transactionStatus : "+ transactionStatus + " Amoount:" + transactionAmount;
					
					if(transactionStatus.equals("PAID")) {
												
						String td_key = this.buildPrefKey(this.purchaseId + "_PB");
						// PAID is handled even on the initial check: it sets a device-bound flag
						// under the hashed key and a global "EP_PB" flag, both to "1".
						prefs.put(td_key, "1");
						
						prefs.put("EP_PB", "1");
						
						runOnUiThread(new PaidRunnable(this));
					}
					else if(transactionStatus.equals("PENDING")) {
						if(!this.isInitialCheck) {
							// Only the part before 'T' is reformatted for display, while the full
							// string goes to _PDED so parseDate can compare the exact expiry. The
							// local dateFormat below shadows the field. A missing expiry throws
							// here, and the outer catch absorbs it.
							String[] ExpDayTime = paymentTokenExiryDateTime.split("T");							
	
							String sDateTimeLocal =  ExpDayTime[0];
							SimpleDateFormat sdfTimeLoc = new SimpleDateFormat("yyyy-MM-dd");
							
							Date date = sdfTimeLoc.parse(sDateTimeLocal);
							SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE,dd MMM yyyy");
							
							String DateValue = dateFormat.format(date);
							
					        prefs.put(this.purchaseId + "_PDED", paymentTokenExiryDateTime);
					        prefs.put(this.purchaseId + "_PDEDE", DateValue);
							
							runOnUiThread(new PendingRunnable(this));
						}						
					}
					else if(transactionStatus.equals("CANCELLED")) {
						if(!this.isInitialCheck) {
							this.resetAndGoToLogin();
						}
					}
					else if(transactionStatus.equals("REVERSED")) {
						if(!this.isInitialCheck) {
							this.resetAndGoToLogin();
						}
					}
					else if(transactionStatus.equals("EXPIRED")) {
						if(!this.isInitialCheck) {
							this.resetAndGoToLogin();
						}
					}
					
					if(!this.isInitialCheck) {
						runOnUiThread(new ShowStatusRunnable(this, messageTemplate));
					}					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
		catch (Exception e) {	
		}
	}
}
