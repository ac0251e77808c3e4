package com.zenlator.easyurdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.android.inputmethod.keyboard.PanelHost;
import com.zenlator.easypayas.AddAccountActivity;
import com.zenlator.easyurdu.data.PredictionSettings;
import com.zenlator.iab.StandInPurchases;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private TimeZone timeZone;

    @Before
    public void setUp() {
        // The default time zone is JVM-wide, so it is saved here and put back in tearDown. UTC
        // keeps time-based behaviour the same on every machine.
        timeZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // AsyncTask work runs inline on the calling thread, so its results are in place when setup
        // or a click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(timeZone);
        // Purchases are static, so one set here would otherwise carry into the next test.
        StandInPurchases.clear();
    }

    /**
     * Replaces the whole enabled list with exactly these packages. An earlier call's list is
     * dropped, not extended.
     */
    private void enableKeyboard(String... packages) {
        InputMethodInfo[] infos = new InputMethodInfo[packages.length];
        for (int i = 0; i < packages.length; i++) {
            infos[i] = new InputMethodInfo(packages[i], packages[i] + ".Ime", "ime", null);
        }
        shadowOf(context.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(Arrays.asList(infos));
    }

    /**
     * Enabling and choosing the default keyboard must happen before the activity is built, because
     * the screen reads that state during setup.
     */
    private MainActivity startAsDefaultKeyboard() {
        enableKeyboard("com.zenlator.easyurdu");
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.zenlator.easyurdu/.keyboard.SoftKeyboard");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void setupStepsFollowTheKeyboardState() {
        // First state: this keyboard is not enabled, so only the enable step is active and the
        // test field stays hidden.
        enableKeyboard("com.other.ime");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.button1).isEnabled());
        assertFalse(activity.findViewById(R.id.button2).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.edit1).getVisibility());
        activity.findViewById(R.id.button1).performClick();
        // The enable step opens the system input method settings.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Second state: this keyboard is enabled but another is default, so only the choose step
        // is active.
        enableKeyboard("com.other.ime", "com.zenlator.easyurdu");
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.other.ime/.Ime");
        // A fresh activity is built so setup reads the changed keyboard state.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(activity.findViewById(R.id.button1).isEnabled());
        assertTrue(activity.findViewById(R.id.button2).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayout1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.edit1).getVisibility());
    }

    @Test
    public void defaultKeyboardShowsTestFieldWithoutPredictionButton() {
        MainActivity activity = startAsDefaultKeyboard();
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayout1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ChangeKeyboard).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.enablePrediction).getVisibility());
    }

    @Test
    public void rowsStartTheirIntents() {
        MainActivity activity = startAsDefaultKeyboard();
        activity.findViewById(R.id.likeUS).performClick();
        assertEquals("market://details?id=com.zenlator.easyurdu", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.tellaFriend).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Easy Urdu Keyboard for Android", share.getStringExtra(Intent.EXTRA_SUBJECT));
        activity.findViewById(R.id.moreApps).performClick();
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        activity.findViewById(R.id.about).performClick();
        assertEquals(AboutScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playPurchaseShowsFullRemovesTheKeyboardAdsAndOpensPoems() {
        // The purchase is recorded before launch so the activity sees it at startup.
        StandInPurchases.setPurchased("remove_ads", "order-1");
        MainActivity activity = startAsDefaultKeyboard();
        assertEquals("Full", ((TextView) activity.findViewById(R.id.no_ads_text)).getText().toString());
        // A keyboard panel made on its own, outside the activity, must also see the purchase: no
        // banners and poems available.
        PanelHost keyboard = new PanelHost();
        assertEquals(0, keyboard.banners());
        assertEquals("دل ناداں\nدرد کی دوا", keyboard.copyPoem());
    }

    @Test
    public void removeAdsUnpaidInPakistanStartsEasyPaisa() {
        // With the network country "pk", an unpaid remove-ads tap goes to EasyPaisa instead of the
        // Play Store.
        shadowOf(context.getSystemService(TelephonyManager.class)).setNetworkCountryIso("pk");
        MainActivity activity = startAsDefaultKeyboard();
        activity.findViewById(R.id.removeAds).performClick();
        // The click posts its work to the main looper. Idling runs it before the started intent is
        // read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddAccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.zenlator.easyurdu.remove_ads", next.getStringExtra("ApplicationPurchaseID"));
        // Starting the payment screen completes no purchase, so the label and the stored flag both
        // stay unpaid.
        assertEquals("Remove ads", ((TextView) activity.findViewById(R.id.no_ads_text)).getText().toString());
        assertFalse(new PredictionSettings(context).isAdsRemoved());
    }

    @Test
    public void removeAdsUnpaidElsewhereWithoutPlayStoreStartsNothing() {
        // Outside Pakistan the Play Store is needed, and none is installed in Robolectric, so only
        // a toast appears.
        shadowOf(context.getSystemService(TelephonyManager.class)).setNetworkCountryIso("de");
        MainActivity activity = startAsDefaultKeyboard();
        activity.findViewById(R.id.removeAds).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Play Store not Installed.", ShadowToast.getTextOfLatestToast());
    }
}
