/*
 * Static helpers for an Android keyboard app: splitting comma-separated text, restarting the app
 * or a named activity in a fresh task, handling window insets for edge-to-edge layouts, switching
 * the ad-free state, copying and reading assets, and a few lookups (app labels, timestamps,
 * network, theme). The class is abstract and has only static members, so it keeps no state of its
 * own. Persistent state lives in Preferences and PreferencesHandler objects that each method
 * creates when it needs them. enableEdgeToEdge depends on getNavigationBarMode, and
 * upgradeToAdFree writes its flags before it calls restartApp.
 */
package app.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Insets;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import com.android.inputmethod.keyboard.ThemeSettings;
import com.zenlator.editor.PreferencesHandler;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public abstract class Logger {



    /**
     * The regex absorbs whitespace around each comma, so "a , b,c" gives [a, b, c]. Trailing empty
     * items are dropped ("a,b," gives [a, b]) and "" gives [""]. The returned list is fixed-size,
     * so add or remove on it throws.
     */
    public static List<String> splitCsv(String data) {
        return Arrays.asList(data.split("\\s*,\\s*"));
    }

    public static ArrayList<String> splitCsvWithRecent(String data) {
        List<String> items = Arrays.asList(data.split("\\s*,\\s*"));
        // The list is copied into an ArrayList because the fixed-size list from Arrays.asList
        // would reject the insertion at index 0. For example, "x, y" becomes [Recent, x, y].
        ArrayList<String> list = new ArrayList<String>(items);
        list.add(0, "Recent");
        return list;
    }

    public static void noOp(String tag, String message) {
        return;
    }

    public static void noOpWithContext(Context context, String message) {
        return;
    }

    public static void restartApp(Context context) {

        // getLaunchIntentForPackage returns null when the package has no launcher activity, so the
        // app must declare one for the next line to work.
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        ComponentName componentName = intent.getComponent();

        // makeRestartActivityTask sets the new-task and clear-task flags, so the launcher activity
        // starts at the root of a fresh task and the old back stack is dropped.
        Intent mainIntent = Intent.makeRestartActivityTask(componentName);
        context.startActivity(mainIntent);

        // Ending the process once the start is queued brings the activity up in a new process with
        // all static state reset. Code after a call to restartApp does not run.
        Runtime.getRuntime().exit(0);

    }

    public static void restartComponent(Context context, String componentName) {

        try {
            Intent intent = new Intent();

            // The component is looked up inside this app's own package. An unknown class name
            // makes startActivity throw, the catch below logs it, and the exit is skipped, so the
            // process keeps running.
            intent.setComponent(new ComponentName(context.getPackageName(), componentName));

            context.startActivity(Intent.makeRestartActivityTask(intent.getComponent()));

            Runtime.getRuntime().exit(0);
        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    // Returns the first element and the comma-joined list of all elements.
    public static String[] joinArray(String[] array) {
        // If the array is empty the loop is skipped and both returned entries stay null.
        String packageNames = "";
        String[] returnArray = new String[2];
        if (array.length > 0) {
            String first = "";
            for (int i = 0; i < array.length; i++) {
                // For {"a","b","c"} this builds "a,b,c,". The substring below trims it to "a,b,c",
                // and the result is ["a", "a,b,c"].
                packageNames = packageNames + array[i] + ",";
                first = array[0];
            }

            packageNames = packageNames.substring(0, packageNames.length() - 1);

            returnArray[0] = first;
            returnArray[1] = packageNames;

        }
        return returnArray;

    }


    /**
     * Below API 30 the method does nothing. A mode of 2 from getNavigationBarMode leaves the
     * window's decor fitting unchanged. Any other value lets the layout draw behind the system
     * bars and keeps the navigation bars shown.
     */
    public static void enableEdgeToEdge(View view, Activity activity, Context context, Preferences prefs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {


            if (getNavigationBarMode(context, activity) != 2) {
                activity.getWindow().setDecorFitsSystemWindows(false);
                WindowInsetsController windowInsetsController = activity.getWindow().getInsetsController();
                if (windowInsetsController != null) {
                    windowInsetsController.show(WindowInsets.Type.navigationBars());
                }
            }
            view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                    new StringBuilder().append("onApplyWindowInsets: called!").append("prefs.getTopInsetForEdgeToEdge() ").append(prefs.getTopInsetForEdgeToEdge());

                    // Once a positive top inset is stored, later dispatches return at once. Insets
                    // are always consumed, so child views of this view never receive them.
                    if (prefs.getTopInsetForEdgeToEdge() > 0) {
                        return WindowInsets.CONSUMED;
                    }
                    // Remember the top cutout inset once
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout != null) {
                        // A cutout with a safe top inset of 0 stores 0, so the lookup runs again
                        // on the next dispatch.
                        prefs.setTopInsetForEdgeToEdge(cutout.getSafeInsetTop());
                    }
                    return WindowInsets.CONSUMED;
                }
            });
        }
    }

    /**
     * Ad-free state is reset only when the stored product id differs from AdConfig.PRODUCT_ID. A
     * matching id leaves every flag untouched.
     */
    public static void resetAdsState(Context context) {
        Preferences prefs = new Preferences(context);
        // Nothing is changed when ads are not marked as removed.
        if (prefs.isAdsRemoved()) {
            if (prefs.getProductId().equals(AdConfig.PRODUCT_ID)) {
            } else {
                prefs.setAdsRemoved(false);
                // The product id is cleared, the restart flag is raised and the editor's
                // PreferencesHandler is given the same removed-ads value, so the two stores do not
                // disagree.
                prefs.setProductId("");
                prefs.setRestartBit(true);
                prefs.setStoredFlagB(false);
                PreferencesHandler preferencesHandler = new PreferencesHandler(context);
                preferencesHandler.setRemoveAdsKey(false);
            }
        }
    }

    public static void copyAssetToCache(Context context, String assetName) {
        try {
            // The fixed asset rich_content.json is copied to a file of the same name in the cache
            // directory, replacing any earlier copy. Any failure is swallowed, so the caller gets
            // no signal.
            String path = context.getCacheDir() + "/rich_content.json";
            OutputStream outputStream = new FileOutputStream(path);
            byte[] buffer = new byte[1024];
            int length;
            InputStream inputStream = context.getAssets().open("rich_content.json");
            // The loop copies in 1 KB chunks until read returns -1.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
        }
    }

    public static String getAppLabel(Context context, String appPackageName) {
        String applicationName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appPackageName, PackageManager.GET_META_DATA);
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The result is "" when the package is not installed.
        return applicationName;
    }

    public static String getCurrentTimestamp() {
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe. It
        // uses the default locale and time zone with a 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }


    /**
     * The whole asset is read into memory in 8 KB chunks. A read error returns the bytes collected
     * so far, and a missing asset none.
     */
    public static byte[] readAssetBytes(Context context, String assetName) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            InputStream inputStream = context.getAssets().open(assetName);
            int nRead;
            byte[] data = new byte[8192];
            while ((nRead = inputStream.read(data)) != -1) {
                outputStream.write(data, 0, nRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outputStream.toByteArray();
    }

    public static Boolean listContains(String dataSource, String match) {
        Boolean result = false;

        // Items are matched exactly and case-sensitively after splitCsv trims them: "a, b"
        // contains "b" but not "B". Because splitCsv("") yields [""], an empty source matches an
        // empty string.
        for (String s : splitCsv(dataSource)) {
            if (s.equals(match)) {
                result = true;
                break;
            }
        }
        return result;
    }


    public static int getNavigationBarMode(Context context, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (activity != null) {
                // On API 30 and later the result is 2 when the navigation bar insets, taken
                // regardless of visibility, are zero on every side. Otherwise it is 0, and also 0
                // when activity is null. context is not used on this path.
                Insets metric = activity.getWindowManager().getCurrentWindowMetrics().getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars());
                if (metric.bottom == 0 && metric.left == 0 && metric.right == 0 && metric.top == 0) {
                    return 2;
                }
                return 0;
            }
            return 0;
        }
        Resources resources = context.getResources();
        // Before API 30 the platform integer resource is read by name. An id of 0 means the
        // resource does not exist, and the method then returns 0.
        int id = resources.getIdentifier("config_navBarInteractionMode", "integer", "android");
        if (id > 0) {
            new StringBuilder().append("isEdgeToEdgeEnabled: resourceId: ").append(resources.getInteger(id));
            return resources.getInteger(id);
        }
        return 0;
    }

    public static boolean isLightTheme(Context context) {
        // The match is exact and case-sensitive. Any other theme name, however close, counts as
        // not light.
        if (ThemeSettings.getInstance(context).keyboardTheme.equals("LXXLight")) {
            return true;
        }
        return false;
    }


    /**
     * Copying poems is for ad-free users and for a running rewarded ad-free period.
     */
    public static boolean hasPoetryAccess(Context context) {
        Preferences prefs = new Preferences(context);
        return prefs.isAdsRemoved() || prefs.getFlagY();
    }


    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which gives false.
        return networkInfo != null && networkInfo.isConnected();
    }


    public static void upgradeToAdFree(Context context) {
        Preferences prefs = new Preferences(context);
        new StringBuilder().append("upgradeNow: Prefs.getRemoveAdsKey(): ").append(prefs.isAdsRemoved());
        // When ads are already removed, nothing is written and no restart happens.
        if (!prefs.isAdsRemoved()) {
            // All flags, the editor's too, are written before restartApp, which ends the process.
            prefs.setAdsRemoved(true);
            prefs.setRestartBit(true);
            PreferencesHandler preferencesHandler = new PreferencesHandler(context);
            preferencesHandler.setRemoveAdsKey(true);
            Logger.restartApp(context);
        }
    }


}
