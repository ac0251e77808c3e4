package com.zenlator.easyurdu.keyboard;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Keeps a learned word: the first Urdu form of each entry of {"latin":[forms]} goes into the
 * user dictionary, where direct typing finds it.
 */
class SaveWordRunnable implements Runnable {

    private final SoftKeyboard service;
    private final String json;

    SaveWordRunnable(SoftKeyboard service, String json) {
        this.service = service;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            JSONObject entry = new JSONObject(json);
            for (Iterator<String> words = entry.keys(); words.hasNext(); ) {
                JSONArray forms = entry.getJSONArray(words.next());
                // optString(0) gives "" for an empty array, which is skipped; only the first form
                // of each entry is kept, and a known word gains one use.
                if (!forms.optString(0).isEmpty()) {
                    service.userDictionary.addWord(forms.optString(0));
                }
            }
        } catch (JSONException e) {
            // An entry that is not JSON (a word with quotes) is not kept.
        }
    }
}
