/*
 * Walks the user through enabling and then selecting the app's keyboard, and shows a test field
 * once it is the default. It also offers a prediction toggle, rating and sharing links, an about
 * screen and a remove-ads purchase. updateKeyboardState and updateSelectedKeyboardState work out
 * which setup step to show from the system's input method state; they run on create, on every
 * resume, and when focus returns after the picker. Each purchase check goes through billingHelper
 * and, when the product is owned, greys the remove-ads entry and stores the flag in
 * PredictionSettings. billingHelper is created in initViews, so every later lifecycle and billing
 * callback relies on onCreate having run first.
 */
package com.zenlator.easyurdu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlator.iab.TransactionDetails;
import com.zenlator.easypayas.EasyPaisaLibraryDelegate;
import com.zenlator.easypayas.EasyPaisaLibraryDelegate.EasyPaisaPurchaseHandler;
import com.zenlator.easyurdu.data.PredictionSettings;
import com.zenlator.utility.ShareLib;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener ,EasyPaisaPurchaseHandler{

	private  ImageButton enableKeyboardButton, keyboardPickerButton;
	private  Button changeKeyboardButton;
	private Drawable keyboardDrawable, pickerDrawable;
	/**
	 * Set when the input method picker is opened and cleared once the selected-keyboard state is
	 * recomputed; while it is true, regaining window focus triggers a refresh.
	 */
	private boolean awaitingPicker = false;
	/**
	 * Raw list filled from getEnabledInputMethodList, so its items are cast to InputMethodInfo
	 * when read.
	 */
	private List enabledInputMethods;
	private EditText inputEditText;
	private ImageView topImage,removeAdsImage;
	private String defaultInputMethod;
	private String[] defaultInputMethodParts;
	private TextView installedDescription,removeAdsText;
	private PredictionSettings predictionSettings ;
	LinearLayout setupLayout;
	RelativeLayout likeUsLayout,aboutLayout,tellFriendLayout,moreAppsLayout,removeAdsLayout;
	Intent aboutIntent;
	private Button predictionButton;
	
	
	
	public final String publicKey = "YOUR_PLAY_LICENSE_KEY";
	private final String removeAdsProductId = "remove_ads";
	private final String removeAdsFullProductId = "com.zenlator.easyurdu.remove_ads";
	EasyPaisaLibraryDelegate billingHelper;

	
	private void initViews()
	{
		enabledInputMethods = new ArrayList();
		enableKeyboardButton = findViewById(R.id.button1);
		keyboardPickerButton = findViewById(R.id.button2);
		predictionSettings = new PredictionSettings(MainActivity.this);
		setupLayout = findViewById(R.id.linearLayout1);
		topImage = findViewById(R.id.topImg);
		inputEditText = findViewById(R.id.edit1);
		likeUsLayout = findViewById(R.id.likeUS);
		aboutLayout = findViewById(R.id.about);
		tellFriendLayout = findViewById(R.id.tellaFriend);
		moreAppsLayout = findViewById(R.id.moreApps);
		removeAdsLayout = findViewById(R.id.removeAds);
		installedDescription = findViewById(R.id.installedDes);
		 changeKeyboardButton = findViewById(R.id.ChangeKeyboard);
		 predictionButton = findViewById(R.id.enablePrediction);
		
		 
		 // The button label always names the action a tap would take, so it starts from the stored
		 // setting.
		 if(predictionSettings.isPredictionEnabled())
		 {
			 predictionButton.setText("Disable Prediction");
		 }
		 else
		 {
			 predictionButton.setText("Enable Prediction");
		 }
		 removeAdsText = findViewById(R.id.no_ads_text);
		 removeAdsImage = findViewById(R.id.no_ads_img);
		 // Picks the description text size by density bucket. For example, 320 dpi falls in the
		 // 241–320 range and gets 17. Densities above 640 match no branch and keep the layout's
		 // size.
		 int deviceDensity = getResources().getDisplayMetrics().densityDpi;
		 if(deviceDensity<=120)
		 {
			 installedDescription.setTextSize(14);
		 }
		 else
			 if(deviceDensity>120 && deviceDensity<=160)
			 {
				 installedDescription.setTextSize(15);
			 }
			 else
				 if(deviceDensity>160 && deviceDensity<=240)
				 {
					 installedDescription.setTextSize(16);
				 }
				 else
					 if(deviceDensity>240 && deviceDensity<=320)
					 {
						 installedDescription.setTextSize(17);
					 }
					 else
						 if(deviceDensity>320 && deviceDensity<=480)
						 {
							 installedDescription.setTextSize(18);
						 }
						 else
							 if(deviceDensity>480 && deviceDensity<=640)
							 {
								 installedDescription.setTextSize(19);
							 }
		 
		 
		 	changeKeyboardButton.setOnClickListener(this);
		 	predictionButton.setOnClickListener(this);
			enableKeyboardButton.setOnClickListener(this);
			keyboardPickerButton.setOnClickListener(this);
			likeUsLayout.setOnClickListener(this);
			aboutLayout.setOnClickListener(this);
			tellFriendLayout.setOnClickListener(this);
			moreAppsLayout.setOnClickListener(this);
			removeAdsLayout.setOnClickListener(this);
			
			// Initialize the billing helper.
	        billingHelper = new EasyPaisaLibraryDelegate(publicKey, removeAdsProductId, this, this, true);
	      	

	}
	
	
	
	/**
	 * Shows the setup panel and sets the two step buttons from the enabled input method list. With
	 * no enabled methods, only the visibility changes at the top take effect.
	 */
	private void updateKeyboardState()
	{
		
		topImage.setVisibility(View.VISIBLE);
		setupLayout.setVisibility(View.VISIBLE);
		
		enabledInputMethods = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).getEnabledInputMethodList();
		
		// Stay on the "enable" step until this app's keyboard is among the enabled input methods.
		for(int i=0;i<enabledInputMethods.size();i++)
		{
			// Matching uses contains, so any package whose name includes this app's package also
			// counts. Given [other, ours], the first pass sets the "enable" step, and the second
			// overrides it and moves on to the selection check.
			if(!((InputMethodInfo)enabledInputMethods.get(i)).getPackageName().contains(getPackageName()))
			{
				
				keyboardDrawable = getResources().getDrawable(R.drawable.enable_selector);
		        enableKeyboardButton.setEnabled(true);
		        enableKeyboardButton.setImageDrawable(keyboardDrawable);
				
		        
		        
		        pickerDrawable = getResources().getDrawable(R.drawable.select_deactive);
		        keyboardPickerButton.setEnabled(false);
		        keyboardPickerButton.setImageDrawable(pickerDrawable);							
		                    
		        installedDescription.setVisibility(View.GONE);
		        inputEditText.setVisibility(View.GONE);
		        changeKeyboardButton.setVisibility(View.GONE);
		        predictionButton.setVisibility(View.GONE);
		        continue;
			}
			else
			{
				keyboardDrawable = getResources().getDrawable(R.drawable.enable_activated);
                enableKeyboardButton.setEnabled(false);
                enableKeyboardButton.setImageDrawable(keyboardDrawable);
				
                
                pickerDrawable = getResources().getDrawable(R.drawable.select_selector);
                keyboardPickerButton.setEnabled(true);
                keyboardPickerButton.setImageDrawable(pickerDrawable);
				
                installedDescription.setVisibility(View.GONE);
		        inputEditText.setVisibility(View.GONE);
		        changeKeyboardButton.setVisibility(View.GONE);
		        predictionButton.setVisibility(View.GONE);
                updateSelectedKeyboardState();
			break;
			}

						
		}
	}

	/**
	 * Compares the system's default input method with this package and shows either the finished
	 * state or the "select" step. Either way it ends the wait for the picker.
	 */
	private void updateSelectedKeyboardState()
	{
	    topImage.setVisibility(View.VISIBLE);
	    setupLayout.setVisibility(View.VISIBLE);
	    defaultInputMethod = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
	    // The setting holds a component such as "pkg/cls", so part 0 is the package that owns the
	    // default keyboard.
	    defaultInputMethodParts = defaultInputMethod.split("/");
	    
	
        if(getPackageName().equals(defaultInputMethodParts[0])){
            keyboardDrawable = getResources().getDrawable(R.drawable.enable_activated);
            enableKeyboardButton.setEnabled(false);
            enableKeyboardButton.setImageDrawable(keyboardDrawable);
			
            
            pickerDrawable = getResources().getDrawable(R.drawable.select_activated);
            keyboardPickerButton.setEnabled(false);
            keyboardPickerButton.setImageDrawable(pickerDrawable);
					
            
            // Once this keyboard is the default, the setup panel gives way to the description, the
            // test field and the change-keyboard button.
            topImage.setVisibility(View.GONE);
            setupLayout.setVisibility(View.GONE);
            installedDescription.setVisibility(View.VISIBLE);
            inputEditText.setVisibility(View.VISIBLE);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(inputEditText, 0);
            inputEditText.requestFocus();
            changeKeyboardButton.setVisibility(View.VISIBLE);
            // The prediction button stays hidden in both branches.
            predictionButton.setVisibility(View.GONE);
        } else {
            keyboardDrawable = getResources().getDrawable(R.drawable.enable_activated);
            enableKeyboardButton.setEnabled(false);
            enableKeyboardButton.setImageDrawable(keyboardDrawable);
			
            
            pickerDrawable = getResources().getDrawable(R.drawable.select_selector);
            keyboardPickerButton.setEnabled(true);
            keyboardPickerButton.setImageDrawable(pickerDrawable);
										
            installedDescription.setVisibility(View.GONE);
	        inputEditText.setVisibility(View.GONE);
	        changeKeyboardButton.setVisibility(View.GONE);
	        predictionButton.setVisibility(View.GONE);
	        
	        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
	    awaitingPicker = false;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_main);
		// Views must be bound before updateKeyboardState, which writes to them.
		initViews();
		updateKeyboardState();
		
		 
		  if(inputEditText.getVisibility()== View.VISIBLE)
		  {
			  inputEditText.requestFocus();
          
              ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(inputEditText, 0);
          }
       
	}
	
	@Override
	public void onDestroy() {

		// Released before super.onDestroy so the helper's connection ends while the activity is
		// still valid.
		if (billingHelper != null)
        {
            billingHelper.release();
        }

		super.onDestroy();
	}
	
	@Override
	protected void onResume() {		
		super.onResume();
		// Covers returning from the input method settings screen, where the user may have just
		// enabled the keyboard.
		updateKeyboardState();
		if(billingHelper.CheckPurchaseWithProductIdentifierID(removeAdsProductId,""))
		{
			removeAdsText.setText("Full");
			removeAdsImage.setImageResource(R.drawable.no_ads_grey);
			predictionSettings.setAdsRemoved(true);
		}

	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) { 
	  super.onWindowFocusChanged(hasFocus);
	
	  // The picker opens as a dialog over this activity, so the state is refreshed when focus
	  // returns, and only if a picker was opened from here.
	  if(hasFocus && awaitingPicker)
	  {
		  updateKeyboardState();
	  }
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId())
		{
		case R.id.button1:
				// Request code 0 sends the result back through onActivityResult, which offers it
				// to the billing helper first.
				startActivityForResult(new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS),0);
				Toast.makeText(this,"Please enable Easy Urdu Keyboard and press back", Toast.LENGTH_LONG).show();
				break;
		case R.id.button2:
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker();
				awaitingPicker = true;
				break;
		case R.id.likeUS:
				ShareLib.rateApp(this);
				break;
		case R.id.tellaFriend:
				ShareLib.TellaFriend(this,"Easy Urdu Keyboard");
				break;
		case R.id.moreApps:
				ShareLib.ZenlatorApps(this);
				break;
		case R.id.about:
				 aboutIntent = new Intent(this,AboutScreen.class);		
				 MainActivity.this.startActivity(aboutIntent);
				 break;		
		case R.id.removeAds:
						String packageName = getApplicationContext().getPackageName();
						// If the product is already owned, the tap only refreshes the UI and the
						// stored flag instead of starting another purchase.
						if(!billingHelper.CheckPurchaseWithProductIdentifierID(removeAdsProductId, ""))
                            {
                                billingHelper.PurchaseWithProductIdentifierID(removeAdsProductId, "", "Select Payment Type", "Select your payment type.");
                            }
                            else
                            {
                                removeAdsText.setText("Full");
                                removeAdsImage.setImageResource(R.drawable.no_ads_grey);
                                predictionSettings.setAdsRemoved(true);
                            }
						break;	
		case R.id.ChangeKeyboard:
						((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker();
						awaitingPicker = true;
						break;
		case R.id.enablePrediction:
				// Flips the persisted setting and relabels the button with the next action.
				if(predictionSettings.isPredictionEnabled()){
					predictionSettings.setPredictionEnabled(false);
					predictionButton.setText("Enable Prediction");
		        }else{
		        	predictionSettings.setPredictionEnabled(true);
		        	predictionButton.setText("Disable Prediction");
		        }		
				
				break;
						
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		
		// The helper handles results from its own purchase flow; any result it does not claim goes
		// to the default handling.
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);                        
        }
		
	}



	@Override
	public void onBillingInitialized() {

		if(billingHelper.CheckPurchaseWithProductIdentifierID(removeAdsProductId,""))
		{
			removeAdsText.setText("Full");
			removeAdsImage.setImageResource(R.drawable.no_ads_grey);
			predictionSettings.setAdsRemoved(true);
		}
		else
		{
			predictionSettings.setAdsRemoved(false);
		}
	}



	@Override
	public void onPurchaseHistoryRestored() {
		if(billingHelper.CheckPurchaseWithProductIdentifierID(removeAdsProductId,""))
		{
			removeAdsText.setText("Full");
			removeAdsImage.setImageResource(R.drawable.no_ads_grey);
			predictionSettings.setAdsRemoved(true);
		}
		
	}



	@Override
	public void onBillingError(int responseCode, Throwable e) {
		
	}



	@Override
	public void onProductPurchased(String productid, TransactionDetails purchase) {
		// Compares against the short product id used when the purchase was started, not the fully
		// qualified one.
		if (productid.equals(removeAdsProductId)) {

			removeAdsText.setText("Full");
			removeAdsImage.setImageResource(R.drawable.no_ads_grey);
			predictionSettings.setAdsRemoved(true);
			
            }
			
	}



	@Override
	public void onEasyPayProductPurchased(Boolean paymentCanceled) {
		
	}

	
}
