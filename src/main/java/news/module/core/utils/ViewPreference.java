package news.module.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the news list mode (grid or list) across starts.
 */
public class ViewPreference {

    /**
     * A store of its own, apart from the editor's preferences.
     */
    private static final String PREFS_NAME = "news_view_preference";
    private static final String KEY_GRID_VIEW = "IS_GRID_VIEW";

    private final SharedPreferences preferences;

    public ViewPreference(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Grid is the mode the toolbar's icon shows by default. */
    public boolean isGridView() {
        return preferences.getBoolean(KEY_GRID_VIEW, true);
    }

    public void setGridView(boolean isGridView) {
        // apply returns at once and writes in the background. A later isGridView in this process
        // already sees the new value.
        preferences.edit().putBoolean(KEY_GRID_VIEW, isGridView).apply();
    }
}
