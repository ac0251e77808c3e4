package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.IBinder;
import android.provider.Settings;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.latin.R;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command: starts the stand-in servers, runs one screen of the app under Robolectric,
 * its host here, or the input method typing into an EditText, and prints what it shows. Not part
 * of the test run; README.md ("Start") lists its options:
 * mvn -q test -Dtest=Start -Dscreen=CLASS [-Dextras=key=value,key:int=N,...] [-Dclick=VIEW_ID,...]
 * mvn -q test -Dtest=Start -Dime=CLASS -Dkeys=TEXT [-Dtrace=1] [-Dpanel=NAME [-Dsearch=WORD]]
 *     [-Dclick=TEXT,...] [-Dqualifiers=w900dp]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class Start {

    @Test
    public void start() throws Exception {
        servers();
        if (System.getProperty("qualifiers") != null) {
            org.robolectric.RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        }
        if (System.getProperty("ime") != null) {
            ime(System.getProperty("ime"), System.getProperty("keys", ""));
            return;
        }
        String screen = System.getProperty("screen");
        Intent intent = new Intent().setClassName("com.zenlator.easyurdu", screen);
        String extras = System.getProperty("extras", "");
        for (String pair : extras.split(",")) {
            if (pair.contains("=")) {
                String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
                if (key.endsWith(":int")) {
                    intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(screen);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        show(activity.getWindow().getDecorView(), System.getProperty("png", "target/start.png"));
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("starts: " + next.getComponent());
        }
        for (String click : System.getProperty("click", "").split(",")) {
            if (!click.isEmpty()) {
                activity = click(activity, click);
            }
        }
    }

    /** Starts the stand-in servers on 127.0.0.1 and points each server's setting at its own. */
    private static void servers() throws Exception {
        String[][] servers = {{"transliteration", "TransliterationServer"}, {"ocr", "OcrServer"},
                {"poetry", "PoetryServer"}, {"content", "ContentServer"}, {"payments", "PaymentServer"},
                {"news", "NewsServer"}};
        for (String[] each : servers) {
            if (System.getProperty("easyurdu.server." + each[0]) == null) {
                Object started = Class.forName("server." + each[1]).getMethod("start").invoke(null);
                System.setProperty("easyurdu.server." + each[0], (String) started.getClass().getMethod("url").invoke(started));
            }
        }
    }

    /** Taps a view; waits for the work it starts, then runs and shows the screen it opens. */
    private static Activity click(Activity activity, String idName) throws Exception {
        System.out.println("click: " + idName);
        activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName())).performClick();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(100);
            }
        }
        if (next == null || next.getComponent() == null) {
            System.out.println(next == null ? "starts nothing" : "starts: " + next);
            show(activity.getWindow().getDecorView(), System.getProperty("png", "target/start.png"));
            return activity;
        }
        System.out.println("starts: " + next.getComponent());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(type, next).setup().get();
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        show(opened.getWindow().getDecorView(), System.getProperty("png", "target/start.png"));
        return opened;
    }

    /** Binds the input method to an EditText as the system does, types the keys, prints both. */
    private static void ime(String name, String keys) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(host);
        host.setContentView(field);
        field.requestFocus();
        @SuppressWarnings("unchecked")
        InputMethodService ime = Robolectric.buildService(
                (Class<? extends InputMethodService>) Class.forName(name)).create().get();
        bind(ime, field);
        for (int i = 0; i < keys.length(); i++) {
            int end = keys.indexOf('}', i);
            boolean code = keys.charAt(i) == '{' && end > i;
            type(ime, code ? Integer.parseInt(keys.substring(i + 1, end)) : keys.charAt(i));
            i = code ? end : i;
        }
        if (System.getProperty("panel") != null) {
            panel(ime, System.getProperty("panel"), System.getProperty("search"));
        }
        System.out.println("text: \"" + field.getText() + "\"");
        show(ime.getWindow().getWindow().getDecorView(), System.getProperty("png", "target/start.png"));
        for (String click : System.getProperty("click", "").split(",")) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            ime.getWindow().getWindow().getDecorView().findViewsWithText(found, click, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            if (click.isEmpty() || found.isEmpty()) {
                continue;
            }
            System.out.println("click: " + click);
            found.get(0).performClick();
            settle();
            Intent next = org.robolectric.Shadows.shadowOf(ime.getApplication()).getNextStartedActivity();
            System.out.println(next == null ? "starts nothing" : "starts: " + next.getComponent() + " " + next.getExtras());
            show(ime.getWindow().getWindow().getDecorView(), System.getProperty("png", "target/start.png"));
        }
    }

    /** Opens a keyboard panel (gif, poetry, messages, ayat, clipboard), then searches -Dsearch in it. */
    private static void panel(InputMethodService ime, String panel, String search) throws Exception {
        Settings.Secure.putString(ime.getContentResolver(), Settings.Secure.ANDROID_ID, "start");
        KeyboardSwitcher switcher = KeyboardSwitcher.getInstance();
        Runnable open = panel.equals("gif") ? switcher::showGif : panel.equals("poetry") ? switcher::showPoetryShare
                : panel.equals("ayat") ? switcher::showAyatSearch : panel.equals("clipboard") ? switcher::showClipboard
                : switcher::showInstantMessages;
        open.run();
        View root = ime.getWindow().getWindow().getDecorView();
        for (int i = 0; i < 10; i++) {
            settle();
        }
        if (search != null) {
            View box = root.findViewById(R.id.poetrySearch) != null ? root.findViewById(R.id.poetrySearch) : root.findViewById(R.id.panelSearch);
            ((EditText) box).setText(search);
            ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
            for (int i = 0; i < 10; i++) {
                settle();
            }
        }
        // The input window wraps its content here; a panel is laid out at the screen's width.
        int width = ime.getResources().getDisplayMetrics().widthPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        root.layout(0, 0, width, root.getMeasuredHeight());
        System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Creates the views and starts input on the field, in the order the system does. */
    public static void bind(InputMethodService ime, EditText field) {
        EditorInfo info = new EditorInfo();
        InputConnection connection = field.onCreateInputConnection(info);
        ime.onInitializeInterface();
        ime.setCandidatesView(ime.onCreateCandidatesView());
        ime.setInputView(ime.onCreateInputView());
        ReflectionHelpers.setField(ime, "mStartedInputConnection", connection);
        ReflectionHelpers.setField(ime, "mInputEditorInfo", info);
        ReflectionHelpers.setField(ime, "mInputStarted", true);
        ime.onStartInput(info, false);
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken",
                ReflectionHelpers.ClassParameter.from(IBinder.class, new Binder()));
        ReflectionHelpers.setField(ime, "mShowInputRequested", true);
        ReflectionHelpers.setField(ime, "mDecorViewVisible", true);
        ime.getWindow().show();
        ime.updateInputViewShown();
        ime.onStartInputView(info, false);
        ReflectionHelpers.callInstanceMethod(field.getViewRootImpl(), "windowFocusChanged",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        settle();
    }

    /** Presses one key through the keyboard's key handler and lets its background work answer. */
    public static void type(InputMethodService ime, int code) {
        ((KeyboardView.OnKeyboardActionListener) ime).onKey(code, new int[]{code});
        settle();
        if (System.getProperty("trace") != null) {
            System.out.println(code + " -> " + ime.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text);
        }
    }

    /** Runs the main looper until the app's own threads (lookups, server requests) have answered. */
    public static void settle() {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (i >= 2 && Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(t -> t.isAlive() && t.getClass().getName().startsWith("com.zenlator"))) {
                break;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Prints the visible views with their ids and texts, and saves a picture of the root. */
    public static void show(View root, String png) throws Exception {
        System.out.println("screen:");
        print(root, "  ");
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + png);
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view.getContentDescription() != null ? " [" + view.getContentDescription() + "]" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof KeyboardView && ((KeyboardView) view).getKeyboard() != null) {
            StringBuilder keys = new StringBuilder(indent + "  keys:");
            for (Keyboard.Key key : ((KeyboardView) view).getKeyboard().getKeys()) {
                keys.append(' ').append(key.label != null ? key.label : key.codes[0]).append(key.on ? "*" : "");
            }
            System.out.println(keys);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
