/*
 * First onboarding step, asking the user to enable this keyboard in the system input settings.
 * onCreate records the install referrer once per install, guarded by a preference flag. It then
 * plays an entrance animation on the image; the animation's end callback fades in the text, slides
 * two side panels apart and loops a four-frame drawable. The enable button opens the input-method
 * settings screen. onResume runs again when the user returns, scans the enabled input methods and
 * hands over to KeyboardSelectActivity as soon as one belongs to this package.
 */
package com.android.inputmethodcommon;

import app.analytics.Analytics;
import app.common.AdsHelper;
import app.common.Preferences;
import app.common.PushNotificationRouter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.List;
import java.util.Locale;

public class KeyboardStartActivity extends AppCompatActivity implements Animation.AnimationListener {

    TextView headlineView;
    TextView bodyView;

    Typeface gilroyTypeface;

    ImageView animatedImage;
    RelativeLayout rightPanel;
    RelativeLayout leftPanel;

    Animation fadeInAnimation;
    Button enableButton;

    /**
     * Kept as a field so the asynchronous setup callback can query and then close the same
     * connection.
     */
    InstallReferrerClient referrerClient;
    private Preferences settingsHelper;

    /**
     * Filled in onResume from InputMethodManager; elements are cast to InputMethodInfo when read.
     */
    private List enabledInputMethods;


