package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.latin.R;
import com.google.android.gms.auth.api.signin.StandInSignIn;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * The start command: starts the stand-in servers, runs the app under Robolectric, its host here,
 * on a device like a phone, takes the steps a user takes, answers as the system and other apps
 * do, and prints what each step shows. Not part of the test run; README.md ("Start") lists its
 * options.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class, Start.Picker.class, Start.Web.class})
public class Start {
    private static final String PACKAGE = "com.zenlator.easyurdu";
    private static final String IME = "com.android.inputmethod.latin.LatinIME";
    private static boolean pickerShown;

    /** The system's input-method picker, in which the user picks Easy Urdu. */
    @Implements(InputMethodManager.class)
    public static class Picker extends ShadowInputMethodManager {
        @Implementation
        protected void showInputMethodPicker() {
            // Only records the request. after() answers it by making Easy Urdu the default input
            // method.
            pickerShown = true;
        }
    }

    /** A WebView placed by its layout as on a device (Robolectric's has no engine and stays 0 x 0). */
    @Implements(WebView.class)
    public static class Web extends ShadowWebView {
        @RealObject
        private WebView web;

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            // Writing the four frame fields directly gives the WebView the size its layout asks
            // for, so it reports a width and height and can be drawn.
            String[] names = {"mLeft", "mTop", "mRight", "mBottom"};
            int[] values = {left, top, right, bottom};
            for (int i = 0; i < 4; i++) {
                ReflectionHelpers.setField(View.class, web, names[i], values[i]);
            }
            return true;
        }
    }

    /** One of the app's activities, with the request it answers (null when none waits for it). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent request;
        final Activity caller;
        /**
         * stopped means pause and stop have already run, so they never run twice. shown means
         * report() has already printed its views.
         */
        boolean stopped, shown;

        Screen(ActivityController<? extends Activity> controller, Intent request, Activity caller) {
            this.controller = controller;
            this.request = request;
            this.caller = caller;
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private final ArrayDeque<Screen> screens = new ArrayDeque<>();
    private final List<IntentForResult> pending = new ArrayList<>();
    // -Dwait is in seconds, default 3. For example, 1.5 runs the clock 1500 ms after each step.
    private final long wait = (long) (Double.parseDouble(System.getProperty("wait", "3")) * 1000);
    private InputMethodService ime;
    private EditorInfo info;
    private EditText field;
    // These are counts already printed, so report() prints only new toasts, analytics events and
    // notifications.
    private int toasts, events, notifications;

    @Test
    public void start() throws Exception {
        // Unclosed cursors of the app are not reported: they would hide what the steps show.
        Class<?> reporter = Class.forName("dalvik.system.CloseGuard$Reporter");
        // The reporter is a proxy whose every method returns null.
        ReflectionHelpers.callStaticMethod(Class.forName("dalvik.system.CloseGuard"), "setReporter", ReflectionHelpers.ClassParameter.from(
                reporter, Proxy.newProxyInstance(reporter.getClassLoader(), new Class<?>[]{reporter}, (proxy, method, args) -> null)));
        device();
        servers();
        // Set before any screen, service or keyboard starts, so they are created with these
        // qualifiers.
        if (System.getProperty("qualifiers") != null) {
            RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        }
        List<String> steps = new ArrayList<>();
        // -Dclick is a comma-separated list of steps. Empty entries, such as those from ",," or an
        // unset property, are dropped.
        for (String step : System.getProperty("click", "").split(",")) {
            if (!step.isEmpty()) {
                steps.add(step);
            }
        }
        // Only one start mode runs: -Dime, -Dservice or -Dreceiver, else -Dscreen. Without any of
        // them, setClassName gets a null class name and fails.
        if (System.getProperty("ime") != null) {
            keyboard(System.getProperty("ime"), System.getProperty("keys", ""));
        } else if (System.getProperty("service") != null) {
            Intent intent = extras(new Intent().setClassName(PACKAGE, System.getProperty("service")));
            Robolectric.buildService(Class.forName(System.getProperty("service")).asSubclass(android.app.Service.class), intent)
                    .create().startCommand(0, 1);
            after();
        } else if (System.getProperty("receiver") != null) {
            app.sendBroadcast(extras(new Intent(System.getProperty("action")).setClassName(PACKAGE, System.getProperty("receiver"))));
            after();
        } else {
            open(extras(new Intent().setClassName(PACKAGE, System.getProperty("screen"))), null);
            after();
        }
        // Steps run after the first after(), so each starts from a settled screen.
        for (String step : steps) {
            step(step);
        }
    }

    /** A phone: an ANDROID_ID, the Play Store, a camera and a gallery, another keyboard as default. */
    private void device() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "3f2a9c41d07b8e65");
        // Another keyboard is the default, so the app starts with Easy Urdu neither enabled nor
        // picked.
        Settings.Secure.putString(resolver, Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
        InputMethodInfo other = new InputMethodInfo("com.android.inputmethod.latin", IME, "Android Keyboard", null);
        Picker imm = Shadow.extract(app.getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.setInputMethodInfoList(Arrays.asList(other, new InputMethodInfo(PACKAGE, IME, "Easy Urdu", null)));
        // Easy Urdu is enabled only when the app opens the input-method settings; see started().
        imm.setEnabledInputMethodInfoList(Collections.singletonList(other));
        // Each other app gets an activity with a filter, so resolveActivity finds a handler for
        // these intents.
        otherApp("com.android.vending", Intent.ACTION_VIEW, "market", null);
        otherApp("com.android.camera", MediaStore.ACTION_IMAGE_CAPTURE, null, null);
        otherApp("com.android.gallery", Intent.ACTION_PICK, null, "image/*");
        otherApp("com.android.documentsui", Intent.ACTION_GET_CONTENT, null, "image/*");
        // The content providers start with the app, as the system starts them (Picasso's takes its context).
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(PACKAGE, PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class));
        }
        if (System.getProperty("clip") != null) {
            ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText("text", System.getProperty("clip")));
        }
    }

    private void otherApp(String name, String action, String scheme, String type) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(name, name + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        // Implicit activity intents match only filters with CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        if (type != null) {
            filter.addDataType(type);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** Starts the stand-in servers on 127.0.0.1 and points each server's setting at its own. */
    private static void servers() throws Exception {
        String[][] servers = {{"transliteration", "TransliterationServer"}, {"ocr", "OcrServer"},
                {"poetry", "PoetryServer"}, {"content", "ContentServer"}, {"payments", "PaymentServer"},
                {"news", "NewsServer"}};
        for (String[] each : servers) {
            // A URL already given as -Deasyurdu.server.NAME is kept, and that server is not
            // started.
            if (System.getProperty("easyurdu.server." + each[0]) == null) {
                // Each server class is loaded by name. Its static start() returns an object with
                // url().
                Object started = Class.forName("server." + each[1]).getMethod("start").invoke(null);
                System.setProperty("easyurdu.server." + each[0], (String) started.getClass().getMethod("url").invoke(started));
            }
        }
    }

    /** Adds -Dextras (key=value, key:int=N, key:boolean=B) to the intent. */
    private static Intent extras(Intent intent) {
        for (String pair : System.getProperty("extras", "").split(",")) {
            // A pair with no '=' is skipped. Only the first '=' splits, and a value cannot hold a
            // comma. For example, "count:int=3,dark:boolean=true,title=Hi" puts 3, true and "Hi".
            int is = pair.indexOf('=');
            if (is < 0) {
                continue;
            }
            String key = pair.substring(0, is), value = pair.substring(is + 1);
            if (key.endsWith(":int")) {
                // 4 is the length of ":int", and 8 below is the length of ":boolean".
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":boolean")) {
                intent.putExtra(key.substring(0, key.length() - 8), Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

    // ---- Steps

    private void step(String step) throws Exception {
        System.out.println("step: " + step);
        int is = step.indexOf('=');
        if (step.equals("back")) {
            back();
        } else if (step.equals("cancel") && !pending.isEmpty()) {
            IntentForResult request = pending.remove(pending.size() - 1);
            answer(request, Activity.RESULT_CANCELED, null);
        } else if (step.equals("keyboard") && ime != null) {
            // Screens are finished and destroyed topmost first, so the field's window is back on
            // top.
            while (!screens.isEmpty()) {
                Screen screen = screens.removeLast();
                screen.controller.get().finish();
                close(screen);
            }
            // The field has focus again: the system starts input on it anew.
            ime.onFinishInputView(false);
            ime.onFinishInput();
            ime.setInputView(ime.onCreateInputView());
            ime.onStartInput(info, false);
            ime.onStartInputView(info, false);
        } else if (!(is > 0 && type(step.substring(0, is), step.substring(is + 1)))) {
            // TEXT#N: the n-th view with that id name or text.
            int n = step.matches(".+#\\d+") ? Integer.parseInt(step.substring(step.lastIndexOf('#') + 1)) : 1;
            String name = n > 1 || step.endsWith("#1") ? step.substring(0, step.lastIndexOf('#')) : step;
            int id = app.getResources().getIdentifier(name, "id", PACKAGE);
            // Lookup order: id, exact text, menu title, text contained, then notification. An
            // exact match beats a menu item, and a partial match comes only after the menu.
            if (!tap(find(view -> id != 0 && view.getId() == id), n) && !tap(find(view -> shows(view, name, true)), n)
                    && !menu(name) && !tap(find(view -> shows(view, name, false)), n) && !notification(name)) {
                System.out.println("not found: " + step);
            }
        }
        after();
    }

    /** The windows of the top screen (the activity or the keyboard) and those open over it, topmost last. */
    private List<View> windows() {
        // WindowManagerGlobal's mViews holds every window root, in the order the windows were
        // added.
        List<View> all = new ArrayList<>(ReflectionHelpers.<List<View>>getField(ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance"), "mViews"));
        View base = !screens.isEmpty() ? screens.getLast().controller.get().getWindow().getDecorView()
                : ime != null ? ime.getWindow().getWindow().getDecorView() : null;
        // Windows below the top screen's are left out. When its root is not listed, no window
        // counts as shown.
        int from = all.indexOf(base);
        List<View> shown = new ArrayList<>();
        for (View root : from < 0 ? Collections.<View>emptyList() : all.subList(from, all.size())) {
            if (root.getVisibility() == View.VISIBLE && root.isAttachedToWindow()) {
                shown.add(root);
            }
        }
        return shown;
    }

    /** The shown views that match, in the windows from the topmost down. */
    private List<View> find(Predicate<View> match) {
        List<View> found = new ArrayList<>();
        List<View> windows = windows();
        // Topmost window first, so get(0) comes from the top window.
        for (int i = windows.size() - 1; i >= 0; i--) {
            collect(windows.get(i), match, found);
        }
        return found;
    }

    private static void collect(View view, Predicate<View> match, List<View> found) {
        if (view.isShown() && match.test(view)) {
            found.add(view);
        }
        // Children of a view that is not shown are not visited.
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), match, found);
        }
    }

    /** A view whose text or content description is (or holds) the given text. */
    private static boolean shows(View view, String text, boolean exact) {
        for (CharSequence shown : new CharSequence[]{view instanceof TextView ? ((TextView) view).getText() : null,
                view.getContentDescription()}) {
            // The match is trimmed and case-insensitive. An empty text or description never
            // matches, so "contains" cannot match every blank view.
            String value = shown == null ? "" : shown.toString().trim().toLowerCase();
            if (!value.isEmpty() && (exact ? value.equals(text.toLowerCase()) : value.contains(text.toLowerCase()))) {
                return true;
            }
        }
        return false;
    }

    /** Taps the n-th (from 1) of the views, if there are that many. */
    private static boolean tap(List<View> views, int n) {
        // n counts from 1.
        if (views.size() < n) {
            return false;
        }
        tap(views.get(n - 1));
        return true;
    }

    /** Taps the nearest clickable view holding this one: a list or grid row through its list. A disabled one takes no tap. */
    private static void tap(View view) {
        // Walks up from the view. A disabled view on the way takes the tap and nothing is clicked.
        for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (!at.isEnabled()) {
                System.out.println("disabled: " + at.getClass().getSimpleName() + idName(at));
                return;
            }
            // A row is clicked through its AdapterView, so the list's OnItemClickListener runs,
            // which the row's own performClick would not.
            if (at.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) at.getParent();
                int position = list.getPositionForView(at);
                list.performItemClick(at, position, list.getItemIdAtPosition(position));
                return;
            }
            if (at.isClickable() || at.hasOnClickListeners()) {
                at.performClick();
                return;
            }
        }
        // When no ancestor is clickable, a touch goes to the window root at the view's centre. For
        // example, a 100 x 40 view at (20, 300) is touched at (70, 320).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The 50 ms between down and up stays far below the long-press timeout, so it is a tap.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Types into the field with that id name or hint ("field": the first one), in the topmost window that has one; sets a seek bar. */
    private boolean type(String name, String text) {
        int id = app.getResources().getIdentifier(name, "id", PACKAGE);
        // A seek bar matches only by its id. "field" takes the first EditText, from the topmost
        // window.
        List<View> fields = find(view -> id != 0 && view.getId() == id && (view instanceof EditText || view instanceof ProgressBar)
                || view instanceof EditText && (name.equals("field") || ((EditText) view).getHint() != null
                && ((EditText) view).getHint().toString().equalsIgnoreCase(name)));
        if (fields.isEmpty()) {
            return false;
        } else if (fields.get(0) instanceof ProgressBar) {
            ((ProgressBar) fields.get(0)).setProgress(Integer.parseInt(text));
        } else {
            // Focus comes first, so the field has focus when its text changes.
            fields.get(0).requestFocus();
            ((EditText) fields.get(0)).setText(text);
        }
        return true;
    }

    /** Picks the options-menu (or overflow) item with that title of the top activity. */
    private boolean menu(String title) {
        if (screens.isEmpty()) {
            return false;
        }
        Activity activity = screens.getLast().controller.get();
        // The PopupMenu only supplies a Menu to fill; it is never shown.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        // Filled and prepared as when the options menu opens, so items hidden in
        // onPrepareOptionsMenu are skipped.
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.getTitle() != null && item.getTitle().toString().equalsIgnoreCase(title)) {
                activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                return true;
            }
        }
        return false;
    }

    /** Taps the posted notification with that title or text. */
    private boolean notification(String text) throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification posted : shadowOf(manager).getAllNotifications()) {
            if (text.equalsIgnoreCase(String.valueOf(posted.extras.getCharSequence(Notification.EXTRA_TITLE)))
                    || text.equalsIgnoreCase(String.valueOf(posted.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                // The started activity is picked up by the after() that follows the step.
                posted.contentIntent.send();
                return true;
            }
        }
        return false;
    }

    /** The back key, to the topmost window (a dialog, a popup, the activity). */
    private void back() {
        List<View> windows = windows();
        // With no activity windows and the keyboard up, back goes to the input method.
        if (windows.isEmpty() && ime != null) {
            ime.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            return;
        }
        View top = windows.get(windows.size() - 1);
        long now = SystemClock.uptimeMillis();
        // Both down and up are sent, since back is usually acted on at key up.
        top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    // ---- What follows a step: time, the system, other apps, the app's own screens

    /** Runs the clock on, answers what the step started as the system and other apps do, prints the result. */
    private void after() throws Exception {
        boolean changed = true;
        // At most 20 rounds. A round repeats while it answered the picker, a started activity or a
        // finished screen, since each of these can start more.
        for (int round = 0; changed && round < 20; round++) {
            // The clock runs in 500 ms slices with settle() between them, so background threads
            // answer as time passes. For example, a wait of 1200 idles 500, 500, then 200.
            for (long ran = 0; ran < wait; ran += 500) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(500, wait - ran)));
                settle();
            }
            settle();
            changed = false;
            // The picker is answered only when a screen can take the focus back.
            if (pickerShown && !screens.isEmpty()) {
                pickerShown = false;
                changed = true;
                Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, PACKAGE + "/" + IME);
                System.out.println("system: input-method picker shown, Easy Urdu picked");
                // Losing and then regaining window focus is how the activity sees the user come
                // back from the picker.
                screens.getLast().controller.windowFocusChanged(false).windowFocusChanged(true);
            }
            Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
            // Takes every activity started in the round, including those not started for a result
            // (request code -1).
            for (IntentForResult next; (next = ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivityForResult")) != null; ) {
                started(next);
                changed = true;
            }
            // Iterates over a copy, because finished() removes from screens.
            for (Screen screen : new ArrayList<>(screens)) {
                if (screen.controller.get().isFinishing()) {
                    finished(screen);
                    changed = true;
                }
            }
        }
        report();
    }

    private void started(IntentForResult started) throws Exception {
        Intent intent = started.intent;
        String action = String.valueOf(intent.getAction());
        // A request code of 0 or more means the activity was started for a result.
        System.out.println("starts: " + describe(intent) + (started.requestCode >= 0 && !screens.isEmpty() ? " (for a result)" : ""));
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        File image = System.getProperty("image") == null ? null : new File(System.getProperty("image"));
        if (action.equals(Settings.ACTION_INPUT_METHOD_SETTINGS)) {
            Picker imm = Shadow.extract(app.getSystemService(Context.INPUT_METHOD_SERVICE));
            // Every listed input method, Easy Urdu included, becomes enabled.
            imm.setEnabledInputMethodInfoList(((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).getInputMethodList());
            System.out.println("system: Easy Urdu enabled in the input-method settings; the user comes back");
            // The settings screen gives no result; the user coming back is a cancel.
            answer(started, Activity.RESULT_CANCELED, null);
        } else if (action.equals("android.content.pm.action.REQUEST_PERMISSIONS")) {
            String[] names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            // Every permission asked for is granted. The results array is all zeros, which is
            // PERMISSION_GRANTED for each.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            System.out.println("system: " + Arrays.toString(names) + " allowed");
            answer(started, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
        } else if (action.equals("com.google.android.gms.auth.GOOGLE_SIGN_IN")) {
            // -Dsignin=cancel makes the user back out; any other value picks the account.
            boolean cancel = "cancel".equals(System.getProperty("signin"));
            System.out.println("Google sign-in: " + (cancel ? "the user backs out of the chooser" : "the device's account picked"));
            answer(started, cancel ? Activity.RESULT_CANCELED : Activity.RESULT_OK, cancel ? null : StandInSignIn.pickAccount(intent));
        } else if (image != null && (action.equals(Intent.ACTION_PICK) || action.equals(Intent.ACTION_GET_CONTENT)
                || action.equals(Intent.ACTION_OPEN_DOCUMENT))) {
            System.out.println("gallery: " + image + " picked");
            answer(started, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        } else if (image != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
            // The camera writes the image to the app's EXTRA_OUTPUT uri and returns no data.
            Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                out.write(Files.readAllBytes(image.toPath()));
            }
            System.out.println("camera: " + image + " taken into " + output);
            answer(started, Activity.RESULT_OK, null);
        } else if (resolved != null && resolved.activityInfo.packageName.equals(PACKAGE)) {
            open(new Intent(intent).setClassName(PACKAGE, resolved.activityInfo.name), started);
        } else if (started.requestCode >= 0) {
            // Another app's request waits for a "cancel" step. A start that is not for a result is
            // only printed.
            pending.add(started);
        }
    }

    /** Starts one of the app's activities over the top one. */
    private void open(Intent intent, IntentForResult request) throws Exception {
        Screen below = screens.peekLast();
        // The screen below stops only once, as when a full-screen activity covers it.
        if (below != null && !below.stopped) {
            below.controller.pause().stop();
            below.stopped = true;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The request intent is kept only when a result is wanted. The caller is the screen below,
        // which receives that result.
        screens.add(new Screen(Robolectric.buildActivity(type, intent).setup(),
                request != null && request.requestCode >= 0 ? request.intent : null, below == null ? null : below.controller.get()));
    }

    /** Another app (or the system) answers the request; the top activity comes back with the result. */
    private void answer(IntentForResult request, int code, Intent data) {
        Screen top = screens.peekLast();
        if (top == null) {
            return;
        }
        // The other app covered the top screen, so it stops first if it has not already. Then
        // comes restart, the result, and resume, so onActivityResult runs before onResume.
        if (!top.stopped) {
            top.controller.pause().stop();
        }
        top.controller.restart();
        if (request.requestCode >= 0) {
            shadowOf(top.controller.get()).receiveResult(request.intent, code, data);
        }
        top.controller.resume();
        top.stopped = false;
    }

    /** An activity finished: it goes, and its result goes to the one that asked for it. */
    private void finished(Screen screen) {
        boolean top = screen == screens.peekLast();
        screens.remove(screen);
        Activity activity = screen.controller.get();
        int code = shadowOf(activity).getResultCode();
        Intent data = shadowOf(activity).getResultIntent();
        System.out.println("finishes: " + activity.getClass().getName()
                + (screen.request != null || data != null ? " with result " + code + (data == null ? "" : " " + describe(data)) : ""));
        // A screen that finishes before report() printed it is printed now, so its content is seen
        // once.
        if (!screen.shown) {
            show(activity.getWindow().getDecorView());
        }
        close(screen);
        Screen below = screens.peekLast();
        // The screen below comes back only when the top one finished. It is restarted, gets the
        // result, then resumes, in that order.
        if (top && below != null && below.stopped) {
            below.controller.restart();
        }
        if (screen.request != null && screen.caller != null) {
            shadowOf(screen.caller).receiveResult(screen.request, code, data);
        }
        if (top && below != null && below.stopped) {
            below.controller.resume();
            below.stopped = false;
        }
    }

    private static void close(Screen screen) {
        // Pause and stop run only if not already done; destroy always runs.
        if (!screen.stopped) {
            screen.controller.pause().stop();
        }
        screen.controller.destroy();
    }

    // ---- The input method

    /** Binds the input method to a messaging app's field, then types -Dkeys, opens -Dpanel, searches -Dsearch. */
    private void keyboard(String name, String keys) throws Exception {
        // A plain Activity hosts one EditText as the field the keyboard types into.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(host);
        // Takes GIF, PNG and JPEG content the keyboard commits and prints its size. Returning null
        // leaves nothing unconsumed.
        field.setOnReceiveContentListener(new String[]{"image/gif", "image/png", "image/jpeg"}, (view, payload) -> {
            for (int i = 0; i < payload.getClip().getItemCount(); i++) {
                Uri uri = payload.getClip().getItemAt(i).getUri();
                System.out.println("field receives: " + payload.getClip().getDescription().getMimeType(0) + " " + uri + " (" + size(uri) + " bytes)");
            }
            return null;
        });
        host.setContentView(field);
        field.requestFocus();
        ime = Robolectric.buildService(Class.forName(name).asSubclass(InputMethodService.class)).create().get();
        info = bind(ime, field);
        boolean shown = keys(keys);
        if (System.getProperty("panel") != null) {
            String panel = System.getProperty("panel");
            KeyboardSwitcher switcher = KeyboardSwitcher.getInstance();
            // Any other -Dpanel value opens the instant messages.
            Runnable open = panel.equals("gif") ? switcher::showGif : panel.equals("poetry") ? switcher::showPoetryShare
                    : panel.equals("ayat") ? switcher::showAyatSearch : panel.equals("clipboard") ? switcher::showClipboard
                    : switcher::showInstantMessages;
            open.run();
            after();
            View root = ime.getWindow().getWindow().getDecorView();
            // -Dsearch is typed only when the panel has a search field. shown is true when there
            // is no search, no search field, or the search keys ended with a step.
            shown = System.getProperty("search") == null || root.findViewById(R.id.poetrySearch) == null
                    && root.findViewById(R.id.panelSearch) == null || keys(System.getProperty("search"));
        }
        // Prints the result unless a step or the panel's after() already did.
        if (!shown) {
            after();
        }
    }

    private long size(Uri uri) {
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            // The stream's available() is used as the size. -1 means the uri could not be opened.
            return in.available();
        } catch (Exception e) {
            return -1;
        }
    }

    /** Types the keys: {N} is the key code N, [TEXT] a step; true when the last was a step (its result is shown). */
    private boolean keys(String keys) throws Exception {
        boolean stepped = false;
        for (int i = 0; i < keys.length(); i++) {
            char c = keys.charAt(i);
            // An unclosed '{' or '[' is typed as the character itself.
            int end = keys.indexOf(c == '{' ? '}' : ']', i);
            stepped = c == '[' && end > i;
            if (stepped) {
                step(keys.substring(i + 1, end));
            } else {
                type(ime, c == '{' && end > i ? Integer.parseInt(keys.substring(i + 1, end)) : c);
            }
            // Skips past the closing bracket.
            i = (c == '{' || c == '[') && end > i ? end : i;
        }
        return stepped;
    }

    /** Creates the views and starts input on the field, in the order the system does. */
    public static EditorInfo bind(InputMethodService ime, EditText field) {
        EditorInfo info = new EditorInfo();
        InputConnection connection = field.onCreateInputConnection(info);
        ime.onInitializeInterface();
        ime.setCandidatesView(ime.onCreateCandidatesView());
        ime.setInputView(ime.onCreateInputView());
        // InputMethodService reads these fields as the current connection and editor. Setting them
        // makes onStartInput see input already started on the field.
        ReflectionHelpers.setField(ime, "mStartedInputConnection", connection);
        ReflectionHelpers.setField(ime, "mInputEditorInfo", info);
        ReflectionHelpers.setField(ime, "mInputStarted", true);
        ime.onStartInput(info, false);
        // The input window needs a token before it can be shown.
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken",
                ReflectionHelpers.ClassParameter.from(IBinder.class, new Binder()));
        // With both flags set, updateInputViewShown treats the input view as shown.
        ReflectionHelpers.setField(ime, "mShowInputRequested", true);
        ReflectionHelpers.setField(ime, "mDecorViewVisible", true);
        ime.getWindow().show();
        ime.updateInputViewShown();
        ime.onStartInputView(info, false);
        // The field's window gets focus, as it does once the keyboard shows.
        ReflectionHelpers.callInstanceMethod(field.getViewRootImpl(), "windowFocusChanged",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        settle();
        return info;
    }

    /** Presses one key through the keyboard's key handler and lets its background work answer. */
    public static void type(InputMethodService ime, int code) {
        ((KeyboardView.OnKeyboardActionListener) ime).onKey(code, new int[]{code});
        settle();
        if (System.getProperty("trace") != null) {
            // -Dtrace prints the field's text after each key.
            System.out.println(code + " -> " + ime.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text);
        }
    }

    /** Runs the main looper until the app's own threads (lookups, server requests) have answered. */
    public static void settle() {
        // Stops after 4 quiet passes in a row, or after 100 passes, which is at least 5 s at 50 ms
        // each. A live thread whose class is in com.zenlator resets the count.
        for (int i = 0, quiet = 0; i < 100 && quiet < 4; i++) {
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.isAlive() && t.getClass().getName().startsWith("com.zenlator"))) {
                quiet = 0;
            }
        }
        // One last idle runs what those threads posted before they ended.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- What a step shows

    private void report() throws Exception {
        List<View> windows = windows();
        if (ime != null && screens.isEmpty()) {
            // The input window wraps its content here; the keyboard is laid out at the screen's width.
            View root = ime.getWindow().getWindow().getDecorView();
            int width = ime.getResources().getDisplayMetrics().widthPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            root.layout(0, 0, width, root.getMeasuredHeight());
            System.out.println("text: \"" + field.getText() + "\"");
        }
        for (View window : windows) {
            show(window);
        }
        if (!screens.isEmpty()) {
            screens.getLast().shown = true;
        }
        // Only the bottom window (the activity or the keyboard) is drawn to -Dpng, default
        // target/start.png, and only once it has a size.
        if (!windows.isEmpty() && windows.get(0).getWidth() > 0 && windows.get(0).getHeight() > 0) {
            View root = windows.get(0);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(System.getProperty("png", "target/start.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Only the latest toast is printed, even if several were shown since the last report.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Math.min keeps subList valid if the list has become shorter.
        for (Notification each : posted.subList(Math.min(notifications, posted.size()), posted.size())) {
            System.out.println("notification: \"" + each.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \""
                    + each.extras.getCharSequence(Notification.EXTRA_TEXT) + "\", a tap opens "
                    + (each.contentIntent == null ? "nothing" : describe(shadowOf(each.contentIntent).getSavedIntent())));
        }
        notifications = posted.size();
        List<android.util.Pair<String, Bundle>> logged = FirebaseAnalytics.getInstance(app).getLoggedEvents();
        for (android.util.Pair<String, Bundle> event : logged.subList(Math.min(events, logged.size()), logged.size())) {
            System.out.println("analytics: " + event.first + " " + map(event.second));
        }
        events = logged.size();
        if (System.getProperty("prefs") != null) {
            SharedPreferences prefs = app.getSharedPreferences(System.getProperty("prefs"), Context.MODE_PRIVATE);
            System.out.println("prefs: " + new TreeMap<>(prefs.getAll()));
        }
    }

    private static String describe(Intent intent) {
        List<String> parts = new ArrayList<>();
        for (Object part : new Object[]{intent.getAction(), intent.getComponent() == null ? null
                : intent.getComponent().getClassName(), intent.getData(), intent.getType()}) {
            if (part != null) {
                parts.add(part.toString());
            }
        }
        if (intent.getExtras() != null) {
            Map<String, Object> extras = map(intent.getExtras());
            // A chooser wraps its target in EXTRA_INTENT, which is printed nested.
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (inner != null) {
                extras.put(Intent.EXTRA_INTENT, "(" + describe(inner) + ")");
            }
            parts.add(extras.toString());
        }
        return String.join(" ", parts);
    }

    private static Map<String, Object> map(Bundle bundle) {
        Map<String, Object> map = new TreeMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Arrays are printed by their content; the TreeMap sorts the keys.
            map.put(key, value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
        }
        return map;
    }

    /** Prints the visible views with their ids, texts and states. */
    private static void show(View root) {
        System.out.println("screen:");
        print(root, "  ");
    }

    /** " #name" for a view with one of the app's ids, else "". */
    private static String idName(View view) {
        // An id of 0 or less, or one whose top byte is not 0x7f, such as a framework id or a
        // View.generateViewId one, prints no name.
        return view.getId() > 0 && view.getId() >>> 24 == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
    }

    private static void print(View view, String indent) {
        // A pager prints the page that shows, not those kept beside it.
        if (view.getVisibility() != View.VISIBLE || view.getParent() instanceof ViewPager
                && ReflectionHelpers.<Integer>getField(view.getLayoutParams(), "position")
                != ((ViewPager) view.getParent()).getCurrentItem()) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view.getContentDescription() != null ? " [" + view.getContentDescription() + "]" : "";
        if (view instanceof EditText && ((EditText) view).getText().length() == 0 && ((EditText) view).getHint() != null) {
            text += " (" + ((EditText) view).getHint() + ")";
        }
        if (view instanceof ProgressBar && !((ProgressBar) view).isIndeterminate()) {
            text += " " + ((ProgressBar) view).getProgress() + "/" + ((ProgressBar) view).getMax();
        }
        // Framework and library text views are left out by their class name.
        if (view instanceof TextView && !view.getClass().getName().matches("(androidx?|com\\.android\\.internal|com\\.google)\\..*")) {
            // The app's own text views (the editor's texts): their colour, size and shadow.
            TextView styled = (TextView) view;
            // The colour is printed without alpha. For example, 0xFF202020 prints #202020.
            text += String.format(" (#%06X, %.0fpx, shadow %.0f)", styled.getCurrentTextColor() & 0xFFFFFF,
                    styled.getTextSize(), styled.getShadowRadius());
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            Bitmap picture = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            text += String.format(" (picture %dx%d, #%06X in the middle)", picture.getWidth(), picture.getHeight(),
                    picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2) & 0xFFFFFF);
        }
        // Only selected views that are also clickable are marked.
        if (view.isSelected() && view.isClickable()) {
            text += " (selected)";
        }
        if (view instanceof CompoundButton) {
            text += ((CompoundButton) view).isChecked() ? " (on)" : " (off)";
        }
        System.out.println(indent + view.getClass().getSimpleName() + idName(view) + text);
        if (view instanceof KeyboardView && ((KeyboardView) view).getKeyboard() != null) {
            View back = (View) view.getParent();
            // Walks up to the first ancestor with a colour background, so the keys print on the
            // colour they show on.
            while (!(back.getBackground() instanceof ColorDrawable) && back.getParent() instanceof View) {
                back = (View) back.getParent();
            }
            StringBuilder keys = new StringBuilder(indent + "  keys" + (back.getBackground() instanceof ColorDrawable
                    ? String.format(" on #%06X", ((ColorDrawable) back.getBackground()).getColor() & 0xFFFFFF) : "") + ":");
            for (Keyboard.Key key : ((KeyboardView) view).getKeyboard().getKeys()) {
                // Each key prints its label, or else its first code; "*" marks a key that is on.
                keys.append(' ').append(key.label != null ? key.label : key.codes[0]).append(key.on ? "*" : "");
            }
            System.out.println(keys);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
