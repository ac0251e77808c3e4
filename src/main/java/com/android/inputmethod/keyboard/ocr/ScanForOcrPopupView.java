/*
 * Shows a drop-down popup under the keyboard's OCR button with camera capture, gallery picking and
 * OCR history, and types recognized text into the current field. initOCRPopupLayout must run
 * first: it inflates the layout, caches the child views, wires their clicks and registers this
 * object with the shared OCR result handler. show then themes the views from the keyboard theme,
 * fills in the free-limit text, opens a PopupWindow and animates it in. Each launch branch and the
 * window's dismiss listener clear FeaturesBarView's OCR-launched flag, and each recognized line
 * that arrives through the listener callbacks is committed to the input connection.
 */
package com.android.inputmethod.keyboard.ocr;

import app.common.Preferences;
import app.toolbar.FeatureStore;
import app.toolbar.FeaturesBarView;

import kotlin.jvm.internal.Intrinsics;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.inputmethod.keyboard.ThemeSettings;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.ocr.datahandler.OCRResultHandler;
import com.android.inputmethod.keyboard.ocr.datahandler.OCRResultListener;

import java.util.Arrays;
import java.util.List;

public final class ScanForOcrPopupView implements View.OnClickListener, OCRResultListener {
    private final Context context;
    /**
     * Holds the inflated layout, and getPopupView throws Kotlin's uninitialized-property exception
     * until initOCRPopupLayout has set it.
     */
    public View popupView;
    private PopupWindow popupWindow;
    private TextView openCameraButton;
    private TextView openGalleryButton;
    private ImageView cameraIcon;
    private ImageView galleryIcon;
    private TextView ocrLimitTextView;
    private TextView ocrHistoryActivity;
    private ImageView ocrOpenIcon;
    private View anchorView;

    public ScanForOcrPopupView(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    public final View getPopupView() {
        View view = this.popupView;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("popupView");
        return null;
    }

    public final void setPopupView(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.popupView = view;
    }

    /**
     * Returns null if show has never created a window; otherwise it tells whether the last window
     * is still on screen.
     */
    public final Boolean getVisibility() {
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null) {
            return Boolean.valueOf(popupWindow.isShowing());
        }
        return null;
    }

    public final void initOCRPopupLayout() {
        // The layout is inflated with no parent because the PopupWindow built in show becomes its
        // container.
        setPopupView(LayoutInflater.from(this.context).inflate(R.layout.keyboard_top_bar_ocr_layout, null));
        // Any of these lookups returns null if the id is missing from the layout, and every later
        // use of these fields checks for null.
        this.openCameraButton = getPopupView().findViewById(R.id.open_camera_button);
        this.openGalleryButton = getPopupView().findViewById(R.id.open_gallery_button);
        this.cameraIcon = getPopupView().findViewById(R.id.camera_logo);
        this.galleryIcon = getPopupView().findViewById(R.id.gallery_logo);
        this.ocrLimitTextView = getPopupView().findViewById(R.id.ocr_limit_text);
        this.ocrHistoryActivity = getPopupView().findViewById(R.id.ocr_history);
        this.ocrOpenIcon = getPopupView().findViewById(R.id.ocr_history_icon);

        // The text read from a picture comes back here and goes into the field.
        OCRResultHandler.INSTANCE.setListener(this);

        // Only these four views get this listener, and the camera, gallery and history icons get
        // none here.
        if (this.openCameraButton != null) {
            this.openCameraButton.setOnClickListener(this);
        }

        if (this.openGalleryButton != null) {
            this.openGalleryButton.setOnClickListener(this);
        }

        // A tap on the limit text matches no branch in onClick, so nothing happens.
        if (this.ocrLimitTextView != null) {
            this.ocrLimitTextView.setOnClickListener(this);
        }

        if (this.ocrHistoryActivity != null) {
            this.ocrHistoryActivity.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // A null view gives a null id, which matches no branch, so the call does nothing.
        Integer idOfView = view != null ? Integer.valueOf(view.getId()) : null;
        if ((idOfView != null && idOfView.intValue() == R.id.open_camera_button) ||
                (idOfView != null && idOfView.intValue() == R.id.camera_logo)) {
            // Both capture branches open ImagePickerActivity and differ only in the action extra.
            // NEW_TASK is required because Android rejects starting an activity from a
            // non-Activity context without it.
            Intent intent2 = new Intent(this.context, ImagePickerActivity.class);
            intent2.putExtra("action", "open_camera");
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent2);
            // Closing the popup through dismiss also clears the OCR-launched flag.
            dismiss();
            return;
        }
        if ((idOfView != null && idOfView.intValue() == R.id.open_gallery_button) ||
                (idOfView != null && idOfView.intValue() == R.id.gallery_logo)) {
            Intent intent3 = new Intent(this.context, ImagePickerActivity.class);
            intent3.putExtra("action", "open_gallery");
            intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent3);
            dismiss();
            return;
        }