    /**
     * Queries the install referrer service and logs the campaign source and medium to analytics.
     * The tracked flag is set only when parsing reaches the end, so a failed attempt is retried on
     * a later onCreate.
     */
    private void fetchInstallReferrer() {
        referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Only the OK response reads the referrer; any other code falls through to closing
                // the connection and leaves the flag unset.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established, retrieve the referrer
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();

                            String referrerUrl = response.getInstallReferrer();
                            // These detail getters are called, but their values are not kept.
                            response.getReferrerClickTimestampSeconds();
                            response.getInstallBeginTimestampSeconds();
                            response.getGooglePlayInstantParam();

                            // Parse the referrer URL and extract relevant information
                            String[] parts = referrerUrl.split("utm_medium=");
                            String input = referrerUrl;
                            String startDelimiter = "=";
                            String endDelimiter = "&";

                            // The source is read between the first "=" and the first "&". Example:
                            // "utm_source=play&utm_medium=organic" gives "play", and splitting on
                            // "utm_medium=" gives "organic" as the medium. With no "&", endIndex
                            // is -1, substring throws StringIndexOutOfBoundsException, and the
                            // catch below skips both the logging and the flag.
                            int startIndex = input.indexOf(startDelimiter);
                            int endIndex = input.indexOf(endDelimiter);

                            String utmSource = "";
                            String utmMedium = "";


                            utmSource = input.substring(startIndex + 1, endIndex);

                            // Without a utm_medium key the split yields one part, so the medium
                            // stays empty.
                            if (parts.length >= 2) {
                                utmMedium = parts[1];
                            }


                            Analytics.getInstance(KeyboardStartActivity.this).logEvent("Source", utmSource);
                            Analytics.getInstance(KeyboardStartActivity.this).logEvent("Medium", utmMedium);



                            settingsHelper.setReferrerTracked(true);


                        } catch (RemoteException e) {
                            // Ignored
                        }
                        catch (ArrayIndexOutOfBoundsException e) {
                            // Ignored
                        }
                        catch (StringIndexOutOfBoundsException e) {
                            // Ignored
                        }
                        break;
                }
                // The referrer is read once, so the connection ends whatever the answer.
                referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }



    /**
     * Slides the view sideways by 30% of the screen width while it grows vertically from nothing,
     * over 1000 ms at a linear rate. "LEFT" moves it left and any other value moves it right.
     * Example: on a 1080-pixel-wide screen the shift is 324 pixels.
     */
    private void slideIn(View viewToMove, String direction){

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


        // The on-screen location is read here but not used in the shift.
        int[] locations = new int[2];
        viewToMove.getLocationOnScreen(locations);
        float moveLocation;
        if (direction.equals("LEFT")){
            moveLocation = (float)(displayMetrics.widthPixels*0.3);
            moveLocation = -1*moveLocation;
        }
        else{
            moveLocation = (float)(displayMetrics.widthPixels*0.3);
        }

        // true makes the child animations share the set's interpolator; fill-after keeps the panel
        // at its shifted position once done.
        AnimationSet animSet = new AnimationSet(true);
        animSet.setFillAfter(true);
        animSet.setDuration(1000);
        animSet.setInterpolator(new LinearInterpolator());

        TranslateAnimation slide = new TranslateAnimation(0, moveLocation,
                0, 0);
        animSet.addAnimation(slide);

        // Scale x stays 1 while y goes from 0 to 1. The pivot is at half the parent's width and
        // 20% of its height, so the panel unfolds vertically.
        ScaleAnimation zoom = new ScaleAnimation(1, 1, 0, 1,
                Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.2f);
        animSet.addAnimation(zoom);

        viewToMove.startAnimation(animSet);
    }


    @Override
    public void onAnimationEnd(Animation animation) {

        // Only the image's entrance animation drives this sequence. Delays count from its end:
        // body text at 400 ms, panels at once, button at 600 ms and the looping frames at 700 ms.
        if (animation==fadeInAnimation){


            headlineView.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
                    anim.setFillAfter(true);
                    bodyView.startAnimation(anim);

                }
            }, 400);


            slideIn(rightPanel,"RIGHT");
            slideIn(leftPanel,"LEFT");


            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
                    anim.setFillAfter(true);
                    enableButton.startAnimation(anim);

                }
            }, 600);


            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Four 500 ms frames with one-shot turned off repeat every 2 seconds.
                    AnimationDrawable frameAnimation = new AnimationDrawable();

                    final Drawable dwell1=getResources().getDrawable(R.drawable.dwell_1);
                    final Drawable dwell2=getResources().getDrawable(R.drawable.dwell_2);
                    final Drawable dwell3=getResources().getDrawable(R.drawable.dwell_3);
                    final Drawable dwell4=getResources().getDrawable(R.drawable.dwell_4);

                    frameAnimation.addFrame(dwell1, 500);
                    frameAnimation.addFrame(dwell2, 500);
                    frameAnimation.addFrame(dwell3, 500);
                    frameAnimation.addFrame(dwell4, 500);
                    frameAnimation.setOneShot(false);

                    animatedImage.setImageDrawable(frameAnimation);
                    frameAnimation.start();
                }
            }, 700);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_start);

        if(PushNotificationRouter.rateUsPending){
            AdsHelper.initAds(this);
        }
        settingsHelper = new Preferences(this);
        // The preference guard means the referrer is fetched and logged once per install rather
        // than on every launch.
        if (!settingsHelper.isReferrerTracked()) {
            fetchInstallReferrer();
        }


        enableButton = (Button) findViewById(R.id.enable_btn);
        headlineView = (TextView) findViewById(R.id.headline_text);
        bodyView = (TextView) findViewById(R.id.body_text);
        animatedImage = (ImageView) findViewById(R.id.animated_img);
        rightPanel = (RelativeLayout) findViewById(R.id.right_panel);
        leftPanel = (RelativeLayout) findViewById(R.id.left_panel);




        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_500);
        fadeInAnimation.setAnimationListener(this);
        animatedImage.setVisibility(View.VISIBLE);
        animatedImage.startAnimation(fadeInAnimation);



        gilroyTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "gilroy.otf"));
        headlineView.setTypeface(gilroyTypeface);


        enableButton.setText(Html.fromHtml("<b><big>ENABLE</big></b><br/><small>Easy Urdu</small>"));

        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Opened for a result, but the return is handled by onResume, which runs when the
                // user comes back from settings.
                startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);

                Toast.makeText(KeyboardStartActivity.this, "Please enable Easy Urdu Keyboard and press back", Toast.LENGTH_LONG).show();



            }
        });


    }


    /**
     * Also runs on first show, so an already-enabled keyboard moves straight on. Package names are
     * matched with contains, so any enabled method whose package name includes this app's package
     * counts.
     */
    @Override
    protected void onResume() {
        super.onResume();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        enabledInputMethods = imm.getEnabledInputMethodList();

        // move on as soon as this keyboard is among the enabled input methods
        for (int i = 0; i < enabledInputMethods.size(); i++) {

            if (((InputMethodInfo) enabledInputMethods.get(i)).getPackageName().contains(getPackageName())) {

                Intent myIntent = new Intent(KeyboardStartActivity.this, KeyboardSelectActivity.class);
                startActivity(myIntent);
                finish();
                break;
            }
        }
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
