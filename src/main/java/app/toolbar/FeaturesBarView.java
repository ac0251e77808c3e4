/*
 * Runs the keyboard's feature toolbar: a horizontal RecyclerView filled by FeatureAdapter whose
 * taps come back here. A tap is dispatched on the item's description string to a keyboard panel
 * through KeyboardSwitcher, to an activity started with a new-task intent, or to the OCR flow.
 * Static LatinIME flags can block some features, and each action that runs logs an analytics
 * event. A static flag shared by all instances decides whether an OCR tap shows or dismisses the
 * scan popup. Any touch on the list also records a first-scroll preference.
 */
package app.toolbar;

import app.analytics.Analytics;
import app.common.Preferences;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.ocr.OCRActivity;
import com.android.inputmethod.keyboard.ocr.ScanForOcrPopupView;
import com.android.inputmethod.keyboard.ocr.datahandler.OCRUserDataHandler;
import com.android.inputmethod.keyboard.ocr.subscription.OcrSubscriptionScreen;
import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.settings.SettingsActivity;
import com.android.inputmethodcommon.ThemeSettingsActivity;
import com.zenlator.editor.MainActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FeaturesBarView {
    public static final Companion Companion = new Companion(null);
    /**
     * Static, so every toolbar instance sees the same value; only launchOcr and setOcrLaunched
     * write it.
     */
    private static boolean ocrLaunched;
    private final String TAG;
    private Context context;
    private RecyclerView recyclerView;
    private ScanForOcrPopupView ocrPopup;

    public FeaturesBarView(RecyclerView recyclerView, Context mLatinIME) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(mLatinIME, "mLatinIME");
        this.TAG = "FeaturesBarView";
        this.recyclerView = recyclerView;
        this.context = mLatinIME;
    }

    /**
     * Forwards to the static setter so outside code can reset the OCR flag without an instance.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final void setOcrLaunched(boolean launched) {
            FeaturesBarView.setOcrLaunched(launched);
        }
    }

    public static final void setOcrLaunched(boolean launched) {
        ocrLaunched = launched;
    }

    /**
     * Must run before the toolbar is usable: it creates the OCR popup that launchOcr relies on and
     * attaches the layout manager, adapter and touch listener. Each call replaces the previous
     * popup and adapter.
     */
    public final void setFeatures(final List list) {
        Intrinsics.checkNotNullParameter(list, "featureList");
        this.ocrPopup = new ScanForOcrPopupView(this.context);
        if (this.ocrPopup != null) {
            this.ocrPopup.initOCRPopupLayout();
        }
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        // The list is passed straight to the adapter, which reads it by index.
        this.recyclerView.setAdapter(new FeatureAdapter(list, (featureItem, imageView) -> { return handleFeatureClick(this, (FeatureItem) featureItem, (ImageView) imageView); }));
        this.recyclerView.setHasFixedSize(false);
        // The listener returns false, so the RecyclerView still receives every event and can
        // scroll.
        recyclerView.setOnTouchListener((view, event) -> onToolbarTouch(FeaturesBarView.this, view, event));
    }

    /**
     * Descriptions must match the text in the default feature string exactly; an unmatched
     * description falls through every case and does nothing. Returns Unit to satisfy the Function2
     * signature.
     */
    private static final Unit handleFeatureClick(FeaturesBarView featuresBar, FeatureItem featureItem, ImageView imageView) {
        Intrinsics.checkNotNullParameter(featureItem, "featureItem");
        Intrinsics.checkNotNullParameter(imageView, "imageView");

        KeyboardSwitcher keyboardSwitcher = KeyboardSwitcher.getInstance();

        switch (featureItem.getDescription()) {
            case "Instant Messages":
                // When the feature isn't blocked its panel is shown first and then any open panel
                // is closed; when it is blocked the tap does nothing and logs nothing.
                if (!LatinIME.instantMessagesBlocked) {
                    keyboardSwitcher.showInstantMessages();
                    if (LatinIME.panelOpen) {
                        keyboardSwitcher.closePanel();
                    }
                    Analytics.getInstance(featuresBar.context).logEvent("keyboard_toolbar_shortmessages", "");
                }
                break;
            case "Poetry Share":
                if (!LatinIME.poetryShareBlocked) {
                    keyboardSwitcher.showPoetryShare();
                    if (LatinIME.panelOpen) {
                        keyboardSwitcher.closePanel();
                    }
                    Analytics.getInstance(featuresBar.context).logEvent("keyboard_toolbar_shortmessages_poetryshare", "");
                }
                break;

            case "Search Ayat":
                if (!LatinIME.restrictedInput) {
                    keyboardSwitcher.showAyatSearch();
                    Analytics.getInstance(featuresBar.context).logEvent("keyboard_toolbar_shortmessages_ayashare", "");
                }
                break;
            case "GIF":
                // The flag is set before showGif runs, so it is already true during that call.
                LatinIME.gifRequested = true;
                KeyboardSwitcher.getInstance().showGif();
                Analytics.getInstance(featuresBar.context).logEvent("keyboard_toolbar_gif", "");
                break;
            case "Clipboard":
                // A tap does nothing while a panel is open; a toast appears only when input is
                // restricted.
                if (LatinIME.restrictedInput || LatinIME.panelOpen) {
                    String message = featuresBar.TAG;
                    if (LatinIME.restrictedInput) {
                        Toast.makeText(featuresBar.context, "Clipboard Not Allowed here!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    keyboardSwitcher.showClipboard();
                    Analytics.getInstance(featuresBar.context).logEvent("keyboard_toolbar_clipboard_new", "");
                }
                break;
            case "OCR":
                // The tapped icon is passed on so the OCR popup can be anchored to it.
                featuresBar.launchOcr(imageView);
                break;

            case "Urdu Editor":
                Intent intent = new Intent(featuresBar.context, MainActivity.class);
                intent.putExtra("OPEN_SOURCE", LatinIME.editorOpenSource);
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                featuresBar.context.startActivity(intent);
                Analytics.getInstance(featuresBar.context).logEvent("keyboard_toolbar_urdueditor", "");
                break;
            case "Themes":
                Intent intent2 = new Intent(featuresBar.context, ThemeSettingsActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                featuresBar.context.startActivity(intent2);
                Analytics.getInstance(featuresBar.context).logEvent("keyboard_toolbar_themes", "");
                break;
            case "Settings":
                Intent intent3 = new Intent();
                intent3.setClass(featuresBar.context, SettingsActivity.class);
                intent3.setFlags(337641472);
                // Extras read by SettingsActivity when it opens from the toolbar.
                intent3.putExtra("show_home_as_up", false);
                intent3.putExtra("entry", "long_press_comma");
                featuresBar.context.startActivity(intent3);
                Analytics.getInstance(featuresBar.context).logEvent("keyboard_toolbar_settings", "");
                break;
        }

        return Unit.INSTANCE;
    }

    private static final boolean onToolbarTouch(FeaturesBarView featuresBar, View view, MotionEvent motionEvent) {
        // Writes the preference on every touch event, each time through a new Preferences
        // instance.
        new Preferences(featuresBar.context).setFirstScrollCheck(true);
        return false;
    }

    /**
     * Checks three conditions in order: no user name opens OCRActivity; an empty stored OCR value
     * shows a toast and stops; then a usage limit above zero toggles the popup, and any other
     * limit opens the subscription screen.
     */
    public final void launchOcr(View imageView) {
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        CharSequence userName = OCRUserDataHandler.INSTANCE.getUserData(this.context).getUserName();
        // Throws if the user data has a null name, before the empty check is reached.
        Intrinsics.checkNotNull(userName);
        if (userName.length() == 0) {
            Intent intentToLaunch = new Intent(this.context, OCRActivity.class);
            intentToLaunch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intentToLaunch);
            return;
        }

        Preferences preferences = new Preferences(this.context);
        CharSequence ocrText = preferences.getOCR();
        Intrinsics.checkNotNullExpressionValue(ocrText, "getOCR(...)");

        if (ocrText.length() <= 0) {
            Toast.makeText(this.context, "Debug Mode: Try to logout & login again", Toast.LENGTH_LONG).show();
            return;
        }

        if (new Preferences(this.context).getOcrUsageLimit() > 0) {
            new StringBuilder().append("launchOCR: ").append(ocrLaunched);

            // The first tap shows the popup and sets the flag. Later taps only dismiss it and
            // leave the flag true, so the popup reappears only after setOcrLaunched(false).
            if (!ocrLaunched) {
                ocrLaunched = true;
                if (this.ocrPopup != null) {
                    this.ocrPopup.show(imageView);
                }

            } else {
                if (this.ocrPopup != null) {
                    this.ocrPopup.dismiss();
                }
            }

        } else {
            // Reached when the usage limit is zero or negative.
            Intent intent = new Intent(this.context, OcrSubscriptionScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        }
    }

}
