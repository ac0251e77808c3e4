package com.zenlator.easyurdu.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import com.zenlator.easyurdu.R;

/** A keyboard layout from XML whose Enter key (code 10) names the editor's action. */
public class KeyboardLayout extends Keyboard {

    private Key enterKey;

    public KeyboardLayout(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        // The Keyboard constructor calls this for every key while parsing. enterKey has no
        // initializer, and one would run after super() and wipe the value set here.
        Key key = super.createKeyFromXml(res, parent, x, y, parser);
        if (key.codes[0] == 10) {
            enterKey = key;
        }
        return key;
    }

    /** Labels the Enter key after the action in the editor's imeOptions. */
    void load(Resources res, int imeOptions) {
        // A layout without a code-10 key has nothing to relabel.
        if (enterKey == null) {
            return;
        }
        int label;
        // The mask keeps IME_FLAG_NO_ENTER_ACTION, so an editor with that flag falls to the plain
        // Enter label even when it names an action.
        switch (imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_GO:
                label = R.string.keyboard_label_go;
                break;
            case EditorInfo.IME_ACTION_NEXT:
                label = R.string.keyboard_label_next;
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                label = R.string.keyboard_label_search;
                break;
            case EditorInfo.IME_ACTION_SEND:
                label = R.string.keyboard_label_send;
                break;
            default:
                label = R.string.keyboard_label_enter;
        }
        // The icon and its preview from the XML are dropped so the key shows the label.
        enterKey.icon = null;
        enterKey.iconPreview = null;
        enterKey.label = res.getText(label);
    }
}
