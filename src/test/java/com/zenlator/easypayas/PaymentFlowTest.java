package com.zenlator.easypayas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.android.inputmethod.keyboard.PanelHost;
import com.google.android.gms.auth.api.signin.StandInSignIn;
import com.zenlator.easyurdu.MainActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import server.PaymentServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentFlowTest {

    private static final String ID = "com.zenlator.easyurdu.remove_ads";

    private final Context context = RuntimeEnvironment.getApplication();
    private PaymentServer server;

    @Before
    public void setUp() throws Exception {
        server = PaymentServer.start();
        // The payment address is passed as a system property, which tearDown clears.
        System.setProperty("easyurdu.server.payments", server.url());
        // AsyncTasks run on the calling thread, so each request finishes within the click and the
        // idle after it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        System.clearProperty("easyurdu.server.payments");
        server.stop();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private Intent forPurchase(Class<?> type) {
        // Every screen in the flow carries the purchase id.
        return new Intent(context, type).putExtra("ApplicationPurchaseID", ID);
    }

    /** The next screen that the activity started, skipping others; null if none. */
    private static Intent started(Activity activity, Class<?> type) {
        ShadowLooper.idleMainLooper();
        // Each call consumes started intents, so a later call does not see the skipped ones again.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Intents without a component are skipped.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Logs in through the login screen and answers the product screen's intent. */
    private Intent logIn(String email, String password) {
        LoginActivity login = start(LoginActivity.class, forPurchase(LoginActivity.class));
        type(login, IdRes.Email, email);
        type(login, IdRes.Password, password);
        click(login, IdRes.buttonNext);
        // This is null when login starts no product screen, as with a wrong password.
        return started(login, PurchaseItemsActivity.class);
    }

    /** The toast that the step shows; null if none. */
    private static String toast(Runnable step) {
        // Resetting first keeps a toast from an earlier step from being returned.
        ShadowToast.reset();
        step.run();
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    private void createUser(String email, String password) throws Exception {
        List<NameValuePair> form = Arrays.<NameValuePair>asList(new BasicNameValuePair("name", "Ali+Khan"),
                new BasicNameValuePair("email", email), new BasicNameValuePair("password", password),
                new BasicNameValuePair("contact", "03001234567"));
        // The user is created straight through the API, skipping the signup screens.
        ApiClient.post(form, context.getString(StringIds.app_url) + "APICall/CreateUser");
    }

    @Test
    public void signUpInTwoStepsThenLogIn() {
        SignupActivity signup = start(SignupActivity.class, forPurchase(SignupActivity.class));
        // On the first screen, Name and Name2 take the email address and its repeat.
        type(signup, IdRes.Name, "ali@example.com");
        type(signup, IdRes.Name2, "ali@example.com");
        type(signup, IdRes.Contact, "3001234567");
        click(signup, IdRes.buttonNext);
        Intent second = started(signup, SignupSecondLevelActivity.class);
        // A ten-digit contact such as 3001234567 is passed on with a leading 0: 03001234567.
        assertEquals("03001234567", second.getStringExtra("Contact"));

        SignupSecondLevelActivity level2 = start(SignupSecondLevelActivity.class, second);
        // On the second screen, the Email field takes the full name.
        type(level2, IdRes.Email, "Ali Khan");
        type(level2, IdRes.Password, "secret123");
        type(level2, IdRes.rePassword, "secret123");
        click(level2, IdRes.buttonNext);
        assertNotNull(started(level2, AddAccountActivity.class));
        assertEquals(1, server.userCount());

        assertNull(logIn("ali@example.com", "wrong-password"));
        Intent items = logIn("ali@example.com", "secret123");
        assertEquals(ID, items.getStringExtra("ApplicationPurchaseID"));
        // The token handed to the product screen is also stored under "PDUT".
        assertEquals(items.getStringExtra("Token"), new PrefsHelper(context).getValue("PDUT"));
    }

    @Test
    public void emptyOrShortFieldsShowTheirMessageAndSendNothing() {
        LoginActivity login = start(LoginActivity.class, forPurchase(LoginActivity.class));
        click(login, IdRes.buttonNext);
        assertEquals("Please Enter a Email or Username.", error(login, IdRes.Email));
        assertEquals("Please Enter a Password.", error(login, IdRes.Password));

        SignupActivity signup = start(SignupActivity.class, forPurchase(SignupActivity.class));
        type(signup, IdRes.Name, "ali@example.com");
        type(signup, IdRes.Name2, "ali@example.com");
        // Five digits fail the ten-digit 3XXXXXXXXX format.
        type(signup, IdRes.Contact, "30012");
        click(signup, IdRes.buttonNext);
        assertEquals("Invalid Contact Number. (Format 3XXXXXXXXX)", error(signup, IdRes.Contact));

        SignupSecondLevelActivity level2 = start(SignupSecondLevelActivity.class, forPurchase(SignupSecondLevelActivity.class)
                .putExtra("Username", "ali@example.com").putExtra("Contact", "03001234567"));
        type(level2, IdRes.Email, "Ali");
        click(level2, IdRes.buttonNext);
        // "Ali" has 3 characters, fewer than the 5 required.
        assertEquals("Full Name must be atleast 5 characters long.", error(level2, IdRes.Email));
        type(level2, IdRes.Email, "Ali Khan");
        type(level2, IdRes.Password, "short");
        click(level2, IdRes.buttonNext);
        // "short" has 5 characters, fewer than the 8 required.
        assertEquals("Password must be atleast 8 characters long.", error(level2, IdRes.Password));
        type(level2, IdRes.Password, "secret123");
        type(level2, IdRes.rePassword, "secret124");
        click(level2, IdRes.buttonNext);
        // The passwords differ only in the last character.
        assertEquals("Password Does Not Match.", error(level2, IdRes.rePassword));

        // Failed checks send no request and open no screen.
        assertEquals(0, server.requestCount());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(shadowOf(signup).getNextStartedActivity());
        assertNull(shadowOf(level2).getNextStartedActivity());
    }

    @Test
    public void unreachableServerShowsWhatFailed() {
        // Nothing listens on port 1, so every request fails to connect.
        System.setProperty("easyurdu.server.payments", "http://127.0.0.1:1/");
        LoginActivity login = start(LoginActivity.class, forPurchase(LoginActivity.class));
        type(login, IdRes.Email, "ali@example.com");
        type(login, IdRes.Password, "secret123");
        assertEquals("Login failed. Please try again.", toast(() -> click(login, IdRes.buttonNext)));

        SignupActivity signup = start(SignupActivity.class, forPurchase(SignupActivity.class));
        type(signup, IdRes.Name, "ali@example.com");
        type(signup, IdRes.Name2, "ali@example.com");
        type(signup, IdRes.Contact, "3001234567");
        assertEquals("Could not check the Email Address. Please try again.", toast(() -> click(signup, IdRes.buttonNext)));

        SignupSecondLevelActivity level2 = start(SignupSecondLevelActivity.class, forPurchase(SignupSecondLevelActivity.class)
                .putExtra("Username", "ali@example.com").putExtra("Contact", "03001234567"));
        type(level2, IdRes.Email, "Ali Khan");
        type(level2, IdRes.Password, "secret123");
        type(level2, IdRes.rePassword, "secret123");
        assertEquals("Account could not be created.", toast(() -> click(level2, IdRes.buttonNext)));

        AddAccountActivity add = start(AddAccountActivity.class, forPurchase(AddAccountActivity.class));
        // Setting these fields directly lets each request step be checked alone for its own
        // message.
        add.userName = "ali@example.com";
        add.phoneNumber = "3001234567";
        assertEquals("Login failed. Please try again.", toast(add::requestToken));
        assertEquals("Account could not be created.", toast(add::checkUserName));
        assertEquals("Account could not be created.", toast(add::createUser));
        assertEquals("Account could not be updated.", toast(add::updateUserPassword));
    }

    @Test
    public void googleSignInWithoutAccountMakesOneFromTheMobileNumber() {
        AddAccountActivity add = start(AddAccountActivity.class, forPurchase(AddAccountActivity.class));
        click(add, IdRes.sign_in_button);
        Intent signIn = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(signIn, Activity.RESULT_OK, StandInSignIn.pickAccount(signIn));
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("3001234567");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A new account is made and the add-account screen is started again.
        assertNotNull(started(add, AddAccountActivity.class));
        assertEquals(1, server.userCount());

        AddAccountActivity again = start(AddAccountActivity.class, forPurchase(AddAccountActivity.class));
        click(again, IdRes.sign_in_button);
        signIn = shadowOf(again).getNextStartedActivityForResult().intent;
        shadowOf(again).receiveResult(signIn, Activity.RESULT_OK, StandInSignIn.pickAccount(signIn));
        // With the account already made, sign-in goes straight to the product screen.
        assertNotNull(started(again, PurchaseItemsActivity.class));
    }

    @Test
    public void overTheCounterOrderStaysUnpaidUntilTheShopIsPaid() throws Exception {
        createUser("ali@example.com", "secret123");
        PurchaseItemsActivity items = start(PurchaseItemsActivity.class, logIn("ali@example.com", "secret123"));
        assertEquals("Easy Urdu Keyboard - Remove Ads", text(items, IdRes.AppName));
        assertEquals("Rs.150/-", text(items, IdRes.AppPrice));

        click(items, IdRes.Buy);
        // Item 0 of the payment choice is over the counter.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        EasyPaisaOTCActivity otc = start(EasyPaisaOTCActivity.class, started(items, EasyPaisaOTCActivity.class));
        // The first order gets token 10000001 and order id ID + "-1".
        assertEquals("10000001", text(otc, IdRes.tokenNumber));
        assertTrue(text(otc, IdRes.expiryDateDetails).startsWith("Pay before "));
        assertEquals("Rs.150/-", text(otc, IdRes.orderIdDetails));

        click(otc, IdRes.btnPaidToken);
        // Before the shop is paid, checking leaves the order PENDING and the screen open.
        assertEquals("PENDING", server.orderStatus(ID + "-1"));
        assertFalse(otc.isFinishing());
        MainActivity dashboard = start(MainActivity.class, new Intent(context, MainActivity.class));
        assertEquals("Remove ads", text(dashboard, com.zenlator.easyurdu.R.id.no_ads_text));
        // An unpaid order still shows the ads, both in the app and in the keyboard.
        assertEquals(1, new PanelHost().banners());

        server.markPaid(ID + "-1");
        // After payment, the same button closes the screen.
        click(otc, IdRes.btnPaidToken);
        assertTrue(otc.isFinishing());
        dashboard = start(MainActivity.class, new Intent(context, MainActivity.class));
        assertEquals("Full", text(dashboard, com.zenlator.easyurdu.R.id.no_ads_text));
        PanelHost keyboard = new PanelHost();
        // Once paid, the keyboard shows no banners and copies the poem.
        assertEquals(0, keyboard.banners());
        assertEquals("دل ناداں\nدرد کی دوا", keyboard.copyPoem());
    }

    @Test
    public void storedOrderReopensTheTokenAndCancelDropsIt() throws Exception {
        createUser("ali@example.com", "secret123");
        Intent itemsIntent = logIn("ali@example.com", "secret123");
        PrefsHelper prefs = new PrefsHelper(context);
        // A stored token and order id make the product screen reopen the token screen by itself.
        prefs.setValue(ID + "_PDTK", "10000001");
        prefs.setValue(ID + "_PDOI", ID + "-1");
        PurchaseItemsActivity items = start(PurchaseItemsActivity.class, itemsIntent);
        Intent otcIntent = started(items, EasyPaisaOTCActivity.class);
        assertNotNull(otcIntent);

        EasyPaisaOTCActivity otc = start(EasyPaisaOTCActivity.class, otcIntent);
        click(otc, IdRes.btnCancelToken);
        assertNotNull(started(otc, LoginActivity.class));
        // Cancel empties both stored keys and goes back to login.
        assertEquals("", prefs.getValue(ID + "_PDTK"));
        assertEquals("", prefs.getValue(ID + "_PDOI"));
    }
}
