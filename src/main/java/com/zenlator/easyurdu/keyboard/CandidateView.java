package com.zenlator.easyurdu.keyboard;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlator.easyurdu.R;

import java.util.List;

/**
 * The suggestion strip above the keys: one entry per suggestion, in list order, so that a tap on
 * entry i picks suggestion i. While it lists next words (showingNextWords), a pick is written
 * after the text instead of replacing the word.
 */
public class CandidateView extends LinearLayout {

    /**
     * Static so the click listener and UrduLookupThread share it; setCandidates clears it, so it
     * must be set after the strip is filled.
     */
    static boolean showingNextWords;
    private SoftKeyboard service;

    public CandidateView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.keyboard_candidate_background));
        setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.keyboard_candidate_height));
    }

    public void setService(SoftKeyboard service) {
        this.service = service;
    }

    /** Shows the suggestions; the typed word (0) or else the first suggestion (1) stands out. */
    public void setCandidates(List<String> suggestions, boolean typedWordValid, boolean completions) {
        clear();
        showingNextWords = false;
        if (suggestions == null) {
            return;
        }
        for (int i = 0; i < suggestions.size(); i++) {
            // An empty suggestion gets no entry, but indices stay list positions, so a tap still
            // picks the right one.
            if (suggestions.get(i).isEmpty()) {
                continue;
            }
            final int index = i;
            TextView entry = new TextView(getContext());
            entry.setText(suggestions.get(i));
            entry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            entry.setSingleLine(true);
            // Index 0 when the typed word is valid, else 1; a one-entry list with an invalid typed
            // word has nothing highlighted.
            entry.setTextColor(getResources().getColor(
                    i == (typedWordValid ? 0 : 1) ? R.color.keyboard_candidate_highlight : R.color.keyboard_candidate_text));
            if (i == (typedWordValid ? 0 : 1)) {
                entry.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // Pixels, not dp.
            entry.setPadding(24, 8, 24, 8);
            // The flag is read at tap time, not when the entry was built.
            entry.setOnClickListener(v -> service.pickCandidate(index, showingNextWords));
            addView(entry);
        }
    }

    public void clear() {
        removeAllViews();
    }
}
