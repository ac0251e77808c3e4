package com.android.inputmethod.latin;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.view.inputmethod.EditorInfoCompat;

import com.android.inputmethod.keyboard.BinaryDictionary;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.ThemeSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zenlator.easyurdu.keyboard.SoftKeyboard;

import app.ads2.AdCache;
import app.common.AdCacheState;
import app.common.Preferences;
import app.toolbar.FeatureStore;
import app.toolbar.FeaturesBarView;

/**
 * The input method: the Easy Urdu keyboard, with the state that the app's panels, ads and setup
 * screens read.
 */
public class LatinIME extends SoftKeyboard {

    /** The remove-ads purchase is active: no ads anywhere. */
    public static boolean isFullVersion = false;
    /** The input method shows no interstitials. */
    public static boolean adsDisabled = false;
    /** Preloaded full-screen ads, when the remote config enables the cache. */
    public static AdCache adCache;

    /** The package of the app being typed into. */
    public static String currentPackageName = "";
    /** The current editor accepts GIF images. */
    public static boolean imageInsertionSupported = false;

    public static boolean instantMessagesBlocked = false;
    public static boolean poetryShareBlocked = false;
    public static boolean panelOpen = false;
    public static boolean restrictedInput = false;
    public static boolean gifRequested = false;
    public static boolean richContentShown = false;
    public static boolean pslDisabled = false;
    public static String editorOpenSource = "";

    /** The open panel's search box, which the keys type into instead of the app's field. */
    private InputConnection searchConnection;

    @Override
    public void onCreate() {
        super.onCreate();
        // KeyboardSwitcher reaches the input method through this static field.
        KeyboardSwitcher.latinIme = this;
        isFullVersion = new Preferences(this).isAdsRemoved();
        // The ad-free purchase also turns off interstitials.
        adsDisabled = isFullVersion;
        // Built once per process because adCache is static, and only when ads show and the remote
        // flag "ads_cache" is on.
        if (!isFullVersion && adCache == null && FirebaseRemoteConfig.getInstance().getBoolean("ads_cache")) {
            adCache = new AdCache();
            adCache.addAdUnit("INTERSTITIAL", getApplicationContext(), getString(R.string.interstitial_ad_unit_id), 2, 30);
            adCache.addAdUnit("REWARDED", getApplicationContext(), getString(R.string.rewarded_interstitial_ad_unit_id), 2, 30);
            // Set only when the cache was built here.
            AdCacheState.ready = true;
        }
    }

    /** The keys in the saved theme (or the PSL look), with the toolbar above them in its stored order. */
    @Override
    public View onCreateInputView() {
        ThemeSettings theme = ThemeSettings.getInstance(this);
        // Only the exact suffix "_dark" picks the dark styles.
        boolean dark = new FeatureStore().getThemeSuffix(theme.themeId).equals("_dark");
        boolean borderLess = new BinaryDictionary(this).getBorderLess().equals("true");
        boolean psl = new BinaryDictionary(this).getPsl().equals("true");
        // PSL overrides dark or light; the borderless flag picks the variant. The style is applied
        // before super inflates the keys, so they use it.
        getTheme().applyStyle(psl ? R.style.KeyboardThemePsl : dark ? (borderLess ? R.style.KeyboardThemeDark_BorderLess : R.style.KeyboardThemeDark)
                : (borderLess ? R.style.KeyboardThemeLight_BorderLess : R.style.KeyboardThemeLight), true);
        LinearLayout inputView = (LinearLayout) super.onCreateInputView();
        inputView.setBackgroundColor(theme.getBackgroundColor(theme.themeId, this));
        View toolbar = getLayoutInflater().inflate(R.layout.keyboard_toolbar, inputView, false);
        // Index 0 puts the toolbar above the keys.
        inputView.addView(toolbar, 0);
        KeyboardSwitcher.getInstance().keys = inputView;
        KeyboardSwitcher.getInstance().ocrTextView = toolbar.findViewById(R.id.ocrText);
        new FeaturesBarView(toolbar.findViewById(R.id.featuresBar), this).setFeatures(new FeatureStore().loadFeatures(this));
        return inputView;
    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        // A null package becomes "", so readers need no null check.
        currentPackageName = attribute.packageName == null ? "" : attribute.packageName;
        // Reset on each start, so an earlier editor's GIF support is not carried over.
        imageInsertionSupported = false;
        for (String mimeType : EditorInfoCompat.getContentMimeTypes(attribute)) {
            // Accepts an explicit GIF type or any image type.
            if (mimeType.equals("image/gif") || mimeType.equals("image/*")) {
                imageInsertionSupported = true;
            }
        }
    }

    /**
     * The keys type into this search box from now on (null: into the app's field again); the word
     * in progress is finished where it was typed.
     */
    public void typeInto(EditText searchBox) {
        // Finishes the word in progress in the current connection before the target changes.
        onFinishInput();
        // A null box restores the app's field.
        searchConnection = searchBox == null ? null
                : new InputConnectionWrapper(searchBox.onCreateInputConnection(new EditorInfo()), false) {
                    // The box has no focus in the input method's window: its key events go to it directly.
                    @Override
                    public boolean sendKeyEvent(KeyEvent event) {
                        return searchBox.dispatchKeyEvent(event);
                    }
                };
    }

    @Override
    public InputConnection getCurrentInputConnection() {
        // While a search box is set, all key input goes to it.
        return searchConnection != null ? searchConnection : super.getCurrentInputConnection();
    }

    /** The app's field, where a panel's result goes even while the keys type into its search box. */
    public InputConnection getFieldConnection() {
        // Calls super to bypass the search box.
        return super.getCurrentInputConnection();
    }

    /** Back from a panel: the keys again. */
    public void handleBackAction() {
        KeyboardSwitcher.getInstance().showMainKeyboard();
    }
}
