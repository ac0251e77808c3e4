package com.android.inputmethodcommon.EidUlAzha;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenlator.easyurdu.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * One Eid-ul-Azha section: shows the lines of its data file (assets/eid_ul_azha/), one row each;
 * a line "title | text" shows its title above its text.
 */
abstract class SectionFragment extends Fragment {
    private final String dataFile;

    SectionFragment(String dataFile) {
        this.dataFile = dataFile;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eid_section, container, false);
        LinearLayout rows = (LinearLayout) view.findViewById(R.id.eid_section_rows);
        // The reader and asset stream are closed on every path. A missing file leaves the section
        // empty.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                requireContext().getAssets().open("eid_ul_azha/" + dataFile), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank and whitespace-only lines make no row.
                if (line.trim().isEmpty()) {
                    continue;
                }
                View row = inflater.inflate(R.layout.item_eid_section, rows, false);
                // Limit 2 splits only at the first '|': "Cow | 100 | 150" gives the title "Cow"
                // and the text "100 | 150".
                String[] parts = line.split("\\|", 2);
                ((TextView) row.findViewById(R.id.eid_row_title)).setText(parts[0].trim());
                TextView text = (TextView) row.findViewById(R.id.eid_row_text);
                if (parts.length > 1) {
                    text.setText(parts[1].trim());
                } else {
                    // A line without '|' shows only its title.
                    text.setVisibility(View.GONE);
                }
                rows.addView(row);
            }
        } catch (IOException e) {
            // Rows added before a read failure stay on screen.
            e.printStackTrace();
        }
        return view;
    }
}
