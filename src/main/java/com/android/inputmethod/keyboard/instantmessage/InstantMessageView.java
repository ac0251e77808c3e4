package com.android.inputmethod.keyboard.instantmessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.latin.R;

/**
 * Panel of ready-made short messages; a tap puts the message into the field.
 */
public class InstantMessageView extends FrameLayout {
    /**
     * One shared helper, also used by the clipboard and ayat panels to insert text.
     */
    public static final MessageHelper messageHelper = new MessageHelper();

    /** Puts texts into the field being typed in. */
    public static class MessageHelper {
        public void copyText(String text) {
            // Writes into whatever field the keyboard is connected to now. With no connection the
            // tap does nothing.
            InputConnection inputConnection = KeyboardSwitcher.latinIme.getFieldConnection();
            if (inputConnection != null) {
                // Cursor position 1 puts the cursor just after the inserted text.
                inputConnection.commitText(text, 1);
            }
        }
    }

    public InstantMessageView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.keyboard_panel, this, true);
        ((TextView) findViewById(R.id.panelTitle)).setText(R.string.instant_messages_title);
        String[] messages = getResources().getStringArray(R.array.instant_messages);
        ListView list = findViewById(R.id.panelList);
        list.setAdapter(new ArrayAdapter<>(context, R.layout.panel_list_item, messages));
        // position indexes messages, the same array the adapter shows.
        list.setOnItemClickListener((parent, view, position, id) -> messageHelper.copyText(messages[position]));
    }
}
