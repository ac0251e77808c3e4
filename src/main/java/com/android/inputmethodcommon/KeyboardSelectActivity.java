/*
 * Onboarding screen, shown once the keyboard is enabled, that asks the user to make it the current
 * input method. onCreate goes straight to KeyboardDashboard when the secure DEFAULT_INPUT_METHOD
 * setting already names this package. Otherwise it plays an entrance animation, and that
 * animation's end callback chains timed fades, a button zoom and a blink frame. The select button
 * opens the system input-method picker and sets awaitingImeSelection; when the window regains
 * focus, onWindowFocusChanged rechecks the setting and moves on to the dashboard. A Firebase
 * messaging token is fetched in the background into fcmInfo, and five quick taps on the title send
 * it through an email chooser.
 */
package com.android.inputmethodcommon;

import app.common.AdsHelper;
import app.common.Preferences;
import app.common.PushNotificationRouter;
import app.permission.PermissionRequester;
import app.startup.StartupHelper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Locale;

public class KeyboardSelectActivity extends AppCompatActivity implements Animation.AnimationListener, PermissionRequester.PermissionCallback {

    Animation fadeInAnimation;
    ImageView animatedImage;
    TextView titleView;
    TextView bodyView;
    TextView urduView;
    Button selectButton;
    Typeface gilroyTypeface;
    Typeface nastaliqTypeface;
    InputMethodManager inputMethodManager;
    Preferences settingsHelper;
    /**
     * Set only by the select button and cleared only on a successful switch. onWindowFocusChanged
     * checks the default input method only while it is true, so ordinary focus changes do nothing.
     */
    Boolean awaitingImeSelection=false;


    private String defaultInputMethod;
    private String[] defaultInputMethodParts;

    /**
     * Marks the first tap of the current counting window, not the latest tap; with tapCount it
     * drives the hidden five-tap gesture on the title.
     */
    private long lastTapTime = 0;
    private int tapCount = 0;

    /**
     * Empty until the asynchronous token request succeeds; a five-tap gesture before then sends
     * only the device id line.
     */
    String fcmInfo="";


    /**
     * The setting holds a component name in the form package/class, e.g. "com.example/.Ime".
     * Splitting on "/" and comparing part 0 with this app's package tells whether this app's
     * keyboard is the current default.
     */
    private  boolean isImeSelected()
    {
        defaultInputMethod = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        defaultInputMethodParts = defaultInputMethod.split("/");

        if (getPackageName().equals(defaultInputMethodParts[0])) {
            return true;

        }
        return false;
    }


    @Override
    public void onPermissionResult(boolean isGranted) {

    }

