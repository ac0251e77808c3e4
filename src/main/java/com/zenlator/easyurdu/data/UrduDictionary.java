package com.zenlator.easyurdu.data;

import android.content.Context;

import com.zenlator.easyurdu.R;

/**
 * The second Latin-to-Urdu dictionary: its own shipped words and the words that the web
 * transliteration answers for typed words, in the roman dictionary's form.
 */
public class UrduDictionary extends RomanDictionary {

    /**
     * Same table and lookups as RomanDictionary, in its own file built from its own list.
     */
    public UrduDictionary(Context context) {
        super(context, "urdu_dictionary.db", R.raw.keyboard_urdu_words);
    }
}
