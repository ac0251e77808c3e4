/*
 * A panel of text effect controls: background blur, text shadow, stroke width, and a stroke colour
 * chooser. The seek bars report to the host's EffectsListener. Blur is sent once when the finger
 * lifts, while shadow and stroke are sent on every progress change. onViewCreated loads the
 * starting values from MainActivity's blurValue, the "BOARD_STATE" preferences and the selected
 * TextClipArt, and onClipArtChange reloads shadow and stroke when the selection changes. The
 * colour dialog shows the text_colors array in a grid, and StrokeColorAdapter is given both the
 * listener and the dialog.
 */
package com.zenlator.editor.Fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.editor.Adapters.StrokeColorAdapter;
import com.zenlator.editor.Animations.MoveAnimation;
import com.zenlator.editor.Animations.PushPullAnimation;
import com.zenlator.editor.CustomViews.TextClipArt;
import com.zenlator.editor.Interfaces.EffectsListener;
import com.zenlator.editor.MainActivity;
import com.zenlator.editor.R;

import java.util.ArrayList;
import java.util.Arrays;

public class EffectsFragment extends Fragment {
    /**
     * Set in onAttach from the host activity; every seek bar and the colour adapter report through
     * it.
     */
    private EffectsListener effectsListener;

    private ImageButton ib_StrokeColorPicker;
    private SeekBar sbBgBlur;
    private SeekBar sbFontStroke;
    private SeekBar sbFontShadow;
    private AlertDialog.Builder alertDialogbuilder;
    /**
     * Stays null until onViewCreated, so onClipArtChange does nothing before the view exists.
     */
    private MainActivity mainActivity;
    private AlertDialog alertDialog;



    private void wireUIComponents(View view) {

        sbBgBlur = view.findViewById(R.id.sb_bgBlur);
        sbFontShadow = view.findViewById(R.id.sb_fontShadow);
        sbFontStroke = view.findViewById(R.id.sb_fontStroke);
        ib_StrokeColorPicker = view.findViewById(R.id.ib_stroke);


        sbBgBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Blur is sent only when the drag ends, so one drag makes a single onBlurValueChanged
            // call.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                effectsListener.onBlurValueChanged(progress);
            }
        });
        sbFontShadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires when setProgress changes the value from code, so the starting values
                // loaded in onViewCreated and onClipArtChange reach the listener too.
                effectsListener.onShadowValueChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sbFontStroke.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                effectsListener.onStrokeChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }
    /**
     * Float values are cut to int, so a shadowDx of 3.7 sets the bar to 3. Nothing changes when no
     * clip art is selected.
     */
    public void onClipArtChange() {
        if (mainActivity != null) {
            TextClipArt textClipArt = mainActivity.getSelectedClipArt();
        if (textClipArt !=null){
            sbFontShadow.setProgress((int) textClipArt.textView.getShadowDx());
            sbFontStroke.setProgress((int) textClipArt.textView.getStrokeWidth());
        }
        }

    }
    public void changeStrokeColorShape(int newColor) {
        Drawable drawable = ib_StrokeColorPicker.getBackground();
        // SRC_ATOP tints only the drawable's visible pixels, so the button keeps its shape and
        // takes on the new colour.
        drawable.setColorFilter(newColor, PorterDuff.Mode.SRC_ATOP);
        ib_StrokeColorPicker.setBackground(drawable);
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement EffectsListener, or the cast throws ClassCastException.
        effectsListener = (EffectsListener) context;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter)
            return MoveAnimation.create(MoveAnimation.LEFT, enter, 350);
        else
            return PushPullAnimation.create(MoveAnimation.LEFT, enter, 350);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_effects, container, false);
        wireUIComponents(view);
        ib_StrokeColorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStrokeColorDialog();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            mainActivity = (MainActivity) getActivity();

            //Initial values
            sbBgBlur.setProgress(  mainActivity.blurValue);

            SharedPreferences pref =
                    getActivity().getSharedPreferences("BOARD_STATE", 0);

            // A stored value of 0 counts as unset and gives the red default, so a saved colour
            // whose int value is 0 also comes back as red.
            int strokeColorValue = pref.getInt("textCA_0_strokeColor",0);
            if (strokeColorValue == 0) {
                mainActivity.strokeColor = Color.RED;
               }else {
                mainActivity.strokeColor =  pref.getInt("textCA_0_strokeColor",0);
              }

            Drawable drawable = ib_StrokeColorPicker.getBackground();
            // Tints the button with the chosen stroke colour, the same way changeStrokeColorShape
            // does.
            drawable.setColorFilter(  mainActivity.strokeColor, PorterDuff.Mode.SRC_ATOP);
            ib_StrokeColorPicker.setBackground(drawable);
            // If a clip art is selected, its shadow offset and stroke width set the starting bar
            // positions.
            TextClipArt textClipArt = mainActivity.getSelectedClipArt();
            if (textClipArt !=null){

                sbFontShadow.setProgress((int) textClipArt.textView.getShadowDx());
                sbFontStroke.setProgress((int) textClipArt.textView.getStrokeWidth());
            }
        }
        // Sets the same BackgroundFragment static values that AddTextFragment sets on resume.
        BackgroundFragment.isLoadingFirstTime=true;
        BackgroundFragment.animCount =1;
    }
    public void openStrokeColorDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.color_dialog, null);
        // The colours are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recycler_font_color);
        recyclerView.setLayoutManager(gridLayoutManager);
        alertDialogbuilder = new AlertDialog.Builder(getActivity());
        alertDialogbuilder.setTitle("Pick a color");
        alertDialogbuilder.setView(dialogView);
        ArrayList<String> colorList = loadColorList();


        alertDialogbuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialogbuilder.create().hide();
            }

        });
        alertDialogbuilder.setCancelable(true);
        alertDialog = alertDialogbuilder.create();


        // The adapter receives the listener and the dialog, so what happens when a colour is
        // tapped is handled inside StrokeColorAdapter.
        StrokeColorAdapter strokeColorAdapter = new StrokeColorAdapter(getContext(), colorList, effectsListener, alertDialog);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(strokeColorAdapter);
        alertDialog.show();

    }
    private ArrayList<String> loadColorList() {
        String[] colorList = getActivity().getResources().getStringArray(R.array.text_colors);
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list backed by the
        // resource array.
        ArrayList<String> colors = new ArrayList<>(Arrays.asList(colorList));
        return colors;
    }
}
