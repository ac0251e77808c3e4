package com.android.inputmethod.latin.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;

import com.android.inputmethod.latin.R;
import com.zenlator.easyurdu.data.PredictionSettings;

/**
 * The keyboard's settings, opened from the toolbar: roman Urdu by default, direct Urdu typing
 * and word prediction, kept in the keyboard's own PredictionSettings.
 */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_title);
        if (getActionBar() != null) {
            // Without the extra, the up arrow is shown.
            getActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra("show_home_as_up", true));
        }
        setContentView(R.layout.keyboard_settings);
        final PredictionSettings settings = new PredictionSettings(this);
        CheckBox roman = findViewById(R.id.settingsRoman);
        // Checked before the listener is attached, so loading the value doesn't write it back.
        roman.setChecked(settings.isRomanDefault());
        // Each toggle writes its setting at once; there is no separate save step.
        roman.setOnCheckedChangeListener((view, checked) -> settings.setRomanMode(checked));
        CheckBox direct = findViewById(R.id.settingsDirect);
        direct.setChecked(settings.isDirectDefault());
        direct.setOnCheckedChangeListener((view, checked) -> settings.setDirectMode(checked));
        CheckBox prediction = findViewById(R.id.settingsPrediction);
        prediction.setChecked(settings.isPredictionEnabled());
        prediction.setOnCheckedChangeListener((view, checked) -> settings.setPredictionEnabled(checked));
    }

    @Override
    public boolean onNavigateUp() {
        // Up only closes this screen and returns to whatever opened it.
        finish();
        return true;
    }
}
