/*
 * Shows a scrollable list of keyboard themes and, when a row is tapped, opens a bottom sheet with
 * that theme's preview, a border-less switch, a PSL switch and an Apply button. onCreate loads
 * four parallel resource arrays (names, preview file names, descriptions, ids), which share one
 * index per theme, and scrolls to the applied theme. Each tap inflates a fresh sheet whose
 * switches start from the values stored in BinaryDictionary when the tapped theme is the applied
 * one. The border-less switch stages its choice in pendingBorderLess, while Apply reads the PSL
 * switch directly, stores theme id, border-less and PSL values, and rebuilds the input view of the
 * LatinIME held by KeyboardSwitcher.
 */
package com.android.inputmethodcommon;

import app.common.Preferences;
import app.common.ThemeAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.keyboard.BinaryDictionary;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.ThemeSettings;
import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.utils.DialogUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Locale;

public class ThemeSettingsActivity extends Activity {
    private ThemeAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    TextView nameText;
    TextView descriptionText;
    ImageView previewImage;

    private int selectedThemeId;
    BinaryDictionary dictionary;

    int clickedThemeId;
    boolean specialThemeFound;
    SwitchCompat pslSwitch;
    SwitchCompat borderLessSwitch;

    /**
     * Theme ids whose sheet shows the border-less switch; the tap handler matches clickedThemeId
     * against each entry in order.
     */
    int[] specialThemeIds = {0, 5, 7, 8, 10, 24, 25, 26, 27, 28, 29, 32, 33};
    Typeface typeface;

    /**
     * Staged border-less choice for the open sheet: true means border-less keys, false means
     * bordered keys; Apply writes it and sets it back to null.
     */
    Boolean pendingBorderLess;

    TextView appNameView;
    TextView subtitleView;
    ImageView logoImage;
    LinearLayout container;
    private Preferences preferences;

    /**
     * The PSL switch listener sets these flags on each toggle; Apply reads pslSwitch.isChecked()
     * rather than them.
     */
    Boolean pslOnChecked = false;
    Boolean pslOffChecked = false;
    Boolean pslExtra=false;
    Boolean pslFlag=false;


