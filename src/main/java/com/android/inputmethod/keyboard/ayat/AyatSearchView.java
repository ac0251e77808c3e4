package com.android.inputmethod.keyboard.ayat;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.inputmethod.keyboard.instantmessage.InstantMessageView;
import com.android.inputmethod.latin.R;
import com.zenlator.editor.AssetPacks.AssetsPackDownloadHelper;
import com.zenlator.editor.AssetPacks.DownloadListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Panel searching the ayat text that AssetsPackDownloadHelper fetches (fetched on first use); a
 * tap on a found ayah puts it into the field.
 */
public class AyatSearchView extends FrameLayout {
    /**
     * found is the adapter's own backing list, so it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private final List<String> ayat = new ArrayList<>();
    private final List<String> found = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private final TextView message;
    private final EditText search;

    public AyatSearchView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.keyboard_panel, this, true);
        ((TextView) findViewById(R.id.panelTitle)).setText(R.string.ayat_title);
        message = findViewById(R.id.panelMessage);
        search = findViewById(R.id.panelSearch);
        search.setVisibility(View.VISIBLE);
        search.setHint(R.string.ayat_search_hint);
        ListView list = findViewById(R.id.panelList);
        adapter = new ArrayAdapter<>(context, R.layout.panel_list_item, found);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                InstantMessageView.messageHelper.copyText(found.get(position)));
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
        // The pack is fetched only when the file is missing or does not parse. A readable file
        // makes the panel usable at once.
        if (!load()) {
            showMessage(R.string.ayat_downloading);
            AssetsPackDownloadHelper.getInstance(new DownloadListener() {
                @Override
                public void onDownloadProgress(Integer progress) {
                }

                @Override
                public void onDownloadComplete(Boolean isComplete) {
                    // Reruns whatever was typed while downloading, so results appear without new
                    // input.
                    if (isComplete && load()) {
                        search(search.getText().toString().trim());
                    } else {
                        showMessage(R.string.ayat_download_failed);
                    }
                }
            }).downloadAssetsPack("on_demand_ayat_asset_pack", "ayat", context, true, false);
        }
    }

    /** The downloaded ayat file: a JSON list of ayat, each a text or an object with "text". */
    private File ayatFile() {
        return new File(getContext().getExternalCacheDir(), "ayatText.json");
    }

    private boolean load() {
        try {
            // An IO or JSON failure returns false and leaves ayat as it was. clear runs only after
            // the whole file parsed, so a bad file never empties a loaded list.
            JSONArray array = new JSONArray(new String(Files.readAllBytes(ayatFile().toPath()), StandardCharsets.UTF_8));
            ayat.clear();
            for (int i = 0; i < array.length(); i++) {
                Object item = array.get(i);
                // An object without "text" adds "". A plain item uses toString, so a number
                // becomes its digits.
                ayat.add(item instanceof JSONObject ? ((JSONObject) item).optString("text") : item.toString());
            }
            message.setVisibility(View.GONE);
            return true;
        } catch (IOException | JSONException e) {
            return false;
        }
    }

    /**
     * Case-sensitive substring match. An empty query clears the results but leaves any shown
     * message, such as the download notice, in place.
     */
    private void search(String word) {
        found.clear();
        if (!word.isEmpty()) {
            for (String ayah : ayat) {
                if (ayah.contains(word)) {
                    found.add(ayah);
                }
            }
            if (found.isEmpty()) {
                showMessage(R.string.ayat_not_found);
            } else {
                message.setVisibility(View.GONE);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void showMessage(int text) {
        message.setText(text);
        message.setVisibility(View.VISIBLE);
    }
}
