/*
 * Shows three tabbed sections (rate list, locations, dua), each as a fragment swapped into one
 * container. The int field selection (1 to 3) links the fragment on screen to the selector bar
 * that is visible. onCreate takes the first selection from the intent, logs an analytics event for
 * it and shows it. onClick then moves between tabs and also handles the back, disclaimer and share
 * buttons. In builds that are not the full version, an interstitial ad is also created.
 */
package com.android.inputmethodcommon.EidUlAzha;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.Preferences;

import com.android.inputmethod.latin.LatinIME;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenlator.easyurdu.R;

public class EidUlAzhaActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * 1 is the rate list, 2 is locations and 3 is dua; updateSelectorVisibility reads it, so it
     * must be set before that method is called.
     */
    private int selection;
    /**
     * Holds the fragment created most recently; each tab click replaces it with a fresh instance.
     */
    private Fragment currentFragment;
    /**
     * Created only when LatinIME.isFullVersion is false; in full builds it stays null.
     */
    InterstitialAd interstitialAd;
    private FirebaseAnalytics analytics;

    /**
     * The replace transaction is never added to the back stack, so pressing back does not return
     * to the previous tab's fragment.
     */
    private void showFragment(Fragment fragment ) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Only touch the back stack when it has entries
        if(fm.getBackStackEntryCount() != 0) {
            fm.popBackStack();
        }
        // Put the chosen fragment into the container
        ft.replace(R.id.fragment_container, fragment);
        ft.commit();

    }

    @Override
    @SuppressLint("MissingPermission")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eid_ul_azha);
        analytics = FirebaseAnalytics.getInstance(this);
        ImageView backButton = (ImageView)findViewById(R.id.back_button);
        ImageView disclaimerIcon = (ImageView)findViewById(R.id.disclaimer_icon);
        // The ad object and its listener are set up whenever the build is not full, but an ad is
        // loaded only when Preferences reports no purchase.
        if (!LatinIME.isFullVersion) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            Preferences helper = new Preferences(this);
            if (!helper.isPurchased()) {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            interstitialAd.setAdListener(
                    new InterstitialListener(this, helper)
            );

        }
        // Setup the views
        final LinearLayout rateListButton = (LinearLayout)findViewById(R.id.rate_list_linear_layout);;
        final LinearLayout locationsButton = (LinearLayout)findViewById(R.id.locations_linear_layout);
        final LinearLayout duaButton = (LinearLayout)findViewById(R.id.dua_linear_layout);
        final LinearLayout shareButton = (LinearLayout)findViewById(R.id.share_linear_layout);

        TextView rateListTv = (TextView)findViewById(R.id.rate_list_tv);
        TextView locationsTv = (TextView)findViewById(R.id.mandi_tv);
        TextView duaTv = (TextView)findViewById(R.id.dua_tv);

        // The Nastaliq font from assets is applied only to the three tab labels; the share button
        // gets no label here.
        Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/PDMS_NastaliqNafees_iphone.ttf");
        rateListTv.setTypeface(tf); locationsTv.setTypeface(tf); duaTv.setTypeface(tf);
        // Set onClick listeners
        rateListButton.setOnClickListener(this);
        locationsButton.setOnClickListener(this);
        duaButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // A missing extra defaults to 1, so the rate list opens; for example, selection=2 creates
        // LocationsFragment and shows only the location selector.
        selection = getIntent().getIntExtra("selection", 1);

        if(selection == 1) {
            // The event is logged only when an analytics instance exists; each branch differs only
            // in item_id and item_name.
            if (analytics != null) {
                Bundle param = new Bundle();
                param.putString("item_id", "RATE_LIST");
                param.putString("item_name", "RATE_LIST");
                param.putString("content_type", "EID_UL_AZHA_2019");
                analytics.logEvent("select_content", param);
            }
            currentFragment = new RateListFragment();
        }
        else if(selection == 2) {
            if (analytics != null) {
                Bundle param = new Bundle();
                param.putString("item_id", "LOCATION");
                param.putString("item_name", "LOCATION");
                param.putString("content_type", "EID_UL_AZHA_2019");
                analytics.logEvent("select_content", param);
            }
            currentFragment = new LocationsFragment();
        }
        else if(selection == 3) {
            if (analytics != null) {
                Bundle param = new Bundle();
                param.putString("item_id", "DUA");
                param.putString("item_name", "DUA");
                param.putString("content_type", "EID_UL_AZHA_2019");
                analytics.logEvent("select_content", param);
            }
            currentFragment = new DuaFragment();
        }
        // Both calls depend on selection, which was just set above, so the fragment and the
        // selector bar stay in step.
        showFragment(currentFragment);
        updateSelectorVisibility();
        backButton.setOnClickListener(this);
        disclaimerIcon.setOnClickListener(this);

    }

    /**
     * Exactly one selector is made VISIBLE and the others INVISIBLE, so they keep their layout
     * space; a selection outside 1 to 3 leaves all three unchanged.
     */
    private void updateSelectorVisibility() {
        View rateListSelector = findViewById(R.id.rate_list_selector);
        View locationSelector = findViewById(R.id.location_selector);
        View duaSelector = findViewById(R.id.dua_selector);

        if(selection == 1) {
            rateListSelector.setVisibility(View.VISIBLE);
            locationSelector.setVisibility(View.INVISIBLE);
            duaSelector.setVisibility(View.INVISIBLE);
        } else if(selection == 2)
        {
            rateListSelector.setVisibility(View.INVISIBLE);
            locationSelector.setVisibility(View.VISIBLE);
            duaSelector.setVisibility(View.INVISIBLE);
        } else if(selection == 3) {
            rateListSelector.setVisibility(View.INVISIBLE);
            locationSelector.setVisibility(View.INVISIBLE);
            duaSelector.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View view) {
        // Each tab case builds a new fragment even when the current tab is tapped again, and sets
        // selection before updateSelectorVisibility reads it; unlike onCreate, tab clicks log no
        // analytics.
        switch (view.getId()) {
            case R.id.back_button:
               finish();
                break;
            case R.id.rate_list_linear_layout:
                currentFragment = new RateListFragment();
                selection = 1;
                updateSelectorVisibility();
                showFragment(currentFragment);
                break;
            case R.id.locations_linear_layout:
                currentFragment = new LocationsFragment();
                selection = 2;
                updateSelectorVisibility();
                showFragment(currentFragment);
                break;
            case R.id.dua_linear_layout:
                currentFragment = new DuaFragment();
                selection = 3;
                updateSelectorVisibility();
                showFragment(currentFragment);
                break;
            case R.id.disclaimer_icon:
                // A new dialog is built on every tap, with its title and message taken from string
                // resources.
                AlertDialog.Builder alertDialogBuilder    = new AlertDialog.Builder(EidUlAzhaActivity.this);
                alertDialogBuilder.setMessage(R.string.dialog_message);
                alertDialogBuilder.setTitle(R.string.dialog_title);
                alertDialogBuilder.create().show();
                break;
            case R.id.share_linear_layout:
                // Shares plain text through a system chooser; any exception is swallowed, so a
                // failed share does nothing visible.
                try {
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "Easy Urdu Keyboard 2019 - \u0627\u0631\u062f\u0648 - Urdu on Photos");
                    // The body is escaped text ending in a newline, with a store link appended on
                    // the next line.
                    String sAux = "\u0627\u06cc\u0632\u06cc \u0627\u0631\u062f\u0648 \u06a9\u064a\u0628\u0648\u0631\u0688 \u06a9\u06d2 \u0630\u0631\u064a\u0639\u06d2 \u0627\u067e\u0646\u06d2\u062f\u0648\u0633\u062a\u0648\u06ba \u0627\u0648\u0631 \u0631\u0634\u062a\u062f\u0627\u0631\u0648\u06ba \u06a9\u0648 \u0628\u0627\u0622\u0633\u0627\u0646\u06cc \u0627\u0631\u062f\u0648 \u0645\u064a\u06ba \u067e\u064a\u063a\u0627\u0645\u0627\u062a \u0628\u06be\u06cc\u062c\u06d2\u06d4\u0627\u0628\u06be\u06cc \u0688\u0627\u0648\u0646\u0644\u0648\u0688 \u06a9\u0631\u064a\u06ba: \n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=com.example.keyboard&hl=en_US";
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, "Choose one"));
                } catch(Exception e) {
                }
                break;
        }
    }
}