    /**
     * notifyDataSetChanged rebinds every row, not only the one at position, so any row showing the
     * previous selection is redrawn too.
     */
    private void updateAdapterSelection(String text, int position) {
        adapter.lastSelectedName = text;
        adapter.lastSelectedPosition = position;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dictionary = new BinaryDictionary(this);


        preferences=new Preferences(this);
        // Themes 0 through 4 are marked enabled each time this screen is created.
        preferences.setThemesEnabled(0,true);
        preferences.setThemesEnabled(1,true);
        preferences.setThemesEnabled(2,true);
        preferences.setThemesEnabled(3,true);
        preferences.setThemesEnabled(4,true);

        typeface = Typeface.createFromAsset(getAssets(), String.format(Locale.US, "fonts/%s", "gilroy.otf"));
        setTitle("Themes");


        if (getActionBar() != null) getActionBar().setIcon(R.drawable.actionbar_icon);

        setContentView(R.layout.activity_easy_urdu);
        // Comparing from the literal side means a missing "PSL" key gives false instead of
        // throwing; only the exact value "Y" sets pslExtra.
        if(getIntent().getExtras()!=null &&  "Y".equals(getIntent().getExtras().getString("PSL")))
        {
            pslExtra=true;
        }
        appNameView = (TextView) findViewById(R.id.app_name);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        logoImage = (ImageView) findViewById(R.id.logo);
        container = (LinearLayout) findViewById(R.id.container);

        appNameView.setText("Easy Urdu");
        appNameView.setTypeface(typeface);
        subtitleView.setTypeface(typeface);


        final Resources resources = getResources();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The current theme id is read and written straight back to the default SharedPreferences,
        // so a stored value exists before any Apply.
        int themeSetting = ThemeSettings.getInstance(this).themeId;
        selectedThemeId = themeSetting;
        ThemeSettings.savethemeId(themeSetting, sp);
        final String[] names = resources.getStringArray(R.array.themeNames);
        final String[] filenames = resources.getStringArray(R.array.themeNameFileNames);
        final String[] descriptions = resources.getStringArray(R.array.themeDescriptionFileNames);
        final int[] themeIds = resources.getIntArray(R.array.themeIds);

        // Stays 0 when no id in themeIds matches, so the list then opens at its first row.
        int highlightId = 0;

          new Preferences(this).setPslCheck(true);


        // The last matching index wins; with themeIds {3, 7, 9} and selected id 9, highlightId
        // becomes 2.
        for (int i = 0; i < themeIds.length; i++) {
            if (selectedThemeId == themeIds[i]) {
                highlightId = i;
            }
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

// Launching with PSL=Y scrolls to the fixed row 7 instead of the applied theme's row.
if(pslExtra==true)
{
    layoutManager.scrollToPosition(7);
}
else{
    layoutManager.scrollToPosition(highlightId);
}


        adapter = new ThemeAdapter(names, filenames, themeIds, descriptions, selectedThemeId, this);
        // Runs before setAdapter, so the adapter starts with this label at position 0 before it is
        // first drawn.
        updateAdapterSelection("Click to load video ad.", 0);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onLongItemClick(View view, int position) {
            }

            @Override
            public void onItemClick(View view, int position) {
                TextView title = (TextView) view.findViewById(R.id.titleTv);
                TextView subtitle_of_show = (TextView) view.findViewById(R.id.subtitleTv);

                // Static, so the last tapped position is shared by every instance of this
                // activity.
                lastClickedPosition = position;
                // selectedThemeId is a field shared with all sheets; setting it here lets the
                // checks below compare the tapped theme with adapter.lastSelectedTheme.
                selectedThemeId = themeIds[position];
                // Each sheet starts with no pending border-less choice of its own.
                pendingBorderLess = null;

                View sheetView;


                LayoutInflater inflater = getLayoutInflater();

                // A fresh view on every tap means its switches carry no listener from an earlier
                // sheet, and the setChecked calls below, made before listeners are attached, fire
                // none.
                sheetView = inflater.inflate(R.layout.bottom_dialog, null);

                nameText = (TextView) sheetView.findViewById(R.id.name);
                descriptionText = (TextView) sheetView.findViewById(R.id.description);

                nameText.setText(title.getText().toString());
                descriptionText.setText(subtitle_of_show.getText().toString());

                nameText.setTypeface(typeface);
                descriptionText.setTypeface(typeface);


                pslSwitch = (SwitchCompat) sheetView.findViewById(R.id.pslSwitch);
                borderLessSwitch = (SwitchCompat) sheetView.findViewById(R.id.borderLessSwitch);
                final BottomSheetDialog dialog = new BottomSheetDialog(ThemeSettingsActivity.this);
                dialog.setContentView(sheetView);


                previewImage = (ImageView) sheetView.findViewById(R.id.bottomsheet_img);

                String imgName = filenames[position];
                clickedThemeId = themeIds[position];

                // getIdentifier returns 0 when no drawable has this name, and
                // ContextCompat.getDrawable then throws Resources.NotFoundException.
                int resId = getResources().getIdentifier(imgName, "drawable", getPackageName());
                previewImage.setImageDrawable(ContextCompat.getDrawable(ThemeSettingsActivity.this, resId));
                Button button = (Button) sheetView.findViewById(R.id.applybutton);
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        // Read again from position because a later tap can overwrite the shared
                        // field before this sheet's Apply is pressed.
                        selectedThemeId = themeIds[position];


                        ThemeSettings.savethemeId(selectedThemeId, PreferenceManager.getDefaultSharedPreferences(ThemeSettingsActivity.this));
                 String themeId = "" + selectedThemeId;

                        // Recording the applied id on the adapter is what later sheets compare
                        // against to decide whether to load stored switch states.
                        adapter.lastSelectedTheme = selectedThemeId;
                        adapter.notifyDataSetChanged();

                        // A null pendingBorderLess means the sheet shows bordered keys and the
                        // switch was not toggled since it opened, and Apply then stores "false".
                        if (pendingBorderLess == null) {
                            dictionary.setBorderLess("false");

                        }


                        // Trace: the user turns the border-less switch off, pendingBorderLess
                        // becomes true, "true" is stored and the field returns to null for the
                        // next sheet.
                        if (pendingBorderLess != null) {
                            if (pendingBorderLess == true) {
                                dictionary.setBorderLess("true");


                                pendingBorderLess = null;
                            } else {
                                dictionary.setBorderLess("false");

                                pendingBorderLess = null;
                            }
                        }


                        // The PSL value comes from the switch's current state, so an unchanged
                        // switch still rewrites the stored value.
                        if (pslSwitch.isChecked() == true) {
                            dictionary.setPsl("true");
                            AlertDialog.Builder a_builderInner = new AlertDialog.Builder(DialogUtils.getThemedContext(ThemeSettingsActivity.this));

                            dictionary.setPsl("true");

                            LatinIME latinIme;
                            latinIme = KeyboardSwitcher.latinIme;

                            // Rebuilding the input view makes a running keyboard pick up the new
                            // settings; with no instance the stored values take effect on its next
                            // creation.
                            if (latinIme != null) {
                                try {
                                    latinIme.setInputView(latinIme.onCreateInputView());
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }


                        } else {
                            dictionary.setPsl("false");
                            AlertDialog.Builder a_builderInner = new AlertDialog.Builder(DialogUtils.getThemedContext(ThemeSettingsActivity.this));

                            dictionary.setPsl("false");

                            // With no live keyboard instance, the NullPointerException from latinIme is
                            // caught and logged here.
                            try {
                                LatinIME latinIme;
                                latinIme = KeyboardSwitcher.latinIme;
                                latinIme.setInputView(latinIme.onCreateInputView());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }




                        // The sheet is closed only after all values are written and the input view
                        // rebuild is attempted.
                        dialog.dismiss();

                    }
                });

                // The border-less switch is only shown for themes listed in specialThemeIds.
                for (int i = 0; i < specialThemeIds.length; i++) {

                    // Trace: for clickedThemeId 7 the passes for 0 and 5 hide the switch, the
                    // third shows it and breaks; an id not in the list hides it on all 13 passes.
                    if (clickedThemeId == specialThemeIds[i]) {
                        specialThemeFound = true;

                    } else {
                        borderLessSwitch.setVisibility(View.INVISIBLE);
                        continue;
                    }

                    if (specialThemeFound == true) {

                        borderLessSwitch.setVisibility(View.VISIBLE);

                        // True only when the tapped theme is the applied one; the switch reads
                        // inverted, checked meaning bordered keys and unchecked meaning
                        // border-less.
                        if (adapter.lastSelectedTheme == selectedThemeId) {

                            borderLessSwitch.setChecked(true);

                            if (dictionary.getBorderLess().equals("true")) {
                                borderLessSwitch.setChecked(false);
                                // The sheet shows the stored border-less look, which Apply keeps.
                                pendingBorderLess = true;
                                // The border-less preview is the theme's drawable name with
                                // "_border_less" appended, e.g. "sample" becomes
                                // "sample_border_less".
                                String imgNameLight = imgName.concat("_border_less");
                                int resIdLight = getResources().getIdentifier(imgNameLight, "drawable", getPackageName());
                                previewImage.setImageDrawable(ContextCompat.getDrawable(ThemeSettingsActivity.this, resIdLight));

                            } else if (dictionary.getBorderLess().equals("false")) {
                                previewImage.setImageDrawable(ContextCompat.getDrawable(ThemeSettingsActivity.this, resId));
                            }
                        } else {

                            // A theme that is not applied always opens with bordered keys, and
                            // pendingBorderLess stays null, so Apply stores "false" unless the
                            // user toggles.
                            borderLessSwitch.setChecked(true);
                            previewImage.setImageDrawable(ContextCompat.getDrawable(ThemeSettingsActivity.this, resId));

                        }
                        break;
                    }
                }

                borderLessSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checked stages bordered keys and unchecked stages border-less keys,
                        // matching the inverted sense set up above.
                        if (isChecked) {
                            previewImage.setImageDrawable(ContextCompat.getDrawable(ThemeSettingsActivity.this, resId));
                            pendingBorderLess = false;

                        } else {

                            String imgNameLight = imgName.concat("_border_less");
                            int resIdLight = getResources().getIdentifier(imgNameLight, "drawable", getPackageName());
                            previewImage.setImageDrawable(ContextCompat.getDrawable(ThemeSettingsActivity.this, resIdLight));
                            pendingBorderLess = true;
                        }

                    }
                });


                // When pslDisabled is true, the PSL switch keeps its state from the layout and no
                // listener is attached to it.
                if (LatinIME.pslDisabled!=true) {

                pslSwitch.setVisibility(View.VISIBLE);

                    // Themes 32 and 33 hide the PSL switch even though they also appear in
                    // specialThemeIds.
                    if(selectedThemeId==33|| selectedThemeId==32){
                    pslSwitch.setVisibility(View.INVISIBLE);
                    }

                // The stored PSL value is shown only for the applied theme; any other theme opens
                // with the switch off.
                if (adapter.lastSelectedTheme == selectedThemeId) {

                    if (dictionary.getPsl().equals("true")) {
                        pslSwitch.setChecked(true);
                    } else {
                        pslSwitch.setChecked(false);
                    }

                } else {
                   pslSwitch.setChecked(false);
                }
                pslSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {

                            pslOnChecked = true;

                        } else {
                            pslOffChecked = true;
                        }

                    }
                });
            }

                // Shown after both switches are set up, so the user first sees the staged preview
                // and states.
                dialog.show();

            }



        }));
    }


    /**
     * Written on every row tap.
     */
    static int lastClickedPosition;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
                // Each branch returns without acting on the result; the matched case only reads
                // the first grant result when the array is non-empty.
                switch (requestCode) {
            case 2130903044:
                int grantResult;
                if (grantResults.length > 0) {
                    grantResult = grantResults[0];
                    return;
                }
                return;
            default:
                return;
        }
    }
}