        if (idOfView != null && idOfView.intValue() == R.id.ocr_history) {
            intent = new Intent(this.context, OCRActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
            dismiss();
        }
    }


    // Staggered slide-in and fade-in of the popup's action items
    private final void animatePopupElements() {
        ImageView iconOne = galleryIcon;
        TextView actionOne = openGalleryButton;
        ImageView iconTwo = cameraIcon;
        TextView actionTwo = openCameraButton;

        // The list order sets the stagger: gallery icon, gallery text, camera icon, camera text.
        // Null entries are skipped inside the loop.
        List<View> viewsToAnimate = Arrays.asList(iconOne, actionOne, iconTwo, actionTwo);

        for (int index = 0; index < viewsToAnimate.size(); index++) {
            View view = viewsToAnimate.get(index);
            if (view != null) {
                // Each item is parked 100 px down and invisible until its delayed animation
                // starts, and that animation then begins from 50 px.
                view.setTranslationY(100f);
                view.setAlpha(0f);

                long delayMultiplier = 50L;
                long translationDuration = 150L;
                float slideOffset = 50f;
                long alphaDuration = 200L;

                // The delay is 50 ms × index, so the four items start after 0, 50, 100 and 150 ms.
                // Each slides up over 150 ms and fades in over 200 ms.
                view.postDelayed(() -> {
                    ObjectAnimator translateAnim = ObjectAnimator.ofFloat(view, "translationY", slideOffset, 0f);
                    translateAnim.setDuration(translationDuration);
                    translateAnim.start();

                    ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                    alphaAnim.setDuration(alphaDuration);
                    alphaAnim.start();
                }, delayMultiplier * index);
            }
        }
    }


    private final void updatePopupTheme() {
        ColorStateList white = ContextCompat.getColorStateList(this.context, R.color.white);
        ColorStateList black = ContextCompat.getColorStateList(this.context, R.color.black);
        // The current theme id is mapped to a suffix by FeatureStore, and only an exact "_dark"
        // suffix takes the first branch.
        ThemeSettings themeSettings = ThemeSettings.getInstance(this.context);
        // A dark keyboard theme gets black icons and text on the popup's light "_dark" background,
        // with the keyboard's OCR label set to white; any other theme gets the reverse.
        if (Intrinsics.areEqual(new FeatureStore().getThemeSuffix(themeSettings.themeId), "_dark")) {
            if (this.cameraIcon != null) {
                this.cameraIcon.setImageTintList(black);
            }
            if (this.galleryIcon != null) {
                this.galleryIcon.setImageTintList(black);
            }
            if (this.ocrOpenIcon != null) {
                this.ocrOpenIcon.setImageTintList(black);
            }
            if (this.openCameraButton != null) {
                this.openCameraButton.setTextColor(black);
            }
            if (this.openGalleryButton != null) {
                this.openGalleryButton.setTextColor(black);
            }
            if (this.ocrLimitTextView != null) {
                this.ocrLimitTextView.setTextColor(black);
            }
            if (this.ocrHistoryActivity != null) {
                this.ocrHistoryActivity.setTextColor(black);
            }
            // The keyboard bar's OCR label, held by KeyboardSwitcher, is recoloured here as well,
            // so it matches the popup's theme.
            KeyboardSwitcher.getInstance().ocrTextView.setTextColor(white);
            getPopupView().setBackgroundResource(R.drawable.ocr_dialog_popup_background_dark);
            // Returning here stops the light-theme colours below from overwriting the dark ones.
            return;
        }
        if (this.cameraIcon != null) {
            this.cameraIcon.setImageTintList(white);
        }
        if (this.galleryIcon != null) {
            this.galleryIcon.setImageTintList(white);
        }
        if (this.ocrOpenIcon != null) {
            this.ocrOpenIcon.setImageTintList(white);
        }
        if (this.openCameraButton != null) {
            this.openCameraButton.setTextColor(white);
        }
        if (this.openGalleryButton != null) {
            this.openGalleryButton.setTextColor(white);
        }
        if (this.ocrLimitTextView != null) {
            this.ocrLimitTextView.setTextColor(white);
        }
        if (this.ocrHistoryActivity != null) {
            this.ocrHistoryActivity.setTextColor(white);
        }
        KeyboardSwitcher.getInstance().ocrTextView.setTextColor(black);
        getPopupView().setBackgroundResource(R.drawable.ocr_dialog_popup_background_light);
    }