    /**
     * Only the image's entrance animation starts the text and button sequence, but the 700 ms
     * blink below is scheduled on every call.
     */
    @Override
    public void onAnimationEnd(Animation animation) {


        if (animation==fadeInAnimation){


            titleView.setVisibility(View.VISIBLE);
            // Delays count from the end of the entrance animation: body and Urdu text fade in at
            // 400 ms, the button zooms at 600 ms and the image blinks at 700 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
                    // Fill-after keeps the views at the animation's final state instead of
                    // snapping back when it ends.
                    anim.setFillAfter(true);
                    bodyView.startAnimation(anim);
                    urduView.startAnimation(anim);

                }
            }, 400);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom);
                    anim.setFillAfter(true);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                            // The label is set 200 ms into the zoom, so the button is already
                            // growing when its text appears.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    selectButton.setText(Html.fromHtml("<b><big>SELECT</big></b><br/><small>Easy Urdu</small>"));

                                }
                            }, 200);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    selectButton.startAnimation(anim);

                }
            }, 600);

        }


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // A one-shot drawable with a single 500 ms frame shows the blink image once and
                // then stays on it.
                AnimationDrawable frameAnimation = new AnimationDrawable();

                final Drawable blink=getResources().getDrawable(R.drawable.blink);

                frameAnimation.addFrame(blink, 500);
                frameAnimation.setOneShot(true);

                animatedImage.setImageDrawable(frameAnimation);
                frameAnimation.start();
            }
        }, 700);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_select);
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older releases skip the
        // request; onPermissionResult ignores the answer.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            PermissionRequester.from(this).requestPermission(this,this, Manifest.permission.POST_NOTIFICATIONS);
        }

        settingsHelper = new Preferences(this);

        StartupHelper.run(this);

        // The token arrives asynchronously; on failure fcmInfo keeps its previous value.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    task.getException();
                    return;
                }

                // Get new FCM registration token
                String token = task.getResult();

                String msg = getString(R.string.msg_token_fmt_, token);
                fcmInfo=msg;

            }
        });



        // When this keyboard is already the default, the dashboard opens with OPEN_SOURCE set to
        // this package name, and this activity finishes.
        if(isImeSelected()){
            Intent intent = new Intent(KeyboardSelectActivity.this, KeyboardDashboard.class);
            intent.putExtra("OPEN_SOURCE", getPackageName());
            startActivity(intent);
            finish();
        }


        if(PushNotificationRouter.rateUsPending){
            AdsHelper.initAds(this);
        }

        animatedImage = (ImageView) findViewById(R.id.animated_img);
        titleView = (TextView) findViewById(R.id.title_text);
        bodyView = (TextView) findViewById(R.id.body_text);
        urduView = (TextView) findViewById(R.id.urdu_text);
        selectButton = (Button) findViewById(R.id.select_btn);

        // Fonts load from the assets "fonts" folder; the title gets a Latin font and the Urdu text
        // a script-specific one.
        gilroyTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "gilroy.otf"));
        titleView.setTypeface(gilroyTypeface);

        nastaliqTypeface= Typeface.createFromAsset(getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "PDMS_NastaliqNafees_iphone.ttf"));
        urduView.setTypeface(nastaliqTypeface);


        titleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    long currentTime = System.currentTimeMillis();

                    // Example: taps at 0, 500, 1000, 1500 and 2000 ms count 1 to 5, and the fifth
                    // fires the email. A tap 3500 ms after the first restarts the count at 1. Taps
                    // past the fifth keep counting without firing again until a reset.
                    if (lastTapTime == 0 || currentTime - lastTapTime > 3000) {
                        // Reset tap count if more than 3 seconds have passed
                        lastTapTime = currentTime;
                        tapCount = 1;
                    } else {
                        tapCount++;
                    }

                    if (tapCount == 5) {
                        triggerEmailFcmId();
                    }

                    // Consuming ACTION_DOWN lets the view keep receiving the rest of the gesture;
                    // other actions are passed on.
                    return true;
                }
                return false;
            }
        });


        // The end of this animation is reported to onAnimationEnd, which starts the rest of the
        // on-screen sequence.
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
        fadeInAnimation.setAnimationListener(this);
        animatedImage.setVisibility(View.VISIBLE);
        animatedImage.startAnimation(fadeInAnimation);



        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the picker opens, so the focus regained when the picker
                // closes triggers the check.
                awaitingImeSelection=true;
                inputMethodManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showInputMethodPicker();

            }
        });

    }

    /**
     * Builds a mailto intent with an empty recipient, so the user picks the address. The body
     * joins the token message with the device's ANDROID_ID.
     */
    private void triggerEmailFcmId() {
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "", null));
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Easy Urdu FCM ID");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, fcmInfo+"\n Device ID: "+androidId);


        startActivity(Intent.createChooser(emailIntent, "Send email..."));
        startActivity(Intent.createChooser(emailIntent, "FCM ID"));

    }

    /**
     * The picker is a system dialog over this window, so regaining focus marks its dismissal. The
     * 500 ms delay gives the secure setting time to reflect the choice before it is read. If
     * another keyboard was chosen, the flag stays set and the next focus gain checks again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if(hasFocus){
            if (awaitingImeSelection){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        defaultInputMethod = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
                        defaultInputMethodParts = defaultInputMethod.split("/");

                        if (getPackageName().equals(defaultInputMethodParts[0])) {

                            Intent myIntent = new Intent(KeyboardSelectActivity.this, KeyboardDashboard.class);
                            myIntent.putExtra("OPEN_SOURCE", getPackageName());
                            startActivity(myIntent);
                            awaitingImeSelection = false;
                            finish();

                        }

                    }
                }, 500);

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
