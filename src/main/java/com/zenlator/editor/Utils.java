package com.zenlator.editor;

import android.content.Context;

/**
 * Unit conversions for the editor.
 */
public class Utils {

    public static float convertDpToPixel(float dp, Context context) {
        // Example: 10 dp at density 2.0 gives 20 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float pixelsToSP(Context context, float px) {
        // scaledDensity includes the user's font scale. Example: 30 px at scaledDensity 3.0 gives
        // 10 sp.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
