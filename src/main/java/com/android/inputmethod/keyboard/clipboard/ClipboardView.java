package com.android.inputmethod.keyboard.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.inputmethod.keyboard.instantmessage.InstantMessageView;
import com.android.inputmethod.latin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel listing what the clipboard holds; a tap puts the entry into the field.
 */
public class ClipboardView extends FrameLayout {

    public ClipboardView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.keyboard_panel, this, true);
        ((TextView) findViewById(R.id.panelTitle)).setText(R.string.clipboard_title);
        List<String> entries = new ArrayList<>();
        // The clipboard is read once, when the panel is built; later changes show only in a new
        // panel. A null clip leaves the list empty.
        ClipData clip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            // coerceToText also turns URI and intent items into text. Items that give empty text
            // are skipped.
            CharSequence text = clip.getItemAt(i).coerceToText(context);
            if (text.length() > 0) {
                entries.add(text.toString());
            }
        }
        // The message shows only when nothing is left, and the empty list is still attached below
        // it.
        if (entries.isEmpty()) {
            TextView message = findViewById(R.id.panelMessage);
            message.setText(R.string.clipboard_empty);
            message.setVisibility(View.VISIBLE);
        }
        ListView list = findViewById(R.id.panelList);
        list.setAdapter(new ArrayAdapter<>(context, R.layout.panel_list_item, entries));
        list.setOnItemClickListener((parent, view, position, id) ->
                InstantMessageView.messageHelper.copyText(entries.get(position)));
    }
}
