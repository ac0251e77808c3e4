/*
 * Shows one image, passed as a Uri in the fragment arguments, in a full-screen dialog with a black
 * background and a close button. Callers build the fragment through newInstance, which stores the
 * Uri in an arguments bundle under ARG_IMAGE_URI. When the dialog is created, onCreateDialog reads
 * the Uri back and loads it into the preview ImageView. Tapping the close view or cancelling the
 * dialog dismisses it.
 */
package com.android.inputmethod.keyboard.ocr.dialogfragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.android.inputmethod.latin.R;

public final class ImagePreviewDialogFragment extends DialogFragment {
    public static final Companion Companion = new Companion(null);
    private static final String ARG_IMAGE_URI = "image_uri";

    private static final void dismissOnClick(
            ImagePreviewDialogFragment imagePreviewDialogFragment,
            View view
    ) {
        imagePreviewDialogFragment.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = new Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of the layout inflation on the next line.
        dialog.requestWindowFeature(STYLE_NO_TITLE); // 1
        dialog.setContentView(R.layout.ocr_image_preview);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        dialog.setCancelable(true);
        View findViewById = dialog.findViewById(R.id.ocrPreviewImage);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        ImageView image = (ImageView) findViewById;
        View findViewById2 = dialog.findViewById(R.id.ocrPreviewClose);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        ImageView btnClose = (ImageView) findViewById2;
        Bundle arguments = getArguments();
        // If there are no arguments or no Uri under the key, the preview view is left empty and
        // the dialog still opens.
        Uri uri = arguments != null ? (Uri) arguments.getParcelable(ARG_IMAGE_URI) : null;
        if (uri != null) {
            image.setImageURI(uri);
        }
        // The lambda captures this fragment, so a tap on the close view dismisses this dialog
        // instance.
        btnClose.setOnClickListener(view -> dismissOnClick(this, view));
        return dialog;
    }

    /** The Companion's factory, as Kotlin callers name it. */
    public static ImagePreviewDialogFragment newInstance(Uri imageUri) {
        return Companion.newInstance(imageUri);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Public constructor that only delegates to the private one, so the static Companion field
         * can be created.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ImagePreviewDialogFragment newInstance(Uri imageUri) {
            // A null Uri throws here, before any fragment or bundle is built.
            Intrinsics.checkNotNullParameter(imageUri, "imageUri");
            ImagePreviewDialogFragment imagePreviewDialogFragment = new ImagePreviewDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(ImagePreviewDialogFragment.ARG_IMAGE_URI, imageUri);
            imagePreviewDialogFragment.setArguments(bundle);
            return imagePreviewDialogFragment;
        }
    }
}
