/*
 * Shows the font-selection guide in a bottom sheet, opened from the font picker's guide link. The
 * sheet is set fully expanded each time it starts, and its close button dismisses it.
 */
package com.zenlator.editor.Fragments;


import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zenlator.editor.R;

public class GuideBottomSheetFragment extends BottomSheetDialogFragment {

    public static GuideBottomSheetFragment newInstance() {
        return new GuideBottomSheetFragment();
    }

    @Nullable
    @Override

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_guide, container, false);
    }


    @Override
    public void onStart() {
        super.onStart();
        // design_bottom_sheet is the Material library's sheet container inside BottomSheetDialog;
        // setting it expanded shows the whole guide instead of only the default peek height.
        AppCompatDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tv_guide = view.findViewById(R.id.tv_guide);
        Button btnClose = view.findViewById(R.id.btn_close);
        // The text comes from the font_selection_guide string resource.
        tv_guide.setText(getString(R.string.font_selection_guide));
        btnClose.setOnClickListener(v -> dismiss());
    }

}
