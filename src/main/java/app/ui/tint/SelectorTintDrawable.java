/*
 * Registers one drawable under both the selected state and the default state, and tints it with a
 * fixed color while it is selected.
 */
package app.ui.tint;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class SelectorTintDrawable extends StateListDrawable {
    
    private int selectedColor;

    public SelectorTintDrawable(Drawable drawable, int selectedColor) {
        this.selectedColor = selectedColor;
        addState(new int[] { android.R.attr.state_selected }, drawable);
        // The empty state set matches any state, so it must come after the selected entry to serve
        // as the fallback.
        addState(new int[] { }, drawable);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    // Tints the drawable with the selected color while it is selected.
    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean isSelected = false;
        for (int state : stateSet)
            if (state == android.R.attr.state_selected)
                isSelected = true;
        if (isSelected)
            super.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
        else
            super.clearColorFilter();
        // Delegating lets StateListDrawable pick the matching entry and report whether the
        // drawable changed.
        return super.onStateChange(stateSet);
    }

}