    public final void show(View anchorView) {
        Intrinsics.checkNotNullParameter(anchorView, "anchorView");
        this.anchorView = anchorView;
        updatePopupTheme();
        // The limit is read on every show, so a changed preference is shown the next time the
        // popup opens.
        int ocrFreeLimit = new Preferences(this.context).getOcrFreeLimit();
        if (this.ocrLimitTextView != null) {
            this.ocrLimitTextView.setText("Free Limit: " + ocrFreeLimit);
        }
        // A new window is built on each show and is not focusable. Because it is
        // outside-touchable, a tap outside it closes it.
        final PopupWindow popupWindow = new PopupWindow(getPopupView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setElevation(8.0f);
        // This runs whenever the window closes, including outside taps, so the launched flag is
        // reset no matter how the popup goes away.
        popupWindow.setOnDismissListener(() -> {
            popupWindow.dismiss();
            FeaturesBarView.setOcrLaunched(false);
        });
        this.popupWindow = popupWindow;
        popupWindow.showAsDropDown(anchorView, 0, 0);
        // measure(0, 0) measures with UNSPECIFIED specs, which gives the content's natural height
        // as the slide distance. For example, a 300 px popup starts 300 px down, slides to 0 in
        // 200 ms and fades in over 250 ms.
        getPopupView().measure(0, 0);
        final int measuredHeight = getPopupView().getMeasuredHeight();
        getPopupView().setTranslationY(measuredHeight);
        getPopupView().setAlpha(0.0f);
        // Posting the animation lets the window attach and lay out the view before it starts.
        getPopupView().post(() -> {
            ObjectAnimator slideUp = ObjectAnimator.ofFloat(getPopupView(), "translationY", measuredHeight, 0.0f);
            slideUp.setDuration(200L);
            slideUp.start();
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(getPopupView(), "alpha", 0.0f, 1.0f);
            fadeIn.setDuration(250L);
            fadeIn.start();
        });
        // The item stagger begins 20 ms after this point, on top of each item's own delay.
        getPopupView().postDelayed(() -> animatePopupElements(), 20L);
        // Consumes clicks on the popup background
        getPopupView().setOnClickListener(view -> {
        });
    }

    /**
     * Also works before any show: with no window it only clears the flag.
     */
    public final void dismiss() {
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        FeaturesBarView.setOcrLaunched(false);
    }

    /** Each line of a picture's text goes into the field being typed in. */
    @Override
    public void onOCRLineReceived(String extractedText) {
        // A newline is added after each line so lines land on separate rows. With no input
        // connection the line is dropped.
        InputConnection inputConnection = KeyboardSwitcher.latinIme.getCurrentInputConnection();
        if (inputConnection != null) {
            inputConnection.commitText(extractedText + "\n", 1);
        }
    }

    @Override
    public void onOCRStreamCompleted(String extractedText, String imageUriPath) {
    }

    @Override
    public void onRetryOCRText(Uri uri) {
    }

    @Override
    public void setOCRRetryMessageButton(boolean correctItem, String retryText, Uri uri) {
        // The retry text is shown as a long toast; the item flag and uri play no part in it.
        Toast.makeText(this.context, retryText, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showOCRProgressBar(boolean show) {
        // Only the start of reading is announced, and a call with false does nothing.
        if (show) {
            Toast.makeText(this.context, "Reading the text of the picture...", Toast.LENGTH_SHORT).show();
        }
    }

    /** After the sign-in the popup opens again under the OCR button. */
    @Override
    public void showPopupAfterLogin() {
        // anchorView is set by the most recent show, so nothing reopens if the popup was never
        // shown.
        if (this.anchorView != null) {
            show(this.anchorView);
        }
    }
}
